package com.jalrirex.protollib;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131363114;
        public static final int activity_vertical_margin = 2131363171;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130838019;
    }
    public static final class layout {
        public static final int activity_main = 2130968715;
    }
    public static final class string {
        public static final int action_settings = 2131230960;
        public static final int app_name = 2131230961;
        public static final int hello_world = 2131231065;
    }
}
