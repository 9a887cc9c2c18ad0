/*
 * Applies an Arabic typeface from the app assets to a TextView, loading it on the first call and
 * reusing it on later calls to the same instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class ArabicFont {
    public Typeface typeface = null;
    public String fontDir = "fonts/arabic/";

    public void applyFont(Context context, TextView view) {

        // The asset path is fontDir plus a fixed file name, so changing fontDir before the first
        // call changes where the font is loaded from.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getResources().getAssets(), fontDir + "din_next_arabic_regular.ttf");
        }
        view.setTypeface(typeface);

    }

}
