package com.bytedance.applog;

public final class R {

    private R() {}

    public static final class id {
        private id() {};

        static public final int applog_tag_ignore;
        static public final int applog_tag_view_id;
        static public final int applog_tag_view_name;
        static public final int text_tip;

        static {
            applog_tag_ignore = 2131296288;
            applog_tag_view_id = 2131296289;
            applog_tag_view_name = 2131296290;
            text_tip = 2131297608;
        }
    }

    public static final class layout {
        private layout() {}

        static public final int applog_activity_simulate;

        static {
            applog_activity_simulate = 2131492896;
        }
    }

    public static final class string {
        private string() {}

        static public final int app_name = 2131689515;
    }
}
