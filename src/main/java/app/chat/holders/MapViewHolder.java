/*
 * Holds the views of a map message row: a map image, address and distance labels, and the
 * enclosing CardView. All of them are found by id in the constructor and exposed as public fields.
 * No colors or styling are applied here.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class MapViewHolder extends RecyclerView.ViewHolder {

    public ImageView mapImage;
    public TextView addressText;
    public TextView distanceText;

    public CardView mainLayout;

    public MapViewHolder(View el)
    {
        super(el);

        mapImage = (ImageView)el.findViewById(IdResources.map_user_image);
        addressText = (TextView)el.findViewById(IdResources.map_user_address);
        distanceText = (TextView)el.findViewById(IdResources.map_user_distance);
        mainLayout = (CardView)el.findViewById(IdResources.map_main_layout);



    }
}
