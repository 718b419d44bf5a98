CREATE TABLE CentralizedAnnouncements (
    id INTEGER PRIMARY KEY,
    geoFence TEXT,
    latitude TEXT,
    longitude TEXT,
    number INTEGER,
    scanDate INTEGER,
    text TEXT,
    type TEXT,
    updateDate INTEGER,
    vid INTEGER,
    vin TEXT
);

CREATE TABLE ChromeCategory (
    id INTEGER PRIMARY KEY,
    attribute TEXT,
    categoryId INTEGER,
    chromeCategoryId INTEGER,
    chromeDataId INTEGER,
    chromeSubCategoryId INTEGER,
    disclaimer TEXT,
    displayOrder INTEGER,
    isBeta INTEGER,
    locale,
    name TEXT,
    showSubCategories INTEGER,
    updateDate INTEGER,
    value TEXT,
    vid INTEGER,
    vin TEXT,
    ymms TEXT
);
