package com.zenbevio.androidnotifications;

public final class R {
    private R() {}

    public static final class raw {
        public static int eff_push_day = 2131886086;
        public static int eff_push_night = 2131886087;

        private raw() {}
    }
}
