package com.brirelin.mcc.model.user

import com.google.gson.annotations.SerializedName

/**
 * The signed-in citizen, as the server sends it and as it is stored in the preferences.
 */
data class User(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("fullname")
    val fullname: String? = null,

    @SerializedName("displayName")
    val displayName: String? = null,

    @SerializedName("phone")
    val phone: String? = null,

    @SerializedName("profileImage")
    val profileImage: List<ProfileImage>? = null
)
