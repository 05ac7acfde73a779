package com.example.happypatch;

public final class R {
    public static final class attr {
    }

    public static final class drawable {
        public static final int patch2_rose=0x7f020092;
    }

    public static final class id {
        public static final int patch2_enter=0x7f0900ba;
        public static final int patch2_exit=0x7f0900b9;
    }

    public static final class layout {
        public static final int patch2_activity_main=0x7f030046;
    }

}
