/*
 * Turns a numeric subject code into display data. The constructor matches the code against three
 * code sets, one each for middle school, high school and college. It fills the title, a color
 * resource and four drawable resource ids for that subject, and falls back to the 其他 entry for any
 * unlisted code. getIdByName goes the other way, from a title to a code, but always answers from
 * the high-school set. Fields have getters and no setters, so an instance keeps what the
 * constructor set.
 */
package com.belvera.module;

import com.belvera.R;

public class Course extends BaseModule {
    // 中学科目编码
    public static final int MIDDLE_SCHOOL_COURSE_ID_CHINESE = 5;
    /**
     * All three sets list subjects in the same order, so a subject's code is offset by a fixed
     * amount between them: 10 from middle to high school, 390 from middle school to college (e.g.
     * 5, 15, 395 for 语文).
     */
    public static final int MIDDLE_SCHOOL_COURSE_ID_MATH = 6;
    public static final int MIDDLE_SCHOOL_COURSE_ID_ENG = 7;
    public static final int MIDDLE_SCHOOL_COURSE_ID_PHYSICS = 8;
    public static final int MIDDLE_SCHOOL_COURSE_ID_CHEM = 9;
    public static final int MIDDLE_SCHOOL_COURSE_ID_BIOLOGY = 10;
    public static final int MIDDLE_SCHOOL_COURSE_ID_HISTORY = 11;
    public static final int MIDDLE_SCHOOL_COURSE_ID_GEO = 12;
    public static final int MIDDLE_SCHOOL_COURSE_ID_POLITICS = 13;
    public static final int MIDDLE_SCHOOL_COURSE_ID_OTHERS = 14;

    // 高中科目编码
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

    // 大学科目编码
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
     * This 1 to 10 numbering is not among the constructor's case labels. Its values 5 to 10
     * coincide with middle-school codes, so new Course(COURSE_ID_CHEM), which is 5, yields 语文,
     * while 1 to 4 fall to the 其他 default.
     */
    public static final int COURSE_ID_CHINESE = 1;
    public static final int COURSE_ID_MATHS = 2;
    public static final int COURSE_ID_ENG = 3;
    public static final int COURSE_ID_PHYSICS = 4;
    public static final int COURSE_ID_CHEM = 5;
    public static final int COURSE_ID_ORGANISMS = 6;
    public static final int COURSE_ID_HISTORY = 7;
    public static final int COURSE_ID_GEO = 8;
    public static final int COURSE_ID_POLITICS = 9;
    public static final int COURSE_ID_OTHER = 10;


    private static final long serialVersionUID = 1L;

    /**
     * course_id keeps the code exactly as passed, even when it matched no case, so Course(0)
     * reports id 0 with the 其他 title.
     */
    private int course_id;
    private String course_title;
    /**
     * course_color and the image fields hold Android resource ids from R, not ARGB colors or
     * bitmaps; resolve them through Resources before use.
     */
    private int course_color;
    private int course_icon_img;
    private int course_icon_img_new;
    private int course_pattern_img;
    private int course_line;

    /**
     * Every branch sets all six derived fields, so no getter returns an unset 0 whatever cid is.
     */
    public Course(int cid) {
        this.course_id = cid;

        // Each subject lists its three level codes as fall-through labels before one shared block,
        // so the level is not recorded: Course(6), Course(16) and Course(396) differ only in
        // course_id.
        switch (cid) {
            case MIDDLE_SCHOOL_COURSE_ID_CHINESE:
            case HIGH_SCHOOL_COURSE_ID_CHINESE:
            case COLLEGE_SCHOOL_COURSE_ID_CHINESE:
                this.course_title = "语文";
                this.course_icon_img = R.drawable.chinese;
                this.course_icon_img_new = R.drawable.chinese_new;
                this.course_pattern_img = R.drawable.chinese_pattern;
                this.course_color = R.color.card_chinese_bg;
                this.course_line = R.drawable.ic_chinese_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_MATH:
            case HIGH_SCHOOL_COURSE_ID_MATH:
            case COLLEGE_SCHOOL_COURSE_ID_MATH:
                this.course_title = "数学";
                this.course_icon_img = R.drawable.math;
                this.course_icon_img_new = R.drawable.maths_new;
                this.course_pattern_img = R.drawable.math_pattern;
                this.course_color = R.color.card_math_bg;
                this.course_line = R.drawable.ic_math_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_ENG:
            case HIGH_SCHOOL_COURSE_ID_ENG:
            case COLLEGE_SCHOOL_COURSE_ID_ENG:
                this.course_title = "英语";
                this.course_icon_img = R.drawable.eng;
                this.course_icon_img_new = R.drawable.eng_new;
                this.course_pattern_img = R.drawable.eng_pattern;
                this.course_color = R.color.card_eng_bg;
                this.course_line = R.drawable.ic_eng_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_PHYSICS:
            case HIGH_SCHOOL_COURSE_ID_PHYSICS:
            case COLLEGE_SCHOOL_COURSE_ID_PHYSICS:
                this.course_title = "物理";
                this.course_icon_img = R.drawable.physics;
                this.course_icon_img_new = R.drawable.physics_new;
                this.course_pattern_img = R.drawable.physics_pattern;
                this.course_color = R.color.card_physics_bg;
                this.course_line = R.drawable.ic_physics_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_CHEM:
            case HIGH_SCHOOL_COURSE_ID_CHEM:
            case COLLEGE_SCHOOL_COURSE_ID_CHEM:
                this.course_title = "化学";
                this.course_icon_img = R.drawable.chem;
                this.course_icon_img_new = R.drawable.chem_new;
                this.course_pattern_img = R.drawable.chem_pattern;
                this.course_color = R.color.card_chem_bg;
                this.course_line = R.drawable.ic_chem_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_BIOLOGY:
            case HIGH_SCHOOL_COURSE_ID_BIOLOGY:
            case COLLEGE_SCHOOL_COURSE_ID_BIOLOGY:
                this.course_title = "生物";
                this.course_icon_img = R.drawable.organisms;
                this.course_icon_img_new = R.drawable.bio_new;
                this.course_pattern_img = R.drawable.bio_pattern;
                this.course_color = R.color.card_bio_bg;
                this.course_line = R.drawable.ic_bio_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_HISTORY:
            case HIGH_SCHOOL_COURSE_ID_HISTORY:
            case COLLEGE_SCHOOL_COURSE_ID_HISTORY:
                this.course_title = "历史";
                this.course_icon_img = R.drawable.history;
                this.course_icon_img_new = R.drawable.history_new;
                this.course_pattern_img = R.drawable.history_pattern;
                this.course_color = R.color.card_history_bg;
                this.course_line = R.drawable.ic_history_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_GEO:
            case HIGH_SCHOOL_COURSE_ID_GEO:
            case COLLEGE_SCHOOL_COURSE_ID_GEO:
                this.course_title = "地理";
                this.course_icon_img = R.drawable.geo;
                this.course_icon_img_new = R.drawable.geo_new;
                this.course_pattern_img = R.drawable.geo_pattern;
                this.course_color = R.color.card_geo_bg;
                this.course_line = R.drawable.ic_geo_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_POLITICS:
            case HIGH_SCHOOL_COURSE_ID_POLITICS:
            case COLLEGE_SCHOOL_COURSE_ID_POLITICS:
                this.course_title = "政治";
                this.course_icon_img = R.drawable.politics;
                this.course_icon_img_new = R.drawable.politics_new;
                this.course_pattern_img = R.drawable.politics_pattern;
                this.course_color = R.color.card_politics_bg;
                this.course_line = R.drawable.ic_politics_line;
                break;
            case MIDDLE_SCHOOL_COURSE_ID_OTHERS:
            case HIGH_SCHOOL_COURSE_ID_OTHERS:
            case COLLEGE_SCHOOL_COURSE_ID_OTHERS:
            // The explicit others codes share the default block, so an unknown code such as 0 or
            // 25 looks the same as a real others subject except by course_id.
            default:
                this.course_title = "其他";
                this.course_icon_img = R.drawable.others;
                this.course_icon_img_new = R.drawable.others_new;
                this.course_pattern_img = R.drawable.others_pattern;
                this.course_color = R.color.card_others_bg;
                this.course_line = R.drawable.ic_others_line;
                break;
        }
    }

    /**
     * Matching uses equals on the exact title text, so a title with extra spaces or in another
     * script finds no code.
     */
    public static int getIdByName(String name) {
        int course_id = 0;
        // A null or unmatched name returns 0, which is none of the codes above; the constructor
        // maps 0 to 其他.
        if (name == null) {
            return course_id;
        }

        // Only high-school codes come back: new Course(5).getCourse_title() is 语文, but
        // getIdByName("语文") returns 15, not 5, so a round trip loses the level.
        if (name.equals("语文")) {
            course_id = HIGH_SCHOOL_COURSE_ID_CHINESE;
        } else if (name.equals("数学")) {
            course_id = HIGH_SCHOOL_COURSE_ID_MATH;
        } else if (name.equals("英语")) {
            course_id = HIGH_SCHOOL_COURSE_ID_ENG;
        } else if (name.equals("物理")) {
            course_id = HIGH_SCHOOL_COURSE_ID_PHYSICS;
        } else if (name.equals("化学")) {
            course_id = HIGH_SCHOOL_COURSE_ID_CHEM;
        } else if (name.equals("生物")) {
            course_id = HIGH_SCHOOL_COURSE_ID_BIOLOGY;
        } else if (name.equals("历史")) {
            course_id = HIGH_SCHOOL_COURSE_ID_HISTORY;
        } else if (name.equals("地理")) {
            course_id = HIGH_SCHOOL_COURSE_ID_GEO;
        } else if (name.equals("政治")) {
            course_id = HIGH_SCHOOL_COURSE_ID_POLITICS;
        } else if (name.equals("其他")) {
            course_id = HIGH_SCHOOL_COURSE_ID_OTHERS;
        }

        return course_id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public int getCourse_line() {
        return course_line;
    }

    public int getCourse_pattern_img() {
        return course_pattern_img;
    }

    /**
     * isNew chooses between the two icon sets the constructor filled in; true gives the _new
     * drawable, e.g. R.drawable.chinese_new for 语文.
     */
    public int getCourse_icon_img(boolean isNew) {
        return isNew ? course_icon_img_new : course_icon_img;
    }

    public int getCourse_id() {
        return course_id;
    }

    /**
     * Returns a color resource id, e.g. R.color.card_math_bg for codes 6, 16 and 396.
     */
    public int getCourse_color() {
        return course_color;
    }
}
