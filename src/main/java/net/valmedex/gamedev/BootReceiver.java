/*
 * Responds to every broadcast it receives by creating an Airpush object from the context, an app
 * id and an API key.
 */
package net.valmedex.gamedev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // No reference to the new object is kept, so only what its constructor does has any
        // effect.
        new Airpush(context, "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false);
    }
}
