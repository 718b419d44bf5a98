CREATE TABLE VINGeoLocations (
    geoFence TEXT,
    latitude TEXT,
    longitude TEXT,
    scanDate INTEGER,
    updateDate INTEGER,
    vid INTEGER,
    vin TEXT PRIMARY KEY
);

CREATE TABLE ValteTro (
    id INTEGER PRIMARY KEY,
    exceptionDescription TEXT,
    exceptionReportTypeId INTEGER,
    hasAnyDiscrepancy INTEGER,
    hasAnyException INTEGER,
    location TEXT,
    odometer INTEGER,
    odometerMessage TEXT,
    odometerUnit TEXT,
    recordDate INTEGER,
    reportName TEXT,
    updateDate INTEGER,
    valteTroId INTEGER,
    vid INTEGER
);
