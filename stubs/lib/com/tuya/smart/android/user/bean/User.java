// Stand-in for the Tuya Home SDK (no registry serves it); TuyaHomeSdk keeps its cloud in memory.
package com.tuya.smart.android.user.bean;

public class User {
    private final String uid;

    public User(String uid) {
        this.uid = uid;
    }
}
