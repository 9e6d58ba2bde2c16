package com.unity3d.player.quickaction;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int star_fill = 2131231720;
        public static int heart_fill = 2131231273;
    }
}
