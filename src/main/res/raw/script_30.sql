CREATE TABLE RecentlyScannedVehicles (
    privateLabelId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE RunListFilterConditions (
    id INTEGER PRIMARY KEY,
    conditionName TEXT,
    conditionValues TEXT,
    enabled INTEGER,
    filterId INTEGER,
    lower TEXT,
    name TEXT,
    privateLabelId INTEGER,
    range INTEGER,
    upper TEXT
);
