/*
 * Maps each dimension resource name to the int ID that the Android resource system takes to look
 * the value up, for example through Resources.getDimensionPixelSize. Every field is a compile-time
 * constant, so javac copies the number into each class that reads it. A regenerated value
 * therefore reaches callers only after they are recompiled too. The 53 IDs run without gaps from
 * 2131296256 to 2131296308.
 */
package com.belvera;

public final class R$dimen {
    /**
     * IDs follow the Android 0xPPTTEEEE layout. For example, 2131296265 is 0x7F090009: package
     * 0x7F, type 0x09 (shared by every dimension here) and entry 9. Values do not follow
     * declaration order, because the generator numbers entries its own way, so this first field is
     * entry 9, not 0.
     */
    public static final int abs__action_bar_default_height = 2131296265;
    public static final int abs__action_bar_icon_vertical_padding = 2131296266;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131296270;
    public static final int abs__action_bar_subtitle_text_size = 2131296268;
    public static final int abs__action_bar_subtitle_top_margin = 2131296269;
    public static final int abs__action_bar_title_text_size = 2131296267;
    public static final int abs__action_button_min_width = 2131296271;
    public static final int abs__config_prefDialogWidth = 2131296264;
    public static final int abs__dialog_min_width_major = 2131296277;
    public static final int abs__dialog_min_width_minor = 2131296278;
    public static final int abs__dropdownitem_icon_width = 2131296274;
    public static final int abs__dropdownitem_text_padding_left = 2131296272;
    public static final int abs__dropdownitem_text_padding_right = 2131296273;
    public static final int abs__search_view_preferred_width = 2131296276;
    public static final int abs__search_view_text_min_width = 2131296275;
    public static final int action_bar_height = 2131296281;
    public static final int action_text_size = 2131296285;
    public static final int activity_horizontal_margin = 2131296279;
    public static final int activity_vertical_margin = 2131296280;
    /**
     * Entry 0 of the dimension type: 2131296256 is 0x7F090000, the base that every other dimension
     * ID is offset from.
     */
    public static final int alphabet_size = 2131296256;
    public static final int card_margin_top = 2131296307;
    public static final int daka_margin_bottom = 2131296308;
    public static final int daka_margin_top = 2131296306;
    public static final int grid_row_height = 2131296305;
    public static final int guide_second_card_margin_top = 2131296303;
    public static final int header_footer_left_right_padding = 2131296262;
    public static final int header_footer_top_bottom_padding = 2131296263;
    public static final int header_height = 2131296296;
    public static final int header_height_drop = 2131296297;
    public static final int header_logo_size = 2131296298;
    public static final int image_hight_max = 2131296288;
    public static final int image_hight_max_review = 2131296294;
    public static final int image_src_hight_max = 2131296292;
    public static final int image_src_width_max = 2131296293;
    public static final int image_width_max = 2131296289;
    public static final int image_width_max_review = 2131296295;
    public static final int indicator_corner_radius = 2131296260;
    public static final int indicator_internal_padding = 2131296261;
    public static final int indicator_right_padding = 2131296259;
    public static final int jc_progress_dialog_margin_top = 2131296301;
    public static final int jc_volume_dialog_margin_left = 2131296302;
    public static final int knowledge_store_course_label_height = 2131296300;
    public static final int knowledge_store_course_label_width = 2131296299;
    public static final int note_content_text_size = 2131296284;
    public static final int note_item_margin = 2131296282;
    public static final int note_title_text_size = 2131296283;
    public static final int review_card_hight = 2131296287;
    public static final int text_size_18sp = 2131296286;
    public static final int title_height = 2131296304;
    public static final int umeng_socialize_pad_window_height = 2131296257;
    public static final int umeng_socialize_pad_window_width = 2131296258;
    public static final int wiki_image_height_max = 2131296291;
    /**
     * Sorting all 53 values gives 2131296256 through 2131296308 with each number used once, so no
     * two names resolve to the same dimension.
     */
    public static final int wiki_image_width_max = 2131296290;

    /**
     * Only static constants live here, so an instance carries no state.
     */
    public R$dimen() {
    }
}
