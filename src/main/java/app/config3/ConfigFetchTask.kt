/*
 * Fetches remote configuration over HTTP and turns its "configs" object into PaymentSettings for a
 * callback. execute adds the app-name query parameter and sends a GET through the context's
 * request sender, and ConfigResponseCallback receives the outcome. A parsed result or a null body
 * is posted back through the context. A failure goes to the callback directly, with the error
 * parsed only when the context has an error parser.
 */
package app.config3

import app.api.errors.ErrorParser
import app.callback.ResultCallback2
import app.config.RemoteConfigKey
import app.model.ServiceError
import app.network2.ResponseListener
import app.payment.PaymentSettings
import app.task.SafeTask
import app.util.AppUtils
import color.appearance.DispatchRunnable
import net.sydalor.HttpResponseData
import org.json.JSONObject

class ConfigFetchTask( val context: ConfigContext, val callback: ResultCallback2<PaymentSettings?>) : SafeTask() {
	override fun onError(e: Exception) {}

	override fun execute() {
		val params = HashMap<String, String?>()
		val appConfig = context.appConfig
		// With no app config no request is sent, so the callback is never invoked.
		if (appConfig != null) {
			params.put(RemoteConfigKey.URL_APP_NAME.getKey(), AppUtils.getApplicationPrefix(appConfig.applicationId))
			val url = appConfig.configsUrl
			context.requestSender?.get(url, 1, params, null, ConfigResponseCallback(context, callback))
		}
	}

	class ConfigResponseCallback(private val context: ConfigContext, private val callback: ResultCallback2<PaymentSettings?>) : ResponseListener {
		override fun onSuccess(response: HttpResponseData, output: Any?) {
			if (output == null) {
				context.post(CallbackRunnable(0, callback))
				return
			}
			// Fails fast when the builder was never initialized
			context.configsResponseBuilder
			val json = output as JSONObject
			val config = context.sessionManager
			val settings = PaymentSettings()
			val jsonObject = json.optJSONObject("configs")
			if (jsonObject != null) {
				settings.isPayOnlineFlag = jsonObject.optBoolean("payonline")

				settings.isPayOnlineAsynch = jsonObject.optBoolean("payonline_async")
				// When these keys are missing the timeout falls back to 180 and the check interval
				// to 5. The optBoolean flags above default to false.
				settings.payOnlineTimeout = jsonObject.optInt("payonline_timeout", 180)
				settings.payOnlineCheckInterval = jsonObject.optInt("payonline_check_interval", 5)

				val helpPage = jsonObject.optJSONObject("help_page")
				// If "help_page" is absent, every help link stays null, including the en_ca
				// override below.
				settings.helpPageEn = helpPage?.optString("en")

				// EN_CA help link if special label
				if (config != null && config.isSpecialLabel) settings.helpPageEn = helpPage?.optString("en_ca")

				settings.helpPageFr = helpPage?.optString("fr")
			}
			context.post(DispatchRunnable(5, callback, settings))
		}

		override fun onFailure(response: HttpResponseData, exception: Exception, output: Any?) {
			var error: ServiceError? = null
			val parser = context.errorParser
			// error stays null when the context has no errorParser, so onError can receive null.
			if (parser != null) error = ErrorParser.fromResponse(response, exception, output)
			callback.onError(error)
		}
	}
}
