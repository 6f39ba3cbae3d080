/*
 * Builds the OkHttp clients and the Retrofit instance for the library's API calls. Both client
 * factories set 30-second read, connect and write timeouts, attach the ContextManager token as
 * Authorization (the POST client only when isHeader is true) and hand 401 answers to
 * TokenAuthenticator. retrofit() binds a given client to API.BASE_URL with RxJava2 call adapters
 * and Gson conversion.
 */
package com.syvelix.lifeguard.lifeguardlibrary.utils

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

fun okHttpClientGETBuilder(): OkHttpClient {
    val httpClient = OkHttpClient.Builder()
    httpClient.readTimeout(30, TimeUnit.SECONDS);
    httpClient.connectTimeout(30, TimeUnit.SECONDS);
    httpClient.writeTimeout(30, TimeUnit.SECONDS);

    // Added as an application interceptor, so it runs once per call and not for the retry built by
    // TokenAuthenticator, which carries its own refreshed Authorization header.
    httpClient.addInterceptor(Interceptor { chain ->
        val original = chain.request()
        val token = ContextManager.getToken()
        val builder = original.newBuilder()
                .addHeader("Authorization", token)
                .addHeader("Content-Type", "application/json")
        val request = builder.build()
        Debug.e("-------", "-request ${request.url().url()}")
        Debug.e("-------", "-Authorization set")

        chain.proceed(request)
    })
    httpClient.authenticator(TokenAuthenticator())

    return httpClient.build()
}

fun okHttpClientPOSTBuilder(isHeader: Boolean): OkHttpClient {
    val httpClient = OkHttpClient.Builder()
    httpClient.readTimeout(30, TimeUnit.SECONDS);
    httpClient.connectTimeout(30, TimeUnit.SECONDS);
    httpClient.writeTimeout(30, TimeUnit.SECONDS);

    // A network interceptor runs again for the authenticator's retry; the null checks keep the
    // Authorization set there instead of overwriting it with the token read here.
    httpClient.addNetworkInterceptor(Interceptor { chain ->
        val original = chain.request()
        val builder = original.newBuilder()
        if (isHeader) {
            val token = ContextManager.getToken()
            if (original.header("Authorization") == null) builder.header("Authorization", token)
            if (original.header("Content-Type") == null) builder.header("Content-Type", "application/json")
            Debug.e("-------", "-Authorization set")
        }
        val request = builder.build()
        Debug.e("-------", "-request ${request.url().url()}")
        chain.proceed(request)
    })
    // Redirects are not followed, so a 3xx response reaches the caller as is.
    httpClient.authenticator(TokenAuthenticator()).followRedirects(false).followSslRedirects(false);
    return httpClient.build()
}

fun retrofit(httpClient: OkHttpClient): Retrofit {
    return Retrofit.Builder()
        .baseUrl(API.BASE_URL.value)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(httpClient)
        .build()
}
