CREATE TABLE SearchLiveBlockLanes (
    amsId INTEGER,
    count INTEGER,
    div,
    eventId INTEGER,
    firstSaleDate INTEGER,
    isJoin INTEGER,
    isOpen INTEGER,
    laneDesc TEXT,
    lbSSDate INTEGER,
    lbhsid,
    name TEXT,
    nextSaleDate INTEGER,
    paOrgId INTEGER,
    pat INTEGER,
    privateLabelId INTEGER,
    rlad,
    sale INTEGER,
    saleDateId,
    saleNow INTEGER,
    updateDate INTEGER
);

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
