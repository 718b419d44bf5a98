/*
 * Validates the e-mail dialog's recipient list when its positive button is tapped and then queues
 * a send operation for the kind of document the dialog is showing. The listener is attached as the
 * dialog's show listener, so the button already exists by the time it replaces the button's click
 * handler. Recipients are stripped of whitespace, split on ';' and each entry is checked against a
 * pattern. Only if every entry passes are the request parameters built from the fragment's fields
 * and enqueued on the handler's operation queue, an analytics event logged and the dialog
 * dismissed. Otherwise an error message is shown and the dialog stays open.
 */
package app.email

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import app.analytics3.AnalyticsCategory
import app.analytics3.AnalyticsEvent
import operations.OperationState
import app.util.AppUtils
import com.valnevex.marketplace.R
import java.util.regex.Pattern

/**
 * Holds the fragment so it can read the input views and the document fields at click time rather
 * than at construction, so values edited after the dialog opened are used.
 */
internal class EmailDialogClickListener(private val fragment: EmailDialogFragment, private val dialog: AlertDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {

        // Setting the click listener on the button itself replaces the dialog's default handling,
        // which would close the dialog on every tap; this lets invalid input keep the dialog open.
        val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener {

            val emailTo = fragment.recipientsInput.text.toString().replace("\\s".toRegex(), "")
            val comment = fragment.commentsInput.text.toString()
            val sendCopyToMyself = fragment.copyMeCheckBox.isChecked

            // Every ';'-separated entry has to be a valid e-mail address
            val emails = Regex(";").split(emailTo).toTypedArray()
            val pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
            // A single failing entry rejects the whole list; the loop stops at the first failure.
            var allValid = true
            for (email in emails) {
                if (!pattern.matcher(email).matches()) {
                    allValid = false
                    break
                }
            }

            if (allValid) {
                // Every kind logs under the same vehicle-details category; only the event differs.
                val category = AnalyticsCategory.VEHICLE_DETAILS
                when (fragment.kind) {
                    EmailKind.CR -> {
                        // The CR branch takes its queue and tracker from purchaseInfo, while the
                        // other branches use type; the matching one must be non-null for that kind
                        // or the !! throws.
                        val vehicleModel = fragment.purchaseInfo!!
                        if (TextUtils.isEmpty(emailTo)) {
                            throw IllegalArgumentException("toEmail is required")
                        }
                        val request = OperationState(1)
                        val params = HashMap<String, Any?>()
                        params["vid"] = fragment.listingId
                        params["toEmail"] = emailTo
                        if (!TextUtils.isEmpty(comment)) {
                            params["comment"] = comment
                        }
                        params["images"] = "Yes"
                        // Unlike the other kinds, CR always sends sendToMe, as "True" or "False",
                        // and always asks for images.
                        params["sendToMe"] = if (sendCopyToMyself) "True" else "False"
                        request.params = params
                        vehicleModel.operationQueue.enqueueOperation(request)
                        vehicleModel.analyticsTracker.logActionEvent(category, AnalyticsEvent.EMAILED_CR)
                    }
                    // Each filter is added only when it is non-empty or non-null, so a blank field
                    // is left out of the request rather than sent as an empty value.
                    EmailKind.PURCHASE_ORDER -> {
                        val vin = fragment.vin
                        val fromTime = fragment.fromTime
                        val toTime = fragment.toTime
                        val saleVenues = fragment.saleVenues
                        val sort = fragment.sort
                        val paymentState = fragment.paymentState
                        val saleEmailHandler = fragment.type!!
                        if (TextUtils.isEmpty(emailTo)) {
                            throw IllegalArgumentException("toEmail is required")
                        }
                        val request = OperationState(2)
                        val params = HashMap<String, Any?>()
                        params["toEmail"] = emailTo
                        if (!TextUtils.isEmpty(vin)) {
                            params["vin"] = vin
                        }
                        if (!TextUtils.isEmpty(fromTime)) {
                            params["fromTime"] = fromTime
                        }
                        if (!TextUtils.isEmpty(toTime)) {
                            params["toTime"] = toTime
                        }
                        if (saleVenues != null) {
                            params["saleVenue"] = saleVenues
                        }
                        if (!TextUtils.isEmpty(sort)) {
                            params["sort"] = sort
                        }
                        if (!TextUtils.isEmpty(comment)) {
                            params["comment"] = comment
                        }
                        if (sendCopyToMyself) {
                            params["sendToMe"] = "True"
                        }
                        if (paymentState != null) {
                            params["paymentState"] = paymentState
                        }
                        request.params = params
                        saleEmailHandler.operationQueue.enqueueOperation(request)
                        saleEmailHandler.analyticsTracker.logActionEvent(category, AnalyticsEvent.EMAILED_MY_PURCHASES)
                    }
                    EmailKind.GATE_PASS -> {
                        val saleEmailHandler = fragment.type!!
                        if (TextUtils.isEmpty(emailTo)) {
                            throw IllegalArgumentException("toEmail is required")
                        }
                        // Gate pass and CR share the same operation code but add different fields;
                        // gate pass never sends images.
                        val request = OperationState(1)
                        val params = HashMap<String, Any?>()
                        params["vid"] = fragment.listingId
                        params["toEmail"] = emailTo
                        val cc = ""
                        if (!TextUtils.isEmpty(cc)) {
                            params["cc"] = cc
                        }
                        if (!TextUtils.isEmpty(comment)) {
                            params["comment"] = comment
                        }
                        if (sendCopyToMyself) {
                            params["sendToMe"] = "True"
                        }
                        request.params = params
                        saleEmailHandler.operationQueue.enqueueOperation(request)
                        saleEmailHandler.analyticsTracker.logActionEvent(category, AnalyticsEvent.EMAILED_GATE_PASS)
                    }
                    EmailKind.RECEIPT -> {
                        val saleEmailHandler = fragment.type!!
                        if (TextUtils.isEmpty(emailTo)) {
                            throw IllegalArgumentException("toEmail is required")
                        }
                        val request = OperationState(3)
                        val params = HashMap<String, Any?>()
                        params["vid"] = fragment.listingId
                        params["toEmail"] = emailTo
                        // The receipt request is the only one that carries an emailType field.
                        params["emailType"] = 1
                        val cc = ""
                        if (!TextUtils.isEmpty(cc)) {
                            params["cc"] = cc
                        }
                        if (!TextUtils.isEmpty(comment)) {
                            params["comment"] = comment
                        }
                        if (sendCopyToMyself) {
                            params["sendToMe"] = "True"
                        }
                        request.params = params
                        saleEmailHandler.operationQueue.enqueueOperation(request)
                        saleEmailHandler.analyticsTracker.logActionEvent(category, AnalyticsEvent.EMAILED_CONFIRMATION_OF_SALE)
                    }
                    else -> {}
                }

                // Reached for every kind once the addresses are valid, including kinds that
                // enqueue nothing.
                dialog.dismiss()
            } else {
                // The dialog is not dismissed here, so the user can correct the addresses and tap
                // again.
                AppUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.emailError), fragment.getString(R.string.msgEnterValidEmails), null)
            }

        }
    }
}
