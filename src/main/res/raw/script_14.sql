CREATE TABLE EquipmentList (
    id INTEGER PRIMARY KEY,
    equipmentId INTEGER,
    name,
    primaryItem,
    vid INTEGER
);

CREATE TABLE EventDetails (
    applicationVersion,
    eventId INTEGER,
    key,
    name,
    organizationId INTEGER,
    privateLabelId INTEGER,
    submitting,
    timestamp INTEGER,
    username,
    value
);

CREATE TABLE Events (
    id INTEGER PRIMARY KEY,
    applicationVersion TEXT,
    eventId INTEGER,
    key,
    name TEXT,
    organizationId INTEGER,
    privateLabelId INTEGER,
    submitting,
    timestamp INTEGER,
    triedSending INTEGER,
    username TEXT,
    value
);
