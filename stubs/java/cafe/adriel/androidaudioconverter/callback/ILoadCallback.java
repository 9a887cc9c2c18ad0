// Stand-in for cafe.adriel.androidaudioconverter (needs an FFmpeg build; not served).
package cafe.adriel.androidaudioconverter.callback;

public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
