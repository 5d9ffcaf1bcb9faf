// Stand-in for AndroidX Media3 (androidx.media3, not served by the registry): the view of a player,
// here a plain panel that names the video it would show, with the controller settings kept.
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * A black panel that shows a fixed caption while a player is set; no controller is drawn, so its
 * settings are kept or ignored.
 */
public class PlayerView extends FrameLayout {
    private final TextView label;
    private ExoPlayer player;
    private boolean controllerHideOnTouch;
    private int controllerShowTimeoutMs;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
        label.setText(player == null ? "" : "Waiting room video");
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void setControllerHideOnTouch(boolean hide) { controllerHideOnTouch = hide; }

    public void setControllerShowTimeoutMs(int timeoutMs) { controllerShowTimeoutMs = timeoutMs; }

    public void setShowRewindButton(boolean show) { }

    public void setShowNextButton(boolean show) { }

    public void setShowPreviousButton(boolean show) { }

    public void setShowFastForwardButton(boolean show) { }
}
