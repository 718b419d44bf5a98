/*
 * Mutable contact holder where unset text fields stay null and age stays 0.
 */
package auth

class ContactInfo {
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var age: Int = 0
    var email: String? = null
}
