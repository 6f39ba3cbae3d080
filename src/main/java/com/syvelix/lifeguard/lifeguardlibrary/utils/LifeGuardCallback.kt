package com.syvelix.lifeguard.lifeguardlibrary.utils

/**
 * The two-argument onError defaults to doing nothing. Implementers that override only the
 * one-argument version never see coded errors.
 */
interface LifeGuardCallback<in T, in R> {

    /**
     * Called when an error occurred
     *
     * @param error Throwable
     */
    fun onError(error: R)

    /**
     * Called when an error occurred
     *
     * @param error Throwable
     */
    fun onError(error: R,code : String ) {}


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
