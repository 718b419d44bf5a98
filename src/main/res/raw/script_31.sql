CREATE TABLE RunListFilters (
    id INTEGER PRIMARY KEY,
    conditionName TEXT,
    conditionValues TEXT,
    enabled INTEGER,
    filterId INTEGER,
    lower TEXT,
    name TEXT,
    privateLabelId INTEGER,
    range INTEGER,
    upper TEXT
);

CREATE TABLE RunListInfo (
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
    lotNumber,
    nationalEvent,
    runNumber,
    vid INTEGER
);
