CREATE TABLE Organizations (
    id INTEGER PRIMARY KEY,
    name TEXT,
    organizationId INTEGER,
    privateLabelId INTEGER
);

CREATE TABLE PayOnlineConfirmation (
    updateDate INTEGER,
    vid INTEGER
);
