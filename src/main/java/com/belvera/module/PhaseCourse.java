/*
 * Plain holder of a phase id, its course id, a name and profile text, all filled by the
 * constructor.
 */
package com.belvera.module;

public class PhaseCourse {

	public int id;
	public int course_id;
	public String name;
	public String profile;
	
	public PhaseCourse(int id, int courseId, String name, String profile){
		this.id = id;
		this.course_id = courseId;
		this.name = name;
		this.profile = profile;
	}
}
