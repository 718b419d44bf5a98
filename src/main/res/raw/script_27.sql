CREATE TABLE PrivateLabels (
    id INTEGER PRIMARY KEY,
    acceptedTou,
    country TEXT,
    defaultLabel INTEGER,
    email TEXT,
    locales TEXT,
    name TEXT,
    phone TEXT
);

INSERT INTO PrivateLabels (id, name, country, email, phone, locales, acceptedTou, defaultLabel) VALUES (1, 'United States', 'US', 'support@marketplace.example', '1-800-555-0100', 'en-US,es-US', 0, 1);

INSERT INTO PrivateLabels (id, name, country, email, phone, locales, acceptedTou, defaultLabel) VALUES (29, 'Canada', 'CA', 'support@marketplace.example', '1-800-555-0129', 'en-CA,fr-CA', 0, 0);

CREATE TABLE PrivateLabels_Organizations (
    id INTEGER PRIMARY KEY,
    name TEXT,
    organizationId INTEGER,
    privateLabelId INTEGER
);
