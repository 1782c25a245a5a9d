/*
 * Asks for runtime permissions and reports the outcome by reflection. A caller builds a request
 * with with, setRequestCode and permissions, then calls request, which asks only for permissions
 * not yet held. The activity's onRequestPermissionsResult must forward to the static
 * onRequestPermissionsResult. That method picks one outcome annotation and calls every public
 * no-argument method on the activity that carries it with the same requestCode.
 */
package c.l.e.helper.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import c.l.e.helper.permission.annotation.OnPermissionDenied;
import c.l.e.helper.permission.annotation.OnPermissionGranted;
import c.l.e.helper.permission.annotation.OnPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 运行时权限申请：结果交给 activity 中注解了同一 requestCode 的方法
 */
public class PermissionRequest {

    private final Activity activity;
    private int requestCode;
    /**
     * Starts empty, so a request with no permissions finds nothing denied and reports granted at
     * once.
     */
    private String[] permissions = new String[0];

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = PermissionUtil.getDeniedPermissions(activity, permissions);
        // When everything is already held no system dialog appears, and the granted methods run
        // synchronously inside request.
        if (denied.isEmpty()) {
            invoke(activity, OnPermissionGranted.class, requestCode);
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 全部允许 → granted；有一个被拒绝且系统不再询问 → never ask again；否则 → denied
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Class<? extends Annotation> outcome = OnPermissionGranted.class;
        // Example: results of denied then granted, where the denied one still shows a rationale,
        // end as denied. A denial for which the system shows no rationale ends the loop at once as
        // never ask again.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    outcome = OnPermissionNeverAskAgain.class;
                    break;
                }
                outcome = OnPermissionDenied.class;
            }
        }
        invoke(activity, outcome, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        // getMethods lists only public methods, inherited ones included, so an annotated method
        // that is not public is never called.
        for (Method method : target.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(type);
            if (annotation == null) {
                continue;
            }
            try {
                // The annotation's requestCode is read reflectively so one helper serves all three
                // annotation types. Every matching method is called, in whatever order getMethods
                // returns them, and failures, including an exception thrown by the called method,
                // surface as a RuntimeException.
                if ((int) type.getMethod("requestCode").invoke(annotation) == requestCode) {
                    method.invoke(target);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
