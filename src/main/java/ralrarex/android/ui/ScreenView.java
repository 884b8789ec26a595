package ralrarex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.Consumer;

/**
 * The game's view. It keeps one 240x240 bitmap that persists between frames, runs the game's frame
 * on the UI thread about 15 times a second, shows the bitmap scaled to the view, and hands touches
 * (in 240x240 coordinates) and keys to the InputPoller.
 */
public class ScreenView extends View {

    /** Logical screen size. */
    private static final int SIZE = 240;

    /** Milliseconds between frames. */
    private static final int FRAME_MILLIS = 66;

    private static ScreenView current;

    /**
     * Never cleared between frames, so each frame draws over the previous picture.
     */
    private final Bitmap screen = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);

    private final Graphics graphics = new Graphics(screen);

    private final Consumer<Graphics> frame;

    private final Rect target = new Rect();

    private final Paint paint = new Paint();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Each frame is a game tick drawn once; no frame is drawn a second time.
            graphics.setSecondPass(false);
            frame.accept(graphics);
            invalidate();
            // Rescheduled after the frame has run, so a slow frame pushes the next one back
            // instead of piling ticks up.
            postDelayed(this, FRAME_MILLIS);
        }
    };

    /** Creates the view; frame draws one game frame into the persistent bitmap. */
    public ScreenView(Context context, Consumer<Graphics> frame) {
        super(context);
        this.frame = frame;
        setFocusable(true);
        setFocusableInTouchMode(true);
        current = this;
    }

    /** Returns the live view. */
    public static ScreenView get() {
        return current;
    }

    /** The persistent 240x240 screen. */
    public Bitmap getScreen() {
        return screen;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticks run only while attached; detaching removes the pending one.
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The largest centred square: a 1080x1920 view gives side 1080 at (0, 420)-(1080, 1500).
        int side = Math.min(w, h);
        target.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(screen, null, target, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is no square to map into, so the touch is not taken.
        if (target.width() <= 0) {
            return false;
        }
        // View pixels to 0..239: with side 1080 at top 420, y 960 gives (960 - 420) * 240 / 1080 =
        // 120.
        int x = (int) ((event.getX() - target.left) * SIZE / target.width());
        int y = (int) ((event.getY() - target.top) * SIZE / target.height());
        int action = event.getActionMasked();
        // Every action but UP and CANCEL, MOVE included, counts as down.
        boolean down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        // Clamped, so a touch outside the square lands on the nearest edge.
        InputPoller.getInstance().setPointer(Math.max(0, Math.min(SIZE - 1, x)),
                Math.max(0, Math.min(SIZE - 1, y)), down);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key goes through; repeats would add nothing.
        if (event.getRepeatCount() == 0) {
            InputPoller.getInstance().keyDown(keyCode);
        }
        // Every key is reported handled, so none goes on to the activity.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputPoller.getInstance().keyUp(keyCode);
        return true;
    }
}
