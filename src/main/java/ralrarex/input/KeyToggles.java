/*
 * Holds public static input fields shared across the program. The only behavior here is
 * updateToggles: when enabled is set, it polls InputPoller and flips one of ten boolean toggles
 * for each pressed key bit.
 */
package ralrarex.input;

import java.util.Vector;

import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.InputPoller;

public final class KeyToggles
{
  public static KeyToggles instance;
  /** When set, each key press flips the matching entry of toggleStates. */
  public static boolean enabled = false;
  public static String keyName = "";

  public static boolean pressed = false;
  public static boolean released = false;
  public static int keyMode = 1;

  public static int leftKey = 0;
  public static int rightKey = 0;
  public static int stepSize = 1;
  public static int upKey = 0;
  public static int downKey = 0;
  public static int fireKey = 0;
  public static int menuKey = 0;

  public static long startTime = 0L;
  public static long endTime = 0L;
  public static String label = "";

  private static InputHandler inputHandler = null;

  public static Vector pendingEvents = new Vector();

  public static boolean listening = true;



  public static Vector activeEvents = new Vector();
  public static int eventCount = 0;
  /**
   * Ten entries, all false at start; a flip persists across calls until the same bit is pressed
   * again.
   */
  public static boolean[] toggleStates = new boolean[10];
  public static int repeatCount = 0;
  public static long lastKeyTime = 0L;
  public static long lastRepeatTime = 0L;
  public static int frameCount = 0;
  public static int frameIndex = 0;
  public static int keyCount = 0;
  /**
   * Set once at class load to one second after that moment.
   */
  public static long deadline = System.currentTimeMillis() + 1000L;


  public static void updateToggles()
  {
    // Returns before poller.update, so while disabled this method does not refresh the poller.
    if (!enabled) return;
    InputPoller poller = InputPoller.getInstance();
    // The poller is updated once per call, before any isPressed check.
    poller.update();
    // key bits 1 << n flip toggle n
    if (poller.isPressed(1)) toggleStates[0] = !toggleStates[0];
    if (poller.isPressed(2)) toggleStates[1] = !toggleStates[1];
    if (poller.isPressed(4)) toggleStates[2] = !toggleStates[2];
    if (poller.isPressed(8)) toggleStates[3] = !toggleStates[3];
    if (poller.isPressed(16)) toggleStates[4] = !toggleStates[4];
    if (poller.isPressed(32)) toggleStates[5] = !toggleStates[5];
    if (poller.isPressed(64)) toggleStates[6] = !toggleStates[6];
    if (poller.isPressed(128)) toggleStates[7] = !toggleStates[7];
    if (poller.isPressed(256)) toggleStates[8] = !toggleStates[8];
    // The checks are independent, so several bits pressed in one call flip several entries, and a
    // bit above 512 flips nothing.
    if (poller.isPressed(512)) toggleStates[9] = !toggleStates[9];

  }
}
