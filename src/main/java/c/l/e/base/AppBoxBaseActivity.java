/*
 * Base activity whose subclasses name their page id and whose permission results go to
 * PermissionRequest, which calls this activity's matching annotated methods.
 */
package c.l.e.base;

import android.app.Activity;

import c.l.e.helper.permission.PermissionRequest;

public abstract class AppBoxBaseActivity extends Activity {

    protected abstract String getPageId();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
