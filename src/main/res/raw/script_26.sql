CREATE TABLE PreferenceItems (
    id INTEGER PRIMARY KEY,
    name TEXT,
    persistSource INTEGER,
    prefIds,
    preferenceId INTEGER,
    preferenceItemId INTEGER,
    privateLabelId INTEGER,
    type INTEGER,
    updateDate INTEGER,
    value TEXT
);

CREATE TABLE Preferences (
    id INTEGER PRIMARY KEY,
    name TEXT,
    persistSource INTEGER,
    prefIds,
    preferenceId INTEGER,
    preferenceItemId INTEGER,
    privateLabelId INTEGER,
    type INTEGER,
    updateDate INTEGER,
    value TEXT
);
