// Stand-in for cafe.adriel.androidaudioconverter (needs an FFmpeg build; not served): the target
// formats the app asks for; a converted file takes the lower-case name as its extension.
package cafe.adriel.androidaudioconverter.model;

public enum AudioFormat {
    /**
     * Only MP3 here; the library lists more formats.
     */
    MP3
}
