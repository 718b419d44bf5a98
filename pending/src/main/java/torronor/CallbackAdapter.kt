package torronor

import androidx.appcompat.widget.n1_2
import fragment.exceptions.ChargeResultWrapper
import httpclient.HttpCall
import httpclient.HttpCallback
import httpclient.HttpResponse
import java.io.IOException

class CallbackAdapter(private val target: TorroNorFragment) : HttpCallback {
	override fun onResponse(call: HttpCall, response: HttpResponse) {
		// Both outcomes are posted through runOnUiQueue rather than handled inside this callback.
		target.runOnUiQueue(ChargeResultWrapper(13, response, target))
	}

	override fun onFailure(call: HttpCall, e: IOException) {
		// The IOException is not passed on; only the code 12 reaches the fragment.
		target.runOnUiQueue(n1_2(target, 12))
	}

}
