CREATE TABLE AmgModels (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    lastModelUpdate INTEGER,
    lastTrimUpdate INTEGER,
    makeId INTEGER,
    modelId INTEGER,
    name TEXT,
    privateLabelId INTEGER
);

CREATE TABLE AmgPhysicalLocations (
    locationId INTEGER,
    locationName TEXT,
    privateLabelId INTEGER,
    stateAbbreviation TEXT,
    stateId INTEGER,
    stateName TEXT
);
