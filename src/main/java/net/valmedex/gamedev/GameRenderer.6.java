package net.valmedex.gamedev;

import game.map.MapScreen;
import game.SourceInfo;

import java.io.IOException;

import ralrarex.android.io.ResourceCache;
import ralrarex.android.ui.AppContext;
import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.InputPoller;
import ralrarex.android.ui.MenuSettings;
import ralrarex.android.ui.MessageDialog;
import ralrarex.android.util.ResourceArchive;

/**
 * Loads the game's images and data table once, then routes key events into Main's shared state;
 * both methods work only through Main's statics and the owning game.
 */
public final class GameRenderer {

	final Main game;
	private int     phase;

	/**
	 * Runs the whole load only while Main.resourcesLoaded is 0; afterwards it is a no-op. The
	 * downKey writes record how far loading got before any failure.
	 */
	public final void load() throws IOException {
		int freshData = 0;
		ralrarex.input.KeyToggles.instance.downKey = 1;
		if (Main.resourcesLoaded == 0) {
			this.game.showProgress(0, -1);
			Main.logoImage = InputHandler.create(ResourceCache.load("ralrarex.png"), "ralrarex.png");
			if (Main.logoState != 0) {
				Main.logoState = 0;
			}
			ralrarex.input.KeyToggles.instance.downKey = 2;
			// The verify check runs on every thirtieth launch, counting from zero, so the first
			// launch is checked. It is skipped while the toggles are enabled, and a failed check
			// quits before launchCount is raised.
			if (Main.launchCount % 30 == 0 && !ralrarex.input.KeyToggles.instance.enabled) {
				this.game.stepProgress(2);
				if (!this.game.verify()) {
					Main.activity.quit();
					return;
				}
			}
			Main.launchCount++;
			ralrarex.input.KeyToggles.instance.downKey = 3;
			Main.loadStep = 0;
			try {
				// Data older than version 103 is treated as fresh: volumes reset and freshData
				// marks the later defaults as needed.
				final int current = (Main.dataVersion < 103) ? 0 : 1;
				if (current == 0) {
					this.game.stepProgress(2);
					this.game.stepProgress(0);
					Main.volumeLevels[0] = 4;
					Main.volumeLevels[1] = 4;
					Main.officialBuild = 0;
					// officialBuild has just been set to 0, so this condition always holds and
					// dataVersion always becomes 103 here.
					if (SourceInfo.getSource().indexOf("studio") < 0 || Main.officialBuild != 1) {
						Main.dataVersion = 103;
					}
					freshData = 1;
				}
				Main.loadStep = 0;
				Main.buttonEffectImage = InputHandler.create(ResourceCache.load("buttoneffect.png"), "buttoneffect.png");
				Main.faceImages = new InputHandler[36];
				for (int i = 0; i < Main.faceImages.length; ++i) {
					Main.faceImages[i] = InputHandler.create(ResourceCache.load("face_" + i + ".png"), "face_" + i + ".png");
				}
				this.game.stepProgress(1);
				this.game.stepProgress(1);
				this.game.stepProgress(1);
				int index = 0;
				// Loads the first 25 names in imageNames as base images, advancing progress once
				// per image.
				while (true) {
					if (index >= 25) {
						break;
					}
					Main.baseImages[index] = InputHandler.create(ResourceCache.load(Main.imageNames[index] + ".png"), Main.imageNames[index]);
					this.game.stepProgress(1);
					++index;
				}
				Main.mainImage = InputHandler.create(R.drawable.main00, Main.imageNames[75]);
				this.game.stepProgress(1);
				new StringBuilder("/res/drawable-nodpi/").append(Main.imageNames[43]).append(".png").toString();
				Main.balloonImage = InputHandler.create(R.drawable.fukidasi, Main.imageNames[43]);
				this.game.stepProgress(1);
				Main.panelImages[0] = InputHandler.create(ResourceCache.load(Main.imageNames[77] + ".png"), Main.imageNames[77]);
				this.game.stepProgress(1);
				Main.panelImages[1] = InputHandler.create(ResourceCache.load(Main.imageNames[25] + ".png"), Main.imageNames[25]);
				this.game.stepProgress(1);
				Main.panelImages[2] = InputHandler.create(ResourceCache.load(Main.imageNames[26] + ".png"), Main.imageNames[26]);
				this.game.stepProgress(1);
				Main.bugBubbleImage = InputHandler.create(ResourceCache.load("bugbubble.png"), "bugbubble.png");
				// Advances progress 29 more times with no loading, so the bar's total keeps
				// matching what showProgress expects.
				for (int j = 0; j < 29; ++j) {
					this.game.stepProgress(1);
				}
				Main.menuImage = InputHandler.create(ResourceCache.load(Main.imageNames[76] + ".png"), Main.imageNames[76]);
				this.game.stepProgress(1);
				Main.windowImage = InputHandler.create(ResourceCache.load(Main.imageNames[74] + ".png"), Main.imageNames[74]);
				this.game.stepProgress(1);
				Main.iconImage = InputHandler.create(ResourceCache.load(Main.imageNames[73] + ".png"), Main.imageNames[73]);
				this.game.stepProgress(1);
				this.game.titleBackImage = InputHandler.create(ResourceCache.load(Main.imageNames[78] + ".png"), Main.imageNames[78]);
				this.game.stepProgress(1);
				this.game.titleImage = InputHandler.create(R.drawable.title1, Main.imageNames[79]);
				this.game.stepProgress(1);
				ralrarex.input.KeyToggles.instance.downKey = 20;
				final ResourceArchive archive = new ResourceArchive(AppContext.get());
				final byte[] readBytes = archive.readBytes(Main.dataFiles[0]);
				archive.release();
				// The data file is decoded as GBK; any other charset would change the line text
				// parsed below.
				final String text = new String(readBytes, "GBK");
				ralrarex.input.KeyToggles.instance.downKey = 993;
				// Split the data file into CRLF-terminated lines, starting at index 1
				Main.lineCount = 1;
				int start = 0;
				while (text.indexOf("\r\n", start) != -1) {
					Main.lines[Main.lineCount++] = text.substring(start, text.indexOf("\r\n", start));
					start = text.indexOf("\r\n", start) + 2;
				}
				ralrarex.input.KeyToggles.instance.downKey = 994;
				if (Main.dataInitialized == 0) {
					Main.dataInitialized = 1;
					this.game.initData();
				}
				ralrarex.input.KeyToggles.instance.downKey = 22;
				for (int k = 0; k < Main.baseParams.length; ++k) {
					// baseParams come from lines from 2501 on, extraParams from 2741 on and
					// paramMatrix from 2981 on. An entry that is not an integer, or a file that is
					// too short, throws and ends in the loading-error dialog.
					Main.baseParams[k] = Integer.parseInt(Main.lines[k + 2501]);
				}
				ralrarex.input.KeyToggles.instance.downKey = 23;
				for (int l = 0; l < Main.extraParams.length; ++l) {
					Main.extraParams[l] = Integer.parseInt(Main.lines[l + 2741]);
				}
				ralrarex.input.KeyToggles.instance.downKey = 24;
				for (int row = 0; row < Main.paramMatrix.length; ++row) {
					for (int col = 0; col < Main.paramMatrix[0].length; ++col) {
						// The matrix is read in rows of 16 lines; for example row 2, column 5
						// reads lines[2981 + 32 + 5] = lines[3018]. The stride is fixed at 16
						// whatever the matrix width is.
						Main.paramMatrix[row][col] = Integer.parseInt(Main.lines[row * 16 + 2981 + col]);
					}
				}
				ralrarex.input.KeyToggles.instance.downKey = 25;
				final String mapLine = Main.lines[3240];
				ralrarex.input.KeyToggles.instance.downKey = 250;
				final int[] separators = new int[5];
				final String[] parts = new String[4];
				ralrarex.input.KeyToggles.instance.downKey = 251;
				// Format: width_value_cells, one digit per cell
				separators[0] = mapLine.indexOf("_");
				// The first field is the grid width. Cell pos goes to column pos % width, row pos
				// / width; for example with width 10, pos 23 lands at [3][2]. A width of 0 throws.
				final int intValue = Integer.valueOf(mapLine.substring(0, separators[0]));
				ralrarex.input.KeyToggles.instance.downKey = 252;
				separators[1] = mapLine.indexOf("_", separators[0] + 1);
				// The second field is parsed only as a format check; its value is not kept.
				Integer.valueOf(mapLine.substring(separators[0] + 1, separators[1]));
				ralrarex.input.KeyToggles.instance.downKey = 253;
				parts[0] = mapLine.substring(separators[1] + 1, mapLine.length());
				for (int pos = 0; pos < parts[0].length(); ++pos) {
					Main.mapGrid[pos % intValue][pos / intValue] = Byte.parseByte(parts[0].substring(pos, pos + 1));
				}
				ralrarex.input.KeyToggles.instance.downKey = 26;
				SourceInfo.getSource().indexOf("studio.example");
				Main.altControls = 0;
				if (Main.touchMode == 1 || Main.keypadMode == 1) {
					Main.altControls = 1;
				}
				// microedition.platform is missing on most runtimes, so it falls back to "", which
				// matches none of the platform checks below.
				if ((Main.platform = System.getProperty("microedition.platform")) == null) {
					Main.platform = "";
				}
				if (freshData == 1) {
					Main.volumeLevels[0] = 3;
					Main.volumeLevels[1] = 3;
					if (Main.saveVersion == 0) {
						Main.saveVersion = 103;
					}
					// For fresh data these two platforms start muted, while all others start at
					// level 3.
					if (Main.platform.equals("X900i") || Main.platform.equals("DOJA_INET_CLIENT")) {
						Main.volumeLevels[0] = 0;
						Main.volumeLevels[1] = 0;
					}
				}
				// Any other platform whose name contains "900" is flagged as series900.
				if (!Main.platform.equals("X900i") && !Main.platform.equals("DOJA_INET_CLIENT") && Main.platform.indexOf("900") >= 0) {
					Main.series900 = 1;
				}
				this.game.configure(0);
				ralrarex.input.KeyToggles.instance.downKey = 27;
				Main.startScene = 0;
				MenuSettings.getInstance();
				// Volume levels are scaled by 51, so level 5 reaches 255; level 0 also sets mute.
				MenuSettings.getInstance().setVolume(0, Main.volumeLevels[0] * 51);
				MenuSettings.getInstance().setMute(0, Main.volumeLevels[0] == 0);
				MenuSettings.getInstance().setVolume(1, Main.volumeLevels[1] * 51);
				MenuSettings.getInstance().setMute(1, Main.volumeLevels[1] == 0);
				ralrarex.input.KeyToggles.instance.downKey = 28;
				Main.gameMode = 5;
				Main.startScene = 3;
				ralrarex.input.KeyToggles.instance.downKey = 280;
				// If scene changes are deferred, the start scene is queued as the only pending
				// entry instead of being applied now.
				if (!this.game.sceneDeferred) {
					this.game.changeScene(0, Main.startScene);
				}
				else {
					(this.game.pendingScenes = new int[1])[0] = Main.startScene;
				}
				ralrarex.input.KeyToggles.instance.downKey = 281;
				ralrarex.input.KeyToggles.instance.downKey = 29;
			}
			catch (Exception ex) {
				ex.printStackTrace();
				final String string = this.game.getResources().getString(R.string.ERROR_MESSAGE_LOADING_ERROR);
				final MessageDialog dialog = new MessageDialog(0, this.game.getResources().getString(R.string.ERROR));
				dialog.setMessage(string);
				dialog.show();
				Main.keyPressed = 0;
				Main.activity.quit();
			}
			Main.resourcesLoaded = 1;
			this.game.refresh();
			if (Main.logoImage != null) {
				Main.logoImage.dispose();
				Main.logoImage = null;
			}
		}
	}

	public final void setPhase(final int phase) {
		this.phase = phase;
	}

	/**
	 * type 1 and 2 are releases and type 3 is a press; nothing is handled until inputReady and
	 * resourcesLoaded are both 1.
	 */
	public final void onInput(final int type, final int key) {
		MapScreen.reset();
		if (Main.inputReady == 1 && Main.resourcesLoaded == 1) {
			if (type == 1) {
				Main.keyPressed = 0;
			}
			if (type == 2) {
				Main.keyPressed = 0;
				Main.keyTimer = -999;
				if (key == 2) {
					Main.keyStates[1] = 0;
				}
				if (key == 8) {
					Main.keyStates[3] = 0;
				}
				if (key == 16) {
					Main.keyStates[4] = 0;
				}
				if (key == 512) {
					Main.selectHeld = 0;
				}
				// A back request is raised only when no cancel is pending and no menu is open.
				// Either way, this release clears the pending cancel.
				if (key == 1048576 || key == 32) {
					final boolean cancelClear = Main.cancelPending == 0;
					final boolean menuClear = Main.menuOpen == 0;
					if (cancelClear && menuClear) {
						Main.command = 107;
						this.game.backRequested = 1;
					}
					Main.cancelPending = 0;
				}
			}
			if (type == 3) {
				Main.command = 0;
				Main.keyTimer = 0;
				Main.keyPressed = 1;
				Main.keyCount = 0;
				if (Main.gameMode == 5 && Main.screenMode == 0) {
					if (key != 1024) {
						if (key == 4194304) {
							// This key toggles the poller and rebuilds the screen. Reload errors
							// are ignored so that the refresh and apply still run.
							final InputPoller poller = InputPoller.getInstance();
							poller.setEnabled(!poller.isEnabled());
							try {
								this.game.reloadScreen();
							}
							catch (Exception ex) {
							}
							this.game.refresh();
							poller.apply();
						}
						else if (key >= 0) {
							Main.idleTimer = 0;
						}
					}
					this.game.refresh();
				}
				if (key == 131072) {
					Main.command = 1;
				}
				if (key == 262144) {
					Main.command = 2;
				}
				if (key == 524288) {
					Main.command = 3;
				}
				if (key == 65536) {
					Main.command = 4;
				}
				// When stageFlags[0] is 0, these keys map to the same commands as the keys above;
				// when it is positive, they serve the stage and edit handling below instead.
				if (Main.stageFlags[0] == 0) {
					if (key == 4) {
						Main.command = 1;
					}
					if (key == 64) {
						Main.command = 2;
					}
					if (key == 256) {
						Main.command = 3;
					}
					if (key == 16) {
						Main.command = 4;
					}
					if (key == 32) {
						Main.command = 7;
					}
				}
				if (key == 2097152) {
					Main.command = 5;
				}
				if (key == 4194304) {
					Main.command = 6;
				}
				if (key == 1048576) {
					Main.command = 7;
				}
				if (key == 2) {
					Main.keyStates[1] = 1;
				}
				if (key == 8) {
					Main.keyStates[3] = 1;
				}
				if (Main.stageFlags[0] > 0) {
					if (key == 16) {
						Main.keyStates[4] = 1;
					}
					// In edit mode, keys 1 to 32 write cell values 0 to 5 at the cursor, offset by
					// editScroll. Key 1 here sets a cell, so it does not leave edit mode.
					if (Main.screenMode == 99 && Main.editState == 99) {
						if (key == 1) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 0;
						}
						if (key == 2) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 1;
						}
						if (key == 4) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 2;
						}
						if (key == 8) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 3;
						}
						if (key == 16) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 4;
						}
						if (key == 32) {
							Main.mapGrid[Main.editRow][Main.editColumn + Main.editScroll] = 5;
						}
					}
					else if (key == 1) {
						// Key 1 toggles edit screen 99, saving the screen mode on entry and
						// restoring it on exit.
						if (Main.screenMode == 99) {
							Main.screenMode = Main.savedScreenMode;
						}
						else {
							Main.savedScreenMode = Main.screenMode;
							Main.editState = 0;
							Main.editCursor = 0;
							Main.screenMode = 99;
						}
					}
				}
			}
		}
	}
}
