package com.quavivo.tatarae;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034158;
        public static int colorAccentNight = 2131034159;
        public static int colorPrimary = 2131034160;
        public static int colorPrimaryDark = 2131034161;
        public static int colorPrimaryDarkNight = 2131034162;
        public static int colorPrimaryNight = 2131034163;
        public static int gold = 2131034210;
        public static int white = 2131034888;

        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 2131099792;
        public static int large_margin = 2131099806;
        public static int large_text_size = 2131099807;
        public static int medium_margin = 2131100227;
        public static int medium_text_size = 2131100228;
        public static int small_margin = 2131100441;
        public static int small_text_size = 2131100442;

        private dimen() {}
    }

    public static final class drawable {
        public static int custom_progress_bar = 2131165314;
        public static int ic_launcher_background = 2131165324;
        public static int ic_launcher_foreground = 2131165325;
        public static int ic_volume = 2131165334;
        public static int icon = 2131165335;
        public static int sound_icon = 2131165407;

        private drawable() {}
    }

    public static final class id {
        public static int decrease_volume = 2131230861;
        public static int increase_volume = 2131230941;
        public static int mute = 2131231020;
        public static int mute_click = 2131231021;
        public static int progressBar = 2131231075;
        public static int sound_icon = 2131231126;
        public static int volume_seekbar = 2131231211;
        public static int webview = 2131231212;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {}
    }

    public static final class menu {
        public static int sound_options_menu = 2131558400;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_monochrome = 2131623939;

        private mipmap() {}
    }

    public static final class raw {
        public static int click_sound = 2131755008;
        public static int delta = 2131755009;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131820572;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_TatarWar = 2131886200;
        public static int CustomProgressBarStyle = 2131886371;
        public static int Theme_MyApp = 2131886707;
        public static int Theme_TatarWar = 2131886708;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {}
    }
}
