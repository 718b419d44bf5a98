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

CREATE TABLE Statements (
    id INTEGER PRIMARY KEY,
    statement TEXT,
    statementId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);
