package app.resources;

import app.R;

/**
 * Style ids, each a compile-time constant equal to aapt's R.style value.
 */
public final class StyleIds {
    /**
     * The only style exposed here; it keeps R.style's capitalised name.
     */
    public static final int DialogTheme = R.style.DialogTheme;
}
