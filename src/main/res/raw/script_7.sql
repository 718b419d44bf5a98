CREATE TABLE Announcements (
    id INTEGER PRIMARY KEY,
    lemonLaw INTEGER,
    lemonLawDocLocation TEXT,
    titleAbsent INTEGER,
    uomDescription TEXT,
    uomMessageType TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE AuthenticationData (
    id INTEGER PRIMARY KEY,
    active INTEGER,
    carfaxToken TEXT,
    carfaxTokenTimeStamp INTEGER,
    conversationId INTEGER,
    currentOrgId INTEGER,
    email TEXT,
    firstName TEXT,
    lastLogin INTEGER,
    lastName TEXT,
    loggedIn INTEGER,
    newWaveToken TEXT,
    newWaveUserId INTEGER,
    oktaAccessToken TEXT,
    oktaIdToken TEXT,
    oktaRefreshToken TEXT,
    password TEXT,
    privateLabelId INTEGER,
    ssoToken TEXT,
    ssoTokenExpiryDate INTEGER,
    userId INTEGER,
    userName TEXT
);
