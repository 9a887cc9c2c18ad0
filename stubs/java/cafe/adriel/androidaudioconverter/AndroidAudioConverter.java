// Stand-in for cafe.adriel.androidaudioconverter's AndroidAudioConverter (it runs an FFmpeg build;
// not served): "converting" writes a plain copy of the source beside it, with the format's
// extension, and reports the new file (or the read error) on the main thread.
package cafe.adriel.androidaudioconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public class AndroidAudioConverter {

    private File file;
    private AudioFormat format;
    private IConvertCallback callback;

    private AndroidAudioConverter() {
    }

    /** Nothing to load: no FFmpeg binary. */
    public static void load(Context context, ILoadCallback callback) {
        callback.onSuccess();
    }

    public static AndroidAudioConverter with(Context context) {
        return new AndroidAudioConverter();
    }

    public AndroidAudioConverter setFile(File file) {
        this.file = file;
        return this;
    }

    public AndroidAudioConverter setFormat(AudioFormat format) {
        this.format = format;
        return this;
    }

    public AndroidAudioConverter setCallback(IConvertCallback callback) {
        this.callback = callback;
        return this;
    }

    public void convert() {
        final IConvertCallback cb = callback;
        Runnable report;
        try {
            // A null file throws a NullPointerException here, where the library reports onFailure
            // instead.
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = format.name().toLowerCase(Locale.ROOT);
            final File out = new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + "." + ext);
            Files.copy(file.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            report = () -> cb.onSuccess(out);
        } catch (IOException e) {
            report = () -> cb.onFailure(e);
        }
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }
}
