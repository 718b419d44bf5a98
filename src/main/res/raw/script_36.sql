CREATE TABLE SearchPhysicalLocations (
    count INTEGER,
    div TEXT,
    lbEId INTEGER,
    name TEXT,
    paoId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    updateDate INTEGER
);

CREATE TABLE SearchVirtualLocations (
    amsId INTEGER,
    count INTEGER,
    div,
    firstSaleDate INTEGER,
    name,
    nextSaleDate INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    saleNow INTEGER,
    updateDate INTEGER
);
