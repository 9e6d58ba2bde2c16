package com.search.word;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int layout_splash = 2131558686;
        private layout() {
        }
    }

    public static final class string {
        public static int abc_action_bar_down_description = 2131951622;

        private string() {
        }
    }

    public static final class drawable {
        public static int logo_splash = 2131231352;
        public static int bg_splash = 2131230924;

        private drawable() {
        }
    }

    public static final class id {
        public static int splash_logo = 2131363065;
        public static int imageView2 = 2131362340;

        private id() {
        }
    }

}
