/*
 * Lists the chat's menu cards, each with an image, a title, an optional body text and its own
 * horizontal row of buttons. Each bind builds a fresh ButtonsAdapter for the row, copies the
 * card's items into it and notifies it at the end. Button taps in those rows append to
 * selectedPositions, which this adapter only creates.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.model.MenuGroup;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.ui.ArabicFont;

import java.util.ArrayList;
import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardViewHolder>{
    LayoutInflater inflater;
    Context context;
    public ArrayList<MenuGroup> cards;
    /**
     * These are positions of tapped buttons, appended by ButtonsAdapter clicks. They are positions
     * inside a card's button row, not card positions, and a repeated tap adds the same value
     * again.
     */
    public List<Integer> selectedPositions;
    /**
     * This field is overwritten on every bind, so it points at the buttons adapter of the card
     * bound most recently.
     */
    public ButtonsAdapter buttonsAdapter;
    public CardsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        cards = new ArrayList<>();
        selectedPositions = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, final int position) {
        // A new adapter per bind means a recycled row never keeps the previous card's buttons.
        buttonsAdapter = new ButtonsAdapter(context, cards, position);
            holder.buttonsList.setAdapter(buttonsAdapter);
            holder.buttonsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        new ArabicFont().applyFont(context, holder.title);
        new ArabicFont().applyFont(context, holder.text);

        // A card with null items gets an empty button row.
        if (cards.get(holder.getAdapterPosition()).getItems() != null)
            buttonsAdapter.buttons.addAll(cards.get(position).getItems());

        Glide.with(context).load(cards.get(holder.getAdapterPosition()).getImageUrl()).into(holder.image);

        holder.title.setText(cards.get(position).getLabel());
        // The card body text is the group's subtitle.
        holder.text.setText(cards.get(position).getSubtitle());

        // setText(null) shows empty text, so a null subtitle, an empty one and the literal string
        // "null" all hide the body text.
        if(!holder.text.getText().toString().equals("") && !holder.text.getText().toString().equals("null")) {
            holder.text.setVisibility(View.VISIBLE);
            // Without an image the card wraps its content, so a row bound before its first layout
            // pass, or recycled for a card with an image, keeps its full height
            if(cards.get(holder.getAdapterPosition()).getImageUrl().equals("") || cards.get(holder.getAdapterPosition()).getImageUrl().isEmpty() || cards.get(holder.getAdapterPosition()).getImageUrl().equals("null")) {

                holder.mainLayout.requestLayout();
                holder.mainLayout.getLayoutParams().height= ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        }
        else
            holder.text.setVisibility(View.GONE);

        // The items were added after setAdapter, so the buttons adapter must be told that its data
        // changed.
        buttonsAdapter.notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.cards_layout_row, parent, false);
        return new CardViewHolder(view);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView title, text;
        ImageView image;
        RecyclerView buttonsList;
        RelativeLayout mainLayout;
        public CardViewHolder(View itemView) {

            super(itemView);
            image = (ImageView) itemView.findViewById(IdResources.cards_images);
            title = (TextView) itemView.findViewById(IdResources.cards_title);
            text = (TextView) itemView.findViewById(IdResources.cards_text);
            mainLayout = (RelativeLayout) itemView.findViewById(IdResources.card_main_layout);
            buttonsList = (RecyclerView) itemView.findViewById(IdResources.cards_recyclerview_buttons);

        }
    }
}
