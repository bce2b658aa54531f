/*
 * Guesses whether the device runs a Xiaomi, Huawei or Meizu ROM. Each check first compares
 * Build.MANUFACTURER without regard to case. It then falls back to looking for vendor-specific
 * keys in build.prop through BuildProp. ToastWrapper uses the result to choose a toast
 * implementation.
 */
package com.bradaria.sdkplay.utils.toast;

import android.os.Build;

import java.io.IOException;

public final class RomUtils {
    private static final String MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String EMUI_VERSION = "ro.build.version.emui";
    private static final String EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String HUAWEI_SYSTEM_VERSION = "ro.confg.hw_systemversion";
    private static final String FLYME = "Flyme";
    private static final String FLYME_ICON_PROP = "persist.sys.use.flyme.icon";
    private static final String FLYME_SETUP_PROP = "ro.meizu.setupwizard.flyme";
    private static final String FLYME_PUBLISHED_PROP = "ro.flyme.published";
    private static final String EMPTY = "";
    private static final String XIAOMI = "Xiaomi";
    private static final String HUAWEI = "HUAWEI";
    private static final String MEIZU = "Meizu";

    /**
     * @return {@code true} when the current manufacturer is 'Meizu' or one of the Flyme keys exists in build.prop.
     */
    public static boolean isMeizu() {
        // The plain word Flyme is also tried as a build.prop key, alongside the three Flyme
        // properties.
        return isManufacturer(MEIZU)
                || hasSystemProperty(FLYME, FLYME_ICON_PROP, FLYME_SETUP_PROP, FLYME_PUBLISHED_PROP);
    }

    /**
     * @param manufacturer The manufacturer to compare.
     * @return {@code true} when the current manufacturer equals to {@code manufacturer}.
     */
    private static boolean isManufacturer(final String manufacturer) {
        // Both sides are upper-cased, so "xiaomi" matches XIAOMI; a null MANUFACTURER is a
        // non-match.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().equals(manufacturer.toUpperCase());
    }

    /**
     * Returns true on the first key found; an empty list, or any failure to read build.prop,
     * counts as no match.
     */
    private static boolean hasSystemProperty(final String... properties) {
        boolean result = false;
        if (properties == null || properties.length == 0) {
            return false;
        }
        try {
            BuildProp prop = BuildProp.getInstance();
            for (String property : properties) {
                if (prop.getProperty(property) != null) {
                    return true;
                }
            }
        } catch (IOException e) {
            // Ignore.
        }
        return result;
    }

    /**
     * True for a HUAWEI manufacturer, or when any EMUI or Huawei system-version key is present.
     */
    public static boolean isHuawei() {
        return isManufacturer(HUAWEI)
                || hasSystemProperty(EMUI_VERSION, EMUI_API_LEVEL, HUAWEI_SYSTEM_VERSION);
    }

    public static boolean isMiui() {
        return isManufacturer(XIAOMI)
                || hasSystemProperty(MIUI_VERSION_CODE, MIUI_VERSION_NAME, MIUI_STORAGE);
    }
}
