/*
 * Holds the single image view of a user image message row, found by id once when the holder is
 * created.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class UserImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView userImage;

    public UserImageViewHolder(View el)
    {
        super(el);
        userImage = (ImageView) el.findViewById(IdResources.user_chat_image);
    }
}
