/*
 * Holds the three dot views and the bubble image of the bot typing-indicator row. At creation it
 * tints the bubble background from the "Labiba_Colors" preferences. If a logo source is saved, it
 * also has Glide load that logo into the same bubble view.
 */
package app.chat.holders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;
import com.bumptech.glide.Glide;

public class TypingViewHolder extends RecyclerView.ViewHolder {

    public ImageView dot1Start, dot1Mid, dot1End;
    Drawable bubbleBackground;
    public ImageView typingBubble;

    public TypingViewHolder(View el)
    {
        super(el);
        SharedPreferences prefs = el.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        dot1Start = (ImageView) el.findViewById(IdResources.dot1_start);
        dot1Mid = (ImageView) el.findViewById(IdResources.dot1_mid);
        dot1End = (ImageView) el.findViewById(IdResources.dot1_end);
        typingBubble = (ImageView) el.findViewById(IdResources.typing_bot_bubble);

        String bubbleColor = prefs.getString("ChatBubble_Color", "#00ffffff");
        bubbleBackground = typingBubble.getBackground();
        // The default "#00ffffff" has zero alpha, so with no saved ChatBubble_Color the background
        // becomes fully transparent.
        DrawableCompat.setTint(bubbleBackground, Color.parseColor(bubbleColor));

        // Only a non-empty ChatBubble_Logo triggers a load, and the value goes straight to Glide's
        // load. The image fills the view's content, while the tint set above stays on its
        // background.
        if(!prefs.getString("ChatBubble_Logo", "").equals(""))
        {
            String chatbot_logo = prefs.getString("ChatBubble_Logo", "");
            Glide.with(el.getContext()).load(chatbot_logo).into(typingBubble);
        }
    }
}
