/*
 * Lets OkHttp recover from a 401 by trading the stored refresh token for new tokens. authenticate
 * calls the auth endpoint synchronously, saves both returned tokens in ContextManager and replays
 * the failed request once with the new token.
 */
package com.syvelix.lifeguard.lifeguardlibrary.utils

import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.InputAuthUser
import com.syvelix.lifeguard.lifeguardlibrary.device.model.repository.DeviceApiService

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Refreshes the tokens on an auth challenge and retries the request with the new token
class TokenAuthenticator : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A request already retried with refreshed tokens and answered 401 again is not retried.
        if (response.priorResponse()?.code() == 401) return null
        val inputAuthUser = InputAuthUser(userId = ContextManager.getUserId(),
            refreshToken = ContextManager.getRefreshToken())
        // Built without the app's OkHttpClient, so the refresh call passes through no token
        // interceptor and cannot re-enter this authenticator; an IOException from execute() fails
        // the original call.
        val authResponse =  Retrofit.Builder()
            .baseUrl(API.BASE_URL.value)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DeviceApiService::class.java)
            .userAuthSync(API.POST_USER_AUTH_URL.value, inputAuthUser)
            .execute()
        Debug.e("REAUTH1", "${response.code()}::${response.request().url()}")
        // A failed refresh has no body, so null is returned and the caller receives the original
        // 401.
        val output = authResponse.body() ?: return null
        ContextManager.setmToken(output.token)
        ContextManager.setmRefreshToken(output.refreshToken)
        Debug.e("REAUTH2", "${response.request().url()}::")

        return response.request().newBuilder()
            .header("Authorization", output.token)
            .build()
    }
}
