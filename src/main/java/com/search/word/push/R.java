package com.search.word.push;

public final class R {
    private R() {}

    public static final class drawable {
        public static int bible_push_10 = 2131230925;
        public static int bible_push_11 = 2131230926;
        public static int bible_push_12 = 2131230927;
        public static int bible_push_7 = 2131230928;
        public static int bible_push_logo_1 = 2131230929;
        public static int bible_push_logo_2 = 2131230930;
        public static int bible_push_logo_3 = 2131230931;
        public static int bible_push_logo_4 = 2131230932;
        public static int bible_push_top = 2131230933;
        public static int ic_alarm_close = 2131231304;
        public static int logo_splash = 2131231352;
        public static int small_icon = 2131231719;

        private drawable() {}
    }

    public static final class font {
        public static int calibri_b = 2131296256;

        private font() {}
    }

    public static final class id {
        public static int btn_info = 2131362045;
        public static int info = 2131362344;
        public static int iv_bg = 2131362580;
        public static int iv_btn = 2131362583;
        public static int iv_close = 2131362584;
        public static int iv_icon = 2131362586;
        public static int iv_logo = 2131362587;

        private id() {}
    }

    public static final class layout {
        public static int activity_timing_big = 2131558430;

        private layout() {}
    }

    public static final class style {
        public static int BaseUnityTheme = 2132017442;
        public static int NotificationTheme = 2132017541;
        public static int UnityThemeSelector = 2132018017;
        public static int UnityThemeSelector_Translucent = 2132018018;

        private style() {}
    }
}
