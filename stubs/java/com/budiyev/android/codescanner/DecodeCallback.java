// Stand-in for com.budiyev.android.codescanner (the QR scanner needs a camera; no version is
// served): hears each decoded code, off the main thread.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
