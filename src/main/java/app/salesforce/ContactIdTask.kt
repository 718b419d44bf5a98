/*
 * Requests the Salesforce contact id with an authenticated GET and delivers it as a ContactQuery.
 * execute sets the auth header name before the request is built. ContactIdCallback posts each
 * outcome back through the context: an error as a ResultDispatchTask, a null body as a
 * CallbackRunnable, and a parsed contact as a DispatchRunnable.
 */
package app.salesforce

import app.auth4.ResultDispatchTask
import app.callback.ResultCallback2
import app.config3.CallbackRunnable
import app.contact.model.ContactQuery
import app.model.ServiceError
import app.task.SafeTask
import color.appearance.DispatchRunnable
import org.json.JSONObject

class ContactIdTask(val context: SalesforceContext, private val callback: ResultCallback2<ContactQuery>) : SafeTask() {
	override fun onError(e: Exception) {}
	override fun execute() {
		context.authHeaderName = "Authorization"
		val appConfig = context.appConfig
		if (appConfig != null) {
			// "contactid" is appended with no separator, so salesForceUrl has to supply the
			// trailing path separator itself.
			val url = appConfig.salesForceUrl + "contactid"
			context.requestWithAuth(url, null, "GET", ContactIdCallback(context, callback))
		}
	}

	class ContactIdCallback(private val context: SalesforceContext, private val callback: ResultCallback2<ContactQuery>) : ResultCallback2<Any?> {
		override fun onError(error: ServiceError?) {
			context.post(ResultDispatchTask(callback, error, 4))
		}

		override fun onSuccess(any: Any?) {
			val json = any as JSONObject?
			if (json == null) context.post(CallbackRunnable(7, callback)) else {
				// Fails fast when the builder was never initialized
				context.salesForceContactIdResponseBuilder
				val contact = ContactQuery()
				val contactId = json.optString("contactId")
				contact.setContactId(contactId)
				context.post(DispatchRunnable(10, callback, contact))
			}
		}
	}
}
