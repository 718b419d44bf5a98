/*
 * Collects stateless helpers that the rest of the app calls directly for text formatting, list
 * joining and parsing, dialogs, toasts, intents, view sizing, streams and byte serialization. The
 * helpers share no fields and can be called in any order. The currency, number and date formatters
 * all pick their locale through getCurrencyLocale, so changing that one method changes every
 * formatted amount and date. serialize and deserialize are meant as a pair: bytes from the first
 * can be turned back into an object by the second. isAppVersionChanged only reads a version string
 * that other code has stored in shared preferences.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.Adapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerTitleStrip
import app.config2.AppConfig
import app.simulcast.SimulcastEvent
import com.valnevex.marketplace.R
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONArray

object AppUtils {
    @JvmStatic
    fun getApplicationPrefix(applicationId: String): String {
        // The comparison ignores case, so "android_buyer_app" also gets the prefix; every other id
        // gets an empty string.
        return if (applicationId.equals("ANDROID_BUYER_APP", ignoreCase = true)) "mkpl" else ""
    }

    @JvmStatic
    fun getCurrencyLocale(): Locale {
        // Only English or French Canada keep the device locale; any other default, such as
        // Locale.UK or Locale.FRANCE, falls back to Locale.US. Every currency, number and date
        // formatter in this object relies on this choice.
        val defaultLocale = Locale.getDefault()
        return if (defaultLocale == Locale.CANADA || defaultLocale == Locale.CANADA_FRENCH) {
            defaultLocale
        } else Locale.US
    }

    // Keeps the leading characters and masks the rest of the user name.
    @JvmStatic
    fun maskUsername(username: String): String {
        val str2: String
        val replaceAll: String
        // For names longer than five characters the first four are kept, e.g. "johnsmith" becomes
        // "john*****"; names of five or fewer keep all but the last character, e.g. "alice"
        // becomes "alic*".
        if (username.length > 5) {
            val substring: String = username.substring(0, 4)
            replaceAll = Regex(".").replace(username.substring(4), "*")
            str2 = substring
        } else {
            val substring2: String = username.substring(0, username.length - 1)
            replaceAll = Regex(".").replace(username.substring(username.length - 1), "*")
            str2 = substring2
        }
        return str2 + replaceAll
    }

    @JvmStatic
    fun getDistanceUnitAbbr(distanceUnit: Int): String {
        // Codes 1, 2 and 3 map to miles, kilometres and "h"; 0 and any unknown code give "n/a",
        // which matches getDistanceUnitLabel for every input.
        return when (distanceUnit) {
            0 -> "n/a"
            1 -> "mi"
            2 -> "km"
            3 -> "h"
            else -> "n/a"
        }
    }

    @JvmStatic
    fun getDistanceUnitLabel(distanceUnit: Int): String {
        return when (distanceUnit) {
            1 -> "mi"
            2 -> "km"
            3 -> "h"
            else -> "n/a"
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager: InputMethodManager =
            activity.getSystemService("input_method") as InputMethodManager
        val currentFocus: View? = activity.getCurrentFocus()
        // Hides the keyboard only when an input method is taking text and some view has focus,
        // because the focused view's window token is needed for the hide request.
        if (inputMethodManager.isAcceptingText() && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0)
        }
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context, no active network, or an active network that is not connected all give
        // false.
        return context != null && (context
            .getSystemService("connectivity") as ConnectivityManager).getActiveNetworkInfo()
            ?.isConnected() == true
    }

    @JvmStatic
    fun isTimeoutExceeded(j: Long, j2: Long, j3: Long): Boolean {
        // True only when the elapsed time j - j2 is strictly greater than the limit j3, e.g. now
        // 5000, start 1000, limit 3000 gives 4000 > 3000, true; an elapsed time equal to the limit
        // gives false.
        return j - j2 > j3
    }

    @JvmStatic
    fun joinList(arrayList: ArrayList<*>?): String? {
        // A null or empty list gives null rather than an empty string; otherwise each element's
        // toString is joined with commas and no spaces, e.g. [1, 2, 3] gives "1,2,3".
        if (arrayList == null || arrayList.size == 0) {
            return null
        }
        val sb = StringBuilder()
        val size: Int = arrayList.size
        for (i in 0 until size) {
            sb.append(arrayList.get(i))
            if (i < arrayList.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun joinJsonArray(jSONArray: JSONArray?): String? {
        if (jSONArray == null || jSONArray.length() == 0) {
            return null
        }
        val sb = StringBuilder()
        val length: Int = jSONArray.length()
        for (i in 0 until length) {
            // optString turns each element into text, so mixed numbers and strings join as
            // written, e.g. [5, "a"] gives "5,a".
            sb.append(jSONArray.optString(i))
            if (i < jSONArray.length() - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun joinLongs(jArr: LongArray?): String? {
        // Same rules as joinList: null or empty gives null, and {10, 20} gives "10,20".
        if (jArr == null || jArr.size == 0) {
            return null
        }
        val sb = StringBuilder()
        val length: Int = jArr.size
        for (i in 0 until length) {
            sb.append(jArr.get(i))
            if (i < jArr.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    @JvmStatic
    fun parseQueryParams(str: String?): HashMap<String, String>? {
        if (TextUtils.isEmpty(str)) {
            return null
        }
        val hashMap: HashMap<String, String> = HashMap()
        try {
            // The string is split on "?", "&" and "=" before each key and value is decoded.
            val decodedUrl: String = str!!
            var split: Array<String>
            var split2: Array<String>
            // Only the part after the first "?" is read, and a string without "?" gives an empty
            // map rather than null. For example "x?a=1&b=hello%20w" gives {a=1, b=hello w}. Pairs
            // without "=" are skipped, and a repeated key keeps its last value.
            if (decodedUrl.contains("?")) {
                split = Regex("\\?").split(decodedUrl).toTypedArray()
                if (decodedUrl.contains("&")) {
                    split = Regex("&").split(split[1]).toTypedArray()
                    for (param in split) {
                        split2 = Regex("=").split(param).toTypedArray()
                        if (1 < split2.size) {
                            hashMap.put(URLDecoder.decode(split2.get(0), "UTF-8"), URLDecoder.decode(split2.get(1), "UTF-8"))
                        }
                    }
                } else {
                    split2 = Regex("=").split(split[1]).toTypedArray()
                    if (1 < split2.size) {
                        hashMap.put(URLDecoder.decode(split2.get(0), "UTF-8"), URLDecoder.decode(split2.get(1), "UTF-8"))
                    }
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return hashMap
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, str: String?, str2: String?) {
        var fileOutputStream: FileOutputStream? = null
        try {
            // Nothing is written when the directory or the file name is null. Missing parent
            // directories are created first, so FileOutputStream can open the file inside them.
            if (str != null) {
                val file = File(str)
                if (!file.exists()) {
                    file.mkdirs()
                }
                if (str2 != null) {
                    val file2 = File(file, str2)
                    fileOutputStream = FileOutputStream(file2)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream)
                }
            }
        } catch (e: FileNotFoundException) {
            e.message
        } catch (e3: Exception) {
            e3.printStackTrace()
        } finally {
            // The stream exists only if it was opened, so flushing and closing happen here whether
            // or not compression threw.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (e2: Exception) {
                    e2.message
                }
            }
        }
    }

    @JvmStatic
    fun sendEmail(context: Context, configurationManager: AppConfig, to: String, str2: String?) {
        // The body starts with five blank lines so the user types above the app version and device
        // details. For example, a Pixel on Android 14 shows "Device: Pixel Android 14".
        val s = "\n\n\n\n\nApp version: %s\nDevice: %s"
        val intent = Intent("android.intent.action.SEND")
        val device: String = Build.MODEL + " Android " + Build.VERSION.RELEASE
        val str3: String = String.format(s, configurationManager.appVersionName, device)
        intent.putExtra("android.intent.extra.EMAIL", arrayOf(to))
        intent.putExtra("android.intent.extra.SUBJECT", str2)
        intent.putExtra("android.intent.extra.TEXT", str3)
        // The message/rfc822 type limits the chooser mostly to email apps; the chooser title comes
        // from the emailClient string resource.
        intent.setType("message/rfc822")
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.emailClient)
            )
        )
    }

    @JvmStatic
    fun createJoinEvent(str: String?, i: Int, z: Boolean): NavigationEvent {
        val navigationEvent = NavigationEvent(
            "HOME_SCREEN",
            "SHOW_VC"
        )
        // putParam takes the value first and the key second. Tab index 4 and the join event tell
        // the home screen which tab to show and what to do there.
        navigationEvent.putParam(4, "TAB_INDEX_KEY")
        navigationEvent.putParam(SimulcastEvent.JOIN, "EVENT_KEY")
        // The lane id is embedded as a JavaScript URL string, e.g. lane 12 gives a call of
        // joinEvent('12'), and the same id is also passed on its own under LANE_ID_KEY.
        navigationEvent.putParam("javascript:window.MarketplaceGateway.joinEvent('$i')", "FUNC_STRING_KEY")
        navigationEvent.putParam(i.toString(), "LANE_ID_KEY")
        navigationEvent.putParam(str as Any?, "LOCATION_NAME_KEY")
        navigationEvent.putParam(z, "RUN_LIST_FROM_DEEPLINK_KEY")
        return navigationEvent
    }

    // Sets the list's height to the tallest of its item views.
    @JvmStatic
    fun fitListViewHeight(horizontalListView: HorizontalListView) {
        val adapter: Adapter? = horizontalListView.getAdapter()
        if (adapter == null) {
            return
        }
        val count: Int = adapter.getCount()
        var i3: Int = 0
        for (i in 0 until count) {
            // Each item view is inflated fresh with no recycled view, and measure(0, 0) asks for
            // its natural size with no limits. An empty adapter leaves the height at 0.
            val view: View = adapter.getView(i, null, horizontalListView)
            view.measure(0, 0)
            if (view.getMeasuredHeight() > i3) {
                i3 = view.getMeasuredHeight()
            }
        }
        val layoutParams: ViewGroup.LayoutParams = horizontalListView.getLayoutParams()
        layoutParams.height = i3
        horizontalListView.setLayoutParams(layoutParams)
        horizontalListView.requestLayout()
    }

    // Sets the list's height to the sum of its rows and dividers, so that it shows all its rows.
    @JvmStatic
    fun adjustListHeight(listView: ListView) {
        // Example: three rows 40 px tall with a 2 px divider give 120 + 2 * 2 = 124 px. An empty
        // adapter gives 0, and maxOf keeps the divider count from going negative.
        val adapter: Adapter = listView.getAdapter() ?: return
        var height = 0
        for (i in 0 until adapter.getCount()) {
            val view: View = adapter.getView(i, null, listView)
            view.measure(0, 0)
            height += view.getMeasuredHeight()
        }
        val layoutParams: ViewGroup.LayoutParams = listView.getLayoutParams()
        layoutParams.height = height + listView.getDividerHeight() * maxOf(0, adapter.getCount() - 1)
        listView.setLayoutParams(layoutParams)
        listView.requestLayout()
    }

    @JvmStatic
    fun sha256Hex(s: String): String {
        try {
            // The text is hashed as UTF-8 bytes, and each of the 32 digest bytes becomes two
            // lowercase hex digits, so the result is 64 characters.
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(s.toByteArray(Charsets.UTF_8))
            val digest: ByteArray = messageDigest.digest()
            val sb = StringBuilder()
            for (b in digest) {
                // Masking with 255 turns a negative byte such as -1 into 255, giving "ff". A small
                // byte such as 10 gives "a", which the loop pads to "0a".
                var hexString: String? = Integer.toHexString(b.toInt() and 255)
                while (hexString!!.length < 2) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.message
            return ""
        }
    }

    // Returns false only when the stored "a_b_c" version matches all three given parts.
    @JvmStatic
    fun isAppVersionChanged(
        context: Context,
        str: String?,
        str2: String?,
        str3: String?
    ): Boolean {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "WELCOME_TO_ONBOARDING",
            0
        )
        // A missing key counts as a change and returns true. A key that is present but has a null
        // value returns false.
        if (!sharedPreferences.contains("WS_APP_VERSION_KEY")) {
            return true
        }
        val storedVersion: String = sharedPreferences.getString(
            "WS_APP_VERSION_KEY",
            null
        ) ?: return false
        val split: Array<String> = Regex("_").split(storedVersion).toTypedArray()
        // The stored value is split on "_" and compared part by part, ignoring case. For example,
        // "2_5_1" against ("2", "5", "1") returns false, and against ("2", "6", "1") returns true.
        return if (split.get(0).equals(str, ignoreCase = true) && split.get(1)
                .equals(str2, ignoreCase = true) && split.get(2)
                .equals(str3, ignoreCase = true)
        ) false else true
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context?,
        str: String?,
        str2: String?,
        onClickListener: DialogInterface.OnClickListener,
        str3: String?,
        str4: String?
    ) {
        // The dialog cannot be dismissed with Back or an outside tap, so the user must pick a
        // button. The negative button has no listener and only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle(str)
            .setMessage(str2)
            .setCancelable(false)
            .setPositiveButton(str3, onClickListener)
            .setNegativeButton(str4, null as DialogInterface.OnClickListener?)
            .create()
            .show()
    }

    @JvmStatic
    fun showMessageDialog(
        context: Context?,
        str: String?,
        str2: String?,
        inboxClickListener: DialogInterface.OnClickListener?
    ) {
        // Like showConfirmDialog, it cannot be cancelled; its only button uses the ok string and
        // calls the given listener, which may be null.
        AlertDialog.Builder(context)
            .setTitle(str)
            .setMessage(str2)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, inboxClickListener)
            .create()
            .show()
    }

    @JvmStatic
    fun showToast(activity: Activity?, i: Int, str: String?) {
        // The duration argument i is passed straight to Toast.makeText as its length flag.
        Toast.makeText(activity, str, i).show()
    }

    @JvmStatic
    fun toYesNo(context: FragmentActivity, str: String?): String? {
        // "0" or "no" in any case gives the localized no, and "1" or "yes" gives the localized
        // yes. Any other text, including null, is returned unchanged.
        return if ("0".equals(
                str,
                true
            ) || "NO".equals(str, true)
        ) context.getString(R.string.no) else if ("1".equals(str, true) || "YES".equals(
                str,
                true
            )
        ) context.getString(R.string.yes) else str
    }

    @JvmStatic
    fun serialize(obj: Any?): ByteArray? {
        var bArr: ByteArray? = null
        val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
        var objectOutputStream: ObjectOutputStream? = null
        try {
            // Any failure while writing, such as an object that is not Serializable, is caught and
            // leaves the result null.
            objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            bArr = byteArrayOutputStream.toByteArray()
        } catch (e4: Exception) {
            e4.message
        } finally {
            // Both streams are closed in finally whether or not writing failed, and close errors
            // are caught so they cannot replace the return value.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close()
                } catch (e2: IOException) {
                    e2.message
                }
            }
            try {
                byteArrayOutputStream.close()
            } catch (e3: IOException) {
                e3.message
            }
        }
        return bArr
    }

    @JvmStatic
    fun truncateList(i: Int, arrayList: ArrayList<*>) {
        if (arrayList.size > i) {
            // Clearing the subList view removes the tail from the list itself. For example, i = 3
            // on a list of five removes indices 3 and 4, and a list already at or under i is left
            // as it is.
            arrayList.subList(i, arrayList.size).clear()
        }
    }

    @JvmStatic
    fun trimTrailingComma(str: String): String {
        // The trim drops spaces and control characters at both ends, then at most one trailing
        // comma is removed. For example, "a,b, " gives "a,b", and "a,," gives "a,".
        var str2: String = str.trim { it <= ' ' }
        if (str2.isNotEmpty() && str2.get(str2.length - 1) == ',') {
            str2 = str2.substring(0, str2.length - 1)
        }
        return str2
    }

    @JvmStatic
    fun ellipsize(maxLength: Int, input: String?): String? {
        if (input != null && input.length > maxLength) {
            // Longer text keeps maxLength - 2 characters plus "...". For example, maxLength 10 on
            // "abcdefghijkl" gives "abcdefgh...". Null or shorter text comes back unchanged.
            return input.substring(0, maxLength - 2) + "..."
        }
        return input
    }

    @JvmStatic
    fun formatCurrency(value: Double): String {
        return try {
            val instance: NumberFormat =
                NumberFormat.getCurrencyInstance(getCurrencyLocale()) as NumberFormat
            // With at most two fraction digits, 1234.5 in Locale.US formats as "$1,234.50". If
            // formatting throws, the plain Double text is returned instead.
            instance.setMaximumFractionDigits(2)
            instance.format(value)
        } catch (e: Exception) {
            value.toString()
        }
    }

    @JvmStatic
    fun areBothNonZero(minAmount: String?, maxAmount: String?): Boolean {
        // False when either text is empty or fails to parse as a number. Otherwise it is true
        // unless both parse to zero, so ("0", "5") gives true and ("0", "0.0") gives false.
        if (!TextUtils.isEmpty(minAmount)) if (!TextUtils.isEmpty(maxAmount)) {
            try {
                return !(minAmount!!.toDouble() == 0.0 && maxAmount!!.toDouble() == 0.0)
            } catch (e: Exception) {
            }
        }
        return false
    }

    @JvmStatic
    fun formatFloatCurrency(value: Float): String {
        // Zero fraction digits round to whole units, e.g. 12.6f shows as "$13" in Locale.US.
        return formatFloatCurrencyDigits(0, value)
    }

    @JvmStatic
    fun formatFloatCurrencyDigits(fractionDigits: Int, value: Float): String {
        return try {
            val instance: NumberFormat =
                NumberFormat.getCurrencyInstance(getCurrencyLocale()) as NumberFormat
            // Lowering the maximum fraction digits also lowers the currency format's minimum, so
            // the digit count given here is the exact number shown.
            instance.setMaximumFractionDigits(fractionDigits)
            instance.format(value.toDouble())
        } catch (e: Exception) {
            java.lang.Float.toString(value)
        }
    }

    @JvmStatic
    fun formatWholeCurrency(amount: String?): String? {
        if (TextUtils.isEmpty(amount)) {
            return amount
        }
        var replace: String? = null
        if (amount != null) {
            // The "$" and "," characters are removed before parsing, so "$1,234.56" is parsed as
            // 1234.56 and shown as "$1,235" in Locale.US. If parsing fails, the stripped text is
            // returned, and empty or null input comes back as it was.
            replace = amount.replace("$", "").replace(",", "")
            try {
                val instance: NumberFormat =
                    NumberFormat.getCurrencyInstance(getCurrencyLocale()) as NumberFormat
                instance.setMaximumFractionDigits(0)
                replace = instance.format(replace.toDouble())
            } catch (e: Exception) {
            }
        }
        return replace
    }

    @JvmStatic
    fun formatDate(j: Long): String? {
        // Both date formatters use the device time zone and the currency locale, so a Canadian
        // device keeps its own locale while most others use US conventions; the pattern fixes the
        // month/day/year order either way.
        val date: Date = Date(j)
        val currencyLocale: Locale = getCurrencyLocale()
        val simpleDateFormat: DateFormat =
            SimpleDateFormat("MM/dd/yy", currencyLocale) as DateFormat
        simpleDateFormat.setTimeZone(TimeZone.getDefault())
        return simpleDateFormat.format(date)
    }

    @JvmStatic
    fun formatDateTime(j: Long): String? {
        val date: Date = Date(j)
        val currencyLocale: Locale = getCurrencyLocale()
        val simpleDateFormat: DateFormat =
            SimpleDateFormat("MM/dd/yy, h:mm a", currencyLocale) as DateFormat
        simpleDateFormat.setTimeZone(TimeZone.getDefault())
        return simpleDateFormat.format(date)
    }

    @JvmStatic
    fun formatEasternDateTime(j: Long): String? {
        // The zone is fixed to US/Eastern whatever the device zone is. The "zzz" pattern adds the
        // short zone name, so the same instant reads the same on every device.
        val timeZone: TimeZone = TimeZone.getTimeZone("US/Eastern")
        val date: Date = Date(j)
        val simpleDateFormat: DateFormat =
            SimpleDateFormat("MM/dd/yy h:mm a zzz", getCurrencyLocale()) as DateFormat
        simpleDateFormat.setTimeZone(timeZone)
        return simpleDateFormat.format(date)
    }

    @JvmStatic
    fun formatInteger(value: Int): String? {
        try {
            val instance: NumberFormat =
                NumberFormat.getInstance(getCurrencyLocale()) as NumberFormat
            instance.setMaximumFractionDigits(0)
            return instance.format(value.toLong())
        } catch (e: Exception) {
            return null
        }
    }

    @JvmStatic
    fun formatMinutes(j: Long): String {
        // Milliseconds are cut down to whole minutes. For example, 150000 gives "2 mins", 60000
        // gives "1 min", and anything under a minute gives "0 min".
        val j2: Long = j / 1000 / 60
        return String.format("$j2 " + (if (j2 > 1) "mins" else "min"))
    }

    @JvmStatic
    fun formatDuration(j: Long, context: Context): String {
        // Each step takes off the whole larger unit before working out the next. For example,
        // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second. Units equal to zero are left out,
        // so 0 ms gives an empty string.
        val days: Long = TimeUnit.MILLISECONDS.toDays(j)
        var millis: Long = j - TimeUnit.DAYS.toMillis(days)
        val hours: Long = TimeUnit.MILLISECONDS.toHours(millis)
        millis -= TimeUnit.HOURS.toMillis(hours)
        val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(millis)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minutes))
        val sb = StringBuilder(64)
        if (days > 0) {
            sb.append(days)
            sb.append(context.getString(R.string.daysAbbr))
            sb.append(" ")
        }
        if (hours > 0) {
            sb.append(hours)
            sb.append(context.getString(R.string.hoursAbbr))
            sb.append(" ")
        }
        if (minutes > 0) {
            sb.append(minutes)
            sb.append(context.getString(R.string.minutesAbbr))
            sb.append(" ")
        }
        if (seconds > 0) {
            sb.append(seconds)
            sb.append(context.getString(R.string.secondsAbbr))
        }
        return sb.toString()
    }

    @JvmStatic
    fun dialPhone(context: Context, number: String) {
        // ACTION_CALL places the call directly instead of opening the dialer, which Android allows
        // only when the app holds the call-phone permission.
        val intent = Intent("android.intent.action.CALL")
        intent.setData(Uri.parse("tel:$number"))
        context.startActivity(intent)
    }

    @JvmStatic
    fun hasTelephony(context: Context): Boolean {
        // Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, so any GSM, CDMA or SIP type counts as
        // having telephony.
        return (context.getSystemService("phone") as TelephonyManager).phoneType != 0
    }

    @JvmStatic
    fun formatIntegerRange(left: Int, right: Int): String {
        return "$left - $right"
    }

    @JvmStatic
    fun formatStringRange(left: String, right: String): String {
        return "$left - $right"
    }

    @JvmStatic
    fun styleTitleStrip(pagerTitleStrip: PagerTitleStrip, context: FragmentActivity) {
        pagerTitleStrip.setBackgroundColor(context.getResources().getColor(R.color.MainDarkColor))
        pagerTitleStrip.setTextColor(context.getResources().getColor(R.color.LightTextColor))
        // The strip's children are its previous, current and next title text views.
        (pagerTitleStrip.getChildAt(0) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
        (pagerTitleStrip.getChildAt(1) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
        (pagerTitleStrip.getChildAt(2) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f)
        // The spacing value is in pixels and sets the gap between the current title and its
        // neighbours.
        pagerTitleStrip.setTextSpacing(50)
    }

    @JvmStatic
    fun decodeBitmap(bytes: ByteArray): Bitmap? {
        val options: BitmapFactory.Options = BitmapFactory.Options()
        // RGB_565 uses two bytes per pixel and keeps no alpha, which halves memory compared with
        // ARGB_8888. Bytes that are not a decodable image give null.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    @JvmStatic
    fun parseIntList(str: String?): ArrayList<Int> {
        val arrayList = ArrayList<Int>()
        if (TextUtils.isEmpty(str)) {
            return arrayList
        }
        // For example, "1,2,3" gives [1, 2, 3], and empty or null text gives an empty list. A
        // piece that is not a plain integer, such as " 2" or "x", makes toInt throw
        // NumberFormatException.
        for (str3 in TextUtils.split(str, ",")) {
            arrayList.add(str3.toInt())
        }
        return arrayList
    }

    @JvmStatic
    fun wrapWithLocale(context: Context, locale: Locale?): ContextWrapper {
        val contextWrapper: ContextWrapper
        val configuration2: Configuration = context.getResources().getConfiguration()
        // From Android N on, the locale is also set as the process default LocaleList and as the
        // configuration's locale list. Older versions only get the single locale.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration2.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration2.setLocales(localeList)
            contextWrapper = ContextWrapper(context.createConfigurationContext(configuration2))
        } else {
            configuration2.setLocale(locale)
            contextWrapper = ContextWrapper(context.createConfigurationContext(configuration2))
        }
        return contextWrapper
    }

    @JvmStatic
    fun disableMenuItem(menuItem: MenuItem?) {
        if (menuItem == null) {
            return
        }
        val icon: Drawable? = menuItem.icon
        // Alpha 100 out of 255 dims the icon so the disabled state is visible; enableMenuItem
        // restores it with 255.
        icon?.setAlpha(100)
        menuItem.setEnabled(false)
    }

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int {
        val displayMetrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 is 26.25 + 0.5, which gives 26, and at density 1.5 it gives 15.
        return ((dp.toFloat() * displayMetrics.density) + 0.5f).toInt()
    }

    @JvmStatic
    fun enableMenuItem(menuItem: MenuItem?) {
        if (menuItem == null) {
            return
        }
        val icon: Drawable? = menuItem.icon
        icon?.setAlpha(255)
        menuItem.setEnabled(true)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamLines(bufferedInputStream: BufferedInputStream?): String {
        val bufferedReader = BufferedReader(InputStreamReader(bufferedInputStream))
        val sb = StringBuilder()
        while (true) {
            // Every line, the last one included, gets "\n" after it, so "a\r\nb" reads back as
            // "a\nb\n".
            val readLine: String = bufferedReader.readLine() ?: break
            sb.append(readLine)
            sb.append("\n")
        }
        bufferedInputStream!!.close()
        return sb.toString()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readStreamToString(inputStream: InputStream?): String? {
        if (inputStream == null) {
            return null
        }
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuilder()
        while (true) {
            // Unlike readStreamLines, line breaks are dropped, so "a\nb" reads back as "ab". A
            // null stream returns null before any reading.
            val readLine: String = bufferedReader.readLine() ?: break
            sb.append(readLine)
        }
        inputStream.close()
        return sb.toString()
    }

    @JvmStatic
    fun fadeIn(view: View?) {
        if (view == null) {
            return
        }
        // The view fades from fully transparent to opaque over 500 ms. The animation does not
        // change the view's own alpha property.
        val alphaAnimation: Animation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.setDuration(500)
        view.startAnimation(alphaAnimation)
    }

    @JvmStatic
    fun deserialize(bArr: ByteArray?): Any? {
        var obj: Any? = null
        val byteArrayInputStream: ByteArrayInputStream = ByteArrayInputStream(bArr)
        var objectInputStream: ObjectInputStream? = null
        try {
            // Any failure, such as bytes that are not a serialized object or a class that cannot
            // be found, is caught and leaves the result null.
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            obj = objectInputStream.readObject()
        } catch (e3: Exception) {
            e3.message
        } finally {
            try {
                byteArrayInputStream.close()
            } catch (e2: IOException) {
                e2.message
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close()
                } catch (e22: IOException) {
                    e22.message
                }
            }
        }
        return obj
    }

    @JvmStatic
    fun firstWord(str: String?, z: Boolean): String? {
        // When z is false or the text is null, the input is returned unchanged. Otherwise the text
        // before the first space is returned, so "John Smith" gives "John" and " x" gives "".
        return if (!z || str == null) str else Regex(" ").split(str)
            .toTypedArray().get(0)
    }
}
