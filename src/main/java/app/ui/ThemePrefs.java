/*
 * Writes chatbot theme and identity values into a private SharedPreferences file. Each setter
 * opens its own editor and applies it right away, so calls can come in any order. Color setters
 * store values with a leading hash. The sender id is written only while none is stored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * This class handles storing changes in Chatbot theme.
 * </p>
 */

public class ThemePrefs {
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public ThemePrefs(Context context) {
        prefs = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
    }

    // Private Methods
    // Prefixing colors with hash if it is missing

    private String ensureHash(String color) {
        // For example "FF0000" is stored as "#FF0000", and "#FF0000" is kept unchanged; a null
        // color throws here.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }

    // Public Methods

    public void setProviderName(String name) {
        editor = prefs.edit();
        // A blank or whitespace-only name removes the key instead of storing it; a null name
        // throws.
        if (!name.isEmpty() && !name.trim().equals("")) {
            editor.putString("set-Provider-Name", name);
        } else {
            editor.remove("set-Provider-Name");
        }
        editor.apply();
    }

    public void setStatusBarColor(String color) {
        editor = prefs.edit();
        editor.putString("StatusBar_Color", ensureHash(color));
        editor.apply();
    }

    public void setToolbarBackground(String color) {
        editor = prefs.edit();
        editor.putString("Toolbar_Background", ensureHash(color));
        editor.apply();
    }

    public void setSplashLogo(String splash_logo) {
        editor = prefs.edit();
        editor.putString("Set_Splash_Logo", splash_logo);
        editor.apply();
    }

    public void setSenderId(String senderId) {
        // Once a non-empty sender id is stored, later calls leave it unchanged, so the first id
        // wins; a stored empty string leaves the slot open.
        String sender_id = prefs.getString("Set_Sender_Id", "");
        if (sender_id.equals("")) {
            editor = prefs.edit();
            editor.putString("Set_Sender_Id", senderId);
            editor.apply();
        }
    }

    /**
     * Unlike the sender id, the recipient id is overwritten on every call.
     */
    public void setRecipientId(String recipientId) {
        editor = prefs.edit();
        editor.putString("Set_RecipientId", recipientId);
        editor.apply();
    }
}
