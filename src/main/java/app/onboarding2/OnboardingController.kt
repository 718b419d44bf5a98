/*
 * Holds the onboarding response builder and the query parameter names and values that
 * OnboardingLoader sends; onResult ignores results.
 */
package app.onboarding2

import app.onboarding.OnboardingKeys
import operations.OperationState
import app.task.RequestContext

class OnboardingController : RequestContext() {

    lateinit var onboardingResponseBuilder: OnboardingKeys

    override fun onResult(operationState: OperationState?) {

    }

    /**
     * Query Param keys and values
     */
    enum class QueryParam(private val key: String) {
        /**
         * Entries mix names and values: APP_NAME_KEY and PLATFORM are parameter names, APP_NAME
         * and ANDROID their values.
         */
        APP_NAME_KEY("app"), APP_NAME("mkpl"),
        PLATFORM("platform"), ANDROID("android"),
        VERSION("version"),
        LOCALE("locale");

        fun getKey(): String {
            return key
        }
    }
}
