/*
 * Holds the text view and bubble image of a bot text message row. It styles them once at creation
 * from the "Labiba_Colors" preferences, setting the text color and tinting the bubble's background
 * drawable.
 */
package app.chat.holders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class BotTextViewHolder extends RecyclerView.ViewHolder {

    public TextView botText;
    public ImageView textBubble;
    Drawable bubbleBackground;

    public BotTextViewHolder(View el)
    {
        super(el);
        botText = (TextView) el.findViewById(IdResources.bot_chat_text);
        textBubble = (ImageView) el.findViewById(IdResources.chat_bot_text_bubble);

        SharedPreferences prefs = el.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        String textColor = prefs.getString("BotText_Color", "#494949");
        String bubbleColor = prefs.getString("ChatBubble_Color", "#00ffffff");

        botText.setTextColor(Color.parseColor(textColor));
        bubbleBackground = textBubble.getBackground();
        // With no saved ChatBubble_Color, the default has zero alpha, so the bubble is tinted
        // fully transparent; an unparsable saved color makes Color.parseColor throw.
        DrawableCompat.setTint(bubbleBackground, Color.parseColor(bubbleColor));
    }

}
