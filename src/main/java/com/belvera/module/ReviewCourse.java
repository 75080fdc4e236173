/*
 * Maps a numeric subject id to a display title and a fixed int color, and maps a title back to a
 * comma-separated list of subject ids. The constructor groups the middle, high and college id of
 * each subject under one title and color, and getQueryCourseIdByName reverses that by title. Both
 * use the same ten title strings, so a title produced by the constructor always resolves, but ids
 * outside the table fall into the 其他 group.
 */
package com.belvera.module;

public class ReviewCourse {

    /**
     * Middle-school ids run from 5 to 14, and the high and college groups below list the same
     * subjects in the same order at offsets of 10 and 390, so math is 6, 16 and 396.
     */
    public static final int MIDDLE_SCHOOL_COURSE_ID_CHINESE = 5;
    public static final int MIDDLE_SCHOOL_COURSE_ID_MATH = 6;
    public static final int MIDDLE_SCHOOL_COURSE_ID_ENG = 7;
    public static final int MIDDLE_SCHOOL_COURSE_ID_PHYSICS = 8;
    public static final int MIDDLE_SCHOOL_COURSE_ID_CHEM = 9;
    public static final int MIDDLE_SCHOOL_COURSE_ID_BIOLOGY = 10;
    public static final int MIDDLE_SCHOOL_COURSE_ID_HISTORY = 11;
    public static final int MIDDLE_SCHOOL_COURSE_ID_GEO = 12;
    public static final int MIDDLE_SCHOOL_COURSE_ID_POLITICS = 13;
    public static final int MIDDLE_SCHOOL_COURSE_ID_OTHERS = 14;

    /**
     * High-school ids, 15 to 24, each being the middle-school id plus 10.
     */
    public static final int HIGH_SCHOOL_COURSE_ID_CHINESE = 15;
    public static final int HIGH_SCHOOL_COURSE_ID_MATH = 16;
    public static final int HIGH_SCHOOL_COURSE_ID_ENG = 17;
    public static final int HIGH_SCHOOL_COURSE_ID_PHYSICS = 18;
    public static final int HIGH_SCHOOL_COURSE_ID_CHEM = 19;
    public static final int HIGH_SCHOOL_COURSE_ID_BIOLOGY = 20;
    public static final int HIGH_SCHOOL_COURSE_ID_HISTORY = 21;
    public static final int HIGH_SCHOOL_COURSE_ID_GEO = 22;
    public static final int HIGH_SCHOOL_COURSE_ID_POLITICS = 23;
    public static final int HIGH_SCHOOL_COURSE_ID_OTHERS = 24;

    /**
     * College ids, 395 to 404, each being the middle-school id plus 390.
     */
    public static final int COLLEGE_SCHOOL_COURSE_ID_CHINESE = 395;
    public static final int COLLEGE_SCHOOL_COURSE_ID_MATH = 396;
    public static final int COLLEGE_SCHOOL_COURSE_ID_ENG = 397;
    public static final int COLLEGE_SCHOOL_COURSE_ID_PHYSICS = 398;
    public static final int COLLEGE_SCHOOL_COURSE_ID_CHEM = 399;
    public static final int COLLEGE_SCHOOL_COURSE_ID_BIOLOGY = 400;
    public static final int COLLEGE_SCHOOL_COURSE_ID_HISTORY = 401;
    public static final int COLLEGE_SCHOOL_COURSE_ID_GEO = 402;
    public static final int COLLEGE_SCHOOL_COURSE_ID_POLITICS = 403;
    public static final int COLLEGE_SCHOOL_COURSE_ID_OTHERS = 404;

    /**
     * The constructor never sets course_id or num, so they stay null and 0 until their setters are
     * called.
     */
    private String course_id;
    private String course_title;
    private int num;
    /**
     * Set only in the constructor and has no setter, so it can fall out of step with course_title
     * if setCourse_title is used.
     */
    private int course_color;

    /**
     * Each case group lists the middle, high and college id of one subject and shares one body.
     * For example, 396 falls into the math group and gives 数学 with color 2130838211.
     */
    public ReviewCourse(int subjectId) {
        switch (subjectId) {
            case MIDDLE_SCHOOL_COURSE_ID_CHINESE:
            case HIGH_SCHOOL_COURSE_ID_CHINESE:
            case COLLEGE_SCHOOL_COURSE_ID_CHINESE:
                course_title = "语文";
                course_color = 2130838207;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_MATH:
            case HIGH_SCHOOL_COURSE_ID_MATH:
            case COLLEGE_SCHOOL_COURSE_ID_MATH:
                course_title = "数学";
                course_color = 2130838211;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_ENG:
            case HIGH_SCHOOL_COURSE_ID_ENG:
            case COLLEGE_SCHOOL_COURSE_ID_ENG:
                course_title = "英语";
                course_color = 2130838208;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_PHYSICS:
            case HIGH_SCHOOL_COURSE_ID_PHYSICS:
            case COLLEGE_SCHOOL_COURSE_ID_PHYSICS:
                course_title = "物理";
                course_color = 2130838213;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_CHEM:
            case HIGH_SCHOOL_COURSE_ID_CHEM:
            case COLLEGE_SCHOOL_COURSE_ID_CHEM:
                course_title = "化学";
                course_color = 2130838206;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_BIOLOGY:
            case HIGH_SCHOOL_COURSE_ID_BIOLOGY:
            case COLLEGE_SCHOOL_COURSE_ID_BIOLOGY:
                course_title = "生物";
                course_color = 2130838205;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_HISTORY:
            case HIGH_SCHOOL_COURSE_ID_HISTORY:
            case COLLEGE_SCHOOL_COURSE_ID_HISTORY:
                course_title = "历史";
                course_color = 2130838210;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_GEO:
            case HIGH_SCHOOL_COURSE_ID_GEO:
            case COLLEGE_SCHOOL_COURSE_ID_GEO:
                course_title = "地理";
                course_color = 2130838209;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_POLITICS:
            case HIGH_SCHOOL_COURSE_ID_POLITICS:
            case COLLEGE_SCHOOL_COURSE_ID_POLITICS:
                course_title = "政治";
                course_color = 2130838214;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_OTHERS:
            case HIGH_SCHOOL_COURSE_ID_OTHERS:
            case COLLEGE_SCHOOL_COURSE_ID_OTHERS:
            // Any id not listed, such as 0 or 999, lands here together with the three 其他 ids, so
            // every instance gets a non-null title and a color.
            default:
                course_title = "其他";
                course_color = 2130838212;
                break;
        }
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    /**
     * Changing the title here leaves course_color as it was, and a title outside the ten known
     * strings makes getQueryCourseIdByName return null.
     */
    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCourse_color() {
        return course_color;
    }

    /**
     * Returns the three ids of the subject with this exact title, joined by commas in middle,
     * high, college order, so 数学 gives 6,16,396. A null title throws NullPointerException from
     * equals. For an id mapped by default, such as 999, the title 其他 yields 14,24,404, which does
     * not contain 999.
     */
    public static String getQueryCourseIdByName(String courseTitle) {
        if (courseTitle.equals("语文"))
            return MIDDLE_SCHOOL_COURSE_ID_CHINESE + "," + HIGH_SCHOOL_COURSE_ID_CHINESE + ","
                    + COLLEGE_SCHOOL_COURSE_ID_CHINESE;
        if (courseTitle.equals("数学"))
            return MIDDLE_SCHOOL_COURSE_ID_MATH + "," + HIGH_SCHOOL_COURSE_ID_MATH + "," +
                    COLLEGE_SCHOOL_COURSE_ID_MATH;
        if (courseTitle.equals("英语"))
            return MIDDLE_SCHOOL_COURSE_ID_ENG + "," + HIGH_SCHOOL_COURSE_ID_ENG + "," +
                    COLLEGE_SCHOOL_COURSE_ID_ENG;
        if (courseTitle.equals("物理"))
            return MIDDLE_SCHOOL_COURSE_ID_PHYSICS + "," + HIGH_SCHOOL_COURSE_ID_PHYSICS + "," +
                    COLLEGE_SCHOOL_COURSE_ID_PHYSICS;
        if (courseTitle.equals("化学"))
            return MIDDLE_SCHOOL_COURSE_ID_CHEM + "," + HIGH_SCHOOL_COURSE_ID_CHEM + "," +
                    COLLEGE_SCHOOL_COURSE_ID_CHEM;
        if (courseTitle.equals("生物"))
            return MIDDLE_SCHOOL_COURSE_ID_BIOLOGY + "," + HIGH_SCHOOL_COURSE_ID_BIOLOGY + ","
                    + COLLEGE_SCHOOL_COURSE_ID_BIOLOGY;
        if (courseTitle.equals("地理"))
            return MIDDLE_SCHOOL_COURSE_ID_GEO + "," + HIGH_SCHOOL_COURSE_ID_GEO + "," +
                    COLLEGE_SCHOOL_COURSE_ID_GEO;
        if (courseTitle.equals("历史"))
            return MIDDLE_SCHOOL_COURSE_ID_HISTORY + "," + HIGH_SCHOOL_COURSE_ID_HISTORY + ","
                    + COLLEGE_SCHOOL_COURSE_ID_HISTORY;
        if (courseTitle.equals("政治"))
            return MIDDLE_SCHOOL_COURSE_ID_POLITICS + "," + HIGH_SCHOOL_COURSE_ID_POLITICS + ","
                    + COLLEGE_SCHOOL_COURSE_ID_POLITICS;
        if (courseTitle.equals("其他"))
            return MIDDLE_SCHOOL_COURSE_ID_OTHERS + "," + HIGH_SCHOOL_COURSE_ID_OTHERS + ","
                    + COLLEGE_SCHOOL_COURSE_ID_OTHERS;
        // Reached only when the title matches none of the ten strings, since the comparison is
        // exact and case-sensitive.
        return null;
    }

}
