// Stand-in for the Tuya Home SDK (no registry serves it). The real SDK pairs and commands devices
// through Tuya's cloud; this one keeps accounts, homes, activator tokens and paired devices in
// memory for the life of the process, and answers each call from its inputs on the calling thread.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TuyaHomeSdk {
    private static final class Account {
        final User user;
        final String password;
        final List<HomeBean> homes = new ArrayList<>();

        Account(String uid, String password) {
            this.user = new User(uid);
            this.password = password;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<Long, HomeBean> homes = new HashMap<>();
    private static final Map<String, HomeBean> homeOfToken = new HashMap<>();
    private static final Map<String, DeviceBean> devices = new HashMap<>();
    private static Account loggedIn;
    private static long lastId;

    private TuyaHomeSdk() {}

    // Nothing to set up or log: the cloud is this class.
    public static void init(Application application) {}
    public static void setDebugMode(boolean debug) {}

    public static UserInstance getUserInstance() { return new UserInstance(); }
    public static HomeManager getHomeManagerInstance() { return new HomeManager(); }
    public static ActivatorInstance getActivatorInstance() { return new ActivatorInstance(); }
    public static Home newHomeInstance(long homeId) { return new Home(homeId); }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return (dps, callback) -> {
            DeviceBean device = devices.get(devId);
            if (device == null) {
                callback.onError("DEVICE_NOT_FOUND", "No device " + devId);
                return;
            }
            try {
                JSONObject points = new JSONObject(dps);
                for (Iterator<String> ids = points.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    device.getDps().put(id, points.get(id));
                }
            } catch (JSONException e) {
                callback.onError("INVALID_DPS", e.getMessage());
                return;
            }
            callback.onSuccess();
        };
    }

    public static final class UserInstance {
        /** Registers the uid with this password the first time; later logins must give the same one. */
        public void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
            Account account = accounts.computeIfAbsent(uid, id -> new Account(id, password));
            if (!account.password.equals(password)) {
                callback.onError("USER_PASSWD_WRONG", "Wrong password for " + uid);
                return;
            }
            loggedIn = account;
            callback.onSuccess(account.user);
        }
    }

    public static final class HomeManager {
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                               ITuyaHomeResultCallback callback) {
            if (loggedIn == null) {
                callback.onError("USER_NOT_LOGIN", "Log in first");
                return;
            }
            HomeBean home = new HomeBean(++lastId, name);
            homes.put(home.getHomeId(), home);
            loggedIn.homes.add(home);
            callback.onSuccess(home);
        }

        /** The homes of the logged-in user, oldest first. */
        public void queryHomeList(ITuyaGetHomeListCallback callback) {
            if (loggedIn == null) {
                callback.onError("USER_NOT_LOGIN", "Log in first");
                return;
            }
            callback.onSuccess(new ArrayList<>(loggedIn.homes));
        }
    }

    public static final class Home {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            HomeBean home = homes.get(homeId);
            if (home == null) {
                callback.onError("HOME_NOT_FOUND", "No home " + homeId);
                return;
            }
            callback.onSuccess(home);
        }
    }

    public static final class ActivatorInstance {
        /** A token that pairs devices into this home. */
        public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
            HomeBean home = homes.get(homeId);
            if (home == null) {
                callback.onFailure("HOME_NOT_FOUND", "No home " + homeId);
                return;
            }
            String token = UUID.randomUUID().toString();
            homeOfToken.put(token, home);
            callback.onSuccess(token);
        }

        public ITuyaActivator newActivator(ActivatorBuilder builder) {
            return new Activator(builder);
        }
    }

    public static final class Activator implements ITuyaActivator {
        private final ActivatorBuilder builder;

        Activator(ActivatorBuilder builder) {
            this.builder = builder;
        }

        /** Pairs a new device into the home its token was issued for, once it has joined the Wi-Fi given. */
        public void start() {
            ITuyaSmartActivatorListener listener = builder.getListener();
            HomeBean home = homeOfToken.get(builder.getToken());
            String password = builder.getPassword() == null ? "" : builder.getPassword();
            if (home == null) {
                listener.onError("TOKEN_INVALID", "Unknown activator token");
            } else if (builder.getSsid() == null || builder.getSsid().isEmpty()) {
                listener.onError("SSID_EMPTY", "No Wi-Fi network given");
            } else if (!password.isEmpty() && (password.length() < 8 || password.length() > 63)) {
                // No WPA network takes such a password, so the device never comes online.
                listener.onError("TIMEOUT", "The heat pump did not join " + builder.getSsid());
            } else {
                DeviceBean device = new DeviceBean("dev" + ++lastId);
                devices.put(device.getDevId(), device);
                home.getDeviceList().add(device);
                listener.onActiveSuccess(device);
            }
        }

        /** Pairing ends within start(), so there is nothing left to stop or release. */
        public void stop() {
        }

        public void onDestroy() {
        }
    }
}
