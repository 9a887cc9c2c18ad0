/*
 * Applies an English typeface from the app assets to a TextView, loading it on the first call and
 * reusing it on later calls to the same instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class EnglishFont {
    public Typeface typeface = null;
    public String fontDir = "fonts/english/";

    public void applyFont(Context context, TextView view) {

        // Only the first call reads fontDir; changing it after the typeface is cached has no
        // effect.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getResources().getAssets(), fontDir + "seropro.ttf");
        }
        view.setTypeface(typeface);

    }
}
