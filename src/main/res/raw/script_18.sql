CREATE TABLE LiveBlockPromotions (
    desc,
    endDate INTEGER,
    liveBlockInfoId INTEGER,
    vid INTEGER
);

CREATE TABLE LiveBlockUrls (
    liveBlockInfoId INTEGER,
    orgId INTEGER,
    orgName,
    url,
    vid INTEGER
);
