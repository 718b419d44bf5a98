CREATE TABLE MvdaSource (
    id INTEGER PRIMARY KEY,
    mvdaDataId INTEGER,
    mvdaSourceId INTEGER,
    name TEXT,
    pdfUrl TEXT,
    text TEXT,
    updateDate INTEGER,
    vid INTEGER
);

CREATE TABLE NewWaveSavedSearches (
    contact,
    data,
    item,
    lastName,
    plId INTEGER,
    results,
    searchFrequency INTEGER,
    searchId INTEGER,
    searchName TEXT,
    searchText TEXT
);
