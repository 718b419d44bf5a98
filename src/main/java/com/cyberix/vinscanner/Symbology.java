package com.cyberix.vinscanner;

/**
 * Result types reported by Scanner. The ordinal travels in message arg1, so their order matters.
 */
public enum Symbology {
    CODE_39,
    CODE_128,
    QR_CODE,
    DATA_MATRIX
}
