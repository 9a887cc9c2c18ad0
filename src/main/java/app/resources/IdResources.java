/*
 * Holds a flat table of named int constants and nothing else: there are no methods, no changing
 * state and no logic, so any behavior tied to these numbers lives wherever they are read. Within
 * the class each value is distinct. The values rise in the same order as the names, which are
 * listed in character-code order, so capitalized names such as Chat_Recyclerview come before
 * lowercase ones such as action0. Every field is static final and set from a literal, so each is a
 * compile-time constant that Java copies into any class reading it when that class is compiled.
 */
package app.resources;

/**
 * Declared final, so no subclass can add or shadow constants. It declares no constructor, so Java
 * supplies a public no-argument one, and an instance would hold no data because every member is
 * static. Changing a value here does not reach classes compiled earlier against it: they keep the
 * inlined old number until they are recompiled too.
 */
public final class IdResources {
    /**
     * The sequence is not dense, so a value cannot be computed from a constant's position.
     * Chat_Recyclerview is 2131230722 and Chat_box_edittext is 2131230723, one apart. If the run
     * stayed dense, Fragment_gradient_layer, five places on, would be 2131230727. It is 2131230728
     * instead, because 2131230727 is absent from this class.
     */
    public static final int Chat_Recyclerview = 2131230722;
    public static final int Chat_box_edittext = 2131230723;
    public static final int Chat_layout_background = 2131230724;
    public static final int DateTime_close_fragment = 2131230725;
    public static final int Datetime_send = 2131230726;
    public static final int Fragment_gradient_layer = 2131230728;
    public static final int Image_loading = 2131230729;
    /**
     * Splash_Image at 2131230733 follows Image_loading at 2131230729, a step of four, so
     * 2131230730 through 2131230732 are absent from this class.
     */
    public static final int Splash_Image = 2131230733;
    public static final int Splash_background = 2131230734;
    public static final int Time_from = 2131230735;
    public static final int Time_to = 2131230736;
    /**
     * Lowercase-led names start here and sort after the capitalized names above, because uppercase
     * letters have lower character codes. The values keep rising, from 2131230736 at Time_to to
     * 2131230737 here.
     */
    public static final int action0 = 2131230737;
    public static final int action_bar = 2131230738;
    public static final int action_bar_activity_content = 2131230739;
    public static final int action_bar_container = 2131230740;
    public static final int action_bar_root = 2131230741;
    public static final int action_bar_spinner = 2131230742;
    public static final int action_bar_subtitle = 2131230743;
    public static final int action_bar_title = 2131230744;
    public static final int action_container = 2131230745;
    public static final int action_context_bar = 2131230746;
    public static final int action_divider = 2131230747;
    public static final int action_image = 2131230748;
    public static final int action_menu_divider = 2131230749;
    public static final int action_menu_presenter = 2131230750;
    public static final int action_mode_bar = 2131230751;
    public static final int action_mode_bar_stub = 2131230752;
    public static final int action_mode_close_button = 2131230753;
    public static final int action_text = 2131230754;
    public static final int actions = 2131230755;
    public static final int activity_chooser_view_content = 2131230756;
    public static final int add = 2131230757;
    public static final int adjust_height = 2131230758;
    public static final int adjust_width = 2131230759;
    public static final int alertTitle = 2131230760;
    public static final int amu_text = 2131230763;
    /**
     * These are compile-time constants with distinct values. Any of them can therefore serve as a
     * case label in a switch on an int, and two constants from this class can never clash as
     * duplicate labels.
     */
    public static final int async = 2131230764;
    public static final int audio_bot_duration = 2131230765;
    public static final int audio_bot_play_img = 2131230766;
    public static final int audio_bot_seekbar = 2131230767;
    public static final int audio_user_duration = 2131230768;
    public static final int audio_user_play_img = 2131230769;
    public static final int audio_user_seekbar = 2131230770;
    public static final int auto = 2131230771;
    public static final int blocking = 2131230774;
    public static final int bot_chat_image = 2131230775;
    public static final int bot_chat_text = 2131230776;
    public static final int bot_layout_background = 2131230777;
    public static final int bottom = 2131230778;
    public static final int bottombar_layout = 2131230779;
    public static final int bubbles_background = 2131230780;
    public static final int buttonPanel = 2131230781;
    public static final int camera_button = 2131230782;
    public static final int cancel_action = 2131230783;
    public static final int card_button_text1 = 2131230784;
    public static final int card_main_layout = 2131230785;
    public static final int cards_close_fragment = 2131230786;
    public static final int cards_fragment_layout = 2131230787;
    public static final int cards_gridview = 2131230788;
    public static final int cards_images = 2131230789;
    public static final int cards_layout_image = 2131230790;
    public static final int cards_layout_text = 2131230791;
    public static final int cards_main_layout = 2131230792;
    public static final int cards_recyclerview = 2131230793;
    public static final int cards_recyclerview_buttons = 2131230794;
    public static final int cards_text = 2131230795;
    public static final int cards_title = 2131230796;
    public static final int chat_bot_audio_bubble = 2131230801;
    public static final int chat_bot_text_bubble = 2131230802;
    public static final int chat_cards_layout_image = 2131230803;
    public static final int chat_cards_layout_text = 2131230804;
    public static final int chatbox_more = 2131230805;
    public static final int chatbox_send_button = 2131230806;
    public static final int checkbox = 2131230807;
    public static final int choices_layout = 2131230808;
    public static final int choices_recyclerView = 2131230809;
    public static final int choices_text = 2131230810;
    public static final int chronometer = 2131230811;
    /**
     * content at 2131230816 follows chronometer at 2131230811, a gap of five, so numbers between
     * neighbouring constants cannot be assumed to exist here.
     */
    public static final int content = 2131230816;
    public static final int contentPanel = 2131230817;
    public static final int counter_text = 2131230819;
    public static final int custom = 2131230820;
    public static final int customPanel = 2131230821;
    public static final int dark = 2131230822;
    public static final int date_line = 2131230823;
    public static final int date_time_background = 2131230824;
    public static final int date_time_mainbackground = 2131230825;
    public static final int datepick_button = 2131230826;
    public static final int daterange_title = 2131230827;
    public static final int datetime_recyclerview = 2131230828;
    public static final int datetime_white_circle = 2131230829;
    public static final int days_text = 2131230830;
    public static final int decor_content_parent = 2131230831;
    public static final int default_activity_button = 2131230832;
    public static final int dialog_background = 2131230838;
    public static final int dialog_cancel = 2131230839;
    public static final int dialog_image = 2131230840;
    /**
     * dot1_end, dot1_mid and dot1_start come before dot_end because the character '1' has a lower
     * code than '_'. That is why their values, 2131230844 to 2131230846, are smaller than dot_end
     * at 2131230847.
     */
    public static final int dot1_end = 2131230844;
    public static final int dot1_mid = 2131230845;
    public static final int dot1_start = 2131230846;
    public static final int dot_end = 2131230847;
    public static final int dot_mid = 2131230848;
    public static final int dot_start = 2131230849;
    public static final int edit_query = 2131230850;
    public static final int end = 2131230851;
    public static final int end_padder = 2131230852;
    public static final int expand_activities_button = 2131230856;
    public static final int expanded_menu = 2131230857;
    public static final int forever = 2131230863;
    public static final int fragment_main_layout = 2131230864;
    public static final int fragment_record_background = 2131230865;
    public static final int gallery_button = 2131230866;
    public static final int glide_custom_view_target_tag = 2131230868;
    public static final int gone = 2131230869;
    public static final int group_divider = 2131230870;
    public static final int home = 2131230872;
    public static final int hybrid = 2131230874;
    public static final int icon = 2131230875;
    public static final int icon_group = 2131230876;
    public static final int icon_only = 2131230877;
    public static final int image = 2131230879;
    public static final int images_card_img = 2131230880;
    public static final int info = 2131230881;
    public static final int interview_text = 2131230882;
    public static final int invisible = 2131230883;
    public static final int italic = 2131230884;
    public static final int item_touch_helper_previous_elevation = 2131230885;
    public static final int labiba_main_logo = 2131230887;
    public static final int left = 2131230889;
    public static final int light = 2131230890;
    public static final int line1 = 2131230891;
    public static final int line3 = 2131230892;
    /**
     * listMode precedes list_item because 'M' has a lower character code than '_'. This keeps its
     * value 2131230893 one below list_item's 2131230894.
     */
    public static final int listMode = 2131230893;
    public static final int list_item = 2131230894;
    public static final int location_button = 2131230895;
    public static final int location_radius = 2131230896;
    public static final int location_title = 2131230897;
    public static final int lost_items_card = 2131230898;
    public static final int main_back_button = 2131230899;
    public static final int mapView = 2131230900;
    public static final int map_buttons_layout = 2131230901;
    public static final int map_main_layout = 2131230902;
    public static final int map_ok_button = 2131230903;
    public static final int map_ok_text = 2131230904;
    public static final int map_progressBar = 2131230905;
    public static final int map_progressbar_layout = 2131230906;
    public static final int map_root_layout = 2131230907;
    public static final int map_user_address = 2131230908;
    public static final int map_user_distance = 2131230909;
    public static final int map_user_image = 2131230910;
    public static final int media_actions = 2131230912;
    public static final int message = 2131230913;
    public static final int mic_background_1 = 2131230914;
    public static final int mic_background_2 = 2131230915;
    public static final int mic_background_3 = 2131230916;
    public static final int mic_button = 2131230917;
    public static final int mic_fragment_button = 2131230918;
    public static final int month_text = 2131230921;
    public static final int more_layout_camera_image = 2131230922;
    public static final int more_layout_datetime_image = 2131230923;
    public static final int more_layout_gallery_image = 2131230924;
    public static final int more_layout_location_image = 2131230925;
    public static final int more_layout_mic_image = 2131230926;
    public static final int more_main_layout = 2131230927;
    public static final int multiply = 2131230930;
    public static final int none = 2131230933;
    public static final int normal = 2131230934;
    public static final int notification_background = 2131230935;
    public static final int notification_main_column = 2131230936;
    public static final int notification_main_column_container = 2131230937;
    public static final int options_mainlayout = 2131230938;
    public static final int packed = 2131230940;
    public static final int parent = 2131230942;
    public static final int parentPanel = 2131230943;
    public static final int percent = 2131230945;
    public static final int pickdatetime_main_layout = 2131230946;
    /**
     * StringResources also declares place_autocomplete_clear_button, with the value 2131624032.
     * Code that imports both classes' members by simple name must say which class it means,
     * because the two numbers differ.
     */
    public static final int place_autocomplete_clear_button = 2131230948;
    public static final int place_autocomplete_powered_by_google = 2131230949;
    public static final int place_autocomplete_prediction_primary_text = 2131230950;
    public static final int place_autocomplete_prediction_secondary_text = 2131230951;
    public static final int place_autocomplete_progress = 2131230952;
    public static final int place_autocomplete_search_button = 2131230953;
    public static final int place_autocomplete_search_input = 2131230954;
    public static final int place_autocomplete_separator = 2131230955;
    public static final int play_video = 2131230956;
    public static final int progress_circular = 2131230957;
    public static final int progress_horizontal = 2131230958;
    public static final int qrView = 2131230959;
    public static final int radio = 2131230960;
    public static final int record_2 = 2131230961;
    public static final int remove_image = 2131230962;
    public static final int right = 2131230963;
    public static final int right_icon = 2131230964;
    public static final int right_side = 2131230965;
    public static final int satellite = 2131230966;
    public static final int screen = 2131230970;
    public static final int scrollIndicatorDown = 2131230972;
    public static final int scrollIndicatorUp = 2131230973;
    public static final int scrollView = 2131230974;
    public static final int search_badge = 2131230976;
    public static final int search_bar = 2131230977;
    public static final int search_button = 2131230978;
    public static final int search_close_btn = 2131230979;
    public static final int search_edit_frame = 2131230980;
    public static final int search_go_btn = 2131230981;
    public static final int search_mag_icon = 2131230982;
    public static final int search_plate = 2131230983;
    public static final int search_src_text = 2131230984;
    public static final int search_voice_btn = 2131230985;
    public static final int select_dialog_listview = 2131230986;
    public static final int shortcut = 2131230988;
    public static final int spacer = 2131230997;
    public static final int splash_bot = 2131230998;
    public static final int splash_dot_end = 2131230999;
    public static final int splash_dot_mid = 2131231000;
    public static final int splash_dot_start = 2131231001;
    public static final int splash_dots_background = 2131231002;
    public static final int splash_title = 2131231003;
    public static final int splash_welcome = 2131231004;
    public static final int split_action_bar = 2131231005;
    public static final int spread = 2131231006;
    public static final int spread_inside = 2131231007;
    public static final int src_atop = 2131231008;
    public static final int src_in = 2131231009;
    public static final int src_over = 2131231010;
    public static final int standard = 2131231011;
    public static final int start = 2131231012;
    /**
     * start, startChatButton and startchat_text hold 2131231012, 2131231013 and 2131231014.
     * startChatButton sorts before startchat_text because 'C' has a lower code than 'c'.
     */
    public static final int startChatButton = 2131231013;
    public static final int startchat_text = 2131231014;
    public static final int status_bar_latest_event_content = 2131231015;
    public static final int submenuarrow = 2131231017;
    public static final int submit_area = 2131231018;
    public static final int tabMode = 2131231019;
    public static final int tag_transition_group = 2131231020;
    public static final int tag_unhandled_key_event_manager = 2131231021;
    public static final int tag_unhandled_key_listeners = 2131231022;
    public static final int terrain = 2131231023;
    public static final int text = 2131231024;
    /**
     * text2 at 2131231025 comes before textSpacerNoButtons at 2131231026 because the digit '2' has
     * a lower character code than 'S'.
     */
    public static final int text2 = 2131231025;
    public static final int textSpacerNoButtons = 2131231026;
    public static final int textSpacerNoTitle = 2131231027;
    public static final int time = 2131231033;
    /**
     * title here is 2131231034, while StringResources.title is 2131624043. Writing the wrong class
     * name still compiles but yields the other number, so the qualifier matters.
     */
    public static final int title = 2131231034;
    /**
     * titleDividerNoCustom sorts before title_template because 'D' precedes '_' in character code,
     * giving 2131231035 and 2131231036.
     */
    public static final int titleDividerNoCustom = 2131231035;
    public static final int title_template = 2131231036;
    public static final int to_time_layout = 2131231037;
    public static final int toolbar_background = 2131231038;
    public static final int toolbar_shadow = 2131231039;
    public static final int top = 2131231040;
    public static final int topPanel = 2131231041;
    public static final int typing_bot_bubble = 2131231048;
    public static final int uniform = 2131231049;
    public static final int up = 2131231051;
    public static final int user_background_mainlayer = 2131231053;
    public static final int user_chat_audio_background = 2131231054;
    public static final int user_chat_image = 2131231055;
    public static final int user_chat_text = 2131231056;
    public static final int user_chat_text_background = 2131231057;
    public static final int user_layout_background = 2131231058;
    public static final int video_bot = 2131231059;
    public static final int webview = 2131231062;
    public static final int wide = 2131231063;
    public static final int window = 2131231064;
    public static final int wrap = 2131231066;
    public static final int wrap_content = 2131231067;
    /**
     * year_text closes the table at 2131231068. From Chat_Recyclerview at 2131230722 the class
     * spans 347 numbers but declares 266 constants, so 81 numbers in that span are absent here.
     * The whole span lies below StringResources' smallest value 2131623936, so no number appears
     * in both classes. All values are positive and below Integer.MAX_VALUE, 2147483647, so each
     * fits an int without wrapping.
     */
    public static final int year_text = 2131231068;
}
