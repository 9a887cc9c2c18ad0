/*
 * Holds the day, month and year labels of a date separator row along with its decoration views.
 * When the holder is created, it puts those decorations into a starting state.
 */
package app.chat.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.IdResources;

public class DateTimeViewHolder extends RecyclerView.ViewHolder {

    public TextView dayText;
    public TextView monthText;
    public TextView yearText;
    public ImageView dateLine;
    public ImageView whiteCircle;
    public LinearLayout dateTimeBackground;

    public DateTimeViewHolder(View el)
    {
        super(el);
        dayText = (TextView) el.findViewById(IdResources.days_text);
        monthText = (TextView) el.findViewById(IdResources.month_text);
        yearText = (TextView) el.findViewById(IdResources.year_text);
        dateLine = (ImageView) el.findViewById(IdResources.date_line);
        dateTimeBackground = (LinearLayout) el.findViewById(IdResources.date_time_background);

        RelativeLayout mainlayout = el.findViewById(IdResources.date_time_mainbackground);
        whiteCircle = el.findViewById(IdResources.datetime_white_circle);

        // Zero-duration animations apply at once: the line is collapsed to zero width, the circle
        // is shrunk to nothing and the background is faded to half opacity, so any later animation
        // starts from these values.
        dateLine.animate().setDuration(0).scaleX(0).scaleY(1).start();
        whiteCircle.animate().setDuration(0).scaleX(0).scaleY(0).start();
        dateTimeBackground.animate().alpha(0.5f).setDuration(0).start();
    }
}
