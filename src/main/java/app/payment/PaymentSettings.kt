/*
 * Holds payment settings as mutable fields: online payment flags, help page values per language,
 * and timing values.
 */
package app.payment

import app.entity.BaseEntity

class PaymentSettings : BaseEntity() {
     var isPayOnlineFlag: Boolean = false
     var helpPageEn: String? = null
     var helpPageFr: String? = null
     var isPayOnlineAsynch: Boolean = false
     var payOnlineTimeout: Int = 180
     var payOnlineCheckInterval: Int = 5
}
