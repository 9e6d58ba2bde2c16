// Small working replacement of XXPermissions' callback (the library is not served): own code, written from GameLane's calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions granted; {@code all} is true when every asked permission was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions refused; {@code never} is true when the system will no longer ask for one of them. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
