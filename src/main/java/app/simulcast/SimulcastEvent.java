package app.simulcast;

/** What a script handed to the Simulcast page stands for. */
public enum SimulcastEvent {
    /** Join a lane's live sale. */
    JOIN,
    /** A scanned lane QR code. */
    QR_CODE_SCAN
}
