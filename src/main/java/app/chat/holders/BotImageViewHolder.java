package app.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

/**
 * Holds one image sent by the bot.
 */
public class BotImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView botImage;

    public BotImageViewHolder(View el)
    {
        super(el);
        botImage = (ImageView) el.findViewById(IdResources.bot_chat_image);
        // The loading indicator is looked up but never kept, so callers cannot toggle it.
        ProgressBar previewLoading = (ProgressBar) el.findViewById(IdResources.Image_loading);

    }

}
