CREATE TABLE HomeBanners (
    image TEXT,
    lang TEXT,
    locale,
    name TEXT,
    plId INTEGER,
    privateLabelId INTEGER,
    type INTEGER,
    url TEXT
);

CREATE TABLE LegalDocuments (
    lang TEXT,
    legalUrl TEXT,
    privacyPolicyUrl TEXT,
    privateLabelId INTEGER,
    updateDate INTEGER,
    userAgreementId INTEGER,
    userAgreementUrl TEXT,
    UNIQUE (privateLabelId, lang)
);
