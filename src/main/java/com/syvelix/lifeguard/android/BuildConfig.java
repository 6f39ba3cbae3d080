package com.syvelix.lifeguard.android;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.syvelix.lifeguard.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "davey";
    public static final String BRAND_DAVEY = "davey";
    public static final String GET_BRAND = "davey";
    public static final String MS_APP_CENTER_KEY = "YOUR_APP_CENTER_KEY";
    public static final String VERSION_NAME = "3.1.4";
    public static final int VERSION_CODE = 73;
    public static final String base_url = "https://api.example";
    public static final String variant_name = "daveyRelease";
}
