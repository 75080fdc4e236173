package com.belvera.module;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** A shared set's grade topic files its fork under the whole subject of that grade. */
public class OpenSetTest {
	@Test
	public void aGradeTopicMapsToItsOwnSubject() {
		assertEquals(OpenSet.HIGH_SCHOOL_COURSE_ID_POLITICS_ALL,
				OpenSet.getCourseId(OpenSet.HIGH_SCHOOL_COURSE_ID_POLITICS_GRADE2));
		assertEquals(OpenSet.HIGH_SCHOOL_COURSE_ID_OTHERS_ALL,
				OpenSet.getCourseId(OpenSet.HIGH_SCHOOL_COURSE_ID_OTHERS_GRADE2));
	}
}
