/*
 * Maps each style name used by the app to a fixed int identifier, one public static final int per
 * style, so code can refer to a style by a checked field name instead of a literal number. There
 * are no methods, no state beyond these constants and no required call order. Every value shares
 * the high half 0x7f07 and differs only in the low 16 bits, which span 0x0000 to 0x008f here.
 * Fields are ordered by name in ASCII order, uppercase before lowercase, not by value, so a
 * field's position says nothing about its number.
 */
package com.belvera;

/**
 * Declared final so no subclass can be made from it; it is used only through its static fields and
 * holds no instance data. Because each field is a compile-time constant, javac copies the literal
 * value into every class that reads it, so a changed value here takes effect in a caller only
 * after that caller is recompiled too.
 */
public final class R$style {
    /**
     * Field names follow the style names with each dot written as an underscore, since a dot
     * cannot appear in a Java identifier; ActionDialog has no separator, so it stands as is.
     */
    public static final int ActionDialog = 0x7f070070;
    /**
     * Holds the lowest value in the group, 0x7f070000, with a low half of zero; AppTheme on the
     * next line is 0x7f070001.
     */
    public static final int AppBaseTheme = 0x7f070000;
    public static final int AppTheme = 0x7f070001;
    /**
     * Its low half, 0x008f, is the highest in the group, so a style given the next index would get
     * 0x7f070090.
     */
    public static final int AppTheme_TranslucentActionBar = 0x7f07008f;
    public static final int AutoCompleteTextView = 0x7f070077;
    public static final int CourseSelectCheckBox = 0x7f07007d;
    public static final int CropButton = 0x7f07006a;
    public static final int CustomProgressStyle = 0x7f07006c;
    /**
     * DayTheme (0x7f07008d) and NightTheme (0x7f07008e) are separate constants with neighbouring
     * values; code that switches between them must pass whichever one it wants, as nothing here
     * links the pair.
     */
    public static final int DayTheme = 0x7f07008d;
    public static final int DialogStyle = 0x7f070075;
    public static final int Dialog_Fullscreen = 0x7f070074;
    public static final int GradeOneCheckBox = 0x7f07007a;
    public static final int GradeThreeCheckBox = 0x7f07007c;
    public static final int GradeTwoCheckBox = 0x7f07007b;
    public static final int KnowleageCheckBox = 0x7f070078;
    public static final int NightTheme = 0x7f07008e;
    public static final int PopToast = 0x7f07007f;
    public static final int ProgressLoadingTheme = 0x7f07006b;
    public static final int SalePromotionCheckBox = 0x7f070079;
    /**
     * Names with three underscores are distinct fields from the single-underscore ones:
     * Sherlock___Theme is 0x7f070062 while Theme_Sherlock is 0x7f070065, so the two must not be
     * swapped.
     */
    public static final int Sherlock___TextAppearance_Small = 0x7f070057;
    public static final int Sherlock___Theme = 0x7f070062;
    public static final int Sherlock___Theme_DarkActionBar = 0x7f070064;
    public static final int Sherlock___Theme_Light = 0x7f070063;
    public static final int Sherlock___Widget_ActionBar = 0x7f070012;
    public static final int Sherlock___Widget_ActionMode = 0x7f070027;
    public static final int Sherlock___Widget_ActivityChooserView = 0x7f07002f;
    public static final int Sherlock___Widget_Holo_DropDownItem = 0x7f07003a;
    public static final int Sherlock___Widget_Holo_ListView = 0x7f070037;
    public static final int Sherlock___Widget_Holo_Spinner = 0x7f070034;
    public static final int Sherlock___Widget_SearchAutoCompleteTextView = 0x7f070044;
    public static final int SwipeBackLayout = 0x7f070089;
    /**
     * To read a value, split it into halves: TextAppearance_Sherlock is 0x7f07005b, so its low
     * half 0x005b is entry 91 of the group.
     */
    public static final int TextAppearance_Sherlock = 0x7f07005b;
    public static final int TextAppearance_Sherlock_Light_SearchResult = 0x7f07005f;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Subtitle = 0x7f070061;
    public static final int TextAppearance_Sherlock_Light_SearchResult_Title = 0x7f070060;
    public static final int TextAppearance_Sherlock_Light_Small = 0x7f070059;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Large = 0x7f070052;
    public static final int TextAppearance_Sherlock_Light_Widget_PopupMenu_Small = 0x7f070054;
    public static final int TextAppearance_Sherlock_SearchResult = 0x7f07005c;
    public static final int TextAppearance_Sherlock_SearchResult_Subtitle = 0x7f07005e;
    public static final int TextAppearance_Sherlock_SearchResult_Title = 0x7f07005d;
    public static final int TextAppearance_Sherlock_Small = 0x7f070058;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Menu = 0x7f070047;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle = 0x7f07004a;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Subtitle_Inverse = 0x7f07004b;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title = 0x7f070048;
    public static final int TextAppearance_Sherlock_Widget_ActionBar_Title_Inverse = 0x7f070049;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle = 0x7f07004e;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Subtitle_Inverse = 0x7f07004f;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title = 0x7f07004c;
    public static final int TextAppearance_Sherlock_Widget_ActionMode_Title_Inverse = 0x7f07004d;
    public static final int TextAppearance_Sherlock_Widget_DropDownHint = 0x7f07005a;
    public static final int TextAppearance_Sherlock_Widget_DropDownItem = 0x7f070056;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu = 0x7f070050;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Large = 0x7f070051;
    public static final int TextAppearance_Sherlock_Widget_PopupMenu_Small = 0x7f070053;
    public static final int TextAppearance_Sherlock_Widget_TextView_SpinnerItem = 0x7f070055;
    public static final int TextAppearance_TabPageIndicator = 0x7f07008b;
    /**
     * Theme_Sherlock and its Light, Light_DarkActionBar, NoActionBar and Light_NoActionBar forms
     * take low halves 0x65 to 0x69; Light_NoActionBar (0x69) sits after NoActionBar (0x68) in
     * value though before it by name.
     */
    public static final int Theme_Sherlock = 0x7f070065;
    public static final int Theme_Sherlock_Light = 0x7f070066;
    public static final int Theme_Sherlock_Light_DarkActionBar = 0x7f070067;
    public static final int Theme_Sherlock_Light_NoActionBar = 0x7f070069;
    public static final int Theme_Sherlock_NoActionBar = 0x7f070068;
    public static final int Theme_Transparent = 0x7f07007e;
    /**
     * Theme_UMDefault (0x0b) is one above Theme_UMDialog (0x0a) even though it is listed first,
     * again because listing is by name.
     */
    public static final int Theme_UMDefault = 0x7f07000b;
    public static final int Theme_UMDialog = 0x7f07000a;
    public static final int TranslucentActivityStyle = 0x7f070076;
    /**
     * Widget alone is 0x7f070011 while Widget_ActionBar is 0x7f070081, so a shared name prefix
     * does not mean nearby values.
     */
    public static final int Widget = 0x7f070011;
    public static final int Widget_ActionBar = 0x7f070081;
    public static final int Widget_ActionBar_Transparent = 0x7f070084;
    public static final int Widget_Light = 0x7f070082;
    public static final int Widget_Light_ActionBar = 0x7f070083;
    public static final int Widget_Light_ActionBar_Transparent = 0x7f070085;
    public static final int Widget_Sherlock_ActionBar = 0x7f070013;
    public static final int Widget_Sherlock_ActionBar_Solid = 0x7f070014;
    public static final int Widget_Sherlock_ActionBar_TabBar = 0x7f07001b;
    public static final int Widget_Sherlock_ActionBar_TabText = 0x7f07001e;
    public static final int Widget_Sherlock_ActionBar_TabView = 0x7f070018;
    public static final int Widget_Sherlock_ActionButton = 0x7f070021;
    public static final int Widget_Sherlock_ActionButton_CloseMode = 0x7f070023;
    public static final int Widget_Sherlock_ActionButton_Overflow = 0x7f070025;
    public static final int Widget_Sherlock_ActionMode = 0x7f070028;
    public static final int Widget_Sherlock_ActivityChooserView = 0x7f070030;
    public static final int Widget_Sherlock_Button_Small = 0x7f070032;
    public static final int Widget_Sherlock_DropDownItem_Spinner = 0x7f07003b;
    public static final int Widget_Sherlock_Light_ActionBar = 0x7f070015;
    public static final int Widget_Sherlock_Light_ActionBar_Solid = 0x7f070016;
    public static final int Widget_Sherlock_Light_ActionBar_Solid_Inverse = 0x7f070017;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar = 0x7f07001c;
    public static final int Widget_Sherlock_Light_ActionBar_TabBar_Inverse = 0x7f07001d;
    public static final int Widget_Sherlock_Light_ActionBar_TabText = 0x7f07001f;
    public static final int Widget_Sherlock_Light_ActionBar_TabText_Inverse = 0x7f070020;
    public static final int Widget_Sherlock_Light_ActionBar_TabView = 0x7f070019;
    public static final int Widget_Sherlock_Light_ActionBar_TabView_Inverse = 0x7f07001a;
    public static final int Widget_Sherlock_Light_ActionButton = 0x7f070022;
    public static final int Widget_Sherlock_Light_ActionButton_CloseMode = 0x7f070024;
    public static final int Widget_Sherlock_Light_ActionButton_Overflow = 0x7f070026;
    public static final int Widget_Sherlock_Light_ActionMode = 0x7f070029;
    public static final int Widget_Sherlock_Light_ActionMode_Inverse = 0x7f07002a;
    public static final int Widget_Sherlock_Light_ActivityChooserView = 0x7f070031;
    public static final int Widget_Sherlock_Light_Button_Small = 0x7f070033;
    public static final int Widget_Sherlock_Light_DropDownItem_Spinner = 0x7f07003c;
    public static final int Widget_Sherlock_Light_ListPopupWindow = 0x7f07002c;
    public static final int Widget_Sherlock_Light_ListView_DropDown = 0x7f070039;
    public static final int Widget_Sherlock_Light_PopupMenu = 0x7f07002e;
    public static final int Widget_Sherlock_Light_PopupWindow_ActionMode = 0x7f07003e;
    public static final int Widget_Sherlock_Light_ProgressBar = 0x7f070040;
    public static final int Widget_Sherlock_Light_ProgressBar_Horizontal = 0x7f070042;
    public static final int Widget_Sherlock_Light_SearchAutoCompleteTextView = 0x7f070046;
    public static final int Widget_Sherlock_Light_Spinner_DropDown_ActionBar = 0x7f070036;
    public static final int Widget_Sherlock_ListPopupWindow = 0x7f07002b;
    public static final int Widget_Sherlock_ListView_DropDown = 0x7f070038;
    public static final int Widget_Sherlock_PopupMenu = 0x7f07002d;
    public static final int Widget_Sherlock_PopupWindow_ActionMode = 0x7f07003d;
    public static final int Widget_Sherlock_ProgressBar = 0x7f07003f;
    public static final int Widget_Sherlock_ProgressBar_Horizontal = 0x7f070041;
    public static final int Widget_Sherlock_SearchAutoCompleteTextView = 0x7f070045;
    public static final int Widget_Sherlock_Spinner_DropDown_ActionBar = 0x7f070035;
    public static final int Widget_Sherlock_TextView_SpinnerItem = 0x7f070043;
    /**
     * Widget_TabPageIndicatorDay (0x8a) and Widget_TabPageIndicatorNight (0x8c) bracket
     * TextAppearance_TabPageIndicator (0x8b) in value.
     */
    public static final int Widget_TabPageIndicatorDay = 0x7f07008a;
    public static final int Widget_TabPageIndicatorNight = 0x7f07008c;
    /**
     * From here the names start with lowercase letters, which sort after all uppercase names in
     * ASCII, so they come last whatever their value; alert_dialog is 0x7f07000f.
     */
    public static final int alert_dialog = 0x7f07000f;
    public static final int bigimage_dialog = 0x7f07006e;
    public static final int customratingBar = 0x7f07006d;
    public static final int dialog_blue_button = 0x7f070010;
    public static final int full_screen_dialog_guide = 0x7f07006f;
    public static final int jc_popup_toast_anim = 0x7f070087;
    public static final int jc_style_dialog_progress = 0x7f070086;
    public static final int jc_vertical_progressBar = 0x7f070088;
    public static final int note_content_style = 0x7f070072;
    public static final int note_title_style = 0x7f070071;
    public static final int review_title_style = 0x7f070073;
    public static final int text_flag_01 = 0x7f070080;
    /**
     * The umeng_socialize_ names take low halves 0x02 through 0x09 and 0x0c through 0x0e, close to
     * the bottom of the range, with 0x0a and 0x0b between them held by the Theme_UM fields.
     */
    public static final int umeng_socialize_action_bar_item_im = 0x7f070003;
    public static final int umeng_socialize_action_bar_item_tv = 0x7f070004;
    public static final int umeng_socialize_action_bar_itemlayout = 0x7f070002;
    public static final int umeng_socialize_dialog_anim_fade = 0x7f070008;
    public static final int umeng_socialize_dialog_animations = 0x7f070007;
    public static final int umeng_socialize_divider = 0x7f07000c;
    public static final int umeng_socialize_edit_padding = 0x7f07000e;
    public static final int umeng_socialize_list_item = 0x7f07000d;
    public static final int umeng_socialize_popup_dialog = 0x7f070006;
    public static final int umeng_socialize_popup_dialog_anim = 0x7f070005;
    /**
     * Last field by name, yet its value 0x7f070009 is near the low end, showing again that the
     * last listed field is not the highest ID.
     */
    public static final int umeng_socialize_shareboard_animation = 0x7f070009;
}
