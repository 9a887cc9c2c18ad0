// Stand-in for cafe.adriel.androidaudioconverter (needs an FFmpeg build; not served).
package cafe.adriel.androidaudioconverter.callback;

import java.io.File;

public interface IConvertCallback {
    void onSuccess(File convertedFile);

    void onFailure(Exception error);
}
