package com.jaltatia.smbcloudbizcommon;

import android.text.TextUtils;

/**
 * String conversion helpers.
 */
public class TPTransformUtil {
    /**
     * True for a non-empty string of the digits 0 to 9 only.
     */
    public static boolean isNumberString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Only ASCII digits pass. "-1", "1.5", " 1" and other scripts' digits all give false.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
