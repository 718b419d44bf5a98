CREATE TABLE StatementsList (
    id INTEGER PRIMARY KEY,
    statement TEXT,
    statementId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE TireCondition (
    condition TEXT,
    isWinterTire TEXT,
    maker TEXT,
    tireConditionDesc TEXT,
    tireSize TEXT,
    treadDepth TEXT,
    updateDate INTEGER,
    vid INTEGER,
    wheelSize TEXT,
    wheelType TEXT
);
