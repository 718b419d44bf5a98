CREATE TABLE ChromeDetail (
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

CREATE TABLE ChromeSubCategory (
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
