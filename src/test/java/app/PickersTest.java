/*
 * Drives the location and date panels through the chat screen and checks the exact text they send.
 * Geocoder is shadowed so every lookup returns `Places.found`. The map panel's centre comes from a
 * granted permission and a faked GPS fix. A tap on the map plus OK sends
 * "CHOICE_ACTION;<payload>;lat,lng,radius,address". The date strip is read through `panel()`,
 * which returns whichever fragment sits in the cards layout. Taps on the strip go through `tap()`,
 * which scrolls first so the holder exists. Times go through `pickTime()`, which confirms the
 * latest TimePickerDialog. The last tests inspect `DateTimeAdapter`'s selection list and flags
 * after each tap sequence.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.DateTimeAdapter;
import app.chat.holders.DateTimeViewHolder;
import app.resources.IdResources;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 (location) and 8 (date), and the date strip's picking rules. */
@Config(shadows = PickersTest.Places.class)
public class PickersTest extends ChatTestBase {

    /** Every Geocoder finds the addresses in found (the app makes a new Geocoder per lookup). */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static, so every Geocoder the app creates returns the same list; it stays empty until a
         * test assigns it.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the app go on to call `getFromLocation`.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return found;
        }
    }

    /**
     * The map panel and the date strip are both hosted in cards_fragment_layout, so this one
     * lookup serves both.
     */
    private View panel() {
        return activity.getSupportFragmentManager().findFragmentById(IdResources.cards_fragment_layout).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void locationChipOpensTheMapAndOkSendsTheTappedPlace() throws Exception {
        Address place = new Address(Locale.ENGLISH);
        place.setThoroughfare("Olaya St, 12");
        place.setLocality("Riyadh");
        place.setCountryName("Saudi Arabia;");
        Places.found = Collections.singletonList(place);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7);
        fix.setLongitude(46.6);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        send("where am i");
        // Position 0 with a null view stands for tapping the first chip of the bot's reply.
        activity.chatAdapter.onItemClick(null, 0);
        idle(500);
        String address = "Saudi Arabia Riyadh Olaya St  12";
        assertEquals(address, text(panel(), IdResources.location_title));
        assertTrue(text(panel(), IdResources.location_radius).matches("[1-9]\\d{0,2} m"));

        View map = panel().findViewById(IdResources.mapView);
        // An ACTION_UP at 75% width and 25% height is right of and above centre. That point lies
        // east and north of the fix, so both coordinates sent must exceed 24.7 and 46.6.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, map.getWidth() * 0.75f, map.getHeight() * 0.25f, 0));
        panel().findViewById(IdResources.map_ok_button).performClick();
        awaitReply();
        String prefix = "CHOICE_ACTION;" + activity.lastChoicePayload + ";";
        // Index 1 because "where am i" was the first text the server received.
        String sent = server.words.get(1);
        assertTrue(sent, sent.startsWith(prefix) && sent.endsWith("," + address));
        // After the prefix, the fields are latitude, longitude and radius. The address follows,
        // and must contain no ',' for this split to hold.
        String[] parts = sent.substring(prefix.length()).split(",");
        double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
        assertTrue(lat > 24.7 && lng > 46.6);
        assertTrue(parts[2].matches("[0-9.]+"));
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_MAP", "BOT_TEXT"), titles());
        assertEquals(address, activity.chatAdapter.messages.get(2).getUrl());

        // Tapping the sent map row opens a view intent whose URL formats the same lat/lng with %f
        // in an English locale.
        activity.chatRecycler.findViewHolderForAdapterPosition(2).itemView.findViewById(IdResources.map_main_layout).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", lat, lng), link.getDataString());
    }

    @Test
    public void locationButtonSendsThePlaceFromAnEmptyChat() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.locationButton.performClick();
        // Commits the fragment now, so `panel()` can find its views before the idle.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle(500);
        // no fix: the wait is dismissed and the map tapped
        panel().findViewById(IdResources.dialog_cancel).performClick();
        View map = panel().findViewById(IdResources.mapView);
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        panel().findViewById(IdResources.map_ok_button).performClick();
        awaitReply();
        // No user or bot text precedes the map row, since the panel was opened from the button
        // rather than from a chip.
        assertEquals(Arrays.asList("USER_MAP", "BOT_TEXT"), titles());
    }

    @Test
    public void screenTurnedAsTheMapPanelOpensBeforeItsMapLoads() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Unpausing frames lets layout run immediately, so the recreate on the next lines lands
        // while the map is still loading. The test passes if nothing throws.
        ShadowChoreographer.setPaused(false); // the new window's first frame comes at once
        activity.locationButton.performClick();
        activity.recreate(); // as a turn of the screen does
        idle(100);
    }

    private RecyclerView openDates() {
        activity.findViewById(IdResources.datepick_button).performClick();
        idle(500);
        return panel().findViewById(IdResources.datetime_recyclerview);
    }

    private static void tap(RecyclerView strip, int position) {
        // `findViewHolderForAdapterPosition` returns null for rows that are not laid out, so the
        // strip scrolls and idles before the lookup.
        strip.scrollToPosition(position);
        idle(50);
        ((DateTimeViewHolder) strip.findViewHolderForAdapterPosition(position)).dateTimeBackground.performClick();
        idle(50);
    }

    private void pickTime(int view, int hour, int minute) {
        panel().findViewById(view).performClick();
        // The time field opens a TimePickerDialog, and the latest dialog is taken to be that one.
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(hour, minute);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void dateChipSendsThePickedRangeWithItsTimesAndTheButtonReopensTheStrip() throws Exception {
        send("pick a date");
        activity.chatAdapter.onItemClick(null, 0);
        idle(500);
        RecyclerView strip = panel().findViewById(IdResources.datetime_recyclerview);
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        day.add(Calendar.MONTH, -1);
        // The strip spans the whole previous month plus this month up to today. For example, the
        // 10th after a 30-day month gives 40 items, with today at the last index.
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH) + today;
        assertEquals(days, strip.getAdapter().getItemCount());
        // Index days - 3 is two days ago and days - 1 is today, so the range runs from two days
        // back to today.
        tap(strip, days - 3);
        tap(strip, days - 1);
        pickTime(IdResources.Time_from, 9, 5);
        panel().findViewById(IdResources.Datetime_send).performClick();
        awaitReply();

        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
        Calendar from = Calendar.getInstance();
        String to = format.format(from.getTime()) + " 00:00";
        from.add(Calendar.DAY_OF_MONTH, -2);
        String start = format.format(from.getTime()) + " 09:05";
        // The sent text is start and end joined by ',' in MM-dd-yyyy HH:mm, after the chip's
        // payload.
        assertEquals("CHOICE_ACTION;" + activity.lastChoicePayload + ";" + start + "," + to, server.words.get(1));
        assertEquals(Arrays.asList("USER_TEXT", "BOT_TEXT", "USER_TEXT", "BOT_TEXT"), titles());
        assertEquals("Between " + start + " And " + to, activity.chatAdapter.messages.get(2).getUrl());
        // Sending closes the date panel.
        assertFalse(activity.dateFragment.isAdded());

        // Reopening from the button rebuilds a strip of the same length.
        assertEquals(days, openDates().getAdapter().getItemCount());
        panel().findViewById(IdResources.DateTime_close_fragment).performClick();
        idle(500);
        assertFalse(activity.dateFragment.isAdded());
    }

    @Test
    public void oneDayPickMovesToTheNextTapUnpicksOnASecondTapAndSendsItsTimes() throws Exception {
        RecyclerView strip = openDates();
        DateTimeAdapter dates = (DateTimeAdapter) strip.getAdapter();
        int last = dates.getItemCount() - 1;
        tap(strip, last);
        tap(strip, last - 1);
        // Without range mode, a second tap moves the single pick rather than adding to it.
        assertEquals(Arrays.asList(last - 1), dates.selectedIds);
        tap(strip, last - 1);
        assertTrue(dates.selectedIds.isEmpty());
        // A tap on the picked day clears both the list and the single-pick flag.
        assertFalse(dates.singleSelected);

        tap(strip, last);
        pickTime(IdResources.Time_from, 9, 5);
        pickTime(IdResources.Time_to, 10, 30);
        panel().findViewById(IdResources.Datetime_send).performClick();
        awaitReply();
        String day = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // Index 0 because the strip was opened from the button and nothing was sent before. Both
        // times apply to the same day.
        assertEquals("CHOICE_ACTION;" + activity.lastChoicePayload + ";" + day + " 09:05," + day + " 10:30", server.words.get(0));
        assertEquals(day + " Between 09:05 And 10:30", activity.chatAdapter.messages.get(0).getUrl());
    }

    @Test
    public void rangePickFillsTheGapAndAThirdTapClears() throws Exception {
        // Set before opening, so the strip is created in range mode.
        activity.dateRangeEnabled = true;
        RecyclerView strip = openDates();
        DateTimeAdapter dates = (DateTimeAdapter) strip.getAdapter();
        int last = dates.getItemCount() - 1;
        tap(strip, last);
        tap(strip, last - 3);
        assertTrue(dates.rangeSelected);
        // Two taps three apart fill in the days between them.
        assertTrue(dates.selectedIds.containsAll(Arrays.asList(last - 3, last - 2, last - 1, last)));
        // A third tap on a range clears it rather than starting a new one.
        tap(strip, last - 5);
        assertTrue(dates.selectedIds.isEmpty());
        assertFalse(dates.singleSelected || dates.rangeSelected);
        tap(strip, last);
        tap(strip, last - 1);
        assertTrue(dates.singleSelected && dates.rangeSelected);
        // `selectedIds` keeps tap order (last before last - 1), not index order.
        assertEquals(Arrays.asList(last, last - 1), dates.selectedIds);
    }
}
