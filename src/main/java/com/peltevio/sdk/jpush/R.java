package com.peltevio.sdk.jpush;

public final class R {
	public static final class color {
		public static final int emui_color_gray_1=2131099900;
		public static final int emui_color_gray_10=2131099901;
		public static final int emui_color_gray_7=2131099902;
		public static final int upsdk_blue_text_007dff=2131100073;
		public static final int upsdk_category_button_select_pressed=2131100074;
		public static final int upsdk_white=2131100075;

		private color() {}
	}
	public static final class dimen {
		public static final int emui_master_body_2=2131165366;
		public static final int emui_master_subtitle=2131165367;
		public static final int margin_l=2131165418;
		public static final int margin_m=2131165419;
		public static final int margin_xs=2131165420;

		private dimen() {}
	}
	public static final class drawable {
		public static final int jpush_ic_action_cancle=2131231458;
		public static final int jpush_ic_action_close=2131231459;
		public static final int jpush_ic_action_close2=2131231460;
		public static final int jpush_ic_richpush_actionbar_back=2131231461;
		public static final int jpush_ic_richpush_actionbar_divider=2131231462;
		public static final int jpush_notification_icon=2131231463;
		public static final int jpush_richpush_btn_selector=2131231464;
		public static final int jpush_richpush_progressbar=2131231465;
		public static final int upsdk_btn_emphasis_normal_layer=2131232182;
		public static final int upsdk_cancel_bg=2131232183;
		public static final int upsdk_cancel_normal=2131232184;
		public static final int upsdk_cancel_pressed_bg=2131232185;
		public static final int upsdk_third_download_bg=2131232186;
		public static final int upsdk_update_all_button=2131232187;

		private drawable() {}
	}
	public static final class id {
		public static final int action=2131296348;
		public static final int actionbarLayoutId=2131296367;
		public static final int allsize_textview=2131296403;
		public static final int appsize_textview=2131296445;
		public static final int banner_body=2131296514;
		public static final int banner_content_root=2131296516;
		public static final int banner_image=2131296517;
		public static final int banner_image_only=2131296518;
		public static final int banner_root=2131296519;
		public static final int banner_text_container=2131296520;
		public static final int banner_title=2131296521;
		public static final int cancel_bg=2131296589;
		public static final int cancel_imageview=2131296590;
		public static final int content_layout=2131296666;
		public static final int content_textview=2131296667;
		public static final int divider=2131296763;
		public static final int download_info_progress=2131296764;
		public static final int enable_service_text=2131296782;
		public static final int fullWebView=2131296835;
		public static final int hms_message_text=2131296856;
		public static final int hms_progress_bar=2131296857;
		public static final int hms_progress_text=2131296858;
		public static final int imgRichpushBtnBack=2131296943;
		public static final int imgView=2131296944;
		public static final int layout_version_2=2131297914;
		public static final int name_layout=2131298050;
		public static final int name_textview=2131298051;
		public static final int popLayoutId=2131298156;
		public static final int pushPrograssBar=2131298180;
		public static final int push_notification_banner_icon=2131298181;
		public static final int push_notification_banner_img=2131298182;
		public static final int push_notification_banner_layout=2131298183;
		public static final int push_notification_big_icon=2131298184;
		public static final int push_notification_content=2131298185;
		public static final int push_notification_content_one_line=2131298186;
		public static final int push_notification_date=2131298187;
		public static final int push_notification_dot=2131298188;
		public static final int push_notification_fb_content=2131298189;
		public static final int push_notification_fb_content_no_like1=2131298190;
		public static final int push_notification_fb_content_no_like2=2131298191;
		public static final int push_notification_fb_content_no_like3=2131298192;
		public static final int push_notification_fb_content_no_like4=2131298193;
		public static final int push_notification_for_bottom_margin=2131298194;
		public static final int push_notification_header_expand=2131298195;
		public static final int push_notification_header_neg_fb=2131298196;
		public static final int push_notification_layout_lefttop=2131298197;
		public static final int push_notification_layout_time=2131298198;
		public static final int push_notification_main_layout=2131298199;
		public static final int push_notification_null=2131298200;
		public static final int push_notification_small_icon=2131298201;
		public static final int push_notification_style_1=2131298202;
		public static final int push_notification_style_1_banner_icon=2131298203;
		public static final int push_notification_style_1_big_icon=2131298204;
		public static final int push_notification_style_1_content=2131298205;
		public static final int push_notification_style_1_date=2131298206;
		public static final int push_notification_style_1_main_layout=2131298207;
		public static final int push_notification_style_1_title=2131298208;
		public static final int push_notification_style_default=2131298209;
		public static final int push_notification_sub_title=2131298210;
		public static final int push_notification_title=2131298211;
		public static final int push_root_view=2131298212;
		public static final int rlRichpushTitleBar=2131298240;
		public static final int scroll_layout=2131298325;
		public static final int size_layout=2131298388;
		public static final int third_app_dl_progress_text=2131298490;
		public static final int third_app_dl_progressbar=2131298491;
		public static final int third_app_warn_text=2131298492;
		public static final int tvRichpushTitle=2131298529;
		public static final int v=2131298716;
		public static final int v21=2131298717;
		public static final int version_layout=2131298720;
		public static final int version_textview=2131298721;
		public static final int wvPopwin=2131298756;

		private id() {}
	}
	public static final class layout {
		public static final int activity_endisable_service=2131492920;
		public static final int hms_download_progress=2131493018;
		public static final int jpush_inapp_banner=2131493063;
		public static final int jpush_popwin_layout=2131493064;
		public static final int jpush_webview_layout=2131493065;
		public static final int push_notification=2131493435;
		public static final int push_notification_large=2131493436;
		public static final int push_notification_middle=2131493437;
		public static final int upsdk_app_dl_progress_dialog=2131493460;
		public static final int upsdk_ota_update_view=2131493461;

		private layout() {}
	}
	public static final class string {
		public static final int app_name=2131820622;
		public static final int hms_abort=2131821025;
		public static final int hms_abort_message=2131821026;
		public static final int hms_base_google=2131821027;
		public static final int hms_base_vmall=2131821028;
		public static final int hms_bindfaildlg_message=2131821029;
		public static final int hms_bindfaildlg_title=2131821030;
		public static final int hms_cancel=2131821031;
		public static final int hms_check_failure=2131821032;
		public static final int hms_check_no_update=2131821033;
		public static final int hms_checking=2131821034;
		public static final int hms_confirm=2131821035;
		public static final int hms_download_failure=2131821036;
		public static final int hms_download_no_space=2131821037;
		public static final int hms_download_retry=2131821038;
		public static final int hms_downloading=2131821039;
		public static final int hms_downloading_loading=2131821040;
		public static final int hms_downloading_new=2131821041;
		public static final int hms_gamebox_name=2131821042;
		public static final int hms_install=2131821043;
		public static final int hms_install_message=2131821044;
		public static final int hms_push_channel=2131821045;
		public static final int hms_push_google=2131821046;
		public static final int hms_push_vmall=2131821047;
		public static final int hms_retry=2131821048;
		public static final int hms_update=2131821049;
		public static final int hms_update_continue=2131821050;
		public static final int hms_update_message=2131821051;
		public static final int hms_update_message_new=2131821052;
		public static final int hms_update_nettype=2131821053;
		public static final int hms_update_title=2131821054;
		public static final int jg_channel_name_p_default=2131821094;
		public static final int jg_channel_name_p_high=2131821095;
		public static final int jg_channel_name_p_low=2131821096;
		public static final int jg_channel_name_p_min=2131821097;
		public static final int push_cat_body=2131821407;
		public static final int push_cat_head=2131821408;
		public static final int system_default_channel=2131822017;
		public static final int upsdk_app_dl_installing=2131822043;
		public static final int upsdk_app_download_info_new=2131822044;
		public static final int upsdk_app_size=2131822045;
		public static final int upsdk_app_version=2131822046;
		public static final int upsdk_cancel=2131822047;
		public static final int upsdk_checking_update_prompt=2131822048;
		public static final int upsdk_choice_update=2131822049;
		public static final int upsdk_connect_server_fail_prompt_toast=2131822050;
		public static final int upsdk_detail=2131822051;
		public static final int upsdk_getting_message_fail_prompt_toast=2131822052;
		public static final int upsdk_install=2131822053;
		public static final int upsdk_no_available_network_prompt_toast=2131822054;
		public static final int upsdk_ota_app_name=2131822055;
		public static final int upsdk_ota_cancel=2131822056;
		public static final int upsdk_ota_force_cancel_new=2131822057;
		public static final int upsdk_ota_notify_updatebtn=2131822058;
		public static final int upsdk_ota_title=2131822059;
		public static final int upsdk_storage_utils=2131822060;
		public static final int upsdk_store_url=2131822061;
		public static final int upsdk_third_app_dl_cancel_download_prompt_ex=2131822062;
		public static final int upsdk_third_app_dl_install_failed=2131822063;
		public static final int upsdk_third_app_dl_sure_cancel_download=2131822064;
		public static final int upsdk_update_check_no_new_version=2131822065;
		public static final int upsdk_updating=2131822066;

		private string() {}
	}
	public static final class style {
		public static final int MyDialogStyle=2131886298;
		public static final int upsdkDlDialog=2131886634;

		private style() {}
	}
}
