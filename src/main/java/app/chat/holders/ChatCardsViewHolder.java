/*
 * Holds the text and image views of one card item, found by id when the holder is created, with
 * findViewById's generic return type used in place of explicit casts.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class ChatCardsViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public ImageView imageView;

    public ChatCardsViewHolder(View el)
    {
        super(el);
        textView = el.findViewById(IdResources.chat_cards_layout_text);
        imageView = el.findViewById(IdResources.chat_cards_layout_image);
    }
}
