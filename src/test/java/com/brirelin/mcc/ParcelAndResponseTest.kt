/*
 * Writes report models to an Android Parcel and reads them back, and checks which MCCResponse kind
 * apiError gives for Retrofit HTTP errors. Robolectric supplies the Parcel, so the round trip runs
 * on the JVM.
 */
package com.brirelin.mcc

import android.os.Parcel
import com.brirelin.mcc.api.MCCResponse
import com.brirelin.mcc.model.Reports
import com.brirelin.mcc.model.report.ReportImage
import com.brirelin.mcc.model.report.ReportItem
import com.brirelin.mcc.model.report.ReportLocation
import com.brirelin.mcc.model.report.ReportStatus
import com.brirelin.mcc.model.report.ReportType
import com.brirelin.mcc.model.report.ReportTypeIcon
import com.brirelin.mcc.model.report.Reporter
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ParcelAndResponseTest {

    @Test
    fun reportsSurviveAParcel() {
        val item = ReportItem(
            status = ReportStatus.PENDING, id = "r1", reporter = Reporter("u1", "10000000146", null, "Ada", "Lovelace", "Ada Lovelace"),
            infoNote = "smoke", batteryLevel = 42, location = ReportLocation("41.0", "29.0", "Main St 1", null),
            images = listOf(ReportImage("a.jpg", 10, 10, "image/jpeg", "uploads/a.jpg")),
            reportType = ReportType("Fire", "fire", ReportTypeIcon("fire.png", 96, 96, "image/png", "icons/fire.png")),
            createdAt = Date(1000), updatedAt = Date(2000)
        )
        // The second item clears every nested object, so the round trip covers both the filled and
        // the null case of each.
        val reports = Reports(reportList = listOf(item, item.copy(id = "r2", reporter = null, location = null, images = null, reportType = null)),
            totalDocs = 2, page = 1, hasNextPage = true, nextPage = 2)
        val parcel = Parcel.obtain()
        reports.writeToParcel(parcel, 0)
        // Reading must start from the beginning; without this rewind it would begin where writing
        // stopped.
        parcel.setDataPosition(0)
        assertEquals(reports, Reports.createFromParcel(parcel))

        val single = Parcel.obtain()
        item.writeToParcel(single, 0)
        single.setDataPosition(0)
        assertEquals(item, ReportItem.createFromParcel(single))
    }

    private fun httpError(code: Int, body: String) =
        HttpException(Response.error<Any>(code, body.toResponseBody("application/json".toMediaType())))

    @Test
    fun apiErrorsMapByStatus() {
        // A 401 maps to None, a 400 with a JSON body to ApiError carrying its message, and a 500
        // whose body is not JSON to UnknownError.
        assertTrue(MCCResponse.apiError<Unit>(httpError(401, """{"message":"Unauthorized"}""")) is MCCResponse.None)
        val error = MCCResponse.apiError<Unit>(httpError(400, """{"message":"Wrong password","code":"INCORRECT_USER_OR_PASSWORD"}"""))
        assertEquals("Wrong password", (error as MCCResponse.ApiError).data.message)
        assertTrue(MCCResponse.apiError<Unit>(httpError(500, "<html>")) is MCCResponse.UnknownError)
    }
}
