/*
 * Holds the nested RecyclerView of a row that shows a list of cards. The adapter field stays null
 * after construction, since the constructor never assigns it.
 */
package app.chat.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.CardsAdapter;
import app.resources.IdResources;

public class CardsListViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView cardsRecyclerView;
    public CardsAdapter adapter;

    public CardsListViewHolder(View el)
    {
        super(el);
        cardsRecyclerView = (RecyclerView) el.findViewById(IdResources.cards_recyclerview);
    }
}
