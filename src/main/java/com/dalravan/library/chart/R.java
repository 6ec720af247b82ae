package com.dalravan.library.chart;

public final class R {

    public static final class attr {
        public static final int checkable = 2130771969;
        public static final int file = 2130771968;
        public static final int behindFadeDegree = 2130771980;
        public static final int behindFadeEnabled = 2130771979;
        public static final int behindOffset = 2130771973;
        public static final int behindScrollScale = 2130771975;
        public static final int behindWidth = 2130771974;
        public static final int mode = 2130771970;
        public static final int selectorDrawable = 2130771982;
        public static final int selectorEnabled = 2130771981;
        public static final int shadowDrawable = 2130771977;
        public static final int shadowWidth = 2130771978;
        public static final int touchModeAbove = 2130771976;
        public static final int viewAbove = 2130771971;
        public static final int viewBehind = 2130771972;
        public static final int floating = 2130771984;
        public static final int size = 2130771983;
    }

    public static final class id {
        public static final int big = 2131034118;
        public static final int left = 2131034112;
        public static final int margin = 2131034114;
        public static final int middle = 2131034117;
        public static final int right = 2131034113;
        public static final int small = 2131034116;
        public static final int fullscreen = 2131034115;
        public static final int ep_dialog_list_radio = 2131034180;
        public static final int sliding_menu_selected_view = 2131034119;
        public static final int dialog_title = 2131034175;
        public static final int dialog_content = 2131034176;
        public static final int password_notice = 2131034190;
        public static final int password_1 = 2131034191;
        public static final int password_2 = 2131034192;
        public static final int password_3 = 2131034193;
        public static final int password_4 = 2131034194;
        public static final int ps_number_1 = 2131034195;
        public static final int ps_number_2 = 2131034196;
        public static final int ps_number_3 = 2131034197;
        public static final int ps_number_4 = 2131034198;
        public static final int ps_number_5 = 2131034199;
        public static final int ps_number_6 = 2131034200;
        public static final int ps_number_7 = 2131034201;
        public static final int ps_number_8 = 2131034202;
        public static final int ps_number_9 = 2131034203;
        public static final int ps_number_0 = 2131034204;
        public static final int ps_number_back = 2131034205;
        public static final int dialog_positive_btn = 2131034177;
        public static final int dialog_negative_btn = 2131034179;
        public static final int dialog_neutral_btn = 2131034178;
        public static final int menu_item = 2131034186;
    }

    public static final class styleable {
        public static final int[] CheckableLayout = {R.attr.checkable};
        public static final int[] CustomFontTextView = {R.attr.file};
        public static final int CheckableLayout_checkable = 0;
        public static final int CustomFontTextView_file = 0;
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove, R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth, R.attr.behindScrollScale, R.attr.touchModeAbove, R.attr.shadowDrawable, R.attr.shadowWidth, R.attr.behindFadeEnabled, R.attr.behindFadeDegree, R.attr.selectorEnabled, R.attr.selectorDrawable};
        public static final int[] LoadingLayout = {R.attr.size, R.attr.floating};
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_shadowDrawable = 7;
        public static final int SlidingMenu_shadowWidth = 8;
        public static final int SlidingMenu_behindFadeEnabled = 9;
        public static final int SlidingMenu_behindFadeDegree = 10;
        public static final int SlidingMenu_selectorEnabled = 11;
        public static final int SlidingMenu_selectorDrawable = 12;
        public static final int LoadingLayout_size = 0;
        public static final int LoadingLayout_floating = 1;
    }

    public static final class string {
        public static final int btn_ok = 2131099648;
        public static final int btn_cancle = 2131099649;
        public static final int btn_save = 2131099650;
        public static final int error_db_failed_get_dao = 2131099651;
        public static final int error_db_failed_update_data = 2131099652;
        public static final int error_db_failed_get_data = 2131099653;
        public static final int error_save = 2131099654;
        public static final int error_dao_failed_get = 2131099655;
        public static final int password = 2131099656;
        public static final int wrong_password = 2131099657;
    }

    public static final class layout {
        public static final int ep_dialog = 2130903051;
        public static final int ep_dialog_list_item = 2130903052;
        public static final int ep_dialog_list_radio_item = 2130903053;
        public static final int menu_layout = 2130903055;
        public static final int view_passowrd_layout = 2130903058;
    }

    public static final class drawable {
        public static final int black = 2130837504;
        public static final int button_bg = 2130837510;
        public static final int button_disable_bg = 2130837511;
        public static final int button_press_bg = 2130837512;
        public static final int button_selector_bg = 2130837513;
        public static final int check = 2130837514;
        public static final int check2 = 2130837515;
        public static final int check2_on = 2130837516;
        public static final int check_bg = 2130837517;
        public static final int check_off = 2130837518;
        public static final int check_on = 2130837519;
        public static final int dialog_button_bg = 2130837527;
        public static final int dialog_button_left_bg = 2130837528;
        public static final int dialog_button_left_selector_bg = 2130837529;
        public static final int dialog_button_press_bg = 2130837530;
        public static final int dialog_button_selector_bg = 2130837531;
        public static final int dialog_edit_text_bg = 2130837532;
        public static final int dialog_edit_text_focus_bg = 2130837533;
        public static final int dialog_edit_text_selector_bg = 2130837534;
        public static final int dialog_title_bg = 2130837535;
        public static final int ep_common_edittext_bg = 2130837536;
        public static final int ic_action_search = 2130837539;
        public static final int ic_close = 2130837540;
        public static final int ic_compose = 2130837541;
        public static final int ic_compose_inverse = 2130837542;
        public static final int ic_refresh = 2130837545;
        public static final int ic_refresh_inverse = 2130837546;
        public static final int ic_refresh_progress = 2130837547;
        public static final int ic_search = 2130837548;
        public static final int ic_search_inverse = 2130837549;
        public static final int list_header_item_bg = 2130837552;
        public static final int list_item_bg = 2130837553;
        public static final int list_item_disable_bg = 2130837554;
        public static final int list_item_press_bg = 2130837555;
        public static final int list_item_selector_bg = 2130837556;
        public static final int menu = 2130837557;
        public static final int menu_item_bg = 2130837558;
        public static final int menu_item_press_bg = 2130837559;
        public static final int menu_item_selector_bg = 2130837560;
        public static final int ps_write_num_action_bg = 2130837562;
        public static final int ps_write_num_bg = 2130837563;
        public static final int ps_write_num_press_bg = 2130837564;
        public static final int ps_write_num_selector_action_bg = 2130837565;
        public static final int ps_write_num_selector_bg = 2130837566;
        public static final int radio = 2130837567;
        public static final int radio2 = 2130837568;
        public static final int radio2_on = 2130837569;
        public static final int radio_bg = 2130837570;
        public static final int radio_on = 2130837571;
        public static final int tab_default_left = 2130837573;
        public static final int tab_default_left_bg = 2130837574;
        public static final int tab_default_mid = 2130837575;
        public static final int tab_default_mid_bg = 2130837576;
        public static final int tab_default_on_bg = 2130837577;
        public static final int tab_default_right = 2130837578;
        public static final int tab_default_right_bg = 2130837579;
        public static final int title_action_button_bg = 2130837580;
        public static final int titlebar_default_bg = 2130837581;
        public static final int transparent = 2130837582;
        public static final int white = 2130837583;
    }

    public static final class color {
        public static final int button_text_color = 2131230727;
        public static final int check_text_color = 2131230728;
        public static final int tab_text_color = 2131230730;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int Theme_NoTitleBar = 2131165185;
        public static final int Widget_TabWidget = 2131165186;
        public static final int defaultTitleBar = 2131165187;
        public static final int defaultTitleBarTitle = 2131165188;
        public static final int defaultTitleBarActionButton1 = 2131165189;
        public static final int defaultTitleBarActionButton2 = 2131165190;
        public static final int defalutTitlebarFooter = 2131165191;
        public static final int DefalutBtton = 2131165192;
        public static final int DefaultCheckbox = 2131165193;
        public static final int DefaultRadio = 2131165194;
        public static final int DefaultList = 2131165195;
        public static final int DefaultListHeaderItem = 2131165196;
        public static final int DefaultListItem = 2131165197;
        public static final int LoadingDialog = 2131165198;
        public static final int LoadingDialogNoDim = 2131165199;
        public static final int DefaultDialog = 2131165200;
        public static final int AlertMessageStyle = 2131165201;
        public static final int WriteableDialog = 2131165202;
        public static final int PasswordNumberPadButton = 2131165203;
        public static final int PasswordNumberEdit = 2131165204;
    }
}
