package ralrarex.android.ui;

import java.util.concurrent.CountDownLatch;

import android.app.AlertDialog;
import android.os.Looper;

/** A message box on the running activity. Kind 0 has an OK button. */
public class MessageDialog {
    private final int kind;
    private final String title;
    private String message;

    public MessageDialog(int kind, String title) {
        this.kind = kind;
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Shows the dialog. On the UI thread it returns at once; on any other thread it posts the
     * dialog to the UI thread and blocks until the dialog is dismissed.
     */
    public void show() {
        IApplication activity = IApplication.getInstance();
        // On the UI thread it cannot wait: blocking there would keep the dialog from ever showing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            build(activity).show();
            return;
        }
        CountDownLatch dismissed = new CountDownLatch(1);
        activity.runOnUiThread(() -> {
            AlertDialog dialog = build(activity);
            // The listener is set before show, so no dismissal can be missed.
            dialog.setOnDismissListener(d -> dismissed.countDown());
            dialog.show();
        });
        try {
            dismissed.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait while the dialog may still be open; the flag is restored
            // for the caller.
            Thread.currentThread().interrupt();
        }
    }

    private AlertDialog build(IApplication activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (kind == 0) {
            // A null listener: the button only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }
}
