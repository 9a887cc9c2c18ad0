/*
 * Shows quick-reply choices as outlined labels and hands each tap to one registered listener,
 * together with the tapped position. Only the key of each KeyValue is displayed. The outline and
 * text colour come from the stored Choices_Color preference, which is read when a holder is
 * created.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.KeyValue;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.ui.ArabicFont;

import java.util.ArrayList;

public class ChoicesAdapter extends RecyclerView.Adapter<ChoicesAdapter.ChoiceViewHolder> {

    LayoutInflater inflater;
    Context context;
    public ArrayList <KeyValue> choices;
    ArabicFont fontApplier;

    public ChoicesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fontApplier = new ArabicFont();
        choices = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return choices.size();
    }

    public interface OnChoiceClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This stays null until setListener is called, and any tap before that does nothing.
     */
    OnChoiceClickListener listener;

    public void setListener(final OnChoiceClickListener l) {
        listener = l;
    }

    @Override
    public void onBindViewHolder(final ChoiceViewHolder holder, int position) {
        holder.text.setText(choices.get(position).getKey());
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.choices_layout_row, parent, false);
        return new ChoiceViewHolder(view);
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text;
        RelativeLayout layout;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(IdResources.choices_text);
            layout = (RelativeLayout) itemView.findViewById(IdResources.choices_layout);
            layout.setOnClickListener(this);

            // The colour is read per holder, so a changed preference reaches only rows created
            // afterwards. A malformed stored value makes parseColor throw, and the row background
            // must be a GradientDrawable for the 4-pixel stroke cast to succeed.
            SharedPreferences sharedPreferences = itemView.getContext().getSharedPreferences("Labiba_Colors", Context.MODE_PRIVATE);
            String color = sharedPreferences.getString("Choices_Color", "#3E5D75");
            ((GradientDrawable) layout.getBackground()).setStroke(4, Color.parseColor(color));
            text.setTextColor(Color.parseColor(color));

            fontApplier.applyFont(context, text);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is tapped while
            // its item is being removed, and that value is passed on unchanged.
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }
}
