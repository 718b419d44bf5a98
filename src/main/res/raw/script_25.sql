CREATE TABLE PayOnlineConfirmation (
    params,
    updateDate INTEGER,
    vid INTEGER,
    vin
);

CREATE TABLE PelsaTo (
    accessoryCode,
    description,
    packageName,
    vid INTEGER
);
