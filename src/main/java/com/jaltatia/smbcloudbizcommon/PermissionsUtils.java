package com.jaltatia.smbcloudbizcommon;

import java.util.List;

/**
 * Permission request helpers; the base activity and fragment implement its listener.
 */
public class PermissionsUtils {
    /**
     * Granted and denied permissions arrive in separate calls, each with its list.
     */
    public interface PermissionListener {
        void onPermissionGranted(List<String> permissions);

        void onPermissionDenied(List<String> permissions, boolean alwaysDenied);
    }
}
