/*
 * Holds one queued sync job: its type, the note or note set it carries, and transient run state,
 * retry count and retry time.
 */
package com.belvera.utils;

import com.belvera.dto.BaseDto;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;

public class RequestQueue$QueueParam {
		public String className;
		public String type;
		public transient int state; // 0:沒有执行，1：正在执行，2：執行完畢
		public transient long nextRetryTime;
		public transient int retryCount;
		public Note note;
		public NoteAssemble assemble;

		public RequestQueue$QueueParam() {
			className = BaseDto.class.getName();
		}
	}
