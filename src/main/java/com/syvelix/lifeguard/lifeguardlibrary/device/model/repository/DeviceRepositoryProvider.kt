/*
 * Builds a DeviceRepository from a Retrofit instance using the DeviceApiService factory.
 */
package com.syvelix.lifeguard.lifeguardlibrary.device.model.repository

import retrofit2.Retrofit

object DeviceRepositoryProvider {

    fun provideDeviceRepository(retrofit:Retrofit):DeviceRepository{

        return DeviceRepository(DeviceApiService.Factory.create(retrofit))
    }
}
