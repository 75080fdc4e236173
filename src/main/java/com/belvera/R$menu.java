/*
 * Maps each menu resource name to the int ID that MenuInflater.inflate takes to build a menu. The
 * 28 IDs run without gaps in alphabetical field order from 2131623936 (0x7F0E0000) to 2131623963,
 * so each value is the base plus the field's position. As compile-time constants, they are copied
 * into reading classes when those classes are compiled.
 */
package com.belvera;

public final class R$menu {
    public static final int all_choose_menu = 2131623936;
    public static final int assemble_add_assemble_menu = 2131623937;
    public static final int assemble_detail_menu = 2131623938;
    public static final int cartoon_web_menu = 2131623939;
    public static final int course_tree_menu = 2131623940;
    public static final int customer_service_menu = 2131623941;
    public static final int draft_menu = 2131623942;
    public static final int essay_draft_menu = 2131623943;
    public static final int feedback_menu = 2131623944;
    public static final int knowledge_more_options = 2131623945;
    public static final int new_plan_menu = 2131623946;
    public static final int options_menu = 2131623947;
    public static final int post_menu = 2131623948;
    public static final int practice_quit_menu = 2131623949;
    public static final int question_store_menu = 2131623950;
    public static final int register_ok_menu = 2131623951;
    public static final int reivew_menu = 2131623952;
    public static final int reivew_menu_activate = 2131623953;
    public static final int reivew_menu_question = 2131623954;
    public static final int reivew_menu_sel = 2131623955;
    public static final int reivew_menu_sel_activate = 2131623956;
    public static final int reset_password_ok = 2131623957;
    public static final int search_menu = 2131623958;
    public static final int share_mall_menu = 2131623959;
    public static final int show_chapter_menu = 2131623960;
    public static final int store_delete_menu = 2131623961;
    public static final int switch_menu = 2131623962;
    /**
     * Last entry: 2131623963 - 2131623936 = 27, the 28th menu. Regenerating after adding a menu
     * can renumber later entries, and readers that are already compiled would not see the change.
     */
    public static final int switch_question_record = 2131623963;

    public R$menu() {
    }
}
