CREATE TABLE VehicleHistory (
    id INTEGER PRIMARY KEY,
    privateLabelId INTEGER,
    vid INTEGER
);

CREATE TABLE VehiclePictures (
    filePath,
    imageCaption,
    midSizedPath,
    primaryPicture,
    thumbNailPath,
    vid INTEGER
);
