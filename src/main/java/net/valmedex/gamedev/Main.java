package net.valmedex.gamedev;

import android.media.AudioManager;
import android.os.Bundle;
import android.media.ToneGenerator;
import game.LoadingThread;
import game.map.MapScreen;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import licence.LicenceServer;
import ralrarex.android.io.ResourceCache;
import ralrarex.android.ui.AppContext;
import ralrarex.android.ui.Graphics;
import ralrarex.android.ui.IApplication;
import ralrarex.android.ui.InputFrame;
import ralrarex.android.ui.InputHandler;
import ralrarex.android.ui.MenuSettings;
import ralrarex.android.ui.ScreenView;
import ralrarex.android.util.DebugLog;
import ralrarex.input.KeyToggles;

/**
 * The game's activity and its state. The renderer draws every scene, window and screen from the
 * static fields below; the data file fills the texts, the name tables and the params, and
 * {@link #configure(int)} derives the game tables from the params.
 *
 * Text y coordinates are baselines: a 12-pixel line drawn at y covers y-12..y-1.
 */
public class Main extends IApplication {

    /** Entries of every per-id table (staff, items, titles, jobs, sprites, ...). */
    public static final int N = 16;

    /** The running activity. */
    public static Main activity;

    /**
     * Created in onCreate before the view, because every frame calls into it.
     */
    public static GameRenderer renderer;

    public static final Font font = new Font();

    public static final Settings settings = new Settings();

    /** Image file names (without ".png"); 43, 75 and 79 are also the drawables R names. */
    public static String[] imageNames = {
            "body_0", "body_1", "body_2", "body_3", "body_4", "body_5", "body_6", "body_7", "body_8", "body_9",
            "body_10", "body_11", "body_12", "body_13", "body_14", "body_15", "body_16", "body_17", "body_18",
            "body_19", "body_20", "body_21", "body_22", "body_23", "body_24", "panel_1", "panel_2", "image_27",
            "image_28", "image_29", "image_30", "image_31", "image_32", "image_33", "image_34", "image_35",
            "image_36", "image_37", "image_38", "image_39", "image_40", "image_41", "image_42", "fukidasi",
            "image_44", "image_45", "image_46", "image_47", "image_48", "image_49", "image_50", "image_51",
            "image_52", "image_53", "image_54", "image_55", "image_56", "image_57", "image_58", "image_59",
            "image_60", "image_61", "image_62", "image_63", "image_64", "image_65", "image_66", "image_67",
            "image_68", "image_69", "image_70", "image_71", "image_72", "iconimage", "windowimage", "main00",
            "menuimage", "panel_0", "titleback", "title1"};

    /** The data file, an asset (GBK, CRLF lines). */
    public static String[] dataFiles = {"data.txt"};

    /** The data file's lines, from index 1; the file has 3240 lines. */
    public static String[] lines = names(3300);

    /** The text table, 1-based like the file (the data file's lines once loaded). */
    public static String[] texts = names(2073);

    /** The map layout that the touch items are laid out in. */
    public MapScreen touchAreas, controller;

    public LoadingThread loaderThread;

    /** When the current frame started (the debug frame-time readout). */
    public long frameStart;

    // ---- game state: the renderer draws from these ----
    public static int altControls, animFinished, animStep, awardCategory, awardIndex, backgroundIndex, bonusFlag,
            bounceSpeed, bounceY, cancelPending, candidateCount, ceremonyFrame, ceremonyPhase, ceremonyType, choice,
            choiceIndex, comboCount, command, consoleIndex, consoleSlot, crowdCount, currentDate, currentMember,
            currentStage, currentTotal, currentTown, cursor, cursorX, dataInitialized, dataVersion, dayLength, dayTick,
            debugBody, debugCheat, debugColumn, debugCursor, debugDirection, debugEvent, debugFace, debugNumbers,
            debugOffice, debugPage, debugRow, debugScroll, debugShadow, debugStaffType, debugView, dialogId,
            dialogSpeaker, directionIndex, drawCallCount, drawCount, drawMode, effectActive, effectIndex, effectTimer,
            entryCount, eventId, eventState, fanCount, fightView, finished, firstChoice, firstTally, focusStat,
            frameCount, funds, gameStage, genreCount, genreIndex, helperIndex, hintIndex, idleTimer, inputReady,
            inputValue, itemCount, itemListCount, jobCount, jobOptionCount, keyCount, keypadMode, keyPressed, keyTimer,
            lastMenu, lastScene, launchCount, layoutIndex, lineCount, listCount, listOffset, listPage, listSize,
            listType, loadStep, logoState, menu, menuOpen, menuState, messageAlign, messageCharCount, messageIndex,
            messageLineCount, messagePage, messageStyle, messageTimer, minLogoDisplayTime, money, noticeFrame,
            officialBuild, orderReset, overlayMode, page, pageIndex, panelCount, panelIndex, panelLock, panelScroll,
            paradeFrame, platformIndex, points, popupCursor, popupOpen, portraitGroup, portraitIndex, previousTotal,
            primaryCount, prizeMoney, progress, progressMax, progressTimer, rankingCount, recordCount, renderBusy,
            renderMode, repeatCount, researchPoints, resourcesLoaded, resultBalloon, resultFlag, resultType,
            revealFrame, revealTimer, rivalIndex, rouletteIndex, savedScreenMode, saveVersion, scene, scoreStep,
            screenId, screenMode, scrollDirection, secondaryCount, secondChoice, secondTally, selectedEquip,
            selectedEvent, selectedExtra, selectedGenre, selectedHero, selectedItem, selectedOption, selectedPlatform,
            selectedSlot, selectedStaff, selectedTitle, selectedTown, selectedType, selectHeld, series900,
            shownPlatform, slot0Money, slot0Time, slot1Money, slot1Time, slotCount, speedLevel, spriteCount,
            staffCount, staffSlots, stageIndex, startScene, statIndex, subMode, successRate, taskGoal, taskMode,
            taskProgress, taskTarget, taskType, textLineCount, textPage, thirdChoice, timer, titleFrame, totalCost,
            totalCount, touchMode, trainingCost, trainingType, trophyFrame, trophyState, typeCount, typeIndex,
            usedItem, walkerCount, week, windowState, windowType;
    public static String ceremonyMessage = "", messageCaption = "", platform = "", resultText = "", rewardText = "",
            slot0Name = "", slot1Name = "", textTitle = "";
    /**
     * Per-id tables hold N entries. The balloon tables hold 45, one per balloon width in
     * extraParams. The two param tables hold 240 each, and configure reads baseParams only up to
     * p[145] and extraParams only up to 76.
     */
    public static int[] accessoryPrices = new int[N], applicantList = new int[N], armorPrices = new int[N],
            awardStaff = new int[N], balances = new int[N], balloonWidth = new int[45], balloonX = new int[45],
            balloonY = new int[45], baseParams = new int[240], bonusRates = new int[N], buildFlags = new int[N],
            characterFrame = new int[N], characterType = new int[N], consoleIds = new int[N],
            consolePrices = new int[N], crowdBodies = new int[N], crowdFaces = new int[N], crowdFrames = new int[N],
            debugOptions = new int[N], debugSettings = new int[N], depthOffset = new int[N],
            directionBonus = new int[N], drawOrder = new int[N], entryDetails = new int[N], entryIndices = new int[N],
            entryOrder = new int[N], entryValues = new int[N], equipPowers = new int[N], equipPrices = new int[N],
            equipRanks = new int[N], equipTypes = new int[N], eventBody = new int[N], eventHead = new int[N],
            eventIndex = new int[N], eventReward = new int[N], extraParams = new int[240],
            firstChoiceCost = new int[N], gameFlags = new int[N], gaugeValues = new int[N], genreCost = new int[N],
            genreLevel = new int[N], genreOrder = new int[N], goodsPrices = new int[N], heroPowers = new int[N],
            heroPrices = new int[N], heroRanks = new int[N], heroTypes = new int[N], hudCache = new int[N],
            iconBounce = new int[N], iconCount = new int[N], iconMode = new int[N], iconOffsets = new int[N],
            iconStates = new int[N], iconStats = new int[N], iconTimer = new int[N], iconType = new int[N],
            iconWidth = new int[N], iconX = new int[N], iconY = new int[N], itemCosts = new int[N],
            itemDates = new int[N], itemIcon = new int[N], itemIds = new int[N], itemImageIds = new int[N],
            itemLimitTypes = new int[N], itemList = new int[N], itemMakers = new int[N], itemNumbers = new int[N],
            itemPrices = new int[N], itemQuantities = new int[N], itemShares = new int[N], itemStates = new int[N],
            itemStatus = new int[N], jobIndex = new int[N], jobOptions = new int[N], jobTiers = new int[N],
            keyStates = new int[N], linkedSprite = new int[N], listItems = new int[N], maxStamina = new int[N],
            memberBodies = new int[N], memberFaces = new int[N], memberJobs = new int[N], members = new int[N],
            memberValues = new int[N], messageEnd = new int[N], messageIcons = new int[N], messageTime = new int[N],
            objectProgress = new int[N], objectSlot = new int[N], objectState = new int[N],
            optionCostRate = new int[N], options = new int[N], orderAmounts = new int[N], orderPrices = new int[N],
            orderProducts = new int[N], panelItems = new int[N], panelTypes = new int[N], paramLevels = new int[N],
            partnerBodies = new int[N], partnerCosts = new int[N], partnerFaces = new int[N],
            partnerIndices = new int[N], partnerValues = new int[N], partyStats = new int[N],
            platformBaseCost = new int[N], platformCost = new int[N], platformCostRate = new int[N],
            platformImageIndex = new int[N], platformScale = new int[N], popupScale = new int[N],
            portraitIds = new int[N], primaryLevels = new int[N], productOrder = new int[N],
            productPrices = new int[N], productReleaseWeek = new int[N], productSlots = new int[N],
            productStages = new int[N], raisedStats = new int[N], rankingScores = new int[N], records = new int[N],
            recordValues = new int[N], reviewScores = new int[N], rivalLevels = new int[N], rivalNameIds = new int[N],
            salaries = new int[N], secondaryLevels = new int[N], secondChoiceCost = new int[N],
            slotEnergy = new int[N], slotMembers = new int[N], slotSprite = new int[N], speechIndex = new int[N],
            speechSrcX = new int[N], speechSrcY = new int[N], speechTimer = new int[N], speechWidth = new int[N],
            spriteActive = new int[N], spriteFacing = new int[N], spriteHeight = new int[N], spriteKind = new int[N],
            spriteObject = new int[N], spriteOffsetX = new int[N], spriteOffsetY = new int[N], spriteSrcX = new int[N],
            spriteSrcY = new int[N], spriteVisible = new int[N], spriteWidth = new int[N], spriteX = new int[N],
            spriteY = new int[N], staffAppearance = new int[N], staffBody = new int[N], staffExperience = new int[N],
            staffFees = new int[N], staffGaugeIndex = new int[N], staffHead = new int[N], staffIds = new int[N],
            staffJobs = new int[N], staffLevel = new int[N], staffList = new int[N], staffMembers = new int[N],
            staffPalette = new int[N], staffPower = new int[N], staffPrices = new int[N], staffSlot = new int[N],
            staffTypes = new int[N], staffValues = new int[N], stageFlags = new int[N], stageLevels = new int[N],
            staminaSlot = new int[N], staminaValues = new int[N], statAnimFrames = new int[N],
            statChanges = new int[N], statValues = new int[N], tabEntryCount = new int[N], targetLevels = new int[N],
            taskRequirements = new int[N], taskValues = new int[N], teamSizes = new int[N],
            thirdChoiceCost = new int[N], titleDates = new int[N], titleImageIds = new int[N],
            titleIncome = new int[N], titlePrimary = new int[N], titleRanks = new int[N], titleSales = new int[N],
            titleSecondary = new int[N], titleValues = new int[N], toolPrices = new int[N], totalScores = new int[N],
            townImageIds = new int[N], townPriceRates = new int[N], typeCost = new int[N], typeLevel = new int[N],
            typeOrder = new int[N], typeRank = new int[N], volumeLevels = new int[N], walkerBody = new int[N],
            walkerBubble = new int[N], walkerBubbleTime = new int[N], walkerFace = new int[N], walkerPose = new int[N],
            walkerStep = new int[N], walkerX = new int[N], walkerY = new int[N], weaponPrices = new int[N],
            winners = new int[N];
    /**
     * configure replaces the rows of stageParams (17 values), effectFrames (14) and
     * backgroundFrames (4), so after it runs their widths are those of the new rows.
     */
    public static int[][] assignments = new int[N][N], backgroundFrames = new int[N][N], chartValues = new int[N][N],
            comboResults = new int[N][N], compatibilityLabels = new int[N][N], compatibilityValues = new int[N][N],
            digitBounce = new int[N][N], effectFrames = new int[N][N], entryRanks = new int[N][N],
            gameStats = new int[N][N], itemEffects = new int[N][N], jobLevels = new int[N][N],
            jobUpgradeCosts = new int[N][N], orderBonuses = new int[N][N], paramMatrix = new int[16][16],
            partnerStats = new int[N][N], rankHistory = new int[N][N], rivalStats = new int[N][N],
            salesHistory = new int[N][N], stageParams = new int[N][17], statBonus = new int[N][N],
            targetRequirements = new int[N][N];
    public static int[][][] ledger = new int[N][2][N], slotPositions = new int[N][N][2],
            yearlyStats = new int[N][2][N];
    public static String[] accessoryNames = names(N), armorNames = names(N), bonusDescriptions = names(N),
            bonusNames = names(N), candidateNames = names(N), candidateTitles = names(N), consoleNames = names(N),
            directionNames = names(N), entryNames = names(N), equipNames = names(N), eventNames = names(N),
            extraNames = names(N), firstChoiceNames = names(N), genreNames = names(N), goodsDescriptions = names(N),
            goodsNames = names(N), heroNames = names(N), itemDescriptions = names(N), itemNames = names(N),
            jobNames = names(N), memberNames = names(N), memberTitles = names(N), messageLines = names(4 * N),
            messages = names(N), optionNames = names(N), paramNames = names(N), partnerDescriptions = names(N),
            partnerNames = names(N), platformNames = names(N), primaryLabels = names(N), productNames = names(N),
            rankingNames = names(N), recordNames = names(N), reviewTexts = names(N), rivalNames = names(N),
            secondaryLabels = names(N), secondChoiceNames = names(N), specialNames = names(N),
            specialTitles = names(N), staffComments = names(N), staffNames = names(N), statNames = names(N),
            textLines = names(6 * N), thirdChoiceNames = names(N), titleComments = names(N), titleNames = names(N),
            toolNames = names(N), townNames = names(N), typeNames = names(N), weaponNames = names(N);
    public static String[][] tabEntryNames = new String[5][N];
    public static InputHandler balloonImage, bugBubbleImage, buttonEffectImage, effectSheet, hudImage, iconImage,
            iconSheet, jobImage, logoImage, mainImage, menuImage, partsSheet, speechSheet, spriteImage, uiImage,
            windowImage;
    /**
     * faceImages alone starts null, and drawCharacter checks for that before indexing it.
     */
    public static InputHandler[] animImages = new InputHandler[3], baseImages = new InputHandler[25], faceImages,
            images = new InputHandler[N], panelImages = new InputHandler[3], platformImages = new InputHandler[N],
            portraitImages = new InputHandler[N], sheets = new InputHandler[3], townImages = new InputHandler[N];
    public int backRequested;
    public long frameEnd;
    public boolean sceneDeferred, scrollHeld;
    public String companyName = "", gameTitle = "";
    public int[] expenses = new int[N], pendingScenes;
    public InputHandler backgroundImage, eventImage, spriteSheet, titleBackImage, titleImage;
    // ---- end of game state ----

    private static final Random RANDOM = new Random();

    /** Loading bar: steps taken and the total. */
    private volatile int loadSteps, loadTotal = 71;

    /**
     * A ToneGenerator's volume is fixed when it is created, so playSound makes a new one whenever
     * toneVolume changes.
     */
    private ToneGenerator tones;

    private int toneVolume;

    private StartupTask startupTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: SourceInfo, Settings group 9, Threading and LoadingThread all read
        // Main.activity.
        activity = this;
        AppContext.set(getApplicationContext());
        renderer = new GameRenderer(this);
        // touchAreas and controller are the same MapScreen instance.
        touchAreas = controller = MapScreen.getInstance();
        startupTask = new StartupTask(this);
        ScreenView view = new ScreenView(this, this::frame);
        setContentView(view);
        view.requestFocus();
    }

    /**
     * One frame on the UI thread: keys, touches, drawing (which advances frameCount), then the touch
     * layout and its effects; nothing once the activity is finishing.
     */
    private void frame(Graphics g) {
        if (isFinishing()) {
            return;
        }
        // Toggles are updated before the startup step and the render, so both see this frame's
        // keys.
        KeyToggles.updateToggles();
        startupTask.run();
        MapScreen.updateSelection();
        // A failed render is only logged. frameCount still advances and the layout still runs, so
        // the next frame tries again.
        try {
            renderer.render(g);
        } catch (IOException e) {
            DebugLog.log("render: " + e);
        }
        // frameCount drives animation. drawSpeaker's frameCount / 6 % 2 switches between two
        // frames every 6 frames.
        frameCount++;
        // The touch layout and its effects come after the scene, so the effects are drawn over it.
        MapScreen.layoutAll();
        MapScreen.getInstance().drawEffects(g);
    }

    /** A table of n empty texts. */
    private static String[] names(int n) {
        String[] table = new String[n];
        // Entries start as "" rather than null, so they can be drawn and concatenated before
        // anything sets them.
        Arrays.fill(table, "");
        return table;
    }

    /** The character font: 12 pixels high, 6 wide per half-width character and 12 per full-width. */
    public static final class Font {
        public int stringWidth(String s) {
            return Graphics.stringWidth(s);
        }
    }

    /**
     * The settings the touch items write and read, keyed by group (key >>> 16); each group is one
     * field. Group 0 (plain buttons) does nothing, group 7 (the open menu) is only read.
     */
    public static final class Settings {
        public int get(int key) {
            // Only the top 16 bits pick the group. Key 0x00030002 is group 3 (cursor), and the low
            // 16 bits are ignored.
            switch (key >>> 16) {
                case 1: return choiceIndex;
                case 2: return cursorX;
                case 3: return cursor;
                // Group 4 packs both cursors into one value: cursorX 2 and cursor 5 give 2 << 8 |
                // 5 = 517.
                case 4: return cursorX << 8 | cursor;
                case 5: return listOffset;
                case 6: return choice;
                case 7: return menu;
                case 8: return popupCursor;
                // Groups 9 read and write the activity's field, so Main.activity must be set.
                case 9: return activity.scrollHeld ? 1 : 0;
                case 10: return speedLevel;
                case 11: return teamSizes[0];
                case 12: return teamSizes[1];
                default: return 0;
            }
        }

        public void set(int key, int value) {
            switch (key >>> 16) {
                case 1: choiceIndex = value; break;
                case 2: cursorX = value; break;
                case 3: cursor = value; break;
                // This reverses get's group 4, with 8 bits per half. 517 gives cursorX 2 and
                // cursor 5. Only values 0..255 round-trip.
                case 4: cursorX = value >> 8 & 0xFF; cursor = value & 0xFF; break;
                case 5: listOffset = value; break;
                case 6: choice = value; break;
                case 8: popupCursor = value; break;
                case 9: activity.scrollHeld = value != 0; break;
                case 10: speedLevel = value; break;
                case 11: teamSizes[0] = value; break;
                case 12: teamSizes[1] = value; break;
                default: break;
            }
        }
    }

    /** The frame's hand-off of input to the game. */
    public static final class Threading {
        /**
         * Passes the frame's queued keys to the renderer, in order, and notes for the touch layout
         * whether a popup or window, a menu or screen, or an event scene (3, 4) is up.
         */
        public static void handle(InputFrame frame) {
            // Taken before any key is handled, so the debug readout covers the frame's input
            // handling too.
            activity.frameStart = System.currentTimeMillis();
            // Keys are replayed in queue order. A release clears the current id and sends no
            // input.
            for (int i = 0; i < frame.keyCount; i++) {
                if (frame.keyPressed[i]) {
                    // The current id is set first, then onInput is given the same key bits.
                    renderer.setCurrentId(frame.keyBits[i]);
                    renderer.onInput(3, frame.keyBits[i]);
                } else {
                    renderer.clearCurrent();
                }
            }
            // These flags are computed after all keys are handled, so they reflect the state the
            // keys left behind.
            windowState = popupOpen != 0 || windowType != 0 ? 1 : 0;
            menuState = menu != 0 || screenId != 0 ? 1 : 0;
            eventState = scene == 3 || scene == 4 ? 1 : 0;
        }
    }

    // ---- drawing helpers (text y is the baseline) ----

    public static void setColor(Graphics g, int r, int gr, int b) {
        g.setColor(Graphics.rgb(r, gr, b));
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public static void drawRect(Graphics g, int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public static void drawLine(Graphics g, int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** Replaces the clip. */
    public static void setClip(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /** Copies the source rectangle (sx, sy, w, h) of the image to (dx, dy); a null image draws nothing. */
    public static void drawImage(Graphics g, InputHandler img, int dx, int dy, int sx, int sy, int w, int h) {
        g.drawRegion(img, dx, dy, sx, sy, w, h);
    }

    public static void drawImageScaled(Graphics g, InputHandler img, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
        g.drawScaledRegion(img, dx, dy, dw, dh, sx, sy, sw, sh);
    }

    public static void drawString(Graphics g, String s, int x, int y) {
        // Graphics places text by its top, so the baseline is moved up one 12-pixel line. A
        // baseline of 30 draws text from y 18 to 29.
        g.drawString(s, x, y - 12, Graphics.LEFT);
    }

    /** align -1 centres the text on x, 0 starts it at x, 1 ends it at x. */
    public static void drawAlignedString(Graphics g, String s, int x, int y, int align) {
        // The same baseline shift as drawString. Only the anchor changes.
        g.drawString(s, x, y - 12, align < 0 ? Graphics.HCENTER : align > 0 ? Graphics.RIGHT : Graphics.LEFT);
    }

    /**
     * A w x h window centred on the screen, with the title in a bar at its top; the style picks the
     * bar colour (11: list window).
     */
    public static void drawWindow(Graphics g, int w, int h, int style, String title) {
        // The screen is 240 x 240 with its centre at 120, so a 100 x 60 window has its corner at
        // (70, 90).
        int x = 120 - w / 2, y = 120 - h / 2;
        setColor(g, 30, 40, 90);
        fillPanel(g, x, y, w, h);
        setColor(g, 240, 240, 232);
        // The inner fill leaves a 2-pixel border of the dark colour on every side.
        fillRect(g, x + 2, y + 2, w - 4, h - 4);
        if (style == 11) {
            setColor(g, 60, 100, 200);
        } else if (style == 1) {
            setColor(g, 70, 150, 90);
        } else if (style == 2) {
            setColor(g, 200, 120, 50);
        } else {
            setColor(g, 90, 100, 130);
        }
        // The title bar is 20 high inside the border. A baseline at y + 18 puts the 12-pixel title
        // on rows y + 6 to y + 17. It is centred on x 120, which is also the window's centre.
        fillRect(g, x + 2, y + 2, w - 4, 20);
        setColor(g, 255, 255, 255);
        drawAlignedString(g, title, 120, y + 18, -1);
    }

    /** A white panel with a border, given by its corners. */
    public static void drawPanel(Graphics g, int x1, int y1, int x2, int y2) {
        setColor(g, 120, 130, 160);
        drawRect(g, x1, y1, x2 - x1, y2 - y1);
        setColor(g, 255, 255, 255);
        // The fill covers x1+1..x2-1 and y1+1..y2-1, the inside of the border.
        fillRect(g, x1 + 1, y1 + 1, x2 - x1 - 1, y2 - y1 - 1);
    }

    /** A box with cut corners in the current colour. */
    public static void fillPanel(Graphics g, int x, int y, int w, int h) {
        // Two overlapping rectangles, one a pixel narrower each side and one a pixel shorter each
        // side, leave the four corner pixels unpainted.
        fillRect(g, x + 1, y, w - 2, h);
        fillRect(g, x, y + 1, w, h - 2);
    }

    /** A line across the settings window (menu 9) in the current colour, on top of the row whose text baseline is y. */
    public static void drawDivider(Graphics g, int y) {
        // 14 above the baseline is 2 pixels above the top of the row's 12-pixel text.
        drawLine(g, 32, y - 14, 208, y - 14);
    }

    /** A submenu of 25-pixel rows right of the popup, its top at y, with the cursor row highlighted. */
    public static void drawMenu(Graphics g, String[] items, int y, int cursor, int width) {
        int x = 86;
        setColor(g, 72, 76, 79);
        // The outer box is 2 pixels taller than its rows, and the inner box sits 1 pixel in. Three
        // items make a 77-high box.
        fillPanel(g, x, y, width, items.length * 25 + 2);
        setColor(g, 135, 147, 156);
        fillPanel(g, x + 1, y + 1, width - 2, items.length * 25);
        setColor(g, 159, 189, 255);
        // cursor must be 0..items.length-1 for the highlight to stay inside the box.
        fillRect(g, x + 1, y + 1 + cursor * 25, width - 2, 25);
        setColor(g, 23, 40, 91);
        for (int i = 0; i < items.length; i++) {
            // The row top is y + 1 + 25i, so a baseline 19 below y puts the text on pixels 6..17
            // of its 25-pixel row.
            drawString(g, items[i], x + 8, y + 19 + i * 25);
        }
    }

    /**
     * A 5-pixel scroll bar from y to y+h showing visible of total entries from pos on; active
     * highlights the thumb. Returns {thumbY, thumbHeight}, or null (and draws nothing) when
     * everything fits.
     */
    public static int[] drawScrollBar(Graphics g, int x, int y, int h, int visible, int pos, int total, boolean active) {
        // Returning here also keeps total - visible, the divisor below, above zero.
        if (total <= visible) {
            return null;
        }
        // The thumb is proportional but at least 6 high. With h 100 and 5 of 50 visible it is 10.
        // With 5 of 200 visible, 2 becomes 6.
        int thumb = Math.max(6, h * visible / total);
        // pos is clamped to 0..total-visible so the thumb stays in the bar. With h 100, thumb 10
        // and pos 45 of 50 with 5 visible, the thumb starts at y + 90.
        int top = y + (h - thumb) * Math.max(0, Math.min(pos, total - visible)) / (total - visible);
        setColor(g, 200, 205, 215);
        fillRect(g, x, y, 5, h);
        if (active) {
            setColor(g, 255, 160, 60);
        } else {
            setColor(g, 90, 110, 170);
        }
        fillRect(g, x, top, 5, thumb);
        return new int[] {top, thumb};
    }

    // ---- number formats ----

    /** Digits in groups of three: -1234567 gives "-1,234,567". */
    private static String group(long v) {
        String digits = Long.toString(Math.abs(v));
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before each digit that has a multiple of three digits after it. For
            // 1234567 that is before '2' (6 after) and before '5' (3 after).
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                s.append(',');
            }
            s.append(digits.charAt(i));
        }
        return (v < 0 ? "-" : "") + s;
    }

    public static String formatNumber(long v) {
        return group(v);
    }

    public static String formatMoney(long v) {
        // The minus goes before the dollar sign: -1200 gives "-$1,200".
        return v < 0 ? "-$" + group(-v) : "$" + group(v);
    }

    /** An amount given in units of 10,000: 123 gives "$1,230K". */
    public static String formatAmount(long v) {
        return formatMoney(v * 10) + "K";
    }

    /** A signed amount: "+$500", "-$1,200". */
    public static String formatDelta(long v) {
        // Zero counts as a gain and gives "+$0".
        return (v < 0 ? "-$" : "+$") + group(Math.abs(v));
    }

    /** The funds in the HUD. */
    public static String formatFunds(long v) {
        return formatMoney(v);
    }

    /** A shop price, in gold. */
    public static String formatPrice(long v) {
        return group(v) + "G";
    }

    public static String formatRecord(int v) {
        return group(v) + " sold";
    }

    public static String formatScore(long v) {
        return group(v) + " pts";
    }

    /** Shares given in units of 10,000. */
    public static String formatShare(long v) {
        // One unit is 10,000, shown as 10K: 25 gives "250K".
        return group(v * 10) + "K";
    }

    public static String formatUnits(long v) {
        return group(v) + " units";
    }

    public static String formatValue(long v) {
        return formatMoney(v);
    }

    public static String formatCount(long v) {
        return group(v) + " times";
    }

    // ---- game rules ----

    /**
     * Stat 0..3 of a staff member in the given job: its power / 10 plus its level in the job times
     * the job's weight for the stat (paramMatrix[job][stat]).
     */
    public static int getStatForJob(int staff, int stat, int job) {
        // Integer division drops the ones of power. Power 57, level 3 and weight 4 give 5 + 12 =
        // 17. staff and job must be 0..N-1.
        return staffPower[staff] / 10 + jobLevels[staff][job] * paramMatrix[job][stat];
    }

    /** Stat 0..3 of a staff member in its current job. */
    public static int getStat(int staff, int stat) {
        return getStatForJob(staff, stat, staffJobs[staff]);
    }

    /** The stat in the given job, changed by change. */
    public static int getStatWithChange(int staff, int stat, int job, int change) {
        return getStatForJob(staff, stat, job) + change;
    }

    /** The stat in the current job at the given level, changed by change. */
    public static int getTrainedStat(int staff, int stat, int level, int change) {
        // The same formula as getStatForJob, with level in place of the stored job level.
        return staffPower[staff] / 10 + level * paramMatrix[staffJobs[staff]][stat] + change;
    }

    /** Stat 0..3 of a team member: its value plus its job's weight. */
    public static int getMemberStat(int member, int stat) {
        // Members have no job level, so the job's weight counts five times. Value 80 and weight 3
        // give 8 + 15 = 23.
        return memberValues[member] / 10 + paramMatrix[memberJobs[member]][stat] * 5;
    }

    /** The price of an item, in units of 10,000. */
    public static int getPrice(int item) {
        // Integer division, so prices below 10,000 give 0.
        return itemPrices[item] / 10000;
    }

    /** The research points an item needs before it is on sale, 0 once one has been had. */
    public static int getRequiredPoints(int item) {
        // Until an item has been had, it needs one point per 100,000 of price, rounded down. A
        // price of 250,000 needs 2.
        return itemQuantities[item] > 0 ? 0 : itemPrices[item] / 100000;
    }

    /** 0..n-1. */
    public static int random(int n) {
        // n must be positive. Random.nextInt throws IllegalArgumentException for 0 or less.
        return RANDOM.nextInt(n);
    }

    // ---- characters and pictures ----

    /** The figure with head a and body b in the given frame (0..41), top-left at (x, y). */
    public void drawCharacter(Graphics g, int x, int y, int a, int b, int frame) {
        drawCharacter(g, x, y, a, b, frame, 0);
    }

    /**
     * The figure with head a (faceImages, 18x16 frames) over body b (baseImages, 18x34 frames),
     * frames six to a row; cut leaves that many rows off the bottom. Heads or bodies out of range
     * are left out.
     */
    public void drawCharacter(Graphics g, int x, int y, int a, int b, int frame, int cut) {
        // Frames are six to a row in 18-pixel columns. Frame 8 is column 2 (x 36) of row 1.
        int sx = frame % 6 * 18;
        if (b >= 0 && b < baseImages.length) {
            // The body is drawn first, so the head covers it. cut trims only the body's bottom
            // rows.
            drawImage(g, baseImages[b], x, y, sx, frame / 6 * 34, 18, 34 - cut);
        }
        if (a >= 0 && faceImages != null && a < faceImages.length) {
            // The head shares the body's top-left and is cut only when fewer than 16 rows remain.
            // A cut of 20 gives a 14-row head.
            drawImage(g, faceImages[a], x, y, sx, frame / 6 * 16, 18, Math.min(16, 34 - cut));
        }
    }

    /** The figure's head and shoulders (the top 20 rows). */
    public void drawFace(Graphics g, int x, int y, int a, int b, int frame) {
        // A cut of 14 keeps 20 of the 34 body rows and the whole 16-row head.
        drawCharacter(g, x, y, a, b, frame, 14);
    }

    /** The speaker in the message window: group is the head and index the body. */
    public void drawPortrait(Graphics g, int x, int y, int group, int index, int frame) {
        drawCharacter(g, x, y, group, index, frame);
    }

    /** The staff member who speaks on the message screen, above the text box; -1 is nobody. */
    public void drawSpeaker(Graphics g, int speaker) {
        if (speaker >= 0) {
            // Alternates frames 8 and 9, switching every 6 frames. speaker must be below N.
            drawCharacter(g, 111, 110, staffHead[speaker], staffBody[speaker], frameCount / 6 % 2 + 8);
        }
    }

    /** The 5 x 2 chart's background: a stripe per row and the stat icon of each row. */
    public void drawStatChart(Graphics g) {
        for (int row = 0; row < 5; row++) {
            if (row % 2 == 0) {
                setColor(g, 232, 238, 250);
            } else {
                setColor(g, 248, 250, 255);
            }
            // Rows are 17 apart and 16 high, leaving a 1-pixel gap between them. Five rows span
            // 106..189, the same span as the 84-high divider at x 140.
            fillRect(g, 30, 106 + row * 17, 178, 16);
            // uiImage is only set by configure, so before that the icons are drawn with a null
            // image.
            drawImage(g, uiImage, 32, 107 + row * 17, row * 15 + 54, 95, 14, 14);
        }
        setColor(g, 191, 203, 218);
        fillRect(g, 140, 106, 1, 84);
    }

    private static InputHandler image(String name) throws IOException {
        return InputHandler.create(ResourceCache.load(name + ".png"), name);
    }

    /** Loads images[id] before it is drawn. */
    public void loadImage(InputHandler cur, int id) throws IOException {
        // The caller passes the slot's current handle. A non-null handle is kept, and no load
        // happens.
        if (cur == null) {
            images[id] = image("images");
        }
    }

    public void prepareTownImage(InputHandler cur, int id) throws IOException {
        if (cur == null) {
            townImages[id] = image("townimages");
        }
    }

    public void prepareImage(InputHandler cur, int id) throws IOException {
        if (cur == null) {
            platformImages[id] = image("platformimages");
        }
    }

    public void loadPortrait(InputHandler cur, int id) throws IOException {
        if (cur == null) {
            portraitImages[id] = image("portraitimages");
        }
    }

    // ---- texts ----

    /** Cuts s into textLines of perLine characters, at most maxLines of them; the other lines are "". */
    public void wrapText(String s, int perLine, int maxLines) {
        // All of textLines is cleared first, so no lines from a longer earlier text remain.
        Arrays.fill(textLines, "");
        textLineCount = 0;
        // Cuts by character count, not pixel width: 25 characters at 10 per line give lines of 10,
        // 10 and 5. Text past maxLines is dropped. maxLines must not exceed textLines.length (96).
        for (int at = 0; at < s.length() && textLineCount < maxLines; at += perLine) {
            textLines[textLineCount++] = s.substring(at, Math.min(s.length(), at + perLine));
        }
    }

    /** The name a staff member is announced by. */
    public String labelOf(int staff) {
        return staffNames[staff];
    }

    /** A maker's name: 0 is the player's company, the others are the rivals. */
    public String getName(int maker) {
        // rivalNames is 0-based, so maker 1 is rivalNames[0]. Makers run 0..N.
        return maker == 0 ? companyName : rivalNames[maker - 1];
    }

    // ---- sound ----

    /** Plays effect id (0..10) as a short tone at the channel's volume, unless the channel is muted. */
    public void playSound(int channel, int id) {
        MenuSettings sound = MenuSettings.getInstance();
        // Scales the channel's 0..255 volume to ToneGenerator's 0..MAX_VOLUME: 128 gives 50.
        // Volumes 0..2 round down to 0 and play nothing.
        int volume = sound.getVolume(channel) * ToneGenerator.MAX_VOLUME / 255;
        if (sound.isMute(channel) || volume == 0) {
            return;
        }
        // A new generator replaces the old one only when the volume changes. The old one is
        // released first so its audio resources are freed.
        if (tones == null || toneVolume != volume) {
            if (tones != null) {
                tones.release();
            }
            tones = new ToneGenerator(AudioManager.STREAM_MUSIC, volume);
            toneVolume = volume;
        }
        // id is added to TONE_DTMF_0, so ids 0..10 pick consecutive DTMF tones. Each lasts 80 ms.
        tones.startTone(ToneGenerator.TONE_DTMF_0 + id, 80);
    }

    // ---- loading ----

    /** Starts the loading bar at step; a negative total keeps the default of 71 steps. */
    public void showProgress(int step, int total) {
        loadSteps = step;
        if (total > 0) {
            // Only a positive total is taken, which keeps drawLoading's division by loadTotal away
            // from zero.
            loadTotal = total;
        }
        refresh();
    }

    /** Advances the loading bar (called on the loading thread). */
    public void stepProgress(int n) {
        loadSteps += n;
        refresh();
    }

    /** The logo with the loading bar under it. */
    public void drawLoading(Graphics g) {
        InputHandler logo = logoImage;
        if (logo == null) {
            return;
        }
        // Resets the clip to the whole 240 x 240 screen, because earlier drawing may have narrowed
        // it.
        setClip(g, 0, 0, 240, 240);
        setColor(g, 255, 255, 255);
        fillRect(g, 0, 0, 240, 240);
        // The logo is centred on (120, 100), above the bar.
        drawImage(g, logo, 120 - logo.getWidth() / 2, 100 - logo.getHeight() / 2, 0, 0, logo.getWidth(), logo.getHeight());
        setColor(g, 200, 200, 200);
        fillRect(g, 40, 180, 160, 6);
        setColor(g, 60, 100, 200);
        // Steps are capped at the total, so the bar never passes its 160 pixels. 35 of 71 steps
        // fill 78 pixels.
        fillRect(g, 40, 180, 160 * Math.min(loadSteps, loadTotal) / loadTotal, 6);
    }

    /** Asks the licence server whether this package may run. */
    public boolean verify() {
        return LicenceServer.check(getPackageName());
    }

    /** Takes the texts and the name tables from the data file's lines (2..53: one table a line, tab-separated). */
    public void initData() {
        // texts and lines become the same array, so a write to one shows in the other, and texts
        // then has 3300 entries.
        texts = lines;
        String[][] tables = {accessoryNames, armorNames, bonusDescriptions, bonusNames, candidateNames, candidateTitles,
                consoleNames, directionNames, entryNames, equipNames, eventNames, extraNames, firstChoiceNames, genreNames,
                goodsDescriptions, goodsNames, heroNames, itemDescriptions, itemNames, jobNames, memberNames, memberTitles,
                optionNames, paramNames, partnerDescriptions, partnerNames, platformNames, primaryLabels, productNames,
                rankingNames, recordNames, reviewTexts, rivalNames, secondChoiceNames, secondaryLabels, specialNames,
                specialTitles, staffComments, staffNames, statNames, thirdChoiceNames, titleComments, titleNames, toolNames,
                townNames, typeNames, weaponNames, tabEntryNames[0], tabEntryNames[1], tabEntryNames[2], tabEntryNames[3],
                tabEntryNames[4]};
        for (int t = 0; t < tables.length; t++) {
            String[] names = lines[2 + t].split("\t");
            // Extra fields are ignored. When a line has fewer fields than the table, the entries
            // after them keep their previous contents.
            System.arraycopy(names, 0, tables[t], 0, Math.min(names.length, tables[t].length));
        }
        companyName = lines[2 + tables.length];
    }

    /**
     * Derives the game tables from the params (data file lines 2501.., 2741.., 2981..) and loads
     * the sheets that load() leaves out. The mode is 0, the only configuration there is.
     */
    public void configure(int mode) throws IOException {
        int[] p = baseParams;
        // counts and sizes
        genreCount = p[0];
        typeCount = p[1];
        jobCount = p[2];
        dayLength = p[3];
        funds = p[4];
        money = p[5];
        points = p[6];
        slotCount = p[7];
        panelCount = p[8];
        taskGoal = p[9];
        progressMax = p[10];
        staffCount = p[11];
        itemCount = p[12];
        entryCount = p[13];
        listCount = p[14];
        listSize = p[15];
        walkerCount = p[16];
        spriteCount = p[17];
        crowdCount = p[18];
        rankingCount = p[19];
        recordCount = p[20];
        jobOptionCount = p[21];
        primaryCount = p[22];
        secondaryCount = p[23];
        candidateCount = p[24];
        itemListCount = p[25];
        // members is replaced by a new array of p[26] entries, so its length may differ from N.
        members = new int[p[26]];
        // value tables: entry i is p[k] + p[k + 1] * i, one pair per table from p[32] on
        int[][] values = {accessoryPrices, armorPrices, consolePrices, equipPrices, goodsPrices, heroPrices, itemPrices,
                productPrices, toolPrices, weaponPrices, staffPrices, orderPrices, partnerCosts, itemCosts, platformBaseCost,
                platformCost, genreCost, typeCost, firstChoiceCost, secondChoiceCost, thirdChoiceCost, optionCostRate,
                platformCostRate, townPriceRates, salaries, staffFees, equipPowers, heroPowers, equipRanks, heroRanks,
                genreLevel, typeLevel, typeRank, paramLevels, staffPower, maxStamina, staminaValues, slotEnergy,
                gaugeValues, staffExperience, jobTiers, stageLevels, primaryLevels, secondaryLevels, targetLevels,
                rivalLevels, taskRequirements, memberValues, partyStats, eventReward, platformScale, spriteWidth,
                spriteHeight, balances, itemQuantities, itemShares, itemStates};
        // Table t uses p[32 + 2t] and p[33 + 2t], so itemStates (t 56) reads p[144] and p[145].
        // Inserting a table shifts every later one. Base 100 with step 20 gives 100, 120, 140 and
        // so on.
        for (int t = 0; t < values.length; t++) {
            for (int i = 0; i < N; i++) {
                values[t][i] = p[32 + 2 * t] + p[33 + 2 * t] * i;
            }
        }
        // ids: entry i refers to thing i
        int[][] ids = {listItems, staffIds, itemIds, entryIndices, entryOrder, productOrder, panelItems, drawOrder,
                staffMembers, slotMembers, partnerIndices, applicantList, staffList, itemList, consoleIds, eventIndex,
                genreOrder, typeOrder, townImageIds, itemImageIds, titleImageIds, platformImageIndex, portraitIds,
                rivalNameIds, staffSlot, staminaSlot, staffGaugeIndex, slotSprite, winners, awardStaff, productSlots,
                orderProducts, titlePrimary, titleSecondary, heroTypes, equipTypes, staffHead, staffBody, memberFaces,
                memberBodies, partnerFaces, partnerBodies, eventHead, eventBody, staffAppearance, staffPalette};
        for (int[] table : ids) {
            for (int i = 0; i < N; i++) {
                table[i] = i;
            }
        }
        for (int i = 0; i < N; i++) {
            // jobCount (p[2]) must be positive, or % throws ArithmeticException. With 4 jobs, id 5
            // gets job 1.
            staffJobs[i] = memberJobs[i] = jobIndex[i] = jobOptions[i] = i % jobCount;
            itemIcon[i] = i % 4;
            for (int j = 0; j < N; j++) {
                // Levels cycle through 1..9: staff 3 in job 7 has level 2.
                jobLevels[i][j] = 1 + (i + j) % 9;
                jobUpgradeCosts[i][j] = (j + 1) * p[31];
                compatibilityLabels[i][j] = compatibilityValues[i][j] = (i + j) % 6;
                // Every row copies taskRequirements, so it depends on the value loop above having
                // run first.
                targetRequirements[i][j] = taskRequirements[j];
            }
            // sheet regions: 32x48 sprites four to a row, labels 10 high one under another
            spriteSrcX[i] = i % 4 * 32;
            spriteSrcY[i] = i / 4 * 48;
            speechSrcY[i] = iconY[i] = i * 10;
            // Each id gets a new row, so changing one id's row leaves the others alone.
            stageParams[i] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4, 0, 192, 24, 8};
            effectFrames[i] = new int[] {i * 40, 30, 40, 5, 30, 40, 30, 0, 0, 0, 0, 0, 0, -20};
            backgroundFrames[i] = new int[] {i * 40, 0, 40, 60};
        }
        // label widths from extraParams: 45 balloons, then 16 speech and 16 walker labels
        for (int i = 0; i < balloonWidth.length; i++) {
            balloonY[i] = i * 10;
        }
        // The offsets follow from the lengths: 45 balloons, then N speech widths from 45, then
        // iconWidth from 61. A different N moves the icon widths.
        System.arraycopy(extraParams, 0, balloonWidth, 0, 45);
        System.arraycopy(extraParams, 45, speechWidth, 0, N);
        System.arraycopy(extraParams, 61, iconWidth, 0, N);
        // the sheets no load() step reads
        uiImage = image("uiimage");
        partsSheet = image("partssheet");
        hudImage = image("hudimage");
        spriteImage = image("spriteimage");
        effectSheet = image("effectsheet");
        speechSheet = image("speechsheet");
        iconSheet = image("iconsheet");
        jobImage = image("jobimage");
        animImages[1] = image("animimages_1");
        animImages[2] = image("animimages_2");
        for (int i = 0; i < 3; i++) {
            sheets[i] = image("sheets_" + i);
        }
        spriteSheet = image("spritesheet");
        backgroundImage = image("backgroundimage");
        eventImage = image("eventimage");
    }

    /** Starts a game at the title (the start scene is entered from there): scene 5 with nothing open, and input on. */
    public void changeScene(int how, int scene) {
        // Main.scene is needed because the parameter scene hides the static field.
        Main.scene = 5;
        menu = 0;
        screenId = 0;
        windowType = 0;
        cursor = 0;
        inputReady = 1;
        refresh();
    }

    /** Asks for a repaint; safe from any thread. */
    public void refresh() {
        // ScreenView.get() can be null before the view exists. postInvalidate queues the redraw
        // for the UI thread, so LoadingThread can call this.
        ScreenView view = ScreenView.get();
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Makes the next frame redraw the current scene and HUD in full. */
    public void reloadScreen() {
        lastScene = -1;
        Arrays.fill(hudCache, -1);
    }
}
