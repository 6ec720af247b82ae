package com.dalravan.life.weighthistory;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int hold=0x7f040001;
        public static final int slide_down=0x7f040002;
        public static final int slide_in_right=0x7f040003;
        public static final int slide_out_right=0x7f040004;
        public static final int slide_up=0x7f040005;
    }
    public static final class array {
        public static final int action_menu=0x7f0a0002;
        public static final int name_of_month=0x7f0a0000;
        public static final int short_name_of_week=0x7f0a0001;
    }
    public static final class attr {
        /**  This is the resource name of a string resource that
         is the file name of the font you want.
         */
        public static final int file=0x7f010000;
        /** <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
         */
        public static final int checkable=0x7f010001;
        public static final int mode=0x7f010002;
        public static final int viewAbove=0x7f010003;
        public static final int viewBehind=0x7f010004;
        public static final int behindOffset=0x7f010005;
        public static final int behindWidth=0x7f010006;
        public static final int behindScrollScale=0x7f010007;
        public static final int touchModeAbove=0x7f010008;
        public static final int shadowDrawable=0x7f010009;
        public static final int shadowWidth=0x7f01000a;
        public static final int behindFadeEnabled=0x7f01000b;
        public static final int behindFadeDegree=0x7f01000c;
        public static final int selectorEnabled=0x7f01000d;
        public static final int selectorDrawable=0x7f01000e;
        public static final int size=0x7f01000f;
        public static final int floating=0x7f010010;
    }
    public static final class color {
        public static final int calendar_day_color=0x7f080002;
        public static final int calendar_extra_day_color=0x7f080005;
        public static final int calendar_extra_holiday_color=0x7f080003;
        public static final int calendar_extra_saturday_color=0x7f080004;
        public static final int calendar_holiday_color=0x7f080000;
        public static final int calendar_saturday_color=0x7f080001;
        public static final int button_text_color=0x7f080007;
        public static final int calendar_defalut_header_color=0x7f080006;
        public static final int check_text_color=0x7f080008;
        public static final int config_value_text_color=0x7f080009;
        public static final int tab_text_color=0x7f08000a;
    }
    public static final class dimen {
        public static final int calendar_default_comment_text_size=0x7f090001;
        public static final int calendar_default_day_text_size=0x7f090000;
        public static final int calendar_default_header_height=0x7f090003;
        public static final int calendar_default_header_text_size=0x7f090002;
    }
    public static final class drawable {
        public static final int black=0x7f020000;
        public static final int bmi_cursor_bar=0x7f020001;
        public static final int bmi_typ_bar=0x7f020002;
        public static final int button_action_bg=0x7f020003;
        public static final int button_action_press_bg=0x7f020004;
        public static final int button_action_selector_bg=0x7f020005;
        public static final int button_bg=0x7f020006;
        public static final int button_disable_bg=0x7f020007;
        public static final int button_press_bg=0x7f020008;
        public static final int button_selector_bg=0x7f020009;
        public static final int check=0x7f02000a;
        public static final int check2=0x7f02000b;
        public static final int check2_on=0x7f02000c;
        public static final int check_bg=0x7f02000d;
        public static final int check_off=0x7f02000e;
        public static final int check_on=0x7f02000f;
        public static final int decrease_ico=0x7f020010;
        public static final int default_calendar_header_item_bg=0x7f020011;
        public static final int default_calendar_item_bg=0x7f020012;
        public static final int default_calendar_item_press_bg=0x7f020013;
        public static final int default_calendar_item_selector_bg=0x7f020014;
        public static final int default_calendar_item_today_selector_bg=0x7f020015;
        public static final int default_calendar_today_item_bg=0x7f020016;
        public static final int dialog_button_bg=0x7f020017;
        public static final int dialog_button_left_bg=0x7f020018;
        public static final int dialog_button_left_selector_bg=0x7f020019;
        public static final int dialog_button_press_bg=0x7f02001a;
        public static final int dialog_button_selector_bg=0x7f02001b;
        public static final int dialog_edit_text_bg=0x7f02001c;
        public static final int dialog_edit_text_focus_bg=0x7f02001d;
        public static final int dialog_edit_text_selector_bg=0x7f02001e;
        public static final int dialog_title_bg=0x7f02001f;
        public static final int ep_common_edittext_bg=0x7f020020;
        public static final int horizontal_bar=0x7f020021;
        public static final int horizontal_bar_bg=0x7f020022;
        public static final int ic_action_search=0x7f020023;
        public static final int ic_close=0x7f020024;
        public static final int ic_compose=0x7f020025;
        public static final int ic_compose_inverse=0x7f020026;
        public static final int ic_launcher=0x7f020027;
        public static final int ic_menu_edit=0x7f020028;
        public static final int ic_refresh=0x7f020029;
        public static final int ic_refresh_inverse=0x7f02002a;
        public static final int ic_refresh_progress=0x7f02002b;
        public static final int ic_search=0x7f02002c;
        public static final int ic_search_inverse=0x7f02002d;
        public static final int icon_attach=0x7f02002e;
        public static final int increase_ico=0x7f02002f;
        public static final int list_header_item_bg=0x7f020030;
        public static final int list_item_bg=0x7f020031;
        public static final int list_item_disable_bg=0x7f020032;
        public static final int list_item_press_bg=0x7f020033;
        public static final int list_item_selector_bg=0x7f020034;
        public static final int menu=0x7f020035;
        public static final int menu_item_bg=0x7f020036;
        public static final int menu_item_press_bg=0x7f020037;
        public static final int menu_item_selector_bg=0x7f020038;
        public static final int noti_icon2=0x7f020039;
        public static final int ps_write_num_action_bg=0x7f02003a;
        public static final int ps_write_num_bg=0x7f02003b;
        public static final int ps_write_num_press_bg=0x7f02003c;
        public static final int ps_write_num_selector_action_bg=0x7f02003d;
        public static final int ps_write_num_selector_bg=0x7f02003e;
        public static final int radio=0x7f02003f;
        public static final int radio2=0x7f020040;
        public static final int radio2_on=0x7f020041;
        public static final int radio_bg=0x7f020042;
        public static final int radio_on=0x7f020043;
        public static final int splash=0x7f020044;
        public static final int tab_default_left=0x7f020045;
        public static final int tab_default_left_bg=0x7f020046;
        public static final int tab_default_mid=0x7f020047;
        public static final int tab_default_mid_bg=0x7f020048;
        public static final int tab_default_on_bg=0x7f020049;
        public static final int tab_default_right=0x7f02004a;
        public static final int tab_default_right_bg=0x7f02004b;
        public static final int title_action_button_bg=0x7f02004c;
        public static final int titlebar_default_bg=0x7f02004d;
        public static final int transparent=0x7f02004e;
        public static final int white=0x7f02004f;
        public static final int write_bg=0x7f020050;
        public static final int write_input_bg=0x7f020051;
        public static final int write_num_action_bg=0x7f020052;
        public static final int write_num_bg=0x7f020053;
        public static final int write_num_press_bg=0x7f020054;
        public static final int write_num_selector_action_bg=0x7f020055;
        public static final int write_num_selector_bg=0x7f020056;
    }
    public static final class id {
        public static final int about_app_version=0x7f050009;
        public static final int about_get_new_version_btn=0x7f05000a;
        public static final int about_notice=0x7f05000b;
        public static final int action_button_1=0x7f050046;
        public static final int action_button_2=0x7f050047;
        public static final int action_close=0x7f050008;
        public static final int ad_wrap=0x7f05000c;
        public static final int big=0x7f050006;
        public static final int cal_month_name=0x7f05000e;
        public static final int cal_month_number=0x7f05000d;
        public static final int cal_year_number=0x7f05000f;
        public static final int calendar=0x7f050010;
        public static final int calendar_info_attach=0x7f05003a;
        public static final int calender_info_txet=0x7f05003c;
        public static final int defalut_luna_calender_comment=0x7f05003e;
        public static final int defalut_luna_calender_day=0x7f05003b;
        public static final int default_calender_header_text=0x7f05003d;
        public static final int dialog_content=0x7f050040;
        public static final int dialog_negative_btn=0x7f050043;
        public static final int dialog_neutral_btn=0x7f050042;
        public static final int dialog_positive_btn=0x7f050041;
        public static final int dialog_title=0x7f05003f;
        public static final int ep_dialog_list_radio=0x7f050044;
        public static final int fullscreen=0x7f050003;
        public static final int graph_pager=0x7f050011;
        public static final int left=0x7f050000;
        public static final int main_content=0x7f050048;
        public static final int margin=0x7f050002;
        public static final int menu_item=0x7f05004a;
        public static final int middle=0x7f050005;
        public static final int myinfo_description=0x7f05004d;
        public static final int myinfo_key=0x7f05004b;
        public static final int myinfo_list=0x7f050012;
        public static final int myinfo_save=0x7f050013;
        public static final int myinfo_value=0x7f05004c;
        public static final int notification_time=0x7f05001a;
        public static final int number_0=0x7f050038;
        public static final int number_1=0x7f050033;
        public static final int number_2=0x7f050034;
        public static final int number_3=0x7f050035;
        public static final int number_4=0x7f05002f;
        public static final int number_5=0x7f050030;
        public static final int number_6=0x7f050031;
        public static final int number_7=0x7f05002b;
        public static final int number_8=0x7f05002c;
        public static final int number_9=0x7f05002d;
        public static final int number_back=0x7f05002e;
        public static final int number_c=0x7f050032;
        public static final int number_cancel=0x7f050036;
        public static final int number_dot=0x7f050037;
        public static final int number_save=0x7f050039;
        public static final int password_1=0x7f05004f;
        public static final int password_2=0x7f050050;
        public static final int password_3=0x7f050051;
        public static final int password_4=0x7f050052;
        public static final int password_notice=0x7f05004e;
        public static final int password_view=0x7f050014;
        public static final int ps_number_0=0x7f05005c;
        public static final int ps_number_1=0x7f050053;
        public static final int ps_number_2=0x7f050054;
        public static final int ps_number_3=0x7f050055;
        public static final int ps_number_4=0x7f050056;
        public static final int ps_number_5=0x7f050057;
        public static final int ps_number_6=0x7f050058;
        public static final int ps_number_7=0x7f050059;
        public static final int ps_number_8=0x7f05005a;
        public static final int ps_number_9=0x7f05005b;
        public static final int ps_number_back=0x7f05005d;
        public static final int right=0x7f050001;
        public static final int setting_save=0x7f05001b;
        public static final int sliding_menu_selected_view=0x7f050007;
        public static final int small=0x7f050004;
        public static final int title_progress=0x7f050045;
        public static final int today_achievment_rate=0x7f05001d;
        public static final int today_bmi_graph_current=0x7f050021;
        public static final int today_bmi_graph_gole=0x7f05001f;
        public static final int today_current_weight=0x7f050020;
        public static final int today_due_date=0x7f050022;
        public static final int today_due_date_extra=0x7f050023;
        public static final int today_gole_weight=0x7f05001e;
        public static final int today_graph=0x7f050025;
        public static final int today_graph_progressbar=0x7f050024;
        public static final int today_sub_title=0x7f05001c;
        public static final int use_notification=0x7f050018;
        public static final int use_notification_value_wrap=0x7f050019;
        public static final int use_notification_wrap=0x7f050017;
        public static final int use_password=0x7f050016;
        public static final int use_password_wrap=0x7f050015;
        public static final int weight_bmi=0x7f050028;
        public static final int weight_date=0x7f050026;
        public static final int weight_gole=0x7f050027;
        public static final int weight_memo=0x7f05002a;
        public static final int weight_num=0x7f050029;
        public static final int write_view=0x7f050049;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_calendar=0x7f030001;
        public static final int activity_graph=0x7f030002;
        public static final int activity_myinfo=0x7f030003;
        public static final int activity_password=0x7f030004;
        public static final int activity_setting=0x7f030005;
        public static final int activity_today=0x7f030006;
        public static final int activity_write=0x7f030007;
        public static final int calendar_cell_item=0x7f030008;
        public static final int default_calendar_header_cell=0x7f030009;
        public static final int default_luna_calendar_cell=0x7f03000a;
        public static final int ep_dialog=0x7f03000b;
        public static final int ep_dialog_list_item=0x7f03000c;
        public static final int ep_dialog_list_radio_item=0x7f03000d;
        public static final int main=0x7f03000e;
        public static final int menu_layout=0x7f03000f;
        public static final int myinfo_item=0x7f030010;
        public static final int splash=0x7f030011;
        public static final int view_passowrd_layout=0x7f030012;
    }
    public static final class string {
        public static final int about_app_confirm_new_version=0x7f060047;
        public static final int about_app_get_new_version=0x7f060048;
        public static final int about_app_name=0x7f060045;
        public static final int about_app_version=0x7f060046;
        public static final int about_title=0x7f06000e;
        public static final int action1_button_description=0x7f06000f;
        public static final int action2_button_description=0x7f060010;
        public static final int action_close_description=0x7f060011;
        public static final int alert_field_gole_weight=0x7f060044;
        public static final int alert_field_height=0x7f060042;
        public static final int alert_field_name=0x7f060041;
        public static final int alert_field_weight=0x7f060043;
        public static final int app_name=0x7f06000a;
        public static final int app_title=0x7f06000b;
        public static final int bmi=0x7f060033;
        public static final int btn_cancle=0x7f060001;
        public static final int btn_ok=0x7f060000;
        public static final int btn_save=0x7f060002;
        public static final int day_unit=0x7f060015;
        public static final int decrease_ico_description=0x7f060031;
        public static final int error_dao_failed_get=0x7f060007;
        public static final int error_db_failed_get_dao=0x7f060003;
        public static final int error_db_failed_get_data=0x7f060005;
        public static final int error_db_failed_update_data=0x7f060004;
        public static final int error_get_userinfo=0x7f060049;
        public static final int error_save=0x7f060006;
        public static final int field_gole_weight=0x7f06003b;
        public static final int field_gole_weight_description=0x7f06003d;
        public static final int field_gole_weight_hint=0x7f06003c;
        public static final int field_height=0x7f060036;
        public static final int field_height_hint=0x7f060037;
        public static final int field_init_date=0x7f06003e;
        public static final int field_init_date_description=0x7f060040;
        public static final int field_name=0x7f06004b;
        public static final int field_name_hint=0x7f06004c;
        public static final int field_start_date=0x7f06003f;
        public static final int field_weight=0x7f060038;
        public static final int field_weight_description=0x7f06003a;
        public static final int field_weight_hint=0x7f060039;
        public static final int gole_weight=0x7f060032;
        public static final int increase_ico_description=0x7f060030;
        public static final int info_title=0x7f06000c;
        public static final int memo_hint=0x7f060035;
        public static final int notice=0x7f06004a;
        public static final int notification_alarm_description=0x7f06001e;
        public static final int notification_alarm_title=0x7f06001d;
        public static final int password=0x7f060008;
        public static final int pref_notification_time=0x7f060025;
        public static final int pref_password=0x7f060020;
        public static final int pref_password_hint=0x7f060021;
        public static final int pref_use_notification=0x7f060023;
        public static final int pref_use_notification_summary=0x7f060024;
        public static final int pref_use_password=0x7f06001f;
        public static final int pref_use_password_summary=0x7f060022;
        public static final int save=0x7f06001c;
        public static final int save_complate=0x7f060034;
        public static final int setting_title=0x7f06000d;
        public static final int tab_canlendar=0x7f060013;
        public static final int tab_graph=0x7f060014;
        public static final int tab_today=0x7f060012;
        public static final int today_achievement_rate=0x7f060028;
        public static final int today_achievement_rate_duedate=0x7f060027;
        public static final int today_achievement_rate_title=0x7f060026;
        public static final int today_current_weight=0x7f06002a;
        public static final int today_due_date=0x7f06002b;
        public static final int today_due_date_extra_desc=0x7f06002d;
        public static final int today_due_date_extra_inc=0x7f06002e;
        public static final int today_due_date_text=0x7f06002c;
        public static final int today_gole_weight=0x7f060029;
        public static final int today_lastest_graph=0x7f06002f;
        public static final int weight_type_1=0x7f060018;
        public static final int weight_type_2=0x7f060019;
        public static final int weight_type_3=0x7f06001a;
        public static final int weight_type_4=0x7f06001b;
        public static final int weight_unit=0x7f060017;
        public static final int weight_unit_big=0x7f060016;
        public static final int wrong_password=0x7f060009;
    }
    public static final class style {
        /** 기본 테마 
         */
        public static final int AppTheme=0x7f070000;
        public static final int ActionButton=0x7f070017;
        public static final int AlertMessageStyle=0x7f070011;
        public static final int ConfigDescriptionText=0x7f07001b;
        public static final int ConfigTitleText=0x7f070019;
        public static final int ConfigValueText=0x7f07001a;
        public static final int DefalutBtton=0x7f070008;
        public static final int DefaultCheckbox=0x7f070009;
        /**  기본 대화상자 
         */
        public static final int DefaultDialog=0x7f070010;
        public static final int DefaultList=0x7f07000b;
        public static final int DefaultListHeaderItem=0x7f07000c;
        public static final int DefaultListItem=0x7f07000d;
        public static final int DefaultRadio=0x7f07000a;
        /**  로딩용 대화상자 
         */
        public static final int LoadingDialog=0x7f07000e;
        public static final int LoadingDialogNoDim=0x7f07000f;
        public static final int InitTheme=0x7f070016;
        public static final int MainTheme=0x7f070015;
        public static final int NumberPadButton=0x7f070018;
        public static final int PasswordNumberEdit=0x7f070014;
        public static final int PasswordNumberPadButton=0x7f070013;
        public static final int Theme_NoTitleBar=0x7f070001;
        /** 기본 탭 
         */
        public static final int Widget_TabWidget=0x7f070002;
        public static final int TodaySummuryExtra=0x7f07001e;
        public static final int TodaySummuryText=0x7f07001d;
        public static final int TodaySummuryTitle=0x7f07001c;
        public static final int WriteableDialog=0x7f070012;
        public static final int defalutTitlebarFooter=0x7f070007;
        public static final int defaultTitleBar=0x7f070003;
        public static final int defaultTitleBarActionButton1=0x7f070005;
        public static final int defaultTitleBarActionButton2=0x7f070006;
        public static final int defaultTitleBarTitle=0x7f070004;
    }
    public static final class styleable {
        public static final int CheckableLayout_checkable = 0;
        public static final int CustomFontTextView_file = 0;
        public static final int LoadingLayout_floating = 1;
        public static final int LoadingLayout_size = 0;
        public static final int SlidingMenu_behindFadeDegree = 10;
        public static final int SlidingMenu_behindFadeEnabled = 9;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 12;
        public static final int SlidingMenu_selectorEnabled = 11;
        public static final int SlidingMenu_shadowDrawable = 7;
        public static final int SlidingMenu_shadowWidth = 8;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        /**  Attributes that can be used in res/layout xml files 
         */
        public static final int[] CustomFontTextView = {
            0x7f010000
        };
        /**  Attributes that can be used in res/layout xml files 
         */
        public static final int[] CheckableLayout = {
            0x7f010001
        };
        /**  Attributes that can be used in res/layout xml files 
         */
        public static final int[] LoadingLayout = {
            0x7f01000f, 0x7f010010
        };
        /**  Attributes that can be used in res/layout xml files 
         */
        public static final int[] SlidingMenu = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e
        };
    }
}
