package app.callback2

import app.model.ServiceError

/**
 * Handler for shared data.
 */
interface ShareHandler {

    /**
     * Processes the shared data.
     *
     * @param data The shared data
     */
    fun onShareData(data: ServiceError)

    /**
     * Processes a cancellation.
     */
    fun onShareCancelled()
}
