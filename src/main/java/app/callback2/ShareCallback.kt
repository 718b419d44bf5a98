package app.callback2

import app.model.ServiceError

/**
 * Callback that receives shared data.
 */
interface ShareCallback {

    /**
     * Receives the shared data.
     */
    fun onShareData(media: ServiceError)

    /**
     * Called when sharing is cancelled.
     */
    fun onShareCancelled()
}
