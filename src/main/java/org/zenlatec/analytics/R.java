package org.zenlatec.analytics;

public final class R {
    public static final class attr {
        private attr() {
        }

        public static final int font = 2130968930;
        public static final int fontProviderAuthority = 2130968932;
        public static final int fontProviderCerts = 2130968933;
        public static final int fontProviderFetchStrategy = 2130968934;
        public static final int fontProviderFetchTimeout = 2130968935;
        public static final int fontProviderPackage = 2130968936;
        public static final int fontProviderQuery = 2130968937;
        public static final int fontStyle = 2130968938;
        public static final int fontWeight = 2130968940;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131100007;
        public static final int notification_icon_bg_color = 2131100008;
        public static final int notification_material_background_media_default_color = 2131100009;
        public static final int primary_text_default_material_dark = 2131100027;
        public static final int ripple_material_light = 2131100034;
        public static final int secondary_text_default_material_dark = 2131100035;
        public static final int secondary_text_default_material_light = 2131100036;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165277;
        public static final int compat_button_inset_vertical_material = 2131165278;
        public static final int compat_button_padding_horizontal_material = 2131165279;
        public static final int compat_button_padding_vertical_material = 2131165280;
        public static final int compat_control_corner_material = 2131165281;
        public static final int notification_action_icon_size = 2131165473;
        public static final int notification_action_text_size = 2131165474;
        public static final int notification_big_circle_margin = 2131165475;
        public static final int notification_content_margin_start = 2131165477;
        public static final int notification_large_icon_height = 2131165479;
        public static final int notification_large_icon_width = 2131165480;
        public static final int notification_main_column_padding_top = 2131165482;
        public static final int notification_media_narrow_margin = 2131165483;
        public static final int notification_right_icon_size = 2131165484;
        public static final int notification_right_side_padding_top = 2131165485;
        public static final int notification_small_icon_background_padding = 2131165486;
        public static final int notification_small_icon_size_as_large = 2131165487;
        public static final int notification_subtext_size = 2131165488;
        public static final int notification_top_pad = 2131165489;
        public static final int notification_top_pad_large_text = 2131165490;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231836;
        public static final int notification_bg = 2131231837;
        public static final int notification_bg_low = 2131231840;
        public static final int notification_bg_low_normal = 2131231841;
        public static final int notification_bg_low_pressed = 2131231842;
        public static final int notification_bg_normal = 2131231843;
        public static final int notification_bg_normal_pressed = 2131231844;
        public static final int notification_icon_background = 2131231845;
        public static final int notification_template_icon_bg = 2131231857;
        public static final int notification_template_icon_low_bg = 2131231858;
        public static final int notification_tile_bg = 2131231859;
        public static final int notify_panel_notification_icon_bg = 2131231860;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296349;
        public static final int action_container = 2131296357;
        public static final int action_divider = 2131296359;
        public static final int action_image = 2131296360;
        public static final int action_text = 2131296366;
        public static final int actions = 2131296368;
        public static final int async = 2131296448;
        public static final int blocking = 2131296557;
        public static final int cancel_action = 2131296588;
        public static final int chronometer = 2131296607;
        public static final int end_padder = 2131296785;
        public static final int forever = 2131296829;
        public static final int icon = 2131296869;
        public static final int icon_group = 2131296876;
        public static final int info = 2131296950;
        public static final int italic = 2131296952;
        public static final int line1 = 2131297918;
        public static final int line3 = 2131297919;
        public static final int media_actions = 2131298017;
        public static final int normal = 2131298079;
        public static final int notification_background = 2131298080;
        public static final int notification_main_column = 2131298088;
        public static final int notification_main_column_container = 2131298089;
        public static final int right_icon = 2131298238;
        public static final int right_side = 2131298239;
        public static final int status_bar_latest_event_content = 2131298447;
        public static final int text = 2131298477;
        public static final int text2 = 2131298478;
        public static final int time = 2131298493;
        public static final int title = 2131298498;
    }

    public static final class integer {
        private integer() {
        }

        public static final int _test_ = 2131361792;
        public static final int cancel_button_image_alpha = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361812;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493400;
        public static final int notification_action_tombstone = 2131493401;
        public static final int notification_media_action = 2131493404;
        public static final int notification_media_cancel_action = 2131493405;
        public static final int notification_template_big_media = 2131493406;
        public static final int notification_template_big_media_custom = 2131493407;
        public static final int notification_template_big_media_narrow = 2131493408;
        public static final int notification_template_big_media_narrow_custom = 2131493409;
        public static final int notification_template_custom_big = 2131493410;
        public static final int notification_template_icon_group = 2131493411;
        public static final int notification_template_lines_media = 2131493412;
        public static final int notification_template_media = 2131493413;
        public static final int notification_template_media_custom = 2131493414;
        public static final int notification_template_part_chronometer = 2131493415;
        public static final int notification_template_part_time = 2131493416;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131821526;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131886379;
        public static final int TextAppearance_Compat_Notification_Info = 2131886380;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886381;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886382;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886383;
        public static final int TextAppearance_Compat_Notification_Media = 2131886384;
        public static final int TextAppearance_Compat_Notification_Time = 2131886385;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886386;
        public static final int TextAppearance_Compat_Notification_Title = 2131886387;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886388;
        public static final int Widget_Compat_NotificationActionContainer = 2131886565;
        public static final int Widget_Compat_NotificationActionText = 2131886566;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = {2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968930, 2130968938, 2130968939, 2130968940, 2130969461};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class xml {
        private xml() {
        }

        public static final int ind_file_paths = 2132017156;
    }
}
