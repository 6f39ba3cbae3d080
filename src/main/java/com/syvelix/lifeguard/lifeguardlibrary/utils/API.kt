/*
 * Holds service constants as enum entries that are read by name: two base URLs, relative endpoint
 * paths, an absolute lookup URL and a timeout.
 */
package com.syvelix.lifeguard.lifeguardlibrary.utils

/**
 * value is a var on enum singletons, so reassigning it changes what every reader sees for the rest
 * of the process.
 */
enum class API(var value: String) {
    KEY(""),
    /**
     * The timeout is stored as text, so it has to be parsed into a number before it can be used as
     * milliseconds.
     */
    TIMEOUT_IN_MS("30000"),

    BASE_URL("https://service-one.example/"),
    BASE_URL_SDK("https://service-two.example:8010/webservice/webresources/entitie.iccards/"),

    /**
     * Endpoint paths carry no leading slash, which fits the base URLs above because both of them
     * end in one.
     */
    GET_DEVICE_REGISTER_URL("device/register/"),
    GET_DEVICE_CETRIFICATE_URL("device/cert/"),
    GET_DEVICE_DELETE_CERT_URL("device/delete-certs"),
    GET_DEVICE_STATUS_URL("device/status/"),
    GET_DEVICE_URL("device/me"),
    GET_DEVICE_USERS_URL("device/users/"),
    POST_DEVICE_UPDATE_URL("device/update"),
    POST_DEVICE_CHANGE_TARGET_URL ("device/change-target"),
    POST_DEVICE_CHANGE_MODE_URL ("device/v2/change-mode"),
    POST_ADD_EDIT_SCHEDULES_URL ("device/edit-schedules"),

    GET_DEVICE_NOTIFICATION_URL("notification/notifications/"),
    GET_DEVICE_NOTIFICATION_DATA_URL("notification/errors/"),
    GET_DEVICE_LOG_URL("notification/logs/"),
    GET_READ_NOTIFICATION_URL("notification/read-notification/"),

    POST_USER_CREATE_URL("user/register"),
    POST_USER_LOGIN_URL("user/signin"),
    POST_USER_AUTH_URL("user/auth"),
    POST_USER_INVITE_URL("user/invite"),
    POST_USER_ADD_DEVICE_URL("user/add-device"),
    POST_ACCEPT_INVITE_URL("user/update/invite"),
    POST_UPDATE_PUSH_TOKEN_URL("user/add-push/"),
    POST_RESET_USER_PWD_URL("user/v2/reset"),
    POST_USER_RESET_PASSWORD_URL("user/v2/update/password"),
    POST_UPDATE_USER_PRIVILEGES("user/update-privledges"),
    GET_DELETE_USER_AND_DATA_URL("user/delete/"),
    GET_INVITE_CODE_URL("user/invite-code"),
    POST_EMAIL_INVITE_URL("user/email-invite"),
    GET_REDEEM_INVITE_URL("user/redeem-invite"),
    /**
     * Unlike the other paths, this is a full absolute URL, so no base needs to be prefixed.
     */
    GET_IP_URL("http://ip-api.com/json"),
    FIND_ALLPARAMETERS_BY_CARDID("findAllParametersByCardId/"),
    SEND_NIRVANA_COMMAND("sendCommand/"),
    REGISTER_HEATPUMP_URL("device/register/heatpump"),
    GET_DETACH_USER_URL("user/detach-device/"),
}
