CREATE TABLE AmgTrims (
    id INTEGER PRIMARY KEY,
    identifier TEXT,
    lastTrimUpdate INTEGER,
    makeId INTEGER,
    modelId INTEGER,
    name TEXT,
    privateLabelId INTEGER
);

CREATE TABLE AnnouncementDetails (
    announcementsId INTEGER,
    description TEXT,
    messageType INTEGER,
    seller
);
