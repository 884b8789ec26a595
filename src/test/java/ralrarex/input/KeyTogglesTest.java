/*
 * updateToggles reads the presses InputPoller holds and flips one entry of KeyToggles.toggleStates
 * for each, only while enabled.
 */
package ralrarex.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import ralrarex.android.ui.InputPoller;

public class KeyTogglesTest {
    @Before
    public void setUp() {
        // toggleStates is static, so each test starts from a fresh all-false array.
        KeyToggles.toggleStates = new boolean[10];
        // drops presses left over from another test
        InputPoller.getInstance().update();
    }

    @Test
    public void keyPressFlipsItsToggleOnce() {
        KeyToggles.enabled = true;
        InputPoller.keyPress(10); // KEYCODE_3 -> key bit 8
        KeyToggles.updateToggles();
        assertTrue(KeyToggles.toggleStates[3]);
        // A second update with no new press leaves the toggle set, so a press flips it once.
        KeyToggles.updateToggles();
        assertTrue(KeyToggles.toggleStates[3]);
        // Every other entry stays false.
        for (int n = 0; n < 10; n++) {
            assertTrue(n == 3 || !KeyToggles.toggleStates[n]);
        }
    }

    @Test
    public void nothingChangesWhileDisabled() {
        KeyToggles.enabled = false;
        InputPoller.keyPress(10);
        KeyToggles.updateToggles();
        assertFalse(KeyToggles.toggleStates[3]);
    }
}
