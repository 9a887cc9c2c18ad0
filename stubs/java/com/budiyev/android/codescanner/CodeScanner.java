// Stand-in for com.budiyev.android.codescanner's CodeScanner (the QR scanner needs a camera; no
// version is served): while the preview is started, the picture its CodeScannerView shows is
// decoded with zxing core on a worker thread; a decoded code stops the preview, as a single scan.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CodeScanner {

    private final CodeScannerView view;
    private DecodeCallback decodeCallback;
    private boolean previewActive;

    public CodeScanner(Context context, CodeScannerView view) {
        this.view = view;
        view.scanner = this;
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public synchronized boolean isPreviewActive() {
        return previewActive;
    }

    public void startPreview() {
        synchronized (this) {
            if (previewActive) {
                return;
            }
            previewActive = true;
        }
        decode();
    }

    public synchronized void releaseResources() {
        previewActive = false;
    }

    /** Decodes the view's picture, if the preview is on; the picture is used up once decoded. */
    void decode() {
        final Bitmap picture = view.picture;
        if (picture == null || !isPreviewActive()) {
            return;
        }
        // A picture with no code is not retried until showPicture hands a new one, where the real
        // scanner keeps decoding frames.
        new Thread(() -> {
            int w = picture.getWidth(), h = picture.getHeight();
            int[] pixels = new int[w * h];
            picture.getPixels(pixels, 0, w, 0, 0, w, h);
            Result result;
            try {
                result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            } catch (ReaderException e) {
                return; // no code in the picture: the preview stays on
            }
            synchronized (this) {
                if (!previewActive || view.picture != picture) {
                    return;
                }
                previewActive = false;
                view.picture = null;
            }
            if (decodeCallback != null) {
                decodeCallback.onDecoded(result);
            }
        }).start();
    }
}
