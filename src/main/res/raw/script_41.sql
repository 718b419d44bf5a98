CREATE TABLE TireCondition (
    condition TEXT,
    isWinterTire TEXT,
    maker TEXT,
    tireConditionDesc TEXT,
    tireSize TEXT,
    treadDepth TEXT,
    updateDate INTEGER,
    vid INTEGER,
    wheelSize TEXT,
    wheelType TEXT
);

CREATE TABLE TireConditions (
    condition TEXT,
    isWinterTire TEXT,
    maker TEXT,
    tireConditionDesc TEXT,
    tireSize TEXT,
    treadDepth TEXT,
    updateDate INTEGER,
    vid INTEGER,
    wheelSize TEXT,
    wheelType TEXT
);

CREATE TABLE Trims (
    identifier,
    modelId INTEGER,
    name,
    privateLabelId INTEGER
);
