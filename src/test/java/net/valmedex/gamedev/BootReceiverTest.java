/*
 * Checks under Robolectric that the boot-completed broadcast has exactly one receiver, that it is
 * a BootReceiver, and that both sending the broadcast and calling onReceive directly complete
 * without throwing.
 */
package net.valmedex.gamedev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootBroadcastReachesTheRegisteredReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);

        // Asks the shadow application which receivers match the boot intent, so the count and type
        // checks run against what is registered.
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof BootReceiver);

        app.sendBroadcast(boot);
        // Idling the main looper runs the queued delivery of the broadcast before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        // Carries no assertion: the test fails here only if onReceive throws.
        receivers.get(0).onReceive(app, boot);
    }
}
