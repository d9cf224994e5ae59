/*
 * Shows a chat date header. A date that falls on today fills the TODAY_WITH_HOUR string with the
 * hour and minute; any other date prints the full date and time. A null date leaves the text as it
 * was.
 */
package com.brirelin.mcc.chat.holders

import android.text.format.DateUtils
import android.view.View
import com.brirelin.esim.R
import com.brirelin.esim.utils.Utils
import com.stfalcon.chatkit.messages.MessageHolders
import org.threeten.bp.format.DateTimeFormatter
import java.util.Date

class DateHeaderViewHolder(itemView: View) :
    MessageHolders.DefaultDateHeaderViewHolder(itemView) {
    override fun onBind(date: Date?) {
        val context = itemView.context
        if (date != null) {
            val timeInstant = Utils.getLocaleDate(date)

            val dateStr: String = if (DateUtils.isToday(date.time)) {
                context.getString(
                    R.string.TODAY_WITH_HOUR,
                    timeInstant.format(DateTimeFormatter.ofPattern("HH:mm"))
                )
            } else {
                // Unpadded day, standalone abbreviated month, year, then 24-hour time.
                timeInstant.format(DateTimeFormatter.ofPattern("d LLL u, HH:mm"))
            }
            text.text = dateStr
        }
    }
}
