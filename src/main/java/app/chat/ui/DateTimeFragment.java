/*
 * Shows a bottom panel where the chat user picks a day, or a day range, from a horizontal strip of
 * dates plus optional from/to times, and sends that as a choice reply. onCreateView fills the
 * adapter with every day of the previous month followed by the current month up to today. onResume
 * wires the time fields and the send button. The send button reads the selection state kept by
 * DateTimeAdapter and builds two strings: a CHOICE_ACTION message for ChoiceSender and a readable
 * text added to the host activity's chat list. The panel is then removed with slide animations.
 */
package app.chat.ui;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labiba.bot.Activities.ChatBotMainActivity;

import app.chat.adapter.DateTimeAdapter;
import app.chat.action.RemoveChoicesMessage;
import app.chat.action.SendTypingIndicator;
import app.chat.reply.ChoiceSender;
import app.model.Card;
import app.model.DateItem;
import app.resources.AnimRes;
import app.resources.IdResources;
import app.resources.LayoutRes;
import app.resources.StyleIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimeFragment extends Fragment {

    /**
     * Holds the date items in chronological order; its selection fields decide which send branch
     * runs.
     */
    DateTimeAdapter dateAdapter;

    RelativeLayout sendLayout;

    Calendar calendar;
    int today, currentMonth;

    TimePickerDialog timePicker;

    public LinearLayout toTimeLayout;
    TextView dateRangeTitle, timeFromView, timeToView;

    boolean fromTimeSet, toTimeSet;
    String monthName, yearName, pickerMode, choiceMessage, userText;

    /**
     * Set by the time field listeners just before showTimePicker runs.
     */
    public boolean sameDay = false;

    RecyclerView dateRecycler;

    /**
     * When nothing has focus, a new View is made so the call still has a view to read a window
     * token from.
     */
    public static void hideKeyboard(Activity act) {
        InputMethodManager inputManager = (InputMethodManager) act
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = act.getCurrentFocus();
        if (v == null)
            v = new View(act);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showTimePicker() {
        if (sameDay) {
            Calendar mcurrentTime = Calendar.getInstance();
            mcurrentTime.get(Calendar.HOUR_OF_DAY);
            mcurrentTime.get(Calendar.MINUTE);
        }

        // The dialog always opens at 00:00 in 24-hour mode; pickerMode, set by whichever field was
        // tapped, decides which view receives the result.
        timePicker = new TimePickerDialog(getContext(), StyleIds.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Pads each part to two digits, so 9 hours and 5 minutes become "09:05".
                        String selected = (selectedHour <= 9 ? "0" + selectedHour : selectedHour + "")
                                + ":" + (selectedMinute <= 9 ? "0" + selectedMinute : selectedMinute + "");

                        if (pickerMode.equals("from")) {
                            timeFromView.setText(selected);
                            fromTimeSet = true;
                        } else if (pickerMode.equals("to")) {
                            timeToView.setText(selected);
                            toTimeSet = true;
                        }
                    }
                },
                0,
                0,
                true//24 hour time
        );
        this.timePicker.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getContext() is cast to ChatBotMainActivity below, so this fragment only works when
        // hosted by that activity.
        View v = inflater.inflate(LayoutRes.fragment_datetime, container, false);

        if (getActivity() != null) {
            hideKeyboard(getActivity());
        }

        toTimeLayout = (LinearLayout) v.findViewById(IdResources.to_time_layout);
        dateRangeTitle = (TextView) v.findViewById(IdResources.daterange_title);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        dateRecycler = (RecyclerView) v.findViewById(IdResources.datetime_recyclerview);
        dateRecycler.setLayoutManager(horizontalLayoutManager);
        // The adapter reads dateRangeEnabled from the host at construction, so range selection is
        // fixed for the life of this view.
        dateAdapter = new DateTimeAdapter(getContext(), ((ChatBotMainActivity) getContext()).dateRangeEnabled);
        dateRecycler.setAdapter(dateAdapter);


        calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        today = calendar.get(Calendar.DAY_OF_MONTH);

        // Covers exactly two months, previous then current. In January i starts at -1, which the
        // lenient GregorianCalendar normalizes to December of the previous year, so monthName and
        // yearName come from gcalendar rather than from i.
        for (int i = currentMonth - 1; i <= currentMonth; i++) {
            GregorianCalendar gcalendar = new GregorianCalendar(currentYear, i, 1);

            int noOfDays = gcalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int mon = gcalendar.get(Calendar.MONTH);
            SimpleDateFormat monthParse = new SimpleDateFormat("MMM");
            SimpleDateFormat yearParse = new SimpleDateFormat("yyyy");

            monthName = monthParse.format(gcalendar.getTime());
            yearName = yearParse.format(gcalendar.getTime());

            // The current month stops at today, so if today is the 5th only days 01 to 05 are
            // added after the full previous month.
            if (i == currentMonth) {
                noOfDays = today;
            }

            // mon is zero-based, so March (2) gives "03".
            String monthToString = ((mon + 1) < 10) ? "0" + (mon + 1) : ((mon + 1)) + "";

            Log.i("Datetime_Log", monthToString + "");
            for (int j = 0; j < noOfDays; j++) {
                String day = ((j + 1) < 10 ? "0" + (j + 1) : ((j + 1)) + "");
                dateAdapter.items.add(new DateItem(day, monthName, monthToString, yearName));
            }
        }
        // One refresh after both months are added, not per item.
        dateAdapter.notifyDataSetChanged();

        timeFromView = (TextView) v.findViewById(IdResources.Time_from);
        timeToView = (TextView) v.findViewById(IdResources.Time_to);

        ImageView close = (ImageView) v.findViewById(IdResources.DateTime_close_fragment);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down).remove(DateTimeFragment.this).commit();
            }
        });
        sendLayout = (RelativeLayout) v.findViewById(IdResources.Datetime_send);

        if (((ChatBotMainActivity) getContext()).dateRangeEnabled) {
            dateRangeTitle.setText("You can choose the date range by clicking on the start and end dates.");
        } else {
            dateRangeTitle.setText("");
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is never empty, since the current month adds at least today, so this scrolls to
        // today, the last item.
        dateRecycler.smoothScrollToPosition(dateAdapter.items.size() - 1);

        timeFromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = "from";

                // sameDay is only set true when exactly one item exists and it matches
                // currentMonth and today as unpadded strings; with more items it is reset to
                // false.
                if (dateAdapter.items.size() == 1) {
                    String auxcurrentMonth = currentMonth + "";
                    String auxToday = today + "";
                    if (dateAdapter.items.get(0).getMonth().equals(auxcurrentMonth) && dateAdapter.items.get(0).getDay().equals(auxToday)) {
                        sameDay = true;
                    }
                } else {
                    sameDay = false;
                }

                showTimePicker();
            }
        });
        // Same as the from field, but the chosen time goes to timeToView.
        timeToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMode = "to";

                if (dateAdapter.items.size() == 1) {
                    String auxcurrentMonth = currentMonth + "";
                    String auxToday = today + "";
                    if (dateAdapter.items.get(0).getMonth().equals(auxcurrentMonth) && dateAdapter.items.get(0).getDay().equals(auxToday)) {
                        sameDay = true;
                    }
                } else {
                    sameDay = false;
                }

                showTimePicker();
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int min, max;
                // Nothing happens on tap until the adapter has at least one selected id.
                if(dateAdapter.selectedIds.size()>0){
                    // A single date without a range sends one timestamp built from that date and
                    // the from time, and a second one with the to time when that is set.
                    if (dateAdapter.singleSelected && !dateAdapter.rangeSelected){

                        // lastSelected is an index into items, giving the tapped day's padded day,
                        // month number and year.
                        String date = dateAdapter.items.get(dateAdapter.lastSelected).getDay();
                        String month = dateAdapter.items.get(dateAdapter.lastSelected).getMonthNumber()+"";
                        String year = dateAdapter.items.get(dateAdapter.lastSelected).getYear();

                        // A to time of 00:00 drops the second timestamp, leaving
                        // "CHOICE_ACTION;payload;month-day-year from".
                        choiceMessage = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).lastChoicePayload + ";" +
                                        month + "-" + date + "-" + year + " " + timeFromView.getText() +
                                        (timeToView.getText().toString().equals("00:00") ? "" : "," + month + "-" + date + "-" + year + " " + timeToView.getText());

                        // A time of 00:00 counts as not set for the readable text. With from 09:30
                        // and to 17:00 this gives "month-day-year Between 09:30 And 17:00"; with
                        // from 00:00 and to 17:00 only "month-day-year And 17:00"; with to 00:00
                        // only "month-day-year 09:30".
                        String toTimeText = (timeToView.getText().toString().equals("00:00"))?"":" And " + timeToView.getText().toString();

                        // " Between" needs both times to be set; if either is 00:00 it is left
                        // out.
                        String between = (timeFromView.getText().toString().equals("00:00"))?"":
                                (toTimeText.equals(""))?"":" Between";
                        String fromTime = (timeFromView.getText().toString().equals("00:00"))?"":" " + timeFromView.getText().toString();
                        userText =  month + "-" + date + "-" + year + between + fromTime + toTimeText;

                        new ChoiceSender(getContext(), choiceMessage, false);

                    }else if(dateAdapter.singleSelected && dateAdapter.rangeSelected){

                        // Items are in date order, so the lower index is the earlier day whichever
                        // end was tapped first; min and max become the range start and end.
                        if (dateAdapter.lastClicked < dateAdapter.lastSelected) {
                            min = dateAdapter.lastClicked;
                            max = dateAdapter.lastSelected;
                        }else {
                            min = dateAdapter.lastSelected;
                            max = dateAdapter.lastClicked;
                        }

                        String minDay,maxDay;

                        minDay = dateAdapter.items.get(min).getDay();
                        String minMonth = dateAdapter.items.get(min).getMonthNumber()+"";
                        String minYear = dateAdapter.items.get(min).getYear();

                        maxDay = dateAdapter.items.get(max).getDay();
                        String maxMonth = dateAdapter.items.get(max).getMonthNumber()+"";
                        String maxYear = dateAdapter.items.get(max).getYear();

                        // Unlike the single-day case, both timestamps are always sent here, even
                        // when a time is still 00:00.
                        choiceMessage = "CHOICE_ACTION;" + ((ChatBotMainActivity) getContext()).lastChoicePayload + ";" +
                                minMonth + "-" + minDay + "-" + minYear + " " + timeFromView.getText() + "," +maxMonth + "-" + maxDay + "-" + maxYear +" "+timeToView.getText();

                        userText = "Between "+minMonth + "-" + minDay + "-" + minYear + " " + timeFromView.getText()+ " And " +maxMonth + "-" + maxDay + "-" + maxYear +" "+timeToView.getText();
                        new ChoiceSender(getContext(), choiceMessage, false);
                    }else {
                        // A selection that is neither a single day nor a finished range fades the
                        // strip to 0.2 and back over 800 ms as a hint, then returns without
                        // sending.
                        dateRecycler.animate().setDuration(400).alpha(0.2f).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                dateRecycler.animate().setDuration(400).alpha(1).start();
                            }
                        }).start();
                        return;
                    }

                    // Runs once a date or range was sent; the pulse branch returns before it.
                    if (((ChatBotMainActivity) getContext()).sendEnabled) {
                        // With sendEnabled false the choice has already gone out through
                        // ChoiceSender, but the chat list is not updated and the panel stays open.
                        new RemoveChoicesMessage(((ChatBotMainActivity) getContext()).chatAdapter);
                        ((ChatBotMainActivity) getContext()).chatAdapter.messages.add(new Card("USER_TEXT", userText));
                        ((ChatBotMainActivity) getContext()).chatAdapter.notifyDataSetChanged();

                        // show loader
                        new SendTypingIndicator(getContext());

                        // close dialog
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // Do fragment transaction
                        transaction.setCustomAnimations(AnimRes.slide_up, AnimRes.slide_down);
                        transaction.remove(DateTimeFragment.this);
                        transaction.commit();
                    }
                }
            }
        });
    }
}
