CREATE TABLE Notes (
    n,
    notes TEXT,
    vid INTEGER PRIMARY KEY
);

CREATE TABLE OnSiteServices (
    id INTEGER PRIMARY KEY,
    accountGroupingName TEXT,
    amsId INTEGER,
    auctionSales,
    auctionSalesGroupingName,
    city TEXT,
    consignor TEXT,
    country TEXT,
    date TEXT,
    desc TEXT,
    detail TEXT,
    detailsUpdateDate INTEGER,
    email TEXT,
    fax TEXT,
    faxOnDemand TEXT,
    latitude TEXT,
    locationId INTEGER,
    longitude TEXT,
    name TEXT,
    onSiteServicesGroupingName TEXT,
    onlineSale,
    onlineSalesGroupingName TEXT,
    phoneNumber TEXT,
    primaryPhoneNumber TEXT,
    saleEventId INTEGER,
    state TEXT,
    stateAbbreviation TEXT,
    street TEXT,
    title TEXT,
    type INTEGER,
    updateDate INTEGER,
    url TEXT,
    zipCode TEXT
);

CREATE TABLE OperationState (
    id INTEGER PRIMARY KEY,
    createDate INTEGER,
    operationType INTEGER,
    params BLOB,
    parentName TEXT,
    privateLabelId INTEGER,
    retryCount INTEGER
);
