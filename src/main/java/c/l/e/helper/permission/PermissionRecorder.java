/*
 * Stores each given permission in the preferences file file_permission, mapped to never_ask or
 * denied; a later record overwrites the earlier value.
 */
package c.l.e.helper.permission;

import com.appbox.baseutils.SharedPreferencesUtil;

/**
 * 记录用户拒绝了哪些权限，以及是否选了不再询问
 */
public class PermissionRecorder {

    public static final String FILE_PERMISSION = "file_permission";

    public static void record(boolean neverAsk, String... permissions) {
        for (String permission : permissions) {
            SharedPreferencesUtil.putString(FILE_PERMISSION, permission, neverAsk ? "never_ask" : "denied");
        }
    }
}
