CREATE TABLE DamageRegionDamages (
    id INTEGER PRIMARY KEY,
    damageRegionDamagesId INTEGER,
    damageRegionId INTEGER,
    damagesCur,
    damagesId INTEGER,
    desc TEXT,
    estimate TEXT,
    filePath TEXT,
    hours TEXT,
    imageCaption TEXT,
    midSizedPath TEXT,
    name TEXT,
    primaryPicture INTEGER,
    regionDamages,
    regionDesc TEXT,
    regionId INTEGER,
    repaired INTEGER,
    status TEXT,
    subTotal TEXT,
    thumbNailPath TEXT,
    type TEXT
);

CREATE TABLE Damages (
    id INTEGER PRIMARY KEY,
    repairedDamagedTotal TEXT,
    total TEXT,
    updateDate INTEGER,
    vid INTEGER
);
