// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);
    void onError(String code, String error);
}
