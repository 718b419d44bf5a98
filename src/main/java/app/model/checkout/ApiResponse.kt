/*
 * Carries a server reply's success flag, error code and status strings. The error code has a
 * setter but no getter, so other code can read only the success flag of the private state.
 */
package app.model.checkout

import app.entity.BaseEntity

class ApiResponse : BaseEntity() {
    private var errorCode = 0
    private var succ = false
    @JvmField
    var dataStatus: String? = null
    @JvmField
    var resultCode: String? = null
    @JvmField
    var errorMessage: String? = null
    @JvmField
    var errorStatus: String? = null

    fun isSuccess(): Boolean {
        return succ
    }

    fun setErrorCode(errorCode: Int) {
        this.errorCode = errorCode
    }

    fun setSuccess(succ: Boolean) {
        this.succ = succ
    }
}
