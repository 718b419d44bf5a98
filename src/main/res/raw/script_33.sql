CREATE TABLE SavedSearchConditions (
    id INTEGER PRIMARY KEY,
    conditionName TEXT,
    conditionValues TEXT,
    lower TEXT,
    range INTEGER,
    savedSearchId INTEGER,
    upper TEXT
);

CREATE TABLE SavedSearches (
    id INTEGER PRIMARY KEY,
    countColumn INTEGER,
    frequency INTEGER,
    localOnly INTEGER,
    name TEXT,
    privateLabelId INTEGER,
    savedSearchId INTEGER,
    updateDate INTEGER
);
