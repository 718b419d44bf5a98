/*
 * Fetches run-list criteria from Salesforce with an authenticated GET that carries the caller's
 * params, and returns them as a SearchQuery. The callback reads three fields from "data" and the
 * code from "error", and stores each as a secondary criterion on one SearchCriteria. Results, null
 * bodies and errors are all posted back through the context, in the same way as the contact-id
 * task.
 */
package app.salesforce

import app.auth4.ResultDispatchTask
import app.callback.ResultCallback2
import app.config3.CallbackRunnable
import app.contact.model.SearchQuery
import app.model.ServiceError
import app.search.base.SearchCriteria
import app.task.SafeTask
import color.appearance.DispatchRunnable
import org.json.JSONObject

class RunlistCriteriaTask(val context: SalesforceContext, private val params: HashMap<String, Any?>?, private val callback: ResultCallback2<SearchQuery>) : SafeTask() {
	override fun onError(e: Exception) {}
	override fun execute() {
		context.authHeaderName = "Authorization"
		val appConfig = context.appConfig
		if (appConfig != null) {
			val url = appConfig.salesForceUrl + "runlistCriteria"
			context.requestWithAuth(url, params, "GET", RunlistEventCallback(context, callback))
		}
	}

	class RunlistEventCallback(private val context: SalesforceContext, private val callback: ResultCallback2<SearchQuery>) : ResultCallback2<Any?> {
		override fun onError(error: ServiceError?) {
			context.post(ResultDispatchTask(callback, error, 5))
		}

		override fun onSuccess(any: Any?) {
			val json = any as JSONObject?
			if (json == null) context.post(CallbackRunnable(8, callback)) else {
				// Fails fast when the builder was never initialized
				context.salesForceRunListEventResponseBuilder
				val data = json.optJSONObject("data")
				// When "data" is absent, lbhsid, rlad and lbEId are all null. Likewise, code is
				// null when "error" is absent, so a response can carry an error code alongside
				// data or instead of it.
				val lbhsid = data?.optString("lbhsid")
				val rlad = data?.optString("rlad")
				val lbEId = data?.optString("lbEId")
				val error = json.optJSONObject("error")
				val code = error?.optString("code")
				val search = SearchQuery()
				val criteria = SearchCriteria()
				// An empty lbEId is stored as null, so callers see a single absent value. lbhsid
				// and rlad get no such check.
				val checkedLbEId = if (lbEId != null && !lbEId.isEmpty()) lbEId else null
				criteria.putSecondaryCriteria("lbhsid", lbhsid)
				criteria.putSecondaryCriteria("rlad", rlad)
				criteria.putSecondaryCriteria("lbEId", checkedLbEId)
				criteria.putSecondaryCriteria("code", code)
				search.setCriteria(criteria)
				context.post(DispatchRunnable(11, callback, search))
			}
		}
	}
}
