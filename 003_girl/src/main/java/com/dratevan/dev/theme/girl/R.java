package com.dratevan.dev.theme.girl;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f040000;
    }

    public static final class mipmap {
        public static final int community_card_bg = 0x7f030000;
        public static final int discover_left_icon = 0x7f030001;
    }

    public static final class drawable {
        public static final int bangding_button_roung_bg = 0x7f020000;
        public static final int draft_box_icon = 0x7f020001;
        public static final int find_fragment_head_bg = 0x7f020002;
        public static final int go_invite_icon = 0x7f020003;
        public static final int go_my_info_beijing1 = 0x7f020004;
        public static final int go_my_info_beijing2 = 0x7f020005;
        public static final int home_we_bg = 0x7f020006;
        public static final int home_we_night_bg = 0x7f020007;
        public static final int icon_shequ_weixuan = 0x7f020008;
        public static final int icon_shequ_xuanzhong = 0x7f020009;
        public static final int icon_wo_weixuan = 0x7f02000a;
        public static final int icon_wo_xuanzhong = 0x7f02000b;
        public static final int icon_women_weixuan = 0x7f02000c;
        public static final int icon_women_xuanzhong = 0x7f02000d;
        public static final int ln_bottom_menu_1 = 0x7f02000e;
        public static final int ln_bottom_menu_2 = 0x7f02000f;
        public static final int ln_bottom_recommend_icon = 0x7f020010;
        public static final int ln_calendar_left_icon = 0x7f020011;
        public static final int ln_calendar_right_icon = 0x7f020012;
        public static final int ln_dot_shape = 0x7f020013;
        public static final int ln_fav_create_save_background = 0x7f020014;
        public static final int ln_more_down_icon = 0x7f020015;
        public static final int ln_more_up_icon = 0x7f020016;
        public static final int ln_note_calendar_bg = 0x7f020017;
        public static final int ln_praise_icon = 0x7f020018;
        public static final int ln_record_icon = 0x7f020019;
        public static final int ln_setting_customer_bg = 0x7f02001a;
        public static final int ln_setting_draft_bg = 0x7f02001b;
        public static final int ln_setting_draft_clicked_bg = 0x7f02001c;
        public static final int ln_setting_draft_unclick_bg = 0x7f02001d;
        public static final int ln_setting_setting_bg = 0x7f02001e;
        public static final int ln_setting_setting_clicked_bg = 0x7f02001f;
        public static final int ln_setting_setting_unclick_bg = 0x7f020020;
        public static final int ln_we_bottom_bg = 0x7f020021;
        public static final int select_tab_aiya = 0x7f020022;
        public static final int select_tab_chat = 0x7f020023;
        public static final int select_tab_feed = 0x7f020024;
        public static final int select_tab_find = 0x7f020025;
        public static final int select_tab_set = 0x7f020026;
        public static final int shape_bloak_name_bg = 0x7f020027;
        public static final int shape_drawer_handle_bg = 0x7f020028;
        public static final int shape_radius_improve_info = 0x7f020029;
        public static final int showoff_button_txt_bg = 0x7f02002a;
        public static final int showoff_stats_bg1 = 0x7f02002b;
        public static final int showoff_stats_dialog_button_bg = 0x7f02002c;
        public static final int tab_text_selector = 0x7f02002d;
        public static final int tabbar_icon_aiya_down = 0x7f02002e;
        public static final int tabbar_icon_aiya_normal = 0x7f02002f;
        public static final int tabbar_icon_chat_down = 0x7f020030;
        public static final int tabbar_icon_chat_normal = 0x7f020031;
        public static final int tabbar_icon_found_down = 0x7f020032;
        public static final int tabbar_icon_found_normal = 0x7f020033;
        public static final int tabbar_icon_setting_down = 0x7f020034;
        public static final int tabbar_icon_setting_normal = 0x7f020035;
    }

    public static final class color {
        public static final int black = 0x7f010000;
        public static final int bottomDayColor = 0x7f010001;
        public static final int bottomMenuBgColor = 0x7f010002;
        public static final int bottomNightColor = 0x7f010003;
        public static final int colorAccent = 0x7f010004;
        public static final int colorPrimary = 0x7f010005;
        public static final int colorPrimaryDark = 0x7f010006;
        public static final int dialog_bg = 0x7f010007;
        public static final int invite_the_other_half_or_bind_the_phone_number = 0x7f010008;
        public static final int ln_me_sex_color = 0x7f010009;
        public static final int ln_me_sex_shadow_color = 0x7f01000a;
        public static final int ln_me_tab_bg_color = 0x7f01000b;
        public static final int ln_me_un_sex_color = 0x7f01000c;
        public static final int ln_me_un_sex_shadow_color = 0x7f01000d;
        public static final int mainColor = 0x7f01000e;
        public static final int meBgColor = 0x7f01000f;
        public static final int oppositeColor = 0x7f010010;
        public static final int red = 0x7f010011;
        public static final int semitransparent = 0x7f010012;
        public static final int sex_color_bg = 0x7f010013;
        public static final int sex_switch_color = 0x7f010014;
        public static final int tab_text_color_selected = 0x7f010015;
        public static final int tab_text_color_unselected = 0x7f010016;
        public static final int transparent = 0x7f010017;
        public static final int white = 0x7f010018;
    }
}
