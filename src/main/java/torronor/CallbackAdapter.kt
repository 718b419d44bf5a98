/*
 * Bridges an OkHttp callback to a TorroNorFragment. A response is queued on the fragment's UI
 * queue inside a ChargeResultWrapper. A failure queues a PostedTask and drops the IOException.
 */
package torronor

import androidx.appcompat.widget.PostedTask
import fragment.exceptions.ChargeResultWrapper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CallbackAdapter(private val target: TorroNorFragment) : Callback {
	override fun onResponse(call: Call, response: Response) {
		target.runOnUiQueue(ChargeResultWrapper(13, response, target))
	}

	override fun onFailure(call: Call, e: IOException) {
		target.runOnUiQueue(PostedTask(target, 12))
	}

}
