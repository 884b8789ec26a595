package ralrarex.android.ui;

/** Receives the events of a {@link HitLayout}. */
public interface HitListener {
    /**
     * Called once for each event the layout sends.
     */
    void onHitEvent(HitEvent e);
}
