package net.valmedex.gamedev;

import ralrarex.android.ui.InputFrame;
import ralrarex.android.ui.InputPoller;
import ralrarex.android.util.DebugLog;

final class StartupTask implements Runnable {
	StartupTask(Main main) {
		this.main = main;
	}
	
	@Override
	public final void run() {
		// An exception from polling or applying the frame is logged, and endFrame still runs, so
		// the frame's keys are not handed on again.
		try {
            InputFrame frame = InputPoller.getInstance().beginFrame();
            // Handling must come before apply, which then uses Main.minLogoDisplayTime.
            Main.Threading.handle(frame);
            frame.apply(Main.minLogoDisplayTime);
        } catch (Exception e) {
            DebugLog.log("input: " + e);
        } finally {
            InputPoller.getInstance().endFrame();
        }
	}

	final Main main;
}
