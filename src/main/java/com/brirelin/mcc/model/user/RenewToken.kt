/*
 * Wraps the TokenInfo read from the JSON key tokenInfo.
 */
package com.brirelin.mcc.model.user

import com.google.gson.annotations.SerializedName

data class RenewToken(
    @SerializedName("tokenInfo")
    val tokenInfo: TokenInfo
)
