package app.model.inbox

import app.entity.BaseEntity
import app.util.AppUtils
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A model class representing an inbox message where id, title of the message,
 * timeStamp of the message and isRead for flag telling
 * whether the message with relevant url has been read or not.
 * isSelected tells whether the message is currently selected.
 */

data class InboxMessage(
    val id: String,
    val title: String,
    val timeStamp: Long,
    var isRead: Boolean,
    val url: URL,
    var isSelected: Boolean = false
) : BaseEntity() {

    /**
     * Formats the timestamp from millisecond to a human-readable date and time format.
     * If the message is from today, it returns the h:mm a format, otherwise it returns
     * yyyy-MM-dd format.
     *
     * @return A formatted timestamp of a message.
     */
    fun formatTimestamp(): String {
        // Both calendars use the default time zone, so "today" is the device's local day.
        val checkDate = Date(timeStamp)
        val todayCalendar = Calendar.getInstance()
        val timeStampCalendar = Calendar.getInstance()

        timeStampCalendar.timeInMillis = timeStamp

        // Year and day-of-year must both match. The same day a year earlier fails on year and gets
        // the date format, for example 2023-05-04.
        val formattedTime = if (timeStampCalendar[Calendar.YEAR] == todayCalendar[Calendar.YEAR] &&
            timeStampCalendar[Calendar.DAY_OF_YEAR] == todayCalendar[Calendar.DAY_OF_YEAR]) {
            // Same-day messages show only a clock time, for example 3:07 PM; older ones show the
            // date.
            SimpleDateFormat("h:mm a",
                AppUtils.getCurrencyLocale()).apply {
                    timeZone = TimeZone.getDefault()
                }.format(checkDate)
        } else {
            SimpleDateFormat("yyyy-MM-dd",
                AppUtils.getCurrencyLocale()).apply {
                    timeZone = TimeZone.getDefault()
                }.format(checkDate)
        }

        return formattedTime
    }

    /**
     * Marks the message as read.
     * Sets the [isRead] property to true.
     */
    fun markAsRead() {
        // Nothing here sets isRead back to false.
        isRead = true
    }
}
