package app.email

/**
 * The four kinds of the e-mail dialog (EmailDialogFragment.kind).
 */
object EmailKind {
    const val CR = 1
    const val PURCHASE_ORDER = 2
    const val GATE_PASS = 3
    const val RECEIPT = 4
}
