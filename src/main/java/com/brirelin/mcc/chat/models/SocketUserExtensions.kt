/*
 * Builds the localized presence label for a chat participant: typing takes precedence over online,
 * and otherwise the last-seen time is shown as hour and minute for today or as a short date.
 */
package com.brirelin.mcc.chat.models

import android.content.Context
import android.text.format.DateUtils
import com.brirelin.esim.R
import com.brirelin.esim.utils.Utils
import org.threeten.bp.format.DateTimeFormatter

fun SocketUser.status(context: Context): String? {
  return when {
    typing == true -> context.getString(R.string.TYPING)
    typing != true && online == true -> context.getString(R.string.ONLINE)
    // With no lastSeen this branch yields null, so callers must handle a missing label.
    typing != true && online != true -> lastSeen?.let {
      val langDate = Utils.getLocaleDate(it)
      if (DateUtils.isToday(it.time)) context.getString(
        R.string.LAST_SEEN,
        context.getString(R.string.TODAY),
        langDate.format(DateTimeFormatter.ofPattern("HH:mm"))
      )
      else context.getString(R.string.LAST_SEEN_DATE, langDate.format(DateTimeFormatter.ofPattern("d LLL u")))
    }
    else -> null
  }
}
