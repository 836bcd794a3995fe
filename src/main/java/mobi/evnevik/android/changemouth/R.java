package mobi.evnevik.android.changemouth;

public final class R {
    public static final class drawable {
        public static final int animation=0x7f020002;
        public static final int animation_1=0x7f020003;
        public static final int animation_2=0x7f020004;
        public static final int animation_3=0x7f020005;
        public static final int button_zh_feedback=0x7f02000c;
        public static final int button_en_feedback=0x7f02000d;
        public static final int help=0x7f02000e;
        public static final int help_en=0x7f02000f;
        public static final int button_zh_more=0x7f020012;
        public static final int button_en_more=0x7f020013;
        public static final int mouth_0=0x7f020014;
        public static final int button_zh_help=0x7f02001d;
        public static final int button_en_help=0x7f02001e;
        public static final int about_logo_zh=0x7f02001f;
        public static final int about_logo_en=0x7f020020;
    }
    public static final class id {
        public static final int first_button=0x7f080001;
        public static final int second_button=0x7f080002;
        public static final int third_button=0x7f080003;
        public static final int about_logo_view=0x7f080004;
        public static final int about_eula_text=0x7f080007;
        public static final int about_footer_text=0x7f080008;
        public static final int help_start_button=0x7f08000b;
        public static final int agree_check_box=0x7f08000e;
        public static final int help_view=0x7f08001a;
        public static final int change_mouth_view=0x7f08001b;
        public static final int settings_button=0x7f08001c;
        public static final int about_button=0x7f08001d;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int agree_dialog=0x7f030002;
        public static final int help=0x7f030004;
        public static final int main=0x7f030005;
        public static final int text=0x7f030006;
    }
    public static final class string {
        public static final int dialog_agree=0x7f060000;
        public static final int button_accept_agree=0x7f060001;
        public static final int button_reject_agree=0x7f060002;
        public static final int dialog_refuse_title=0x7f060004;
        public static final int dialog_refuse_reselect=0x7f060005;
        public static final int dialog_refuse_information=0x7f060007;
        public static final int app_name=0x7f060009;
        public static final int progress_message_get_db=0x7f060012;
        public static final int toast_quiet=0x7f060015;
        public static final int toast_normal=0x7f060016;
        public static final int toast_noisy=0x7f060017;
        public static final int progress_title_measure=0x7f060018;
        public static final int about_eula=0x7f06001b;
        public static final int EVNEVIK_CHANNEL=0x7f06001d;
        public static final int EVNEVIK_AD_SDK_ID=0x7f06001e;
        public static final int EVNEVIK_APP_LANG_DEF=0x7f06001f;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
