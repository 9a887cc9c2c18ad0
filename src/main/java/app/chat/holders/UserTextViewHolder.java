/*
 * Holds the text view of a user text message row and styles its bubble from the "Labiba_Colors"
 * preferences when created. The background's main layer gets either a saved solid color or a
 * two-color gradient. The text takes the saved text color, which is white by default.
 */
package app.chat.holders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class UserTextViewHolder extends RecyclerView.ViewHolder {

    public TextView userText;
    RelativeLayout textBackground;

    public UserTextViewHolder(View el)
    {
        super(el);
        userText = (TextView) el.findViewById(IdResources.user_chat_text);
        textBackground = (RelativeLayout) el.findViewById(IdResources.user_chat_text_background);


        SharedPreferences prefs = el.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        String textcolor = prefs.getString("UserText_Color", "#ffffff");
        String colors = prefs.getString("Set_UserText_background_Color", "");
        String start_color = prefs.getString("Set_UserText_background_Color_Start", "#3E5D75");
        String end_color = prefs.getString("Set_UserText_background_Color_End", "#5a7e9b");

        // Requires a LayerDrawable background containing a GradientDrawable layer with id
        // user_background_mainlayer, or these casts throw ClassCastException.
        LayerDrawable layers = (LayerDrawable) textBackground.getBackground();
        GradientDrawable mainlayer = (GradientDrawable) layers.findDrawableByLayerId(IdResources.user_background_mainlayer);

        // A saved solid color wins. With nothing saved, the gradient runs on the defaults
        // "#3E5D75" and "#5a7e9b"; an empty saved start color leaves the layer unchanged.
        if (!colors.equals(""))
            mainlayer.setColor(Color.parseColor(colors));
        else if (!start_color.equals("")) {
            int[] colorarray = {Color.parseColor(start_color), Color.parseColor(end_color)};
            mainlayer.setGradientCenter(0.5f, 0.0f);
            mainlayer.setColors(colorarray);
        }

        userText.setTextColor(Color.parseColor(textcolor));
    }

}
