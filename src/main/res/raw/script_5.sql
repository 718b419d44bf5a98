CREATE TABLE AmgRecentSearches (
    id INTEGER PRIMARY KEY,
    doors TEXT,
    driveTrains TEXT,
    engines TEXT,
    exteriorColors TEXT,
    locationName TEXT,
    makeId INTEGER,
    makeName TEXT,
    mileageFrom INTEGER,
    mileageTo INTEGER,
    modelId INTEGER,
    modelName TEXT,
    privateLabelId INTEGER,
    saleDateId INTEGER,
    savedLocationName,
    savedTrimName,
    selectedLocations TEXT,
    transmissions TEXT,
    trimId INTEGER,
    trimName TEXT,
    userId INTEGER,
    yearForm INTEGER,
    yearTo INTEGER
);

CREATE TABLE AmgSavedSearches (
    doors TEXT,
    driveTrains TEXT,
    engines TEXT,
    exteriorColors TEXT,
    locationName TEXT,
    makeId INTEGER,
    makeName TEXT,
    mileageFrom INTEGER,
    mileageTo INTEGER,
    modelId INTEGER,
    modelName TEXT,
    name TEXT,
    privateLabelId INTEGER,
    saleDateId INTEGER,
    selectedLocations TEXT,
    transmissions TEXT,
    trimId INTEGER,
    trimName TEXT,
    yearForm INTEGER,
    yearTo INTEGER
);

CREATE TABLE AmgTrims (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    lastTrimUpdate INTEGER,
    makeId INTEGER,
    modelId INTEGER,
    name TEXT,
    privateLabelId INTEGER
);
