/*
 * Turns the user info JSON into a userData map and posts it, together with the scraped token and
 * the SSO token, to the login token endpoint. LoginResultCallback then delivers the resulting
 * AuthenticationData through a ResultForwarder. The map copies the scalar profile fields, the
 * default organization, three integer lists with zeros dropped, and each organization with its
 * access groups, payment methods and restriction groups. Errors from earlier steps pass straight
 * through to the callback.
 */
package app.auth3

import app.callback.ResultCallback2
import app.model.ServiceError
import auth.AuthenticationData
import org.json.JSONArray
import org.json.JSONObject

class UserProfileCallback(
    val client: AuthClient,
    val ssoToken: String,
    val token: String,
    val callback: ResultCallback2<AuthenticationData>
) : ResultCallback2<Any> {

    override fun onSuccess(value: Any?) {

        // A value that is not a JSONObject makes this cast throw.
        val infoObj: JSONObject? = value as JSONObject?
        if (infoObj != null) {
            val forwarder = ResultForwarder(callback)

            val userData = java.util.HashMap<String, Any>()

            // get throws when a key is absent, and the casts throw on other types, so these four
            // fields must be present with exactly these types.
            userData.put("firstName", infoObj.get("firstName") as String)
            userData.put("lastName", infoObj.get("lastName") as String)
            userData.put("isInternalUser", infoObj.get("isInternalUser") as Boolean)
            userData.put("timezone", infoObj.get("timezone") as String)

            // defaultOrganization is added only when the key exists, and its id and name default
            // to empty strings.
            if (infoObj.has("defaultOrg")) {
                val defaultOrg = infoObj.get("defaultOrg") as JSONObject
                val defaultOrgMap = java.util.HashMap<String, Any>()

                val s2: String? = defaultOrg.optString("id")
                var defaultOrgId: String = ""
                if (s2 != null) {
                    defaultOrgId = s2
                }
                defaultOrgMap.put("id", defaultOrgId)

                val s3: String? = defaultOrg.optString("name")
                var defaultOrgName: String = ""
                if (s3 != null) {
                    defaultOrgName = s3
                }
                defaultOrgMap.put("name", defaultOrgName)

                userData.put("defaultOrganization", defaultOrgMap)
            }

            // get needs the key to exist. The loop drops zero, which optInt also returns for
            // non-numeric entries, so [4, 0, "x", 7] becomes [4, 7].
            val viewAccessGroups: JSONArray? = infoObj.get("viewOnlyAccessGroups") as JSONArray?
            val viewAccessGroupsList = java.util.ArrayList<Int>()
            if (viewAccessGroups != null) {
                var i = 0
                while (i < viewAccessGroups!!.length()) {
                    val g = viewAccessGroups!!.optInt(i)
                    if (g != 0) {
                        viewAccessGroupsList.add(g)
                    }
                    i += 1
                }
            }
            userData.put("viewAccessGroups", viewAccessGroupsList)

            // Filtered like viewAccessGroups, so zero and non-numeric ids never reach
            // buyAccessGroups.
            val buyAccessGroups: JSONArray? = infoObj.get("buyAccessGroups") as JSONArray?
            val buyAccessGroupsList = java.util.ArrayList<Int>()
            if (buyAccessGroups != null) {
                var i = 0
                while (i < buyAccessGroups!!.length()) {
                    val g = buyAccessGroups!!.optInt(i)
                    if (g != 0) {
                        buyAccessGroupsList.add(g)
                    }
                    i += 1
                }
            }
            userData.put("buyAccessGroups", buyAccessGroupsList)

            // Role ids are filtered the same way.
            val roles: JSONArray? = infoObj.get("roles") as JSONArray?
            val rolesList = java.util.ArrayList<Int>()
            if (roles != null) {
                var i = 0
                while (i < roles!!.length()) {
                    val g = roles!!.optInt(i)
                    if (g != 0) {
                        rolesList.add(g)
                    }
                    i += 1
                }
            }
            userData.put("roles", rolesList)

            val orgs = java.util.ArrayList<HashMap<String, Any>>()
            // The source key is read with a capital O, while the output key is the lowercase
            // organizations.
            val organizations: JSONArray? = infoObj.get("Organizations") as JSONArray?
            if (organizations != null) {
                var j = 0
                while (j < organizations!!.length()) {
                    // An entry that is not an object gives null, produces no map and is skipped;
                    // the later lookups on org use ?. for that case.
                    val org = organizations!!.optJSONObject(j)
                    val m = java.util.HashMap<String, Any>()
                    if (org != null) {
                        val i2: String? = org!!.optString("id")
                        var id: String = ""
                        if (i2 != null) {
                            id = i2
                        }
                        m.put("id", id)

                        val ns: String? = org!!.optString("name")
                        var name: String = ""
                        if (ns != null) {
                            name = ns
                        }
                        m.put("name", name)

                        m.put("processingAuction", org!!.optBoolean("processingAuction"))
                        // The map is added to the list before accessGroups, paymentMethods and
                        // restrictionGroups are put into it. Those keys still appear in the output
                        // because the list holds the same map object.
                        orgs.add(m)
                    }

                    val groups: JSONArray? = org?.optJSONArray("accessGroups")
                    if (groups != null) {
                        val groupsList = java.util.ArrayList<HashMap<String, Any>>()
                        var k = 0
                        while (k < groups!!.length()) {
                            val grp = groups!!.optJSONObject(k)
                            if (grp != null) {
                                val gm = java.util.HashMap<String, Any>()

                                val gid: String? = grp!!.optString("accessGroupId")
                                var ids: String = ""
                                if (gid != null) {
                                    ids = gid
                                }
                                gm.put("accessGroupId", ids)

                                // parseIntList keeps zeros, unlike the top-level lists above.
                                gm.put("roles", AuthClient.parseIntList(grp!!.optJSONArray("roles")))
                                groupsList.add(gm)
                            }
                            k += 1
                        }
                        m.put("accessGroups", groupsList)
                    }

                    // A missing array gives an empty list, so paymentMethods and restrictionGroups
                    // are always present on each added organization.
                    m.put("paymentMethods", AuthClient.parseIntList(org?.optJSONArray("paymentMethods")))
                    m.put("restrictionGroups", AuthClient.parseIntList(org?.optJSONArray("restrictionGroups")))
                    j += 1
                }
            }

            userData.put("organizations", orgs)

            // token is the value scraped by TokenScrapeCallback and ssotoken is the SSO cookie
            // value. A missing plId or username becomes an empty string, and language is fixed to
            // en.
            val body = java.util.HashMap<String, Any>()
            body.put("token", token)
            body.put("plId", client.sessionManager?.getPrivateLabelType() ?: "")
            body.put("language", "en")
            var uname: String? = client.sessionManager?.getUsername()
            if (uname == null) {
                uname = ""
            }
            body.put("userName", uname)
            body.put("ssotoken", ssoToken)
            body.put("userData", userData)

            val authPath = client.appConfig?.buildNewWaveServerUrl("/api/iam/login/token")
            // No extra headers are sent, and the forwarder drops a null result and passes any
            // other result to the original callback.
            client.requestSender?.post(authPath, "application/json", 1, body, null, LoginResultCallback(forwarder, client))
        }
    }

    override fun onError(error: ServiceError?) {

        callback.onError(error)
    }
}
