package com.brirelin.esim.utils

import java.util.Date

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

object Utils {
    /**
     * Uses the device's current default zone, so one instant yields different wall-clock times
     * after a zone change.
     */
    fun getLocaleDate(date: Date): LocalDateTime {
        val instant = Instant.ofEpochMilli(date.time)
        val zoneId = ZoneId.systemDefault()
        return LocalDateTime.ofInstant(instant, zoneId)
    }

    /**
     * The date pickers' selection is the picked day's midnight in UTC, so it is read in UTC.
     */
    fun getLocaleDateFromLong(millis: Long): LocalDateTime {
        val instant = Instant.ofEpochMilli(millis)
        val zoneId = ZoneOffset.UTC
        return LocalDateTime.ofInstant(instant, zoneId)
    }
}
