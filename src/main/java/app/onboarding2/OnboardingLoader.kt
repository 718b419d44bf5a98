/*
 * Fetches onboarding images from the URL in the app config and hands them to a callback. execute
 * builds the query from the controller's QueryParam entries, adds version and locale, and sends a
 * GET through the controller's requestSender. It passes an OnboardingCallback as the listener.
 * That listener parses the JSON reply into OnboardingImage objects and posts the result through
 * the controller, or on failure passes an error to the callback. Nothing is sent when appConfig or
 * requestSender is null, and then no callback method is called.
 */
package app.onboarding2

import app.bid.ServiceUtils
import app.callback.ResultCallback2
import app.api.errors.ErrorParser
import app.config3.CallbackRunnable
import app.network2.ResponseListener
import app.onboarding.OnboardingKeys
import app.task.SafeTask
import app.util.AppUtils
import color.appearance.DispatchRunnable
import com.valnevex.marketplace.model.onboarding.OnboardingImage
import com.valnevex.marketplace.ui.activities.onboarding.WelcomeScreenActivity
import net.sydalor.HttpResponseData
import org.json.JSONObject

class OnboardingLoader(private val controller: OnboardingController, callback: WelcomeScreenActivity.OnboardingDataCallback) : SafeTask() {

    private val callback: ResultCallback2<OnboardingData> = callback

    override fun execute() {

        //create query Param
        val queryParam = HashMap<String, String>()
        // Yields app=mkpl and platform=android, because getKey returns the stored string for value
        // entries as well.
        queryParam[OnboardingController.QueryParam.APP_NAME_KEY.getKey()] = OnboardingController.QueryParam.APP_NAME.getKey()
        queryParam[OnboardingController.QueryParam.PLATFORM.getKey()] = OnboardingController.QueryParam.ANDROID.getKey()

        val config = controller.appConfig
        config?.run {
            //add version
            val key = OnboardingController.QueryParam.VERSION.getKey()
            val isNonReleaseEnv = this.isNonReleaseEnvironment()

            val value = AppUtils.firstWord(this.appVersionName, isNonReleaseEnv)
            // The !! throws if firstWord returns null for the version name.
            queryParam[key] = value!!

            //add locale
            val localeManager = controller.localeManager
            localeManager?.run {
                // Without a localeManager the locale parameter is left out; otherwise it is built
                // from the current language and country with a hyphen between them.
                val locale = ServiceUtils.concat3(this.currentLocale.language, "-", this.currentLocale.country)
                queryParam[OnboardingController.QueryParam.LOCALE.getKey()] = locale
            }

            //create url
            val url = this.onboardingServiceUrl

            //create http response tracker
            val tracker = OnboardingCallback(controller, callback)
            controller.requestSender?.get(url, 1, queryParam, null, tracker)
        }

    }

    override fun onError(e: Exception?) {

    }

    class OnboardingCallback(private val controller: OnboardingController, private val callback: ResultCallback2<OnboardingData>) : ResponseListener {

        override fun onSuccess(response: HttpResponseData, data: Any?) {
            val result: Any? = data

            // A null payload skips parsing and posts a CallbackRunnable holding the callback to
            // the controller.
            if (result == null) {
                controller.post(CallbackRunnable(3, callback))
                return
            }

            // fails when the response builder was never set
            controller.onboardingResponseBuilder

            // The cast throws if data is not a JSONObject. A missing welcomes array yields an
            // empty list, non-object entries are skipped, and missing name or image fields become
            // empty strings through optString.
            val iNode = (result as JSONObject).optJSONArray(OnboardingKeys.Key.WELCOMES.key)
            val images = ArrayList<OnboardingImage>()
            if (iNode != null) {
                for (i in 0 until iNode.length()) {
                    val node = iNode.optJSONObject(i)

                    if (node != null) {
                        val imageName = node.optString(OnboardingKeys.Key.NAME.key)
                        val imageURL = node.optString(OnboardingKeys.Key.IMAGE.key)
                        images.add(OnboardingImage(imageURL, imageName))
                    }

                }
            }
            val onboardingData = OnboardingData(images)
            controller.post(DispatchRunnable(7, callback, onboardingData))
        }

        override fun onFailure(response: HttpResponseData, ex: Exception, data: Any?) {

            // The error is parsed only when the controller has an errorParser; otherwise the
            // callback receives null.
            val apiError = if (controller.errorParser != null) {
                ErrorParser.fromResponse(response, ex, data)
            } else {
                null
            }

            callback.onError(apiError)

        }

    }
}
