CREATE TABLE PromotionText (
    id INTEGER PRIMARY KEY,
    certificationCode TEXT,
    cpnCode TEXT,
    docLocation TEXT,
    endDate INTEGER,
    name TEXT,
    promotionsId INTEGER,
    specialDescription TEXT,
    startDate INTEGER,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE Promotions (
    id INTEGER PRIMARY KEY,
    certificationCode TEXT,
    cpnCode TEXT,
    docLocation TEXT,
    endDate INTEGER,
    name TEXT,
    promotionsId INTEGER,
    specialDescription TEXT,
    startDate INTEGER,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE Providers (
    autocheckImagePath TEXT,
    autocheckUrl TEXT,
    carfaxImagePath TEXT,
    carfaxUrl TEXT,
    carproofImagePath TEXT,
    carproofUrl TEXT,
    cybeRixImagePathMobile TEXT,
    cybeRixUrl TEXT,
    geoFence TEXT,
    instaVinImagePath TEXT,
    instaVinUrl TEXT,
    latitude TEXT,
    longitude TEXT,
    mvgUrl TEXT,
    scanDate INTEGER,
    updateDate INTEGER,
    vid INTEGER PRIMARY KEY,
    vin TEXT
);
