package net.valmedex.gamedev;

import ralrarex.android.ui.InputFrame;
import ralrarex.android.ui.InputPoller;

final class StartupTask implements Runnable {
	StartupTask(Main main2) {
		main = main2;
	}
	
	@Override
	public final void run() {
		// Any exception from polling or applying the frame is swallowed, so endFrame is skipped
		// when an earlier step throws.
		try {
            InputFrame frame = InputPoller.getInstance().beginFrame();
            // Handling must come before apply, which then uses Main.minLogoDisplayTime.
            Main.Threading.handle(frame);
            frame.apply(Main.minLogoDisplayTime);
            InputPoller.getInstance().endFrame();
        } catch (Exception e) {
            // errors are ignored
        } 
	}

	final Main main;
}
