CREATE TABLE Statements (
    id INTEGER PRIMARY KEY,
    statement TEXT,
    statementId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE StatementsList (
    id INTEGER PRIMARY KEY,
    statement TEXT,
    statementId INTEGER,
    updateDate INTEGER,
    vid INTEGER
);
