/*
 * Keeps process-wide session state in one singleton object: token, refresh token, user id and a
 * Context. The strings start empty and the id starts at zero until they are set.
 */
package com.syvelix.lifeguard.lifeguardlibrary.utils

import android.content.Context

object ContextManager {
    private var mToken = ""
    private var mRefreshToken = ""
    private var mUserId = 0
    private var mContext : Context? = null

    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * Setters return the object itself so calls can be chained, as in
     * setmToken(t).setmRefreshToken(r).
     */
    fun setmUserId(mUserId: Int): ContextManager {
        this.mUserId = mUserId
        return this
    }

    fun getUserId(): Int {
        return mUserId
    }

    fun setmToken(mToken: String): ContextManager {
        this.mToken = mToken
        return this
    }


    fun getToken(): String {
        return mToken
    }

    fun setmRefreshToken(mRefreshToken: String): ContextManager {
        this.mRefreshToken = mRefreshToken
        return this
    }


    fun getRefreshToken(): String {
        return mRefreshToken
    }

}
