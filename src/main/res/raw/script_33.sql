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

CREATE TABLE SearchAuctionSaleDates (
    amsId INTEGER,
    count INTEGER,
    div,
    firstSaleDate INTEGER,
    lbhsid,
    name,
    nextSaleDate INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    saleDateId,
    saleNow INTEGER,
    updateDate INTEGER
);
