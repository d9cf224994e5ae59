package com.brirelin.mcc.model.user

import com.google.gson.annotations.SerializedName

/**
 * The answer to login, register and reset password: the new tokens and the user.
 */
data class UserInfo(
    @SerializedName("tokenInfo")
    val tokenInfo: TokenInfo,

    @SerializedName("user")
    val user: User?
)
