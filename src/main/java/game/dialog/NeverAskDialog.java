/*
 * Builds a plain alert with one message and an OK button that only dismisses it.
 */
package game.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 权限被永久拒绝时的提示框：一条说明和一个关闭按钮
 */
public class NeverAskDialog extends AlertDialog {

    protected NeverAskDialog(Context context) {
        super(context);
    }

    /**
     * Returns the dialog unshown; the caller must call show() itself.
     */
    public static NeverAskDialog create(Context context, String message) {
        NeverAskDialog dialog = new NeverAskDialog(context);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        return dialog;
    }
}
