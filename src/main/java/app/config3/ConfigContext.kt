/*
 * Request context for the config fetch. ConfigFetchTask reads its lateinit builder before it
 * parses any response.
 */
package app.config3

import app.task.RequestContext
import app.json.JsonUtils
import operations.OperationState

class ConfigContext : RequestContext() {
    public lateinit var configsResponseBuilder: JsonUtils
    override fun onResult(env: OperationState?) {

    }
}
