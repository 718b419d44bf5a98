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

CREATE TABLE RecentSearches (
    blob,
    privateLabelId INTEGER
);
