CREATE TABLE ShippingOptions (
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

CREATE TABLE Specials (
    id INTEGER PRIMARY KEY,
    certificationCode TEXT,
    cpnCode TEXT,
    docLocation TEXT,
    endDate INTEGER,
    name TEXT,
    promotionsId INTEGER,
    specialDescription TEXT,
    startDate INTEGER,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);
