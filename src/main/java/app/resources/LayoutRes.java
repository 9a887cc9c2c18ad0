/*
 * Gives each chat layout a static int that other code uses in place of R.layout. The names group
 * by use: _bot and _user pairs for messages from each side, _row for list items, and fragment_ for
 * the panels. ChatBotMainActivity takes activity_chat_bot_main from here.
 */
package app.resources;

import app.R;

/**
 * Layout ids, each a compile-time constant equal to aapt's R.layout value.
 */
public final class LayoutRes {
    /**
     * ChatBotMainActivity passes this to setContentView, and every id it looks up in onCreate
     * (Chat_Recyclerview, Chat_box_edittext, cards_fragment_layout and the more-panel buttons) has
     * to exist in this layout.
     */
    public static final int activity_chat_bot_main = R.layout.activity_chat_bot_main;
    public static final int audio_layout_bot = R.layout.audio_layout_bot;
    public static final int audio_layout_row = R.layout.audio_layout_row;
    public static final int bot_typing_row = R.layout.bot_typing_row;
    public static final int card_buttons_layout = R.layout.card_buttons_layout;
    public static final int cards_layout = R.layout.cards_layout;
    public static final int cards_layout_row = R.layout.cards_layout_row;
    public static final int chat_card_layout = R.layout.chat_card_layout;
    public static final int choices_layout = R.layout.choices_layout;
    public static final int choices_layout_row = R.layout.choices_layout_row;
    public static final int date_time_layout = R.layout.date_time_layout;
    public static final int dialog_image_show = R.layout.dialog_image_show;
    public static final int fragment_cards = R.layout.fragment_cards;
    public static final int fragment_datetime = R.layout.fragment_datetime;
    public static final int fragment_map_location = R.layout.fragment_map_location;
    public static final int fragment_qr = R.layout.fragment_qr;
    public static final int fragment_recording = R.layout.fragment_recording;
    public static final int images_layout_row_bot = R.layout.images_layout_row_bot;
    public static final int images_layout_row_user = R.layout.images_layout_row_user;
    public static final int lost_cards_row_layout = R.layout.lost_cards_row_layout;
    public static final int map_layout_user = R.layout.map_layout_user;
    public static final int text_layout_row_bot = R.layout.text_layout_row_bot;
    public static final int text_layout_row_user = R.layout.text_layout_row_user;
    public static final int video_layout_row = R.layout.video_layout_row;
}
