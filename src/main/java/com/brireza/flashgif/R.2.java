package com.brireza.flashgif;

public final class R {
    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class layout {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        public static final int activity_camera = 2130968601;
        public static final int activity_main = 2130968602;
        public static final int activity_share = 2130968603;
        public static final int cell_picture = 2130968604;
        public static final int com_facebook_activity_layout = 2130968605;
        public static final int com_facebook_login_fragment = 2130968606;
        public static final int com_facebook_tooltip_bubble = 2130968607;
        public static final int messenger_button_send_blue_large = 2130968608;
        public static final int messenger_button_send_blue_round = 2130968609;
        public static final int messenger_button_send_blue_small = 2130968610;
        public static final int messenger_button_send_white_large = 2130968611;
        public static final int messenger_button_send_white_round = 2130968612;
        public static final int messenger_button_send_white_small = 2130968613;
        public static final int notification_media_action = 2130968614;
        public static final int notification_media_cancel_action = 2130968615;
        public static final int notification_template_big_media = 2130968616;
        public static final int notification_template_big_media_narrow = 2130968617;
        public static final int notification_template_lines = 2130968618;
        public static final int notification_template_media = 2130968619;
        public static final int notification_template_part_chronometer = 2130968620;
        public static final int notification_template_part_time = 2130968621;
        public static final int select_dialog_item_material = 2130968622;
        public static final int select_dialog_multichoice_material = 2130968623;
        public static final int select_dialog_singlechoice_material = 2130968624;
        public static final int support_simple_spinner_dropdown_item = 2130968625;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131165184;
    }

    public static final class string {
        public static final int abc_action_bar_home_description = 2131558400;
        public static final int abc_action_bar_home_description_format = 2131558401;
        public static final int abc_action_bar_home_subtitle_description_format = 2131558402;
        public static final int abc_action_bar_up_description = 2131558403;
        public static final int abc_action_menu_overflow_description = 2131558404;
        public static final int abc_action_mode_done = 2131558405;
        public static final int abc_activity_chooser_view_see_all = 2131558406;
        public static final int abc_activitychooserview_choose_application = 2131558407;
        public static final int abc_search_hint = 2131558408;
        public static final int abc_searchview_description_clear = 2131558409;
        public static final int abc_searchview_description_query = 2131558410;
        public static final int abc_searchview_description_search = 2131558411;
        public static final int abc_searchview_description_submit = 2131558412;
        public static final int abc_searchview_description_voice = 2131558413;
        public static final int abc_shareactionprovider_share_with = 2131558414;
        public static final int abc_shareactionprovider_share_with_application = 2131558415;
        public static final int abc_toolbar_collapse_description = 2131558416;
        public static final int app_name = 2131558417;
        public static final int auth_google_play_services_client_facebook_display_name = 2131558418;
        public static final int auth_google_play_services_client_google_display_name = 2131558419;
        public static final int camera_activity_no_camera_error = 2131558420;
        public static final int com_facebook_image_download_unknown_error = 2131558421;
        public static final int com_facebook_internet_permission_error_message = 2131558422;
        public static final int com_facebook_internet_permission_error_title = 2131558423;
        public static final int com_facebook_like_button_liked = 2131558424;
        public static final int com_facebook_like_button_not_liked = 2131558425;
        public static final int com_facebook_loading = 2131558426;
        public static final int com_facebook_loginview_cancel_action = 2131558427;
        public static final int com_facebook_loginview_log_in_button = 2131558428;
        public static final int com_facebook_loginview_log_in_button_long = 2131558429;
        public static final int com_facebook_loginview_log_out_action = 2131558430;
        public static final int com_facebook_loginview_log_out_button = 2131558431;
        public static final int com_facebook_loginview_logged_in_as = 2131558432;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131558433;
        public static final int com_facebook_send_button_text = 2131558434;
        public static final int com_facebook_share_button_text = 2131558435;
        public static final int com_facebook_tooltip_default = 2131558436;
        public static final int common_android_wear_notification_needs_update_text = 2131558437;
        public static final int common_android_wear_update_text = 2131558438;
        public static final int common_android_wear_update_title = 2131558439;
        public static final int common_google_play_services_api_unavailable_text = 2131558440;
        public static final int common_google_play_services_enable_button = 2131558441;
        public static final int common_google_play_services_enable_text = 2131558442;
        public static final int common_google_play_services_enable_title = 2131558443;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131558444;
        public static final int common_google_play_services_install_button = 2131558445;
        public static final int common_google_play_services_install_text_phone = 2131558446;
        public static final int common_google_play_services_install_text_tablet = 2131558447;
        public static final int common_google_play_services_install_title = 2131558448;
        public static final int common_google_play_services_invalid_account_text = 2131558449;
        public static final int common_google_play_services_invalid_account_title = 2131558450;
        public static final int common_google_play_services_needs_enabling_title = 2131558451;
        public static final int common_google_play_services_network_error_text = 2131558452;
        public static final int common_google_play_services_network_error_title = 2131558453;
        public static final int common_google_play_services_notification_needs_update_title = 2131558454;
        public static final int common_google_play_services_notification_ticker = 2131558455;
        public static final int common_google_play_services_sign_in_failed_text = 2131558456;
        public static final int common_google_play_services_sign_in_failed_title = 2131558457;
        public static final int common_google_play_services_unknown_issue = 2131558458;
        public static final int common_google_play_services_unsupported_text = 2131558459;
        public static final int common_google_play_services_unsupported_title = 2131558460;
        public static final int common_google_play_services_update_button = 2131558461;
        public static final int common_google_play_services_update_text = 2131558462;
        public static final int common_google_play_services_update_title = 2131558463;
        public static final int common_google_play_services_updating_text = 2131558464;
        public static final int common_google_play_services_updating_title = 2131558465;
        public static final int common_open_on_phone = 2131558466;
        public static final int common_signin_button_text = 2131558467;
        public static final int common_signin_button_text_long = 2131558468;
        public static final int facebook_app_id_debug = 2131558469;
        public static final int facebook_app_id_release = 2131558470;
        public static final int gif_generation = 2131558471;
        public static final int messenger_send_button_text = 2131558472;
        public static final int status_bar_notification_info_overflow = 2131558473;
    }
}
