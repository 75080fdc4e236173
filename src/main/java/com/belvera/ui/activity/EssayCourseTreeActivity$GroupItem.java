/*
 * Carries one level-5 tag's id, name and question-count text for a row.
 */
package com.belvera.ui.activity;

class EssayCourseTreeActivity$GroupItem {
    int id;
    String name;
    String questionCount;

}
