/*
 * Three enums each wrap one fixed string, set in the constructor and returned by getType(). The
 * strings, not the constants, are what ad slot settings carry, so two constants compare equal only
 * through their strings.
 */
package com.valrorel.adbase.Config;

/**
 * Ad SDKs, ad forms and interstitial shapes; AdParams carries each as its getType() string.
 */
public class AdType {

    public enum AdSDKType {
        ChuanShangJia("chuanshanjia");

        /**
         * Final and set once per constant, so getType() returns the same string on every call.
         */
        private final String type;

        AdSDKType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum AdSubType {
        ChuanShangJia_Splash("splash"),
        ChuanShangJia_Info("info"),
        ChuanShangJia_Banner("banner"),
        ChuanShangJia_FullVideo("full_video"),
        ChuanShangJia_Inspire("inspire"),
        ChuanShangJia_Intercept("intercept"),
        /**
         * Has a different string from intercept, so a match on one sub type does not take in the
         * other.
         */
        ChuanShangJia_HDDINTERCEPT("hdd_intercept");

        private final String type;

        AdSubType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Width to height of an interstitial.
     */
    public enum AdInterceptStyle {
        /**
         * Strings read as width:height; for example, 2:3 is a slot taller than it is wide.
         */
        ChuanShangJia_1And1("1:1"),
        ChuanShangJia_2And3("2:3"),
        ChuanShangJia_3And2("3:2");

        private final String type;

        AdInterceptStyle(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
