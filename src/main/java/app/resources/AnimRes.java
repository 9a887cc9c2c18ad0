package app.resources;

import app.R;

/**
 * Animation ids, each a compile-time constant equal to aapt's R.anim value.
 */
public final class AnimRes {
    /**
     * The panel container's enter and exit animations, which showPanel always uses as a pair.
     */
    public static final int slide_down = R.anim.slide_down;
    public static final int slide_up = R.anim.slide_up;
}
