/*
 * Shows a strip of dates and tracks which adapter positions are selected, either one at a time or
 * as a range picked with two taps. selectedIds decides how every row looks: bind draws a row as
 * selected when its position is in the list. Each tap updates the list and then calls
 * notifyDataSetChanged, so all rows are redrawn with zero-duration animations, while the tapped
 * row also gets a short animation of its own. In multi-select mode selectionCount counts taps, and
 * a tap after a range clears everything.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.holders.DateTimeViewHolder;
import app.model.DateItem;
import app.resources.LayoutRes;

import java.util.ArrayList;

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeViewHolder> {

    private LayoutInflater inflater;
    public ArrayList<DateItem> items;
    /**
     * Adapter positions of the selected dates; in single mode the list holds at most one entry.
     */
    public ArrayList<Integer> selectedIds;
    public boolean multiSelect;
    /**
     * Counts taps in multi-select mode, and any tap at 2 or more resets the selection.
     */
    public int selectionCount = 0;
    public boolean singleSelected = false;
    public boolean rangeSelected = false;
    /**
     * lastSelected is the first tapped date in multi mode and the current date in single mode;
     * lastClicked is the second tap in multi mode.
     */
    public int lastSelected, lastClicked;

    /**
     * The context must be a ChatBotMainActivity whose dateFragment is already set, because reading
     * toTimeLayout would otherwise throw.
     */
    public DateTimeAdapter(Context context, boolean multiSelect) {
        inflater = LayoutInflater.from(context);
        this.multiSelect = multiSelect;
        items = new ArrayList<>();
        selectedIds = new ArrayList<>();
        LinearLayout layout = ((ChatBotMainActivity) context).dateFragment.toTimeLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final DateTimeViewHolder holder, final int position) {
        holder.dayText.setText(items.get(position).getDay());
        holder.monthText.setText(items.get(position).getMonth());
        holder.yearText.setText(items.get(position).getYear());

        // A duration of 0 applies the look at once, so a rebind after notifyDataSetChanged shows
        // the state without animating.
        if (selectedIds.contains(holder.getAdapterPosition())) {
            holder.dateTimeBackground.animate().alpha(1).setDuration(0).start();

            holder.dateLine.animate().setDuration(0).scaleX(1f).scaleY(1f).start();
            holder.whiteCircle.animate().setDuration(0).scaleX(2f).scaleY(2f).start();
        } else {
            holder.dateTimeBackground.animate().alpha(0.5f).setDuration(0).start();

            holder.dateLine.animate().setDuration(0).scaleX(0F).scaleY(1f).start();
            holder.whiteCircle.animate().setDuration(0).scaleX(0F).scaleY(0F).start();
        }

        // The listener is created on each bind and reads getAdapterPosition at tap time, so it
        // acts on the row's current position.
        holder.dateTimeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (multiSelect) {
                    // On the first tap in multi mode, the date becomes the anchor for a range.
                    if (selectedIds.size() == 0) {
                        holder.dateTimeBackground.animate().alpha(1).setDuration(300).start();
                        holder.dateLine.animate().setDuration(250).scaleX(1f).scaleY(1f).start();
                        holder.whiteCircle.animate().setDuration(250).scaleX(2f).scaleY(2f).start();

                        selectedIds.add(holder.getAdapterPosition());

                        lastSelected = holder.getAdapterPosition();
                        singleSelected = true;
                        selectionCount++;
                    } else {
                        // On the second tap, a date not yet selected extends the selection and a
                        // selected one is deselected.
                        if (selectionCount < 2) {

                            if (! selectedIds.contains(holder.getAdapterPosition())) {
                                lastClicked = holder.getAdapterPosition();

                                // A second tap away from the first one selects every date in between
                                if ((lastClicked < lastSelected) && (lastClicked != lastSelected - 1)) {
                                    // A tap before the anchor adds every position from the tap up
                                    // to one before the anchor, which is already listed; with
                                    // anchor 5 and a tap on 2 this adds 2, 3 and 4.
                                    for (int i = lastClicked; i < lastSelected; i++) {
                                        selectedIds.add(i);
                                        holder.dateTimeBackground.animate().alpha(1).setDuration(50).start();
                                        holder.dateLine.animate().setDuration(50).scaleX(1f).scaleY(1f).start();
                                        holder.whiteCircle.animate().setDuration(50).scaleX(2f).scaleY(2f).start();

                                        // The animations run on the tapped holder only; other rows
                                        // change through this rebind.
                                        notifyDataSetChanged();
                                    }
                                }
                                else {
                                    if ((lastClicked > lastSelected) && (lastClicked != lastSelected + 1)) {
                                        // A tap after the anchor adds the positions from the
                                        // anchor through the tap, inclusive, so anchor 2 and a tap
                                        // on 5 adds 2, 3, 4 and 5. Once i passes the tap, the
                                        // method sets the count and range flag and returns.
                                        for (int i = lastSelected; ; i++) {
                                            if (i > lastClicked) {
                                                selectionCount++;
                                                rangeSelected = true;
                                                return;
                                            }
                                            selectedIds.add(i);
                                            holder.dateTimeBackground.animate().alpha(1).setDuration(50).start();
                                            holder.dateLine.animate().setDuration(50).scaleX(1f).scaleY(1f).start();
                                            holder.whiteCircle.animate().setDuration(50).scaleX(2f).scaleY(2f).start();

                                            notifyDataSetChanged();
                                        }
                                    }
                                    else {
                                        // An adjacent date, one before or after the anchor, is
                                        // simply added, which gives a two-day range.
                                        holder.dateTimeBackground.animate().alpha(1).setDuration(300).start();
                                        holder.dateLine.animate().setDuration(250).scaleX(1f).scaleY(1f).start();
                                        holder.whiteCircle.animate().setDuration(250).scaleX(2f).scaleY(2f).start();

                                        selectedIds.add(holder.getAdapterPosition());
                                        notifyDataSetChanged();
                                    }
                                }
                                // Every add path raises the count, so after a first tap it reaches
                                // 2 and the next tap resets; the path returns because it has
                                // already notified.
                                selectionCount++;
                                rangeSelected = true;
                                return;
                            }
                            else {
                                holder.dateTimeBackground.animate().alpha(0.5f).setDuration(300).start();
                                holder.dateLine.animate().setDuration(250).scaleX(0F).scaleY(1f).start();

                                // indexOf returns an int, so remove(index) removes by position in
                                // the list rather than by value.
                                final int index = selectedIds.indexOf(holder.getAdapterPosition());

                                holder.whiteCircle.animate().setDuration(250).scaleX(0F).scaleY(0F).start();

                                selectedIds.remove(index);
                                // Deselecting the only date brings the count back to 0, so the
                                // next tap starts a new anchor.
                                selectionCount--;
                            }
                            rangeSelected = false;

                        }
                        else {
                            // A tap at a count of 2 or more clears the selection without selecting
                            // the tapped date, and the notify below then redraws every row as
                            // unselected.
                            selectionCount = 0;
                            selectedIds.clear();
                            lastSelected = 0;
                            lastClicked = 0;
                            singleSelected = false;
                            rangeSelected = false;
                        }
                    }
                }
                else {

                    // If the list ever holds more than one entry in single mode, the tap is
                    // ignored.
                    if (selectedIds.size() != 0) {
                        if (selectedIds.size() != 1)
                            return;
                        if (selectedIds.contains(holder.getAdapterPosition())) {
                            holder.dateTimeBackground.animate().alpha(0.5f).setDuration(300).start();
                            holder.dateLine.animate().setDuration(250).scaleX(0F).scaleY(1f).start();
                            holder.whiteCircle.animate().setDuration(250).scaleX(0F).scaleY(0F).start();
                            // get(0) returns an Integer, so remove takes the Object overload and
                            // deletes by value; tapping the selected date clears it.
                            selectedIds.remove(selectedIds.get(0));

                            singleSelected = false;

                            notifyDataSetChanged();
                            return;
                        }
                        else {
                            holder.dateTimeBackground.animate().alpha(0.5f).setDuration(300).start();
                            holder.dateLine.animate().setDuration(250).scaleX(0F).scaleY(1f).start();
                            holder.whiteCircle.animate().setDuration(250).scaleX(0F).scaleY(0F).start();
                            // Tapping another date drops the old selection before the new one is
                            // added, and the final notify redraws the old row as unselected.
                            selectedIds.remove(selectedIds.get(0));
                        }
                    }

                    selectedIds.add(holder.getAdapterPosition());

                    holder.dateTimeBackground.animate().alpha(1).setDuration(50).start();
                    holder.dateLine.animate().setDuration(50).scaleX(1f).scaleY(1f).start();
                    holder.whiteCircle.animate().setDuration(50).scaleX(2f).scaleY(2f).start();

                    lastSelected = holder.getAdapterPosition();
                    singleSelected = true;
                }
                // Redraws all rows from selectedIds after a deselection, a reset or a single-mode
                // selection.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.date_time_layout, parent, false);
        return new DateTimeViewHolder(view);
    }
}
