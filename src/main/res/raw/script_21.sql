CREATE TABLE MvdaData (
    id INTEGER PRIMARY KEY,
    mvdaDataId INTEGER,
    mvdaSourceId INTEGER,
    name TEXT,
    pdfUrl TEXT,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE MvdaDisclosure (
    id INTEGER PRIMARY KEY,
    mvdaDataId INTEGER,
    mvdaSourceId INTEGER,
    name TEXT,
    pdfUrl TEXT,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);
