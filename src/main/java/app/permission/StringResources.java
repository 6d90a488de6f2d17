/*
 * Holds integer resource ids for strings. SettingsDialog reads its title, message and button texts
 * through the four check_info fields.
 */
package app.permission;

public final class StringResources {
    /**
     * Fields set inline like this are compile-time constants, so Java copies their values into
     * every class that reads them. A changed value only reaches those classes after they are
     * recompiled.
     */
    public static final int abc_action_bar_home_description = 2131689486;

    public static final int abc_action_bar_up_description = 2131689487;

    public static final int abc_action_menu_overflow_description = 2131689488;

    public static final int abc_action_mode_done = 2131689489;

    public static final int abc_activity_chooser_view_see_all = 2131689490;

    public static final int abc_activitychooserview_choose_application = 2131689491;

    public static final int abc_capital_off = 2131689492;

    public static final int abc_capital_on = 2131689493;

    public static final int abc_font_family_body_1_material = 2131689494;

    public static final int abc_font_family_body_2_material = 2131689495;

    public static final int abc_font_family_button_material = 2131689496;

    public static final int abc_font_family_caption_material = 2131689497;

    public static final int abc_font_family_display_1_material = 2131689498;

    public static final int abc_font_family_display_2_material = 2131689499;

    public static final int abc_font_family_display_3_material = 2131689500;

    public static final int abc_font_family_display_4_material = 2131689501;

    public static final int abc_font_family_headline_material = 2131689502;

    public static final int abc_font_family_menu_material = 2131689503;

    public static final int abc_font_family_subhead_material = 2131689504;

    public static final int abc_font_family_title_material = 2131689505;

    public static final int abc_search_hint = 2131689516;

    public static final int abc_searchview_description_clear = 2131689517;

    public static final int abc_searchview_description_query = 2131689518;

    public static final int abc_searchview_description_search = 2131689519;

    public static final int abc_searchview_description_submit = 2131689520;

    public static final int abc_searchview_description_voice = 2131689521;

    public static final int abc_shareactionprovider_share_with = 2131689522;

    public static final int abc_shareactionprovider_share_with_application = 2131689523;

    public static final int abc_toolbar_collapse_description = 2131689524;

    public static final int search_menu_title = 2131689883;

    public static final int status_bar_notification_info_overflow = 2131689895;

    /**
     * These four fields are declared blank and assigned in the static block, so unlike the fields
     * above they are not compile-time constants. Readers fetch them at run time, which also makes
     * this class initialize on first access.
     */
    public static final int check_info_exit;

    public static final int check_info_message;

    public static final int check_info_setting;

    public static final int check_info_title;
    static {
        // getString resolves these ids exactly as given, so each must name an existing string
        // resource or the lookup in SettingsDialog fails.
        check_info_exit = 2131689623;

        check_info_message = 2131689624;

        check_info_setting = 2131689625;

        check_info_title = 2131689626;

    }
}
