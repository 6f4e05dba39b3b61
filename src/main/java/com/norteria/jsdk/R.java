package com.norteria.jsdk;

public final class R {
	
	public static final class style {
		public static final int 		YWAppTheme = 0x7f060010;
		public static final int 		yw_activity_container = 0x7f060015;
		public static final int 		yw_float_popwin_anim_style = 0x7f060016;
		public static final int 		jh_title_bar = 0x7f060013;
		public static final int 		jh_web_activity_container = 0x7f060014;
		public static final int 		jh_quit_btn_continue = 0x7f060011;
		public static final int 		jh_quit_btn_quit = 0x7f060012;
		public static final int 		TextAppearance_Compat_Notification = 0x7f060001;
		public static final int 		TextAppearance_Compat_Notification_Info = 0x7f060002;
		public static final int 		TextAppearance_Compat_Notification_Info_Media = 0x7f060003;
		public static final int 		TextAppearance_Compat_Notification_Line2 = 0x7f060004;
		public static final int 		TextAppearance_Compat_Notification_Line2_Media = 0x7f060005;
		public static final int 		TextAppearance_Compat_Notification_Media = 0x7f060006;
		public static final int 		TextAppearance_Compat_Notification_Time = 0x7f060007;
		public static final int 		TextAppearance_Compat_Notification_Time_Media = 0x7f060008;
		public static final int 		TextAppearance_Compat_Notification_Title = 0x7f060009;
		public static final int 		TextAppearance_Compat_Notification_Title_Media = 0x7f06000a;
		public static final int 		Widget_Compat_NotificationActionContainer = 0x7f06000b;
		public static final int 		Widget_Compat_NotificationActionText = 0x7f06000c;
		public static final int 		Widget_Support_CoordinatorLayout = 0x7f06000d;
		}

	public static final class string {
		public static final int			app_lable_name = 0x7f050003;
		public static final int			jh_start_switch_btn_switch = 0x7f050008;
		public static final int			jh_start_switch_btn_continue = 0x7f050007;
		public static final int			jh_quit_btn_quit = 0x7f050006;
		public static final int			jh_quit_btn_continue = 0x7f050005;
		public static final int			status_bar_notification_info_overflow = 0x7f05000b;
		public static final int			just_now = 0x7f050009;
		public static final int			minutes_ago = 0x7f05000a;
		public static final int			hours_ago = 0x7f050004;
		}

	public static final class attr {
		public static final int			coordinatorLayoutStyle = 0x7f010000;
		public static final int			font = 0x7f010001;
		public static final int			fontProviderAuthority = 0x7f010002;
		public static final int			fontProviderCerts = 0x7f010003;
		public static final int			fontProviderFetchStrategy = 0x7f010004;
		public static final int			fontProviderFetchTimeout = 0x7f010005;
		public static final int			fontProviderPackage = 0x7f010006;
		public static final int			fontProviderQuery = 0x7f010007;
		public static final int			fontStyle = 0x7f010008;
		public static final int			fontWeight = 0x7f010009;
		public static final int			keylines = 0x7f01000a;
		public static final int			layout_anchor = 0x7f01000b;
		public static final int			layout_anchorGravity = 0x7f01000c;
		public static final int			layout_behavior = 0x7f01000d;
		public static final int			layout_dodgeInsetEdges = 0x7f01000e;
		public static final int			layout_insetEdge = 0x7f01000f;
		public static final int			layout_keyline = 0x7f010010;
		public static final int			statusBarBackground = 0x7f010011;
		}

	public static final class dimen {

		public static final int			compat_button_inset_horizontal_material = 0x7f0b0000;
		public static final int			compat_button_inset_vertical_material = 0x7f0b0001;
		public static final int			compat_button_padding_horizontal_material = 0x7f0b0002;
		public static final int			compat_button_padding_vertical_material = 0x7f0b0003;
		public static final int			compat_control_corner_material = 0x7f0b0004;
		public static final int     	notification_action_icon_size = 0x7f0b0005;
		public static final int     	notification_action_text_size = 0x7f0b0006;
		public static final int     	notification_big_circle_margin = 0x7f0b0007;
		public static final int     	notification_content_margin_start = 0x7f0b0008;
		public static final int     	notification_large_icon_height = 0x7f0b0009;
		public static final int     	notification_large_icon_width = 0x7f0b000a;
		public static final int     	notification_main_column_padding_top = 0x7f0b000b;
		public static final int     	notification_media_narrow_margin = 0x7f0b000c;
		public static final int     	notification_right_icon_size = 0x7f0b000d;
		public static final int     	notification_right_side_padding_top = 0x7f0b000e;
		public static final int     	notification_small_icon_background_padding = 0x7f0b000f;
		public static final int     	notification_small_icon_size_as_large = 0x7f0b0010;
		public static final int     	notification_subtext_size = 0x7f0b0011;
		public static final int     	notification_top_pad = 0x7f0b0012;
		public static final int     	notification_top_pad_large_text = 0x7f0b0013;
		}

	public static final class color {
		public static final int		 	yw_label_edit_row = 0x7f0a0016;
		public static final int		 	yw_activity_container = 0x7f0a000b;
		public static final int			yw_button_gray_default = 0x7f0a0011;
		public static final int			yw_button_gray_press = 0x7f0a0012;
		public static final int			yw_button_blue_default = 0x7f0a000c;
		public static final int			yw_button_blue_press = 0x7f0a000d;
		public static final int			yw_button_click_focused = 0x7f0a000f;
		public static final int			yw_button_click_pressed = 0x7f0a0010;
		public static final int			yw_test_green = 0x7f0a001a;
		public static final int			yw_button_white_default = 0x7f0a0013;
		public static final int			yw_button_white_press = 0x7f0a0014;
		public static final int			yw_float_window_solid = 0x7f0a0015;
		public static final int			yw_button_click_drawable = 0x7f0a000e;
		public static final int			yw_list_item_click_drawable = 0x7f0a0017;
		public static final int			yw_list_item_click_focused = 0x7f0a0018;
		public static final int			yw_list_item_click_pressed = 0x7f0a0019;
		public static final int			grey = 0x7f0a0000;
		public static final int			jh_button_orange_default = 0x7f0a0001;
		public static final int			jh_button_orange_press = 0x7f0a0002;
		public static final int			jh_title_bar = 0x7f0a0003;
		public static final int			ripple_material_light = 0x7f0a0008;
		public static final int			secondary_text_default_material_light = 0x7f0a000a;
		public static final int			secondary_text_default_material_dark = 0x7f0a0009;
		public static final int			primary_text_default_material_dark = 0x7f0a0007;
		public static final int			notification_icon_bg_color = 0x7f0a0005;
		public static final int			notification_material_background_media_default_color = 0x7f0a0006;
		public static final int     	notification_action_color_filter = 0x7f0a0004;
		}

	public static final class anim {
		public static final int			yw_float_popupwindow_01 = 0x7f080000;
		public static final int			yw_float_popupwindow_02 = 0x7f080001;
		}

	public static final class drawable {
		public static final int			yw_button_click = 0x7f020014;
		public static final int			yw_button_gray = 0x7f020015;
		public static final int			yw_float_hide_gif_01 = 0x7f02001c;
		public static final int			yw_float_hide_gif_02 = 0x7f02001d;
		public static final int			yw_float_hide_gif_03 = 0x7f02001e;
		public static final int			yw_float_hide_prompt_01 = 0x7f02001f;
		public static final int			yw_float_hide_prompt_02 = 0x7f020020;
		public static final int			yw_float_hide_prompt_bg = 0x7f020021;
		public static final int			yw_float_item_account = 0x7f020022;
		public static final int			yw_float_item_activity = 0x7f020023;
		public static final int			yw_float_item_button = 0x7f020024;
		public static final int			yw_float_item_customer_service = 0x7f020025;
		public static final int			yw_float_item_gift = 0x7f020028;
		public static final int			yw_float_item_home = 0x7f020029;
		public static final int			yw_float_logo_left = 0x7f02002a;
		public static final int			yw_float_logo_right = 0x7f02002b;
		public static final int			yw_floatwindow_bg01 = 0x7f020026;
		public static final int			yw_floatwindow_bg02 = 0x7f020027;
		public static final int			yw_title_bar_logo = 0x7f02002c;
		public static final int			yw_title_floatwindow = 0x7f02002d;
		public static final int			notification_bg = 0x7f02000b;
		public static final int			notification_bg_low = 0x7f02000c;
		public static final int			notification_action_background = 0x7f02000d;
		public static final int			notification_icon_background = 0x7f02000e;
		public static final int			notification_template_icon_bg = 0x7f02000f;
		public static final int			notification_template_icon_low_bg = 0x7f020010;
		public static final int			notification_tile_bg = 0x7f020011;
		public static final int     	notification_bg_low_normal = 0x7f020012;
		public static final int     	notification_bg_low_pressed = 0x7f020013;
		public static final int     	yw_button_gray_default = 0x7f020016;
		public static final int     	yw_button_gray_press = 0x7f020017;
		public static final int     	notification_bg_normal = 0x7f020018;
		public static final int     	notification_bg_normal_pressed = 0x7f020019;
		public static final int     	notify_panel_notification_icon_bg = 0x7f02001a;
		public static final int			yw_btn_close = 0x7f02001b;
		public static final int			iyw_activity_container = 0x7f020004;
		public static final int			iyw_button_blue = 0x7f020005;
		public static final int			iyw_button_blue_default = 0x7f020006;
		public static final int			iyw_button_blue_press = 0x7f020007;
		public static final int			iyw_button_orange = 0x7f020008;
		public static final int			iyw_button_orange_default = 0x7f020009;
		public static final int			iyw_button_orange_press = 0x7f02000a;
		}

	public static final class layout {
		public static final int			yw_float_window = 0x7f03001a;
		public static final int			yw_fragment_sign_up_prompt = 0x7f03001b;
		public static final int			notification_action = 0x7f03000b;
		public static final int			notification_action_tombstone = 0x7f03000c;
		public static final int			notification_media_action = 0x7f03000d;
		public static final int			notification_media_cancel_action = 0x7f03000e;
		public static final int			notification_template_big_media = 0x7f03000f;
		public static final int			notification_template_big_media_custom = 0x7f030010;
		public static final int			notification_template_big_media_narrow = 0x7f030011;
		public static final int			notification_template_big_media_narrow_custom = 0x7f030012;
		public static final int			notification_template_custom_big = 0x7f030013;
		public static final int			notification_template_icon_group = 0x7f030014;
		public static final int			notification_template_lines_media = 0x7f030015;
		public static final int			notification_template_media = 0x7f030016;
		public static final int			notification_template_media_custom = 0x7f030017;
		public static final int			notification_template_part_chronometer = 0x7f030018;
		public static final int			notification_template_part_time = 0x7f030019;
		public static final int			iyw_fragment_quit = 0x7f030007;
		public static final int			iyw_title_bar = 0x7f03000a;
		public static final int			iyw_activity_web_container = 0x7f030006;
		public static final int			iyw_activity_container = 0x7f030005;
		public static final int			iyw_fragment_start_switch = 0x7f030008;
		public static final int			iyw_fragment_web_login = 0x7f030009;
		}

	public static final class id {

		public static final int			bottom = 0x7f07001f;
		public static final int			end = 0x7f070031;
		public static final int			left = 0x7f070043;
		public static final int			right = 0x7f070052;
		public static final int			top = 0x7f07005f;
		public static final int			start = 0x7f070056;

		public static final int			yw_container_layout_main_frame = 0x7f070063;
		public static final int			yw_linearLayout1 = 0x7f070065;
		public static final int			yw_linearLayout = 0x7f070064;
		public static final int			normal = 0x7f07004d;
		public static final int			yw_login_webview = 0x7f070066;
		public static final int			forever = 0x7f070037;
		public static final int			yw_sign_up_tv_name = 0x7f070067;
		public static final int			yw_sign_up_tv_pass = 0x7f070068;
		public static final int			jh_title_bar_layout = 0x7f070042;
		public static final int			info = 0x7f07003b;
		public static final int			blocking = 0x7f07001e;
		public static final int			async = 0x7f07001d;
		public static final int			italic = 0x7f07003c;
		public static final int			text = 0x7f070059;
		public static final int			icon = 0x7f070038;
		public static final int			none = 0x7f07004c;
		public static final int			jh_quit_btn_quit = 0x7f07003e;
		public static final int			jh_quit_btn_continue = 0x7f07003d;
		public static final int			jh_start_switch_btn_continue = 0x7f070040;
		public static final int			jh_start_switch_btn_switch = 0x7f070041;
		public static final int			jh_sign_up_btn_ok = 0x7f07003f;
		public static final int			yw_bind_phone_btn_back = 0x7f070062;
		public static final int			icon_group = 0x7f070039;
		public static final int			status_bar_latest_event_content = 0x7f070057;
		public static final int			notification_main_column_container = 0x7f070050;
		public static final int			time = 0x7f07005d;
		public static final int			right_icon = 0x7f070053;
		public static final int			notification_background = 0x7f07004e;
		public static final int     	end_padder = 0x7f070032;
		public static final int     	action_image = 0x7f070019;
		public static final int     	media_actions = 0x7f07004b;
		public static final int     	actions = 0x7f07001b;
		public static final int     	right_side = 0x7f070054;
		public static final int     	notification_main_column = 0x7f07004f;
		public static final int     	action_text = 0x7f07001a;
		public static final int     	title = 0x7f07005e;
		public static final int     	action0 = 0x7f070016;
		public static final int     	chronometer = 0x7f07002e;
		public static final int     	line3 = 0x7f070045;
		public static final int     	text2 = 0x7f07005a;
		public static final int     	action_divider = 0x7f070018;
		public static final int     	cancel_action = 0x7f07002a;
		public static final int     	tag_transition_group = 0x7f070058;
		public static final int			relativeLayout1 = 0x7f070051;
		public static final int			textView3 = 0x7f07005c;
		public static final int			textView1 = 0x7f07005b;
		public static final int			imageView1 = 0x7f07003a;
		public static final int			small_window_layout = 0x7f070055;
		public static final int			float_widget = 0x7f070036;
		public static final int			ll_exit_image= 0x7f07004a;
		public static final int			line1 = 0x7f070044;
		public static final int			ll_copy = 0x7f070049;
		public static final int			tv_hint = 0x7f070061;
		public static final int			tv_copy = 0x7f070060;
		public static final int			action_container = 0x7f070017;

		}

	public static final class styleable {
		public static final int[]       CoordinatorLayout = { 0x7f01000a, 0x7f010011 };
		public static final int[]       CoordinatorLayout_Layout = { 0x10100b3, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
		public static final int[]       FontFamily = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
		public static final int[]       FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x7f010001, 0x7f010008, 0x7f010009 };
		public static final int         CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int         CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int         CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int         CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int         CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int         CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int         CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int         CoordinatorLayout_keylines = 0;
		public static final int         CoordinatorLayout_statusBarBackground = 1;
		public static final int         FontFamilyFont_android_font = 0;
		public static final int         FontFamilyFont_android_fontStyle = 2;
		public static final int         FontFamilyFont_android_fontWeight = 1;
		public static final int         FontFamilyFont_font = 3;
		public static final int         FontFamilyFont_fontStyle = 4;
		public static final int         FontFamilyFont_fontWeight = 5;
		public static final int         FontFamily_fontProviderAuthority = 0;
		public static final int         FontFamily_fontProviderCerts = 1;
		public static final int         FontFamily_fontProviderFetchStrategy = 2;
		public static final int         FontFamily_fontProviderFetchTimeout = 3;
		public static final int         FontFamily_fontProviderPackage = 4;
		public static final int         FontFamily_fontProviderQuery = 5;

	}

	public static final class bool {
		public static final int    abc_action_bar_embed_tabs = 0x7f090000;
		}

	public static final class integer {
		public static final int    status_bar_notification_info_maxnum = 0x7f0c0001;
		public static final int    cancel_button_image_alpha = 0x7f0c0000;
		}
}
