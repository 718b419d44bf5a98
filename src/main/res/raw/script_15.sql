CREATE TABLE ExceptionRecord (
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

CREATE TABLE ExceptionReportType (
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
