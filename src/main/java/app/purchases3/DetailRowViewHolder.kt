/*
 * Holds a bound item view for a RecyclerView, together with an optional start and end Calendar.
 * Its static helpers build two-cell label/value TableRows. createDetailRow takes the label from a
 * string resource, pads the label on the right, and styles both cells through the API-level switch
 * in the two text-appearance helpers. prefixWithSpace prepares optional values for display.
 */
package app.purchases3

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AbstractProcessingBinding
import app.util.AppUtils
import com.valnevex.marketplace.R
import java.util.Calendar

class DetailRowViewHolder(internal val binding: AbstractProcessingBinding) : RecyclerView.ViewHolder(binding.getRoot()) {

    var startCalendar: Calendar? = null

    var endCalendar: Calendar? = null

    companion object {

        @JvmField
        val DEFAULT_VALUE = 0

        fun createDetailRow(mContext: Context, resId: Int, value: String): TableRow {
            val keyTextView = TextView(mContext)
            keyTextView.setText(mContext.getString(resId))
            // The right padding from AppUtils.dpToPx(8, ...) separates the label cell from the
            // value cell.
            keyTextView.setPadding(0, 0, AppUtils.dpToPx(8, mContext), 0)
            setTextColorKey(keyTextView, mContext, R.style.MyPurchasesProcessingKey)
            val valueTextView = TextView(mContext)
            valueTextView.setText("$value")
            setTextColor(valueTextView, mContext, R.style.MyPurchasesProcessingValue)

            // The row wraps its content width, and the label is added before the value, so the
            // label always comes first.
            val b = TableRow(mContext)
            val layoutParams = TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT)
            b.setLayoutParams(layoutParams)
            b.addView(keyTextView)
            b.addView(valueTextView)
            return b
        }

        private fun setTextColor(textView: TextView, mContext: Context, resId: Int) {
            // API 23 (M) and newer use the one-argument setTextAppearance; older devices need the
            // overload that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(resId)
            } else {
                textView.setTextAppearance(mContext, resId)
            }
        }

        private fun setTextColorKey(textView: TextView, mContext: Context, resId: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setTextAppearance(resId)
            } else {
                textView.setTextAppearance(mContext, resId)
            }
        }

        /**
         * Null, empty and the literal text "null" all yield an empty string; any other value is
         * given a single leading space.
         */
        fun prefixWithSpace(value: String?): String {
            var value = value
            if (value != null && value.length > 0 && value != "null") {
                value = " " + value
            } else
                value = ""
            return value
        }
    }
}
