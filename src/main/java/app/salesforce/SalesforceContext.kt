/*
 * Authenticated request context shared by the Salesforce tasks. Each task touches one lateinit
 * builder here and throws if that builder was never set.
 */
package app.salesforce

import androidx.activity.j_2
import app.auth4.AuthenticatedRequest
import app.collections.AbstractCollectionBase
import operations.OperationState

class SalesforceContext : AuthenticatedRequest() {
	override fun onResult(env: OperationState?) {
	}

	public lateinit var salesForceContactIdResponseBuilder: j_2
	public lateinit var salesForceRunListEventResponseBuilder: AbstractCollectionBase
}
