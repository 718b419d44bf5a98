CREATE TABLE AnnouncementDetails (
    id INTEGER PRIMARY KEY,
    announcementsId INTEGER,
    description TEXT,
    messageType INTEGER,
    seller,
    vid INTEGER
);

CREATE TABLE Announcements (
    id INTEGER PRIMARY KEY,
    announcementsId INTEGER,
    lemonLaw INTEGER,
    lemonLawDocLocation TEXT,
    titleAbsent INTEGER,
    uomDescription TEXT,
    uomMessageType TEXT,
    updateDate INTEGER,
    vid INTEGER
);
