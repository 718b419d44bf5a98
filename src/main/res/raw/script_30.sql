CREATE TABLE RecentSearches (
    id INTEGER PRIMARY KEY,
    blob,
    privateLabelId INTEGER
);

CREATE TABLE RecentlyScannedVehicles (
    privateLabelId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);
