CREATE TABLE SearchPhysicalAuctionSaleDates (
    count INTEGER,
    div,
    lbEId INTEGER,
    name,
    pao,
    paoId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    sale INTEGER,
    saleDateId,
    updateDate INTEGER
);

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
