package app.share

/**
 * Data to be shared: a data URL and the text that goes with it.
 *
 * @property dataUrl URL of the shared data.
 * @property text Text shared along with the data.
 */
data class ECShareData(val dataUrl: String, val text: String)
