package com.weldadex.KHET;

public final class R {
    public static final class anim {
        public static final int zoom_enter=0x7f040000;
        public static final int zoom_exit=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int alert_icon=0x7f020000;
        public static final int back=0x7f020001;
        public static final int cell_bg=0x7f020002;
        public static final int classic_anoobis_hd=0x7f020003;
        public static final int classic_khetmaster_hd=0x7f020004;
        public static final int classic_pharaoh_hd=0x7f020005;
        public static final int classic_scarab_hd=0x7f020006;
        public static final int classic_sphinx_hd=0x7f020007;
        public static final int customshape_header=0x7f020008;
        public static final int dynasty_anoobis_hd=0x7f020009;
        public static final int dynasty_khetmaster_hd=0x7f02000a;
        public static final int dynasty_pharaoh_hd=0x7f02000b;
        public static final int dynasty_scarab_hd=0x7f02000c;
        public static final int dynasty_sphinx_hd=0x7f02000d;
        public static final int gamebg=0x7f02000e;
        public static final int goback=0x7f02000f;
        public static final int home=0x7f020010;
        public static final int home_button=0x7f020011;
        public static final int home_button_pressed=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int image_for_rotation=0x7f020014;
        public static final int image_for_rotation2=0x7f020015;
        public static final int imhotep_anoobis_hd=0x7f020016;
        public static final int imhotep_khetmaster_hd=0x7f020017;
        public static final int imhotep_pharaoh_hd=0x7f020018;
        public static final int imhotep_scarab_hd=0x7f020019;
        public static final int imhotep_sphinx_hd=0x7f02001a;
        public static final int khet_font=0x7f02001b;
        public static final int my_progress_indeterminate=0x7f02001c;
        public static final int not_icon=0x7f02001d;
        public static final int pass_bg_hd=0x7f02001e;
        public static final int pb_bg=0x7f02001f;
        public static final int preview0_hd=0x7f020020;
        public static final int preview1_hd=0x7f020021;
        public static final int preview2_hd=0x7f020022;
        public static final int preview3_hd=0x7f020023;
        public static final int preview4_hd=0x7f020024;
        public static final int saved_cmb_bg=0x7f020025;
        public static final int saved_games_1_hd=0x7f020026;
        public static final int saved_games_1_hd_mouse=0x7f020027;
        public static final int saved_games_2_hd=0x7f020028;
        public static final int saved_games_2_hd_mouse=0x7f020029;
        public static final int saved_games_3_hd=0x7f02002a;
        public static final int saved_games_3_hd_mouse=0x7f02002b;
        public static final int sgf=0x7f02002c;
        public static final int transparent_bg=0x7f02002d;
    }
    public static final class id {
        public static final int back=0x7f070006;
        public static final int function_spinner=0x7f070010;
        public static final int imageView1=0x7f070012;
        public static final int img1=0x7f070001;
        public static final int img2=0x7f070003;
        public static final int list1=0x7f070002;
        public static final int preview=0x7f070011;
        public static final int root=0x7f070005;
        public static final int speed_spinner=0x7f07000c;
        public static final int tableLayout1=0x7f070007;
        public static final int tableRow1=0x7f070008;
        public static final int tableRow2=0x7f07000a;
        public static final int tableRow3=0x7f07000b;
        public static final int tableRow4=0x7f07000d;
        public static final int textView1=0x7f070000;
        public static final int toggleButton1=0x7f070009;
        public static final int toggleButton2=0x7f07000e;
        public static final int toggleButton3=0x7f07000f;
        public static final int tv=0x7f070004;
    }
    public static final class layout {
        public static final int custom_progress=0x7f030000;
        public static final int list=0x7f030001;
        public static final int main=0x7f030002;
        public static final int pass_n_play_list=0x7f030003;
        public static final int pass_n_play_list_records=0x7f030004;
        public static final int settings=0x7f030005;
        public static final int simple_list_records=0x7f030006;
        public static final int splashscreen=0x7f030007;
    }
    public static final class raw {
        public static final int expo=0x7f050000;
        public static final int laser=0x7f050001;
        public static final int wv_sword=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
}
