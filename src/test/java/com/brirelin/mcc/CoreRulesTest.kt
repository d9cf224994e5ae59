/*
 * Checks rules of the mcc module that need no Android runtime: citizen ID check digits, token and
 * refresh-token expiry, report ordering, and how MCCReport merges, pages in, adds and updates its
 * held list. Each assertion in the last test reads the list left by the step before it, so those
 * steps cannot be reordered.
 */
package com.brirelin.mcc

import com.brirelin.mcc.managers.MCCReport
import com.brirelin.mcc.managers.sortReports
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportStatus
import com.brirelin.mcc.model.user.RefreshToken
import com.brirelin.mcc.model.user.Token
import com.brirelin.mcc.utils.isValidCitizenID
import com.brirelin.mcc.utils.setExpireDate
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreRulesTest {

    /**
     * Created and updated dates are the same instant, so the ordering checks hold whichever of the
     * two dates the sort reads.
     */
    private fun report(id: String, status: ReportStatus, updated: Long, note: String? = null) =
        ReportItem(status = status, id = id, infoNote = note, createdAt = Date(updated), updatedAt = Date(updated))

    @Test
    fun citizenIdChecksum() {
        // Worked through 10000000146: the odd-place digits of the first nine sum to 2 and the
        // even-place digits to 0. Then 2*7 - 0 = 14 ends in 4, the tenth digit, and the first ten
        // digits sum to 6, which is the eleventh.
        assertTrue(isValidCitizenID("10000000146"))
        assertTrue(isValidCitizenID("12345678950"))
        assertTrue(isValidCitizenID("19090000098")) // 1*7 - 18 = -11: the first check digit wraps to 9
        assertFalse(isValidCitizenID("12345678951")) // wrong second check digit
        assertFalse(isValidCitizenID("12345678960")) // wrong first check digit
        assertFalse(isValidCitizenID("01234567840")) // check digits right, leading zero
        assertFalse(isValidCitizenID("1234567895a"))
        assertFalse(isValidCitizenID("1234567895"))
        assertFalse(isValidCitizenID(null))
    }

    @Test
    fun tokenExpiry() {
        // setExpireDate takes seconds: 3600 should land 3,600,000 ms from now, with 5 s allowed
        // for the time the test takes.
        val expire = setExpireDate(3600)
        assertTrue(Math.abs(expire.time - System.currentTimeMillis() - 3_600_000) < 5_000)
        assertTrue(Token("t", 3600, expire).isValid())
        // A token counts as valid only with a value and an expiry still ahead; a date one second
        // back, a missing date or a missing value each fail.
        assertFalse(Token("t", 3600, setExpireDate(-1)).isValid())
        assertFalse(Token("t", 3600, null).isValid())
        assertFalse(Token(null, 3600, expire).isValid())
        assertTrue(RefreshToken("r", 60, setExpireDate(60)).isValid())
        assertFalse(RefreshToken("r", 60, Date(0)).isValid())
    }

    @Test
    fun reportsSortOpenAndNewestFirst() {
        val sorted = listOf(
            report("closed", ReportStatus.CLOSED, 500),
            report("oldPending", ReportStatus.PENDING, 100),
            report("newPending", ReportStatus.PENDING, 300),
            report("processing", ReportStatus.PROCESSING, 50)
        ).sortReports()
        // Processing comes before pending and closed comes last, and the two pending reports order
        // newest first, 300 before 100.
        assertEquals(listOf("processing", "newPending", "oldPending", "closed"), sorted.map { it.id })
    }

    @Test
    fun reportListMergeRules() {
        val mccReport = MCCReport()
        mccReport.setReports(listOf(report("a", ReportStatus.CLOSED, 1), report("b", ReportStatus.PENDING, 2)), replace = false)
        assertEquals(listOf("a", "b"), mccReport.reports.map { it.id })
        mccReport.setReports(mccReport.reports, replace = true)
        // Without replace the list keeps the given order; with replace the same list is sorted, so
        // pending b moves ahead of closed a.
        assertEquals(listOf("b", "a"), mccReport.reports.map { it.id })

        // Appending a page skips known ids and keeps the page's order after the held list.
        val added = mccReport.appendReports(listOf(report("c", ReportStatus.CLOSED, 9), report("a", ReportStatus.CLOSED, 1), report("d", ReportStatus.PENDING, 8)))
        assertEquals(2, added)
        assertEquals(listOf("b", "a", "c", "d"), mccReport.reports.map { it.id })

        // A new report is added once and the list sorted again.
        mccReport.appendNewReport(report("e", ReportStatus.PENDING, 10))
        mccReport.appendNewReport(report("e", ReportStatus.PENDING, 10))
        assertEquals(listOf("e", "d", "b", "c", "a"), mccReport.reports.map { it.id })

        // An update takes status and dates only; an unknown report is added.
        mccReport.updateReport(report("a", ReportStatus.PROCESSING, 20, note = "ignored"))
        mccReport.updateReport(report("f", ReportStatus.CLOSED, 30))
        assertEquals(ReportStatus.PROCESSING, mccReport.getReport("a")?.status)
        assertEquals(null, mccReport.getReport("a")?.infoNote)
        // a, now processing, moves to the front, and f, closed at 30, goes ahead of c at 9, so the
        // list is sorted again after each update.
        assertEquals(listOf("a", "e", "d", "b", "f", "c"), mccReport.reports.map { it.id })
    }
}
