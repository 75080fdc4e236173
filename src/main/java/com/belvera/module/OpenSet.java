/*
 * Models a published note collection, together with the course id table used to group such
 * collections. The constants give one whole-subject id per subject (15–24) and three grade ids per
 * subject (25–54), and getCourseId folds either kind onto the subject's whole id. The class also
 * acts as its own Comparator: compare ignores the receiving instance and orders two sets by
 * last_activity parsed as a number, smallest first, so any instance can be passed to a sort call.
 */
package com.belvera.module;

import java.util.Comparator;

public class OpenSet extends BaseModule implements Comparator<OpenSet>{

	/**
	 * 0 stands for all subjects; getCourseId also returns 0 for any id it does not recognise,
	 * including 0 itself, so the result alone cannot tell the two cases apart.
	 */
	public static final int HIGH_SCHOOL_COURSE_ID_ALL = 0;
	/**
	 * Whole-subject ids run from 15 to 24, in the same subject order as the grade groups below.
	 */
	public static final int HIGH_SCHOOL_COURSE_ID_CHINESE_ALL = 15;
	public static final int HIGH_SCHOOL_COURSE_ID_MATH_ALL = 16;
	public static final int HIGH_SCHOOL_COURSE_ID_ENG_ALL = 17;
	public static final int HIGH_SCHOOL_COURSE_ID_PHYSICS_ALL = 18;
	public static final int HIGH_SCHOOL_COURSE_ID_CHEM_ALL = 19;
	public static final int HIGH_SCHOOL_COURSE_ID_BIOLOGY_ALL = 20;
	public static final int HIGH_SCHOOL_COURSE_ID_HISTORY_ALL = 21;
	public static final int HIGH_SCHOOL_COURSE_ID_GEO_ALL = 22;
	public static final int HIGH_SCHOOL_COURSE_ID_POLITICS_ALL = 23;
	public static final int HIGH_SCHOOL_COURSE_ID_OTHERS_ALL = 24;
	
	//Chinese
	public static final int HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE1 = 25;
	public static final int HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE2 = 26;
	public static final int HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE3 = 27;
	
	//math
	public static final int HIGH_SCHOOL_COURSE_ID_MATH_GRADE1 = 28;
	public static final int HIGH_SCHOOL_COURSE_ID_MATH_GRADE2 = 29;
	public static final int HIGH_SCHOOL_COURSE_ID_MATH_GRADE3 = 30;
	
	//english
	public static final int HIGH_SCHOOL_COURSE_ID_ENG_GRADE1 = 31;
	public static final int HIGH_SCHOOL_COURSE_ID_ENG_GRADE2 = 32;
	public static final int HIGH_SCHOOL_COURSE_ID_ENG_GRADE3 = 33;
	
	//physics
	public static final int HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE1 = 34;
	public static final int HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE2 = 35;
	public static final int HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE3 = 36;
	
	//chem
	public static final int HIGH_SCHOOL_COURSE_ID_CHEM_GRADE1 = 37;
	public static final int HIGH_SCHOOL_COURSE_ID_CHEM_GRADE2 = 38;
	public static final int HIGH_SCHOOL_COURSE_ID_CHEM_GRADE3 = 39;
	
	//bio
	public static final int HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE1 = 40;
	public static final int HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE2 = 41;
	public static final int HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE3 = 42;
	
	//hist
	public static final int HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE1 = 43;
	public static final int HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE2 = 44;
	public static final int HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE3 = 45;
	
	//geo
	public static final int HIGH_SCHOOL_COURSE_ID_GEO_GRADE1 = 46;
	public static final int HIGH_SCHOOL_COURSE_ID_GEO_GRADE2 = 47;
	public static final int HIGH_SCHOOL_COURSE_ID_GEO_GRADE3 = 48;
	
	//poli
	public static final int HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE1 = 49;
	public static final int HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE2 = 50;
	public static final int HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE3 = 51;
	
	 //others
	public static final int HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE1 = 52;
	public static final int HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE2 = 53;
	public static final int HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE3 = 54;

	
	//将年级课程id映射到对应学科的总课程id，未知id返回0
	public static int getCourseId(int id){
		// This default is kept when no case matches, which is how unknown ids end up as 0.
		int originalId = 0;
		
		switch (id) {
		case HIGH_SCHOOL_COURSE_ID_CHINESE_ALL:
		case HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_CHINESE_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_CHINESE_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_MATH_ALL:
		case HIGH_SCHOOL_COURSE_ID_MATH_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_MATH_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_MATH_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_MATH_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_ENG_ALL:
		case HIGH_SCHOOL_COURSE_ID_ENG_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_ENG_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_ENG_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_ENG_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_PHYSICS_ALL:
		case HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_PHYSICS_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_PHYSICS_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_CHEM_ALL:
		case HIGH_SCHOOL_COURSE_ID_CHEM_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_CHEM_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_CHEM_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_CHEM_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_BIOLOGY_ALL:
		case HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_BIOLOGY_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_BIOLOGY_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_HISTORY_ALL:
		case HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_HISTORY_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_HISTORY_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_GEO_ALL:
		case HIGH_SCHOOL_COURSE_ID_GEO_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_GEO_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_GEO_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_GEO_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_POLITICS_ALL:
		case HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_POLITICS_ALL;
			break;
		case HIGH_SCHOOL_COURSE_ID_OTHERS_ALL:
		case HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE1:
		case HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE2:
		case HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE3:
			originalId = HIGH_SCHOOL_COURSE_ID_OTHERS_ALL;
			break;
		}
		
		return originalId;
	}

	
	/**
	 * Counts and times below are typed as String, so any arithmetic or ordering needs parsing
	 * first, as compare does for last_activity.
	 */
	public String open_set_id;
	public int topic_id;//如果是专题, 该id是话题id，不是笔记概览id
	public String set_name;
	public String memo_num;
	public String comment_num;
	public String favor_num;
	public String intro;
	public String last_activity;
	public String avatar;
	public String nickname;
	public String publish_time;
	
	@Override
	public int compare(OpenSet object1, OpenSet object2) {
		long preTime = Long.valueOf(object1.last_activity);
		long afterTime = Long.valueOf(object2.last_activity);
		// Compares explicitly instead of subtracting, because the difference of two longs could
		// overflow or lose bits when narrowed to int; for example, 100 against 250 gives -1.
		return (preTime>afterTime)?1:((preTime<afterTime)?-1:0);
	}
}
