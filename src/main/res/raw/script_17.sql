CREATE TABLE LineItems (
    id INTEGER PRIMARY KEY,
    amount,
    melteNorInfoId INTEGER,
    name,
    vid INTEGER
);

CREATE TABLE LiveBlockInfo (
    id INTEGER PRIMARY KEY,
    auctionDate INTEGER,
    autoBidAllowed,
    autoBidAmount,
    autoBidRemoved,
    conditionTypeId INTEGER,
    conditionTypeName,
    consignorGroup,
    eventGroupName,
    hasPromotion,
    isVCEnabled,
    joinAllowed,
    laneNumber,
    liveBlockEventId INTEGER,
    liveBlockInfoId INTEGER,
    lotNumber,
    nationalEvent,
    runNumber,
    vid INTEGER
);
