/*
 * Tracks whether the device is connected from connectivity broadcasts and, each time connectivity
 * comes back, asks the listener, used as an OperationQueue, to process its next operation.
 */
package app.network5

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import operations.OperationQueue

class ConnectivityReceiver(private val listener: ConnectivityListener) : BroadcastReceiver() {

    /**
     * Starts false, so a first broadcast reporting connectivity triggers processing and one
     * reporting none is ignored.
     */
    private var isConnected: Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        val connectivity= !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)

        // Repeated broadcasts with an unchanged state are dropped.
        if (this.isConnected == connectivity) return
        this.isConnected = connectivity

        val queue = listener as OperationQueue
        if (isConnected) {
            queue.processNext()
        }
    }

    interface ConnectivityListener

}
