package app.resources;

import app.R;

/**
 * Colour ids, each a compile-time constant equal to aapt's R.color value.
 */
public final class ColorRes {
    /**
     * Each field has its R.color name, casing included, so callers can swap one for the other.
     */
    public static final int circle_color = R.color.circle_color;
    public static final int labiba_Accent = R.color.labiba_Accent;
    public static final int text_dark = R.color.text_dark;
}
