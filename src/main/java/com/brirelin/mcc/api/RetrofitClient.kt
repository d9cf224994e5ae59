/*
 * Lazily builds a single Retrofit instance for the app's base URL, using an OkHttp client built
 * from MCCNetwork's client builder and a Gson converter, and exposes the generated MCCApi
 * implementation.
 */
package com.brirelin.mcc.api

import com.google.gson.Gson
import com.brirelin.mcc.MCCApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    private val retrofitBuilder : Retrofit.Builder by lazy {
        val client = MCCNetwork.instance.client
        Retrofit.Builder()
            .baseUrl(MCCApplication.instance.baseUrl)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create(Gson()))

    }

    val apiInterface : MCCApi by lazy {
        retrofitBuilder.build().create(MCCApi::class.java)
    }
}
