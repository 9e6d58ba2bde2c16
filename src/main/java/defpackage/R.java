package defpackage;

public final class R {
    private R() {}

    public static final class raw {
        private raw() {}

        public static int abc_text_cursor_search_small_material = 2131886080;
    }

    public static final class string {
        private string() {}

        public static int abc_action_bar_down_description = 2131951622;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132148231;
    }
}
