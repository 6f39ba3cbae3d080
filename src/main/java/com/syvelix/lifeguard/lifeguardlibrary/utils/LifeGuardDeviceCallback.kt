package com.syvelix.lifeguard.lifeguardlibrary.utils

/**
 * Unlike LifeGuardCallback, the type parameters here are invariant, and there is a single onError
 * that always carries a code.
 */
interface LifeGuardDeviceCallback<T, R> {
    /**
     * Called when an error occurred
     *
     * @param error Throwable
     */
    fun onError(error: R, code: String)

    /**
     * Called when a response was successful and contained data
     *
     * @param result Result?
     */
    fun onSuccess(result: T)

    /**
     * Called when the call has completed
     */
    fun onComplete()
}
