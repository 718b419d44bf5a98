/*
 * Value pair of a permission request code and one grant result, compared by value.
 */
package permission.results

data class RequestPermissionResult(val requestCode: Int, val grantResult: Int)
