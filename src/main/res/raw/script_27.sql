CREATE TABLE PrivateLabels_Organizations (
    id INTEGER PRIMARY KEY,
    name TEXT,
    organizationId INTEGER,
    privateLabelId INTEGER
);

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
