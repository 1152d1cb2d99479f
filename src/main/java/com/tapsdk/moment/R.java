package com.tapsdk.moment;

public final class R {
    private R(){}

    public static final class anim {
        public static final int tds_common_anim_loading = 2130772036;
        public static final int tds_common_slide_sheet_land_slide_in = 2130772037;
        public static final int tds_common_slide_sheet_land_slide_out = 2130772038;
        public static final int tds_common_slide_sheet_port_slide_in = 2130772039;
        public static final int tds_common_slide_sheet_port_slide_out = 2130772040;
        public static final int tds_common_tap_toast_enter = 2130772041;
        public static final int tds_common_tap_toast_exit = 2130772042;
        public static final int ttos_moment_in_bottom = 2130772043;
        public static final int ttos_moment_out_bottom = 2130772044;

        private anim(){}
    }

    public static final class color {
        public static final int tapMomentBlack = 2131099974;
        public static final int ttos_moment_black = 2131099986;
        public static final int ttos_moment_font = 2131099987;
        public static final int ttos_moment_white = 2131099988;

        private color(){}
    }

    public static final class drawable {
        public static final int error_background = 2131230883;
        public static final int ic_refresh = 2131230959;
        public static final int network_error = 2131231374;
        public static final int tds_common_alert_negative_gray_bg = 2131231418;
        public static final int tds_common_alert_positive_bg = 2131231419;
        public static final int tds_common_authorize_cancel = 2131231420;
        public static final int tds_common_authorize_cancel_pressed = 2131231421;
        public static final int tds_common_bg_gray_radius_8dp = 2131231422;
        public static final int tds_common_bg_loading = 2131231423;
        public static final int tds_common_bg_tap_toast = 2131231424;
        public static final int tds_common_bg_toast = 2131231425;
        public static final int tds_common_bg_white_radius_8dp = 2131231426;
        public static final int tds_common_btn_close = 2131231427;
        public static final int tds_common_ic_avatar_default = 2131231428;
        public static final int tds_common_ic_preloading_avatar = 2131231429;
        public static final int tds_common_ic_refresh = 2131231430;
        public static final int tds_common_loading_toast = 2131231431;
        public static final int tds_common_permission_alert_bg = 2131231432;
        public static final int tds_common_permission_close = 2131231433;
        public static final int tds_common_permission_negative_bg = 2131231434;
        public static final int tds_common_permission_positive_bg = 2131231435;
        public static final int tds_common_tap_toast_avatar = 2131231436;
        public static final int tds_common_webview_close = 2131231437;
        public static final int ttos_moment_action_sheet = 2131231458;
        public static final int ttos_moment_alert_bg = 2131231459;
        public static final int ttos_moment_alert_close = 2131231460;
        public static final int ttos_moment_alert_negative_bg = 2131231461;
        public static final int ttos_moment_alert_positive_bg = 2131231462;
        public static final int ttos_moment_back = 2131231463;
        public static final int ttos_moment_close = 2131231464;
        public static final int ttos_moment_close_normal = 2131231465;
        public static final int ttos_moment_close_pressed = 2131231466;
        public static final int ttos_moment_download = 2131231467;
        public static final int ttos_moment_indicator_bg = 2131231468;
        public static final int ttos_moment_loading = 2131231469;
        public static final int ttos_moment_permission_close = 2131231470;
        public static final int ttos_moment_permission_top = 2131231471;

        private drawable(){}
    }

    public static final class id {
        public static final int bt_permission_cancel = 2131296320;
        public static final int bt_permission_ok = 2131296321;
        public static final int close = 2131296350;
        public static final int container = 2131296360;
        public static final int fl_toast_loading = 2131296438;
        public static final int iv_alert_close = 2131296500;
        public static final int iv_permission_close = 2131296507;
        public static final int iv_tap_toast = 2131296510;
        public static final int iv_toast_loading = 2131296511;
        public static final int ll_container = 2131297183;
        public static final int ll_root = 2131297189;
        public static final int loading = 2131297198;
        public static final int moment_container = 2131297414;
        public static final int moment_fg_container = 2131297415;
        public static final int preLoadingLinearLayout = 2131297461;
        public static final int progress = 2131297463;
        public static final int refreshAreaLinearLayout = 2131297470;
        public static final int refreshMessageTextView = 2131297471;
        public static final int rl_permission_top = 2131297479;
        public static final int root = 2131297484;
        public static final int sdk_fg_container = 2131297495;
        public static final int taptap_sdk_container = 2131297598;
        public static final int tds_common_tag_unhandled_key_event_manager = 2131297600;
        public static final int tds_common_tag_unhandled_key_listeners = 2131297601;
        public static final int tv_alert_button_container = 2131297648;
        public static final int tv_alert_content = 2131297649;
        public static final int tv_alert_negative = 2131297650;
        public static final int tv_alert_positive = 2131297651;
        public static final int tv_alert_title = 2131297652;
        public static final int tv_bottom_cancel = 2131297663;
        public static final int tv_negative = 2131297672;
        public static final int tv_permission_content = 2131297674;
        public static final int tv_permission_title = 2131297677;
        public static final int tv_positive = 2131297678;
        public static final int tv_tap_toast = 2131297685;
        public static final int tv_toast_message = 2131297689;
        public static final int web_container = 2131297715;
        public static final int webview = 2131297716;

        private id(){}
    }

    public static final class layout {
        public static final int tds_common_activity_oauth_entry = 2131493198;
        public static final int tds_common_permission_forward_setting = 2131493199;
        public static final int tds_common_tap_toast = 2131493200;
        public static final int tds_common_view_alert = 2131493201;
        public static final int tds_common_view_preloading = 2131493202;
        public static final int tds_common_view_refresh_area = 2131493203;
        public static final int tds_common_view_toast = 2131493204;
        public static final int tds_common_view_toast_message = 2131493205;
        public static final int tds_common_webview_authorize = 2131493206;
        public static final int ttos_moment_activity_container = 2131493213;
        public static final int ttos_moment_dialog_alert = 2131493214;
        public static final int ttos_moment_dialog_bottom_sheet = 2131493215;
        public static final int ttos_moment_fragment_moment = 2131493216;

        private layout(){}
    }

    public static final class string {
        public static final int moment_dialog_cancel = 2131689770;
        public static final int moment_dialog_confirm = 2131689771;
        public static final int moment_dialog_content = 2131689772;
        public static final int moment_dialog_title = 2131689773;
        public static final int moment_load_fail_hint = 2131689774;
        public static final int moment_permission_intent_confirm = 2131689775;
        public static final int moment_permission_intent_reason = 2131689776;
        public static final int moment_permission_intent_title = 2131689777;
        public static final int moment_permission_tip_confirm = 2131689778;
        public static final int moment_permission_tip_reason = 2131689779;
        public static final int moment_permission_tip_title = 2131689780;
        public static final int moment_save_fail = 2131689781;
        public static final int moment_save_image = 2131689782;
        public static final int moment_save_success = 2131689783;

        private string(){}
    }

    public static final class style {
        public static final int AlertDialogStyle = 2131755010;
        public static final int BottomSheetStyle = 2131755208;
        public static final int Theme_Tap_Light_NoActionBar = 2131755397;
        public static final int dialog = 2131755551;
        public static final int dialog_fragment_animation = 2131755552;
        public static final int tds_common_DialogTheme = 2131755582;
        public static final int tds_common_animation_slideSheetDialog_landscape = 2131755583;
        public static final int tds_common_animation_slideSheetDialog_portrait = 2131755584;
        public static final int tds_common_permission_dialog = 2131755585;
        public static final int tds_common_tap_toast = 2131755586;

        private style(){}
    }
}
