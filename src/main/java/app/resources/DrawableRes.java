package app.resources;

import app.R;

/**
 * Drawable ids, each a compile-time constant equal to aapt's R.drawable value.
 */
public final class DrawableRes {
    /**
     * Play and pause each have a plain and a green drawable, so a caller picks the id that fits
     * the state.
     */
    public static final int circle_marker = R.drawable.circle_marker;
    public static final int pause_icon = R.drawable.pause_icon;
    public static final int pause_icon_green = R.drawable.pause_icon_green;
    public static final int play_icon = R.drawable.play_icon;
    public static final int play_icon_green = R.drawable.play_icon_green;
}
