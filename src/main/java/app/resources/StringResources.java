/*
 * Maps names to int constants in the same way as IdResources: a final class of static final int
 * fields with literal values and no behavior. The values are distinct and rise with the names in
 * character-code order. They stay between 2131623936 and 2131624043, above IdResources' highest
 * value 2131231068, so no number appears in both classes.
 */
package app.resources;

/**
 * As in IdResources, every field is a compile-time constant. Reading code gets the literal copied
 * in when it compiles and keeps the old number after a change here until it is recompiled as well.
 */
public final class StringResources {
    /**
     * Capitalized names come first. Camera_text at 2131623936 through Record_text at 2131623942
     * run one apart with no gap, and abc_action_bar_home_description continues at 2131623943.
     */
    public static final int Camera_text = 2131623936;
    public static final int Cancel_text = 2131623937;
    public static final int Edittext_Hint = 2131623938;
    public static final int Gallery_text = 2131623939;
    public static final int Location_text = 2131623940;
    public static final int Position = 2131623941;
    public static final int Record_text = 2131623942;
    public static final int abc_action_bar_home_description = 2131623943;
    public static final int abc_action_bar_up_description = 2131623944;
    public static final int abc_action_menu_overflow_description = 2131623945;
    public static final int abc_action_mode_done = 2131623946;
    public static final int abc_activity_chooser_view_see_all = 2131623947;
    public static final int abc_activitychooserview_choose_application = 2131623948;
    public static final int abc_capital_off = 2131623949;
    public static final int abc_capital_on = 2131623950;
    public static final int abc_font_family_body_1_material = 2131623951;
    public static final int abc_font_family_body_2_material = 2131623952;
    public static final int abc_font_family_button_material = 2131623953;
    public static final int abc_font_family_caption_material = 2131623954;
    public static final int abc_font_family_display_1_material = 2131623955;
    public static final int abc_font_family_display_2_material = 2131623956;
    public static final int abc_font_family_display_3_material = 2131623957;
    public static final int abc_font_family_display_4_material = 2131623958;
    public static final int abc_font_family_headline_material = 2131623959;
    public static final int abc_font_family_menu_material = 2131623960;
    public static final int abc_font_family_subhead_material = 2131623961;
    public static final int abc_font_family_title_material = 2131623962;
    public static final int abc_menu_alt_shortcut_label = 2131623963;
    public static final int abc_menu_ctrl_shortcut_label = 2131623964;
    public static final int abc_menu_delete_shortcut_label = 2131623965;
    public static final int abc_menu_enter_shortcut_label = 2131623966;
    public static final int abc_menu_function_shortcut_label = 2131623967;
    public static final int abc_menu_meta_shortcut_label = 2131623968;
    public static final int abc_menu_shift_shortcut_label = 2131623969;
    public static final int abc_menu_space_shortcut_label = 2131623970;
    public static final int abc_menu_sym_shortcut_label = 2131623971;
    public static final int abc_prepend_shortcut_label = 2131623972;
    public static final int abc_search_hint = 2131623973;
    public static final int abc_searchview_description_clear = 2131623974;
    public static final int abc_searchview_description_query = 2131623975;
    public static final int abc_searchview_description_search = 2131623976;
    public static final int abc_searchview_description_submit = 2131623977;
    public static final int abc_searchview_description_voice = 2131623978;
    public static final int abc_shareactionprovider_share_with = 2131623979;
    public static final int abc_shareactionprovider_share_with_application = 2131623980;
    public static final int abc_toolbar_collapse_description = 2131623981;
    /**
     * app_name at 2131623982 and backpress at 2131623984 leave 2131623983 absent from this class,
     * so a value cannot be worked out from a constant's position in the list.
     */
    public static final int app_name = 2131623982;
    public static final int backpress = 2131623984;
    public static final int cancel_button = 2131623986;
    public static final int common_google_play_services_enable_button = 2131623989;
    public static final int common_google_play_services_enable_text = 2131623990;
    public static final int common_google_play_services_enable_title = 2131623991;
    public static final int common_google_play_services_install_button = 2131623992;
    public static final int common_google_play_services_install_text = 2131623993;
    public static final int common_google_play_services_install_title = 2131623994;
    public static final int common_google_play_services_notification_channel_name = 2131623995;
    public static final int common_google_play_services_notification_ticker = 2131623996;
    public static final int common_google_play_services_unknown_issue = 2131623997;
    public static final int common_google_play_services_unsupported_text = 2131623998;
    public static final int common_google_play_services_update_button = 2131623999;
    public static final int common_google_play_services_update_text = 2131624000;
    public static final int common_google_play_services_update_title = 2131624001;
    public static final int common_google_play_services_updating_text = 2131624002;
    public static final int common_google_play_services_wear_update_text = 2131624003;
    public static final int common_open_on_phone = 2131624004;
    public static final int common_signin_button_text = 2131624005;
    public static final int common_signin_button_text_long = 2131624006;
    public static final int desc = 2131624008;
    /**
     * ditance_km and ditance_meter sit one apart, at 2131624009 and 2131624010. The next constant,
     * map_location_radius, jumps to 2131624021.
     */
    public static final int ditance_km = 2131624009;
    public static final int ditance_meter = 2131624010;
    public static final int map_location_radius = 2131624021;
    public static final int map_location_title = 2131624022;
    public static final int notificationText = 2131624024;
    public static final int notificationTitle = 2131624025;
    public static final int ok_button = 2131624026;
    /**
     * IdResources also declares this name, with the value 2131230948. The names match but the
     * values differ, so code importing both must qualify the class.
     */
    public static final int place_autocomplete_clear_button = 2131624032;
    public static final int place_autocomplete_search_hint = 2131624033;
    public static final int search_menu_title = 2131624036;
    public static final int serviceEnabledKey = 2131624039;
    public static final int shipped_ffmpeg_version = 2131624040;
    public static final int status_bar_notification_info_overflow = 2131624041;
    public static final int summary = 2131624042;
    /**
     * title closes the table at 2131624043 and shares its name with IdResources.title at
     * 2131231034. The 83 constants here span 108 numbers from 2131623936, so 25 numbers within
     * that span are absent from this class.
     */
    public static final int title = 2131624043;
}
