CREATE TABLE SearchPhysicalLiveBlockLanes (
    count INTEGER,
    div,
    eventId INTEGER,
    lbEId INTEGER,
    name TEXT,
    pao,
    paoId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    rlad,
    sale INTEGER,
    saleDateId,
    updateDate INTEGER
);

CREATE TABLE SearchPhysicalLocations (
    count INTEGER,
    div TEXT,
    lbEId INTEGER,
    name TEXT,
    paoId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    updateDate INTEGER
);
