package com.sellevio.critterlookup;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int none=0x7f040000;
        public static final int slide_in_left=0x7f040001;
        public static final int slide_in_right=0x7f040002;
        public static final int slide_in_up=0x7f040003;
        public static final int slide_out_down=0x7f040004;
        public static final int slide_out_left=0x7f040005;
        public static final int slide_out_right=0x7f040006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int animal_button_1=0x7f020000;
        public static final int animal_button_2=0x7f020001;
        public static final int animal_button_3=0x7f020002;
        public static final int animal_button_4=0x7f020003;
        public static final int animal_button_5=0x7f020004;
        public static final int animal_button_6=0x7f020005;
        public static final int button_back=0x7f020006;
        public static final int button_call=0x7f020007;
        public static final int button_gray=0x7f020008;
        public static final int button_home=0x7f020009;
        public static final int button_identify=0x7f02000a;
        public static final int button_orange=0x7f02000b;
        public static final int button_scroll_left=0x7f02000c;
        public static final int button_scroll_right=0x7f02000d;
        public static final int button_website=0x7f02000e;
        public static final int default568h=0x7f02000f;
        public static final int header=0x7f020010;
        public static final int home_button_call=0x7f020011;
        public static final int home_button_identify=0x7f020012;
        public static final int home_button_website=0x7f020013;
        public static final int ic_launcher=0x7f020014;
    }
    public static final class id {
        public static final int content=0x7f070005;
        public static final int header=0x7f070006;
        public static final int image_button_1=0x7f07000c;
        public static final int image_button_2=0x7f07000d;
        public static final int image_button_3=0x7f07000e;
        public static final int image_button_4=0x7f07000f;
        public static final int image_button_5=0x7f070010;
        public static final int image_button_6=0x7f070011;
        public static final int image_button_back=0x7f070001;
        public static final int image_button_call=0x7f070003;
        public static final int image_button_home=0x7f070002;
        public static final int image_button_website=0x7f070004;
        public static final int navigation=0x7f070000;
        public static final int scroll_left_button=0x7f070007;
        public static final int scroll_right_button=0x7f070008;
        public static final int scroll_view=0x7f070009;
        public static final int scroll_view_content=0x7f07000a;
        public static final int webview=0x7f07000b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_splash=0x7f030001;
        public static final int fragment_category=0x7f030002;
        public static final int fragment_details=0x7f030003;
        public static final int fragment_home=0x7f030004;
    }
    public static final class string {
        public static final int animal_button_1=0x7f060000;
        public static final int animal_button_2=0x7f060001;
        public static final int animal_button_3=0x7f060002;
        public static final int animal_button_4=0x7f060003;
        public static final int animal_button_5=0x7f060004;
        public static final int animal_button_6=0x7f060005;
        public static final int app_name=0x7f060006;
        public static final int button_back=0x7f060007;
        public static final int button_call=0x7f060008;
        public static final int button_cancel=0x7f060009;
        public static final int button_home=0x7f06000a;
        public static final int button_identify=0x7f06000b;
        public static final int button_photo_library=0x7f06000c;
        public static final int button_send=0x7f06000d;
        public static final int button_take_photo=0x7f06000e;
        public static final int button_website=0x7f06000f;
        public static final int header_description=0x7f060010;
        public static final int scroll_left=0x7f060011;
        public static final int scroll_right=0x7f060012;
        public static final int text_help_id=0x7f060013;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme=0x7f050000;
        /** Application theme. */
        public static final int AppTheme=0x7f050001;
    }
}
