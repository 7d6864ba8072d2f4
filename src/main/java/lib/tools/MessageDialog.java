package lib.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class MessageDialog {
    private final Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    /**
     * @param listener called by the dialog's button; null: the button only closes it
     */
    public void show(String message, DialogInterface.OnClickListener listener) {
        // One button only. Either way the dialog closes on click. context must be able to show a
        // window, such as an Activity.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", listener).show();
    }
}
