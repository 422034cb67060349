package com.renlenix.sm.urdu.util;

public class Constants {

    // The store's public key for this app's purchases. None is made here, so no purchase verifies.
    public static final String base64EncodedPublicKey = "";

    public static class PrefConstants {
        public static final String APP_PREFS = "APP_PREFS";
        public static final String PREF_SKU_ADS = "remove_ads";
    }
}
