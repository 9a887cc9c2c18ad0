/*
 * Holds the nested RecyclerView of a row that presents choices; the constructor only looks that
 * view up by id.
 */
package app.chat.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class ChoicesViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView choicesRecyclerView;

    public ChoicesViewHolder(View el)
    {
        super(el);
        choicesRecyclerView = (RecyclerView) el.findViewById(IdResources.choices_recyclerView);
    }
}
