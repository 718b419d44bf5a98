CREATE TABLE QualaVik (
    id INTEGER PRIMARY KEY,
    count INTEGER,
    name TEXT,
    privateLabelId INTEGER,
    topSearchId INTEGER,
    updateDate INTEGER
);

CREATE TABLE RecentLocations (
    amsId INTEGER,
    count INTEGER,
    div,
    firstSaleDate INTEGER,
    name,
    nextSaleDate INTEGER,
    paoId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    saleNow INTEGER,
    updateDate INTEGER
);
