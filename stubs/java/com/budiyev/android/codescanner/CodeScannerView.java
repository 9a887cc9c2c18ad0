// Stand-in for com.budiyev.android.codescanner's CodeScannerView (the QR scanner needs a camera; no
// version is served): this view is the camera. A run hands it a picture with showPicture, which
// it shows as its preview and which its CodeScanner decodes while the preview is started.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {

    volatile Bitmap picture;
    CodeScanner scanner;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the camera sees from now on. */
    public void showPicture(Bitmap picture) {
        this.picture = picture;
        setBackground(new BitmapDrawable(getResources(), picture));
        if (scanner != null) {
            scanner.decode();
        }
    }
}
