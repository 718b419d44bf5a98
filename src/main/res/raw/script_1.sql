CREATE TABLE AMGSaleTypes (
    privateLabelId INTEGER,
    saleTypeId INTEGER,
    saleTypeName TEXT
);

CREATE TABLE AMGSearchCriteriaPossibleValues (
    criteriaId INTEGER,
    criteriaName TEXT,
    privateLabelId INTEGER,
    typeId INTEGER
);

CREATE TABLE AMGSearchHistory (
    id INTEGER PRIMARY KEY,
    privateLabelId INTEGER,
    updateDate INTEGER,
    vinOrStock
);
