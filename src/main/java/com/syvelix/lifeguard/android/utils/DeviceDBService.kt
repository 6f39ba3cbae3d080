/*
 * Writes account data through the LifeguardViewModel. storeUser copies the User's fields into a
 * UsersEntity, adds the separately passed token as the final argument, and hands the entity to the
 * view model's update.
 */
package com.syvelix.lifeguard.android.utils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.syvelix.lifeguard.lifeguardlibrary.database.entities.UsersEntity
import com.syvelix.lifeguard.lifeguardlibrary.database.viewmodel.LifeguardViewModel
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.Device
import com.syvelix.lifeguard.lifeguardlibrary.device.model.entity.user.User

class DeviceDBService {
    fun storeDevice(context: Context?, device: Device){

    }

    fun storeUser(activity: Fragment, user: User, token : String){
        // ViewModelProviders.of(fragment) scopes the view model to that fragment, so repeated
        // calls from the same fragment get the same instance.
        val viewModel = ViewModelProviders.of(activity).get(LifeguardViewModel::class.java)
        // Arguments are positional and must stay in the UsersEntity constructor's order; the token
        // parameter comes last, after user.refreshToken.
        val uentity = UsersEntity(
            user.id,
            user.firstname,
            user.lastname,
            user.email,
            user.userId,
            user.password,
            user.country,
            user.city,
            user.language,
            user.deviceId,
            user.createdAt,
            user.updatedAt,
            user.updatesok,
            user.allowsnotifications,
            user.isInvited,
            user.isadmin,
            user.isdisabled,
            user.islifeguard,
            user.lifedevicetargets,
            user.lifepoolmode,
            user.lifeshedules,
            user.marketingmaterialok,
            user.notifications,
            user.organisationid,
            user.privledgelevel,
            user.pushToken,
            user.refreshToken,
            token
        )

        viewModel.update(uentity)
    }

}
