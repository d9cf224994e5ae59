/*
 * Declares the Retrofit endpoints the client calls: login and profile, token renewal, socket and
 * call tokens, reports, push-device registration, and sign-up or password reset. Each method that
 * takes a Continuation is a Kotlin suspend function seen from Java, so a caller inside a coroutine
 * gets the decoded response body as the result. The two methods that return Call are
 * non-suspending forms for code that runs outside coroutines. Paths are relative strings, resolved
 * against the base URL the Retrofit instance is built with. Every method tags its request with an
 * Authentication header set to None, Bearer or Plain, and rejectCall also adds a TokenType header.
 */
package com.brirelin.mcc.api;

import com.brirelin.mcc.model.CallToken;
import com.brirelin.mcc.model.ReportTypes;
import com.brirelin.mcc.model.Reports;
import com.brirelin.mcc.model.UserDevice;
import com.brirelin.mcc.model.UserDeviceRegistration;
import com.brirelin.mcc.model.report.ReportItem;
import com.brirelin.mcc.model.user.RenewToken;
import com.brirelin.mcc.model.user.Token;
import com.brirelin.mcc.model.user.User;
import com.brirelin.mcc.model.user.UserInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public interface MCCApi {

    /*
     * =======================================
     * ACCOUNT
     * =======================================
     */

    String LOGIN = "auth/api/v1/auth/login";
    /**
     * PROFILE and UPDATE_PROFILE are the same path, so only the HTTP verb tells the calls apart:
     * GET for profile and PUT for updateProfile.
     */
    String PROFILE = "auth/api/v1/me/profile";
    String UPDATE_PROFILE = "auth/api/v1/me/profile";
    String CHANGE_PROFILE_PHOTO = "auth/api/v1/me/profile_image";
    String CHANGE_PASSWORD = "auth/api/v1/me/change-password";
    String LOGOUT = "push-server/device/{device_id}";
    String JWT_FOR_SOCKET = "service/api/v1/socket/jwt";


    /**
     * Form-encoded, so username and password are sent as a url-encoded body rather than JSON. It
     * carries Authentication None, as do renewToken, suspendedRenewToken, signUp and
     * resetPassword.
     */
    @FormUrlEncoded
    @POST(LOGIN)
    @Headers("Authentication: None")
    Object signIn(
            @Field("username") String username,
            @Field("password") String password,
            Continuation<? super UserInfo> continuation
    );

    @GET(PROFILE)
    @Headers("Authentication: Bearer")
    Object profile(
            Continuation<? super User> continuation
    );

    @FormUrlEncoded
    @PUT(UPDATE_PROFILE)
    @Headers("Authentication: Bearer")
    Object updateProfile(
            @Field("phone") String phone,
            Continuation<? super User> continuation
    );

    @Multipart
    @POST(CHANGE_PROFILE_PHOTO)
    @Headers("Authentication: Bearer")
    Object changeProfilePhoto(
            @Part MultipartBody.Part photo,
            Continuation<? super User> continuation
    );

    /**
     * Unit result: the caller learns only whether the call succeeded or failed, and any response
     * body is discarded.
     */
    @FormUrlEncoded
    @PUT(CHANGE_PASSWORD)
    @Headers("Authentication: Bearer")
    Object changePassword(
            @Field("oldPassword") String oldPassword,
            @Field("password") String password,
            @Field("passwordRepeat") String passwordRepeat,
            Continuation<? super Unit> continuation
    );

    /**
     * Returns a Call, so it can be executed synchronously or enqueued from code that cannot
     * suspend. jwtForSocket sends the same POST as a suspend function.
     */
    @POST(JWT_FOR_SOCKET)
    @Headers("Authentication: Bearer")
    Call<Token> getJwtForSocket();

    @POST(JWT_FOR_SOCKET)
    @Headers("Authentication: Bearer")
    Object jwtForSocket(
            Continuation<? super Token> continuation
    );

    String RENEW_TOKEN = "auth/api/v1/auth/renew-token";
    String REPORT_TYPES = "service/api/v1/report-type";
    String REPORTS = "service/api/v1/my-reports";
    String CREATE_REPORT = "service/api/v1/report";
    String GET_TOKEN_FOR_CALL = "service/api/v1/socket/calling";
    String REJECT_CALL = "messaging/api/reject-call";

 /**
  * Call form of the renewal, for use where suspending is not possible. suspendedRenewToken sends
  * the same form field, refreshToken, to the same path.
  */
 @FormUrlEncoded
@Headers("Authentication: None")
@POST(RENEW_TOKEN)
Call<RenewToken> renewToken(
        @Field("refreshToken") String refreshToken
);


    // Suspending variant of renewToken
    @FormUrlEncoded
    @Headers("Authentication: None")
    @POST(RENEW_TOKEN)
    Object suspendedRenewToken(
            @Field("refreshToken") String refreshToken,
            Continuation<? super RenewToken> continuation
    );

    @GET(REPORT_TYPES)
    @Headers("Authentication: Bearer")
    Object reportTypes(
            Continuation<? super ReportTypes> continuation
    );

    /**
     * page is appended as a query parameter. For example, reports(2, c) requests
     * service/api/v1/my-reports?page=2.
     */
    @Headers("Authentication: Bearer")
    @GET(REPORTS)
    Object reports(
            @Query("page") int page,
            Continuation<? super Reports> continuation
    );

    /**
     * Each text field is sent as its own RequestBody part. photo has no part name because a
     * MultipartBody.Part carries its own.
     */
    @Headers("Authentication: Bearer")
    @Multipart
    @POST(CREATE_REPORT)
    Object createReport(
            @Part("infoNote") RequestBody infoNote,
            @Part("address") RequestBody address,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("batteryLevel") RequestBody batteryLevel,
            @Part("reportType") RequestBody reportType,
            @Part MultipartBody.Part photo,
            Continuation<? super ReportItem> continuation
    );


    /**
     * roomName is sent as room_name in the query string. For example, getTokenForCall("r1", c)
     * requests service/api/v1/socket/calling?room_name=r1.
     */
    @GET(GET_TOKEN_FOR_CALL)
    @Headers("Authentication: Bearer")
    Object getTokenForCall(
            @Query("room_name") String roomName,
            Continuation<? super CallToken> continuation
    );

    /**
     * Sends two headers, Authentication Plain and TokenType Socket. The room RequestBody goes out
     * as-is, with the content type it was built with.
     */
    @Headers({"Authentication: Plain", "TokenType: Socket"})
    @POST(REJECT_CALL)
    Object rejectCall(
            @Body RequestBody room,
            Continuation<? super Unit> continuation
    );


/*
 * =======================================
 * USER (BY LOGOUT)
 * =======================================
 */


    String REGISTER_DEVICE = "push-server/device";


    @Headers("Authentication: Plain")
    @POST(REGISTER_DEVICE)
    Object registerDevice(
            @Body UserDevice userDevice,
            Continuation<? super UserDeviceRegistration> continuation
    );

    /**
     * deviceId replaces {device_id} after URL-encoding. For example, logout("abc", c) sends DELETE
     * push-server/device/abc, and the Unit result tells the caller only whether it succeeded.
     */
    @DELETE("push-server/device/{device_id}")
    @Headers("Authentication: Plain")
    Object logout(
            @Path("device_id") String deviceId,
            Continuation<? super Unit> continuation
    );


    String REGISTER = "service/api/v1/auth/register";
    String RESET_PASSWORD = "service/api/v1/auth/reset-password";

    /**
     * Java parameter names differ from the wire keys: identity is sent as username and firstName
     * as firstname. birthDate is passed through as whatever string the caller formats.
     */
    @FormUrlEncoded
    @Headers("Authentication: None")
    @POST(REGISTER)
    Object signUp(
            @Field("username") String identity,
            @Field("password") String password,
            @Field("firstname") String firstName,
            @Field("lastname") String lastName,
            @Field("identity_serial_number") String identitySerialNumber,
            @Field("father_name") String fatherName,
            @Field("mother_name") String motherName,
            @Field("birth_date") String birthDate,
            @Field("phone") String phone,
            Continuation<? super UserInfo> continuation
    );


    /**
     * Sends the same identity fields as signUp except phone.
     */
    @FormUrlEncoded
    @Headers("Authentication: None")
    @POST(RESET_PASSWORD)
    Object resetPassword(
            @Field("username") String identity,
            @Field("password") String newPassword,
            @Field("firstname") String  firstname,
            @Field("lastname") String lastname,
            @Field("identity_serial_number") String identitySerialNumber,
            @Field("father_name") String fatherName,
            @Field("mother_name") String motherName,
            @Field("birth_date") String birthdate,
            Continuation<? super UserInfo> continuation
    );


}
