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

CREATE TABLE Organizations (
    id INTEGER PRIMARY KEY,
    name TEXT,
    organizationId INTEGER,
    privateLabelId INTEGER
);
