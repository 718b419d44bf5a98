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

CREATE TABLE RunListFilters (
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
