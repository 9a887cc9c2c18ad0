package app.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;

import com.google.zxing.Result;
import app.resources.IdResources;
import app.resources.LayoutRes;

/**
 * Full-screen QR scanner that hands each decoded text and its timestamp to the host activity,
 * which must implement QrResultListener or the cast in onCreateView throws.
 */
public class QrFragment extends Fragment {

    private CodeScanner codeScanner;

    private QrResultListener resultListener;

    public interface QrResultListener{
        void onResult(String text, long timestamp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_qr, container,false);
        CodeScannerView scannerView = v.findViewById(IdResources.qrView);
        codeScanner = new CodeScanner(getContext(), scannerView);
        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(Result result) {
                // Decode callbacks can arrive off the main thread, so the result is moved to the
                // UI thread before the listener is called; once detached, the result is dropped.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is assigned at the end of onCreateView, so a result decoded
                        // before then is dropped.
                        if(resultListener!=null)
                        resultListener.onResult(result.getText(),result.getTimestamp());
                    }
                });
            }
        });

        // Tapping the view restarts the scanner once it has stopped.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!codeScanner.isPreviewActive()) {
                  codeScanner.startPreview();
                }
            }
        });

        // Delays the first start by 100 ms, letting the scanner view lay out first; a fragment
        // paused by then starts it again in onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed())
                    codeScanner.startPreview();
            }
        },100);

        resultListener = (QrResultListener) getActivity();

        return v;
    }

    @Override
    public void onPause(){
        // Stopped before super.onPause so the camera is released while the fragment is still in a
        // valid state; onResume starts it again.
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        codeScanner.startPreview();
    }
}
