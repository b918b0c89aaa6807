package com.pelnelin;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int blue=0x7f070001;
        public static final int gri=0x7f070000;
    }
    public static final class drawable {
        public static final int briker_logo=0x7f020000;
        public static final int exit=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int level_dis=0x7f020003;
        public static final int level_en=0x7f020004;
        public static final int options=0x7f020005;
        public static final int ranking=0x7f020006;
        public static final int start=0x7f020007;
    }
    public static final class id {
        public static final int back=0x7f080004;
        public static final int control=0x7f08000d;
        public static final int control_spn=0x7f08000e;
        public static final int exit=0x7f080003;
        public static final int highscore=0x7f080006;
        public static final int level_layout=0x7f080008;
        public static final int music=0x7f08000c;
        public static final int music_txt=0x7f08000b;
        public static final int ok_button=0x7f08000f;
        public static final int options=0x7f080001;
        public static final int ranking=0x7f080002;
        public static final int reset=0x7f080007;
        public static final int sound=0x7f080005;
        public static final int start=0x7f080000;
        public static final int user_name=0x7f08000a;
        public static final int user_txt=0x7f080009;
    }
    public static final class layout {
        public static final int dashboard=0x7f030000;
        public static final int game_menu=0x7f030001;
        public static final int highscore=0x7f030002;
        public static final int highscore_menu=0x7f030003;
        public static final int highscore_row=0x7f030004;
        public static final int level=0x7f030005;
        public static final int level_menu=0x7f030006;
        public static final int options=0x7f030007;
    }
    public static final class raw {
        public static final int beat1=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int bloxorz=0x7f050001;
        public static final int choose_level=0x7f050003;
        public static final int control=0x7f050002;
        public static final int music=0x7f050004;
        public static final int user=0x7f050005;
        public static final int wait=0x7f050006;
    }
    public static final class array {
        public static final int controls=0x7f06000f;
        public static final int l1=0x7f060000;
        public static final int l10=0x7f060009;
        public static final int l11=0x7f06000a;
        public static final int l12=0x7f06000b;
        public static final int l13=0x7f06000c;
        public static final int l14=0x7f06000d;
        public static final int l15=0x7f06000e;
        public static final int l2=0x7f060001;
        public static final int l3=0x7f060002;
        public static final int l4=0x7f060003;
        public static final int l5=0x7f060004;
        public static final int l6=0x7f060005;
        public static final int l7=0x7f060006;
        public static final int l8=0x7f060007;
        public static final int l9=0x7f060008;
    }
}
