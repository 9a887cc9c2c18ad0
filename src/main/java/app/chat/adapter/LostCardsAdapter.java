/*
 * Supplies card tiles to an AdapterView list, each with a label and, when the card has an image
 * URL, the image above a small bottom-centred label. Rows are reused through a holder kept in the
 * view's tag. Both branches of getView set visibility, layout params, text size and colour, so a
 * reused row carries nothing over from the card it showed before. The card text colour is read
 * from preferences once, in the constructor.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.model.MenuGroup;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.ui.EnglishFont;

import java.util.ArrayList;

public class LostCardsAdapter extends BaseAdapter {
    /**
     * This list is not created in the constructor, so it must be assigned before the adapter view
     * calls getCount, which reads its size.
     */
    public ArrayList<MenuGroup> cards;
    SharedPreferences prefs;
    EnglishFont textStyler;
    String textColor;
    Context context;

    public LostCardsAdapter(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
        // The colour is read once, so a value stored after construction is not seen; an empty
        // value makes the image branch fall back to text_dark.
        textColor = prefs.getString("Set_Card_Text_Color", "");
        textStyler = new EnglishFont();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when cards are
        // inserted or removed.
        return position;
    }

    static class LostCardViewHolder {
        TextView text;
        ImageView image;

        LostCardViewHolder(View view) {
            image = (ImageView) view.findViewById(IdResources.cards_layout_image);
            text = (TextView) view.findViewById(IdResources.cards_layout_text);
        }
    }

    @Override
    public View getView(final int position, View lostCardView, ViewGroup parent) {

        final LostCardViewHolder holder;
        // A null convertView means a new row: it is inflated without attaching and its holder is
        // stored as the tag. Otherwise the tagged holder is reused, which skips findViewById.
        if (lostCardView == null) {
            lostCardView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.lost_cards_row_layout, parent, false);
            holder = new LostCardViewHolder(lostCardView);
            lostCardView.setTag(holder);
        } else
            holder = (LostCardViewHolder) lostCardView.getTag();

        holder.image.setVisibility(View.VISIBLE);
        // The font is applied on every call, including for reused rows.
        textStyler.applyFont(context, holder.text);

        holder.text.setText(cards.get(position).getLabel());
        final String imageUrl = cards.get(position).getImageUrl();
        // The load is started even when the URL is empty or "null"; the image view is then hidden
        // below.
        Glide.with(context).load(imageUrl).into(holder.image);

        // A URL of empty text or the literal string "null" means no image.
        if (imageUrl.equals("") ||
                imageUrl.isEmpty() ||
                imageUrl.equals("null")) {

            holder.image.setVisibility(View.GONE);

            // Fresh params replace the previous ones, so a reused row does not keep the other
            // branch's gravity.
            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER;
            holder.text.setLayoutParams(textViewParams);

            // The accent colour is set only on the no-image branch; the image branch sets the
            // stored card colour or the layout's own.
            holder.text.setTextColor(context.getResources().getColor(ColorRes.labiba_Accent));
            // setTextSize with a plain number uses scaled pixels, so both 17 here and 10 below are
            // sp values.
            holder.text.setTextSize(17);
        }
        else {
            holder.image.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
            holder.text.setLayoutParams(textViewParams);
            holder.text.setTextSize(10);
            // A malformed stored colour makes parseColor throw.
            if (!textColor.equals(""))
                holder.text.setTextColor(Color.parseColor(textColor));
            else
                holder.text.setTextColor(context.getResources().getColor(ColorRes.text_dark));
        }

        return lostCardView;
    }
}
