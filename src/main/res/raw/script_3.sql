CREATE TABLE AdditionalVehicleInfos (
    info TEXT,
    sellerInvoiceTitle TEXT,
    sellerInvoiceUrl TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE AmgMakes (
    identifier TEXT,
    lastModelUpdate INTEGER,
    lastTrimUpdate INTEGER,
    makeId INTEGER,
    name TEXT,
    privateLabelId INTEGER
);
