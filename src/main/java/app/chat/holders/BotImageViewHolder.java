/*
 * Holds the single image view of a bot image message row, found by id once when the holder is
 * created.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class BotImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView botImage;

    public BotImageViewHolder(View el)
    {
        super(el);
        botImage = (ImageView) el.findViewById(IdResources.bot_chat_image);

    }

}
