/*
 * Relays network callbacks to a listener as ConnectionState values: available, lost or
 * unavailable. It prepares a ConnectivityManager and a request for cellular or Wi-Fi transports
 * but does not register itself.
 */
package app.network4

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import app.connection.ConnectionState

class ConnectivityCallback(
    context: Context?,
    val listener: Listener
) : ConnectivityManager.NetworkCallback() {

    /**
     * Null when the context is null or the service is not a ConnectivityManager.
     */
    val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * Adding both transports matches networks that use either one.
     */
    var networkRequest: NetworkRequest =
        NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        listener.onNetworkStateChanged(ConnectionState.AVAILABLE)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        listener.onNetworkStateChanged(ConnectionState.LOST)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        listener.onNetworkStateChanged(ConnectionState.UNAVAILABLE)
    }

    interface Listener {
        fun onNetworkStateChanged(connectionState: ConnectionState)
    }
}
