CREATE TABLE Disclosures (
    geoFence TEXT,
    latitude TEXT,
    longitude TEXT,
    scanDate INTEGER,
    updateDate INTEGER,
    vid INTEGER,
    vin TEXT
);

CREATE TABLE Equipment (
    id INTEGER PRIMARY KEY,
    equipmentId INTEGER,
    orgId INTEGER,
    updateDate INTEGER,
    vid INTEGER,
    vin TEXT
);
