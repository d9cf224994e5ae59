package com.brirelin.mcc.model.user

import com.google.gson.annotations.SerializedName

/**
 * The access token and the refresh token that renews it.
 */
data class TokenInfo(
    @SerializedName("token")
    val token: Token,

    @SerializedName("refreshToken")
    val refreshToken: RefreshToken
)
