CREATE TABLE SearchVirtualLocations (
    amsId INTEGER,
    count INTEGER,
    div TEXT,
    firstSaleDate INTEGER,
    name TEXT,
    nextSaleDate INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    saleNow INTEGER,
    updateDate INTEGER
);

CREATE TABLE ServiceDetails (
    id INTEGER PRIMARY KEY,
    address1 TEXT,
    distance TEXT,
    enabled INTEGER,
    fee TEXT,
    incentive TEXT,
    maxETA TEXT,
    minETA TEXT,
    moveTypeId INTEGER,
    name TEXT,
    orgId INTEGER,
    orgLocationsId INTEGER,
    primaryLocation INTEGER,
    serviceDetailsId INTEGER,
    serviceTypeId INTEGER,
    servicesId INTEGER,
    status INTEGER,
    vendorOptId INTEGER,
    zc TEXT,
    zipCode TEXT
);

CREATE TABLE ServiceTypes (
    id INTEGER PRIMARY KEY,
    name,
    serviceTypeId INTEGER,
    status
);

CREATE TABLE MelteNorInfo_ServiceTypes (
    melteNorInfoId INTEGER,
    serviceTypeId INTEGER
);

CREATE TABLE LiveBlockInfo_ServiceTypes (
    liveBlockInfoId INTEGER,
    serviceTypeId INTEGER
);

CREATE TABLE RunListInfo_ServiceTypes (
    runListInfoId INTEGER,
    serviceTypeId INTEGER
);
