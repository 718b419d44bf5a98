CREATE TABLE OperationState (
    id INTEGER PRIMARY KEY,
    createDate INTEGER,
    operationType INTEGER,
    params BLOB,
    parentName TEXT,
    privateLabelId INTEGER,
    retryCount INTEGER
);

CREATE TABLE OrgLocations (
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
