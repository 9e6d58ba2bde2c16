package com.mimenex.bible.wordsearch.gp;

public final class R {
    private R() {
    }

    public static final class string {
        public static int abc_action_bar_down_description = 2131951622;
        public static int app_name = 2131951668;
        public static int game_view_content_description = 2131951910;
        public static int gcm_defaultSenderId = 2131951911;
        public static int google_api_key = 2131951912;
        public static int google_app_id = 2131951913;
        public static int google_crash_reporting_api_key = 2131951914;
        public static int google_storage_bucket = 2131951915;
        public static int project_id = 2131952171;

        private string() {
        }
    }

    public static final class raw {
        public static int qwertyuiop = 2131886099;

        private raw() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131755008;
        public static int app_icon_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class style {
        public static int UnityThemeSelector = 2132018017;

        private style() {
        }
    }
}
