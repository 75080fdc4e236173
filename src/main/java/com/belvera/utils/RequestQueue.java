/*
 * Keeps a single first-in, first-out list of pending sync jobs for notes and note sets, and sends
 * them to the server one at a time, head first. startSync rebuilds the jobs from the database on
 * the main handler. processQueue then marks the head running and posts its request through
 * postWithDelay. The request's callback removes the head on success or on the fourth failure, and
 * otherwise sets a growing retry time; its onFinish calls processQueue again. The static syncing
 * flag and each job's state (0, 1, 2) are shared by these steps, and a synFinish broadcast ends a
 * round.
 */
package com.belvera.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.NoteApis;
import com.belvera.http.api.NoteAssembleApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;

import java.util.ArrayList;

public class RequestQueue {
	private static RequestQueue instance;
	/**
	 * Public flag; set true while a round runs, cleared by reset, by the end-of-round branch and
	 * when the database has nothing unsynced.
	 */
	public static boolean syncing = false;

	/**
	 * Jobs in order; only the element at index 0 is ever started.
	 */
	ArrayList<RequestQueue$QueueParam> queueParams = new ArrayList<RequestQueue$QueueParam>();
	/**
	 * While true, processQueue starts nothing, so the enqueue calls made inside loadLocalData only
	 * fill the list.
	 */
	boolean pendingLoad = true; // 是否需要重新从本地加载数据
	
	
	private RequestQueue() {
	}

	/**
	 * Lazily creates the single instance; class-level synchronization makes concurrent first calls
	 * get the same object.
	 */
	static synchronized RequestQueue getInstance() {
		if (instance == null) {
			instance = new RequestQueue();
		}
		return instance;
	}

	/* 开始同步 */
	public synchronized static void startSync() {
		// The load only happens while pendingLoad is true, so calling startSync again after a load
		// does nothing until reset runs.
		DebugTraceTool.debugClass(RequestQueue.class, "start syn process!!!");
		
		// 重新加载数据
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Loading and the queue are run on the main handler so all queue access stays on
				// that thread.
				if(getInstance().isPendingLoad()){
					syncing = true;
					MyApplication.getHandler().post(new Runnable(){

						@Override
						public void run() {
							getInstance().loadLocalData();
							// Cleared only after loading, so processQueue first sees the complete
							// rebuilt list.
							getInstance().pendingLoad = false;
							resetHeadState(); // reset for recovery the queue
							getInstance().processQueue();
						}
						
					});
				}
			}
		}).start();
		
	}
	
	// 重置读取状态，下次就会重新开始从本地读取数据
	public synchronized static void reset() {
		syncing = false; /*也在此处将syncing设置为false,下次可以重新开始*/
		// Setting pendingLoad and emptying the list make the next startSync rebuild the queue from
		// the database.
		getInstance().pendingLoad = true;
		getInstance().queueParams.clear();
	}

	private boolean isPendingLoad() {
		return pendingLoad;
	}
	
	
	
	/**
	 * 把正在执行的队首项目重置为未执行
	 */
	static void resetHeadState() {
		// Turns a head left in state 1 back to 0 so acquireNextParam hands it out again; a head in
		// state 0 or 2 is left as is, and an empty queue is a no-op.
		if (!getInstance().isQueueEmpty()) {
			RequestQueue$QueueParam queueParam = getInstance().queueParams.get(0);
			if (queueParam.state == 1) { // running
				queueParam.state = 0;
			}
		}
	}

	private boolean isQueueEmpty() {
		return queueParams.isEmpty();
	}

	private boolean isHeadRunning() {
		return queueParams.get(0).state == 1;
	}

	/**
	 * Hands out the head only while it waits (state 0), marking it running in the same step, so a
	 * second call before it finishes returns null; an empty queue also gives null.
	 */
	private RequestQueue$QueueParam acquireNextParam() {
		RequestQueue$QueueParam data = null;
		RequestQueue queue = getInstance();
		if (!queue.isQueueEmpty()) {
			RequestQueue$QueueParam queueParam = queue.queueParams.get(0);
			if (queueParam.state == 0) {
				data = queueParam;
				queueParam.state = 1;
			}
		}
		return data;
	}

	/**
	 * 删除第一个项目
	 */
	final void removeFinishedHead() {
		// Only a head already in state 2 is removed, so callers set state 2 first.
		if (!isQueueEmpty()) {
			if (queueParams.get(0).state == 2) {
				queueParams.remove(0);
			}
		}
	}

	/**
	 * 向队列中添加一个同步动作
	 */
	public static void enqueue(RequestQueue$QueueParam queueParam) {
		if (queueParam.className == null) {
			throw new RuntimeException("incorrect class name!");
		}
		// A param put back at the tail by postWithDelay is still running (1); with nextRetryTime 0
		// processQueue drops it once it is back at the head.
		queueParam.nextRetryTime = 0L;
		// Appends at the tail and tries to start work at once; processQueue does nothing new while
		// loading is pending or the head runs.
		getInstance().queueParams.add(queueParam);
		getInstance().processQueue();
	}

	/**
	 * 让队列的第一个项目开始执行
	 */
	final synchronized void processQueue() {
		// Each call makes at most one step: every path ends in break or return, so the do-while
		// never repeats.
		do {
			if( !isQueueEmpty()  &&  hasUnsyncedData()){
				/*如果队列中已经有了数据, 且本地有数据没有同步*/
				if (isPendingLoad() || isQueueEmpty() || isHeadRunning()) {
					// Starting is held off while loading is pending or the head runs; only the
					// running-head timeout below does any work here.
					if (!isQueueEmpty() && isHeadRunning()) {
						/*队首请求超时则将其移除*/
						RequestQueue$QueueParam queueParam = queueParams.get(0);
						// A head stuck running more than 30 s past its nextRetryTime is dropped so
						// the queue can move on. nextRetryTime is set when a head starts or fails;
						// with nextRetryTime 0, as for a param put back by enqueue, this is always
						// true.
						if (queueParam.nextRetryTime + 30000L < (System.currentTimeMillis())) {
							queueParam.state = 2;
							removeFinishedHead();
						}
					}
					break;
				}
				syncing = true;
				RequestQueue$QueueParam queueParam = acquireNextParam();
				// Null when the head is already done (state 2); then nothing is posted.
				if (queueParam == null) {
					break;
				}
				long retryTime = 0L;
				// 重试时按预定的重试时间延迟
				if (queueParam.retryCount != 0) {
					// For a retry the delay is the time left until nextRetryTime set by onError;
					// e.g. a first failure at t sets t+1000, so a call at t+20 waits 980 ms.
					Time time = new Time();
					time.setToNow();
					// 根据当前是第几次尝试进行下次尝试时间预测
					retryTime = queueParam.nextRetryTime - time.normalize(true);
				} else {
					// A first attempt starts now; this stamp is what the 30 s timeout above
					// measures from.
					queueParam.nextRetryTime = System.currentTimeMillis();
				}
				// A retry time already past gives a negative difference, clamped to 0 so the
				// request goes out at once.
				postWithDelay(queueParam,retryTime >= 0L ? retryTime : 0L);
			}else{
				/*如果为空或者本地数据已经同步完成*/
				syncing = false;
				// Reached with an empty queue or nothing unsynced in the database; the synFinish
				// broadcast tells receivers the round is done.
				DebugTraceTool.trace("Synchronous Finished", "One round syn completed, send one broadcast");
				Intent it = new Intent();
				it.setAction("synFinish");
				MyApplication.getAppContext().sendBroadcast(it);
				break;
			}
			return;
		} while (true);
	}

	/**
	 * Builds the callback for this param, then after delayd ms on the main handler sends the
	 * request matching param.type. Jobs whose server id is still empty, and unknown types, are
	 * taken off the head and re-appended through enqueue instead.
	 */
	private synchronized void postWithDelay(final RequestQueue$QueueParam param, long delayd) {
		
		final HttpApiBase.ApiBaseCallback callback = new HttpApiBase.ApiBaseCallback(){
			// Returns false here; failures go through the retry steps in onError.
			@Override
			public boolean shouldNotifyError() {
				return false;
			}
			
			@Override
			public void onStart() {
				super.onStart();
				param.state = 1;
			}
			
			@Override
			public void onSuccess(BaseDto result) {
				super.onSuccess(result);
				// State 2 must be set before removeFinishedHead, which only removes a finished
				// head.
				param.state = 2;
				removeFinishedHead();
				// A finished picture upload re-queues the same note through enqueueNote, which
				// picks the next type from the note's isSyn at that moment.
				if(param.type.equals("picUpload"))
				   enqueueNote(param.note); /*如果是图片上传成功再次使用同一项目添加进入队列，继续同步*/
			}
			
			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				// Failures 1, 2 and 3 set nextRetryTime to now plus 1000, 2000 and 5000 ms with
				// state back to 0; the fourth drops the job.
				param.retryCount += 1;
				Time time = new Time();
				time.setToNow();
				param.state = 0;
				
				// 采用尝试3次的逻辑进行增量请求尝试
				if (param.retryCount == 1) {
					param.nextRetryTime = time.normalize(true) + 1000L;
				} else if (param.retryCount == 2) {
					param.nextRetryTime = time.normalize(true) + 2000L;
				} else if (param.retryCount == 3) {
					param.nextRetryTime = time.normalize(true) + 5000L;
				} else{ 
					// The fourth failure clears the counters, marks the job done and removes it,
					// so the queue moves on to the next job.
					param.retryCount = 0;
					param.nextRetryTime = 0L;
					param.state = 2;
					removeFinishedHead();
				}
			}
			
			
			@Override
			public void onFinish() {
				// Calling processQueue here starts the next job or schedules this one's retry.
				super.onFinish();
				processQueue(); /*继续处理下一个*/
			}
			
		};

		
		MyApplication.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// A param without a type is skipped with no request and no callback.
				if (param != null && param.type != null) {
					if (param.type.equals("addNote")) {
						NoteApis.addNote(param.note,callback);
					} else if (param.type.equals("picUpload")) {
						NoteApis.uploadPictures(param.note,callback);
					} else if (param.type.equals("updateNote")) {
						// Needs a server id; without one the job leaves the head and is appended
						// again by enqueue, still in state 1.
						if(!TextUtils.isEmpty(param.note.id))
							NoteApis.synModifiedNote(param.note,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else if (param.type.equals("updateNoteReview")) {
						if(!TextUtils.isEmpty(param.note.id))
							NoteApis.changeReviewStatus(param.note,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else if (param.type.equals("deleteNote")) {
						if(!TextUtils.isEmpty(param.note.id))
							NoteApis.discardNote(param.note,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else if (param.type.equals("change_reviewed_status")) {
						if(!TextUtils.isEmpty(param.note.id))
							NoteApis.changeReviewStatus(param.note,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					}else if (param.type.equals("reviewed")){
						if(!TextUtils.isEmpty(param.note.id))
							NoteApis.changeReviewStatus(param.note,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					}else if (param.type.equals("assemble_add")) {
						if(!TextUtils.isEmpty(param.assemble.id))
						   NoteAssembleApis.createSet(param.assemble,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else if (param.type.equals("assemble_edit")) {
						if(!TextUtils.isEmpty(param.assemble.id))
						   NoteAssembleApis.modifySet(param.assemble,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else if (param.type.equals("assemble_del")) {
						if(!TextUtils.isEmpty(param.assemble.id))
						   NoteAssembleApis.discardSet(param.assemble,callback);
						else{
							queueParams.remove(0);
							RequestQueue.enqueue(param);
						}
					} else {
						// Any other type is moved to the tail the same way.
						queueParams.remove(0);
						RequestQueue.enqueue(param);
					}
				}
			}
		}, delayd);
	}

	/**
	 * 从数据库读取项目IDs信息
	 */
	final void loadLocalData() {
		/* 在同步数据之前查询一下有没有 用本地图片替换云端地址*/
		if(UserApis.isLoggedIn()){
			// For a logged-in user, each stored note whose title or content still has a local
			// image tag is marked isSyn 1 and saved, which enqueueNote maps to picUpload.
			ArrayList<Note> notes = DbUtils.getDbHelper().getAllNotesOrdered();
			if(notes != null && notes.size() > 0){
				for(Note note:notes){
					boolean bFind = false;
					if(ImageUtils.hasLocalImageTag(note.title)){
						bFind = true;
					 }
					if(ImageUtils.hasLocalImageTag(note.content)){
						 bFind = true;
					 }
					if(bFind){
						 DebugTraceTool.trace(this,"find some note has local uri");
						 note.isSyn = 1; /*设置为未上传*/
						 DbUtils.getDbHelper().updateNote(note);
					 }
				}
			}
			DebugTraceTool.trace(this,"scaned all note");
		}
		ArrayList<Note> notes = DbUtils.getDbHelper().getUploadedNotes();
		// The list is emptied before rebuilding; notes are queued ahead of note sets, each in
		// database order.
		queueParams.clear();
		for(Note note:notes){
			RequestQueue.enqueueNote(note);
		}
		ArrayList<NoteAssemble> assembles = DbUtils.getDbHelper().getUnsyncedAssembles();
		for(NoteAssemble assemble:assembles){
			RequestQueue.enqueueAssemble(assemble);
		}
	}

	/**
	 * Queries both database lists on every call; when both are empty it also clears syncing before
	 * returning false.
	 */
	public static boolean hasUnsyncedData() {
		ArrayList<Note> notes = DbUtils.getDbHelper().getUploadedNotes();
		ArrayList<NoteAssemble> assembles = DbUtils.getDbHelper().getUnsyncedAssembles();
		if(notes.size() == 0 && assembles.size() == 0){
			syncing = false;
			return false; /*没有需要同步的数据*/
		}
		return true;
	}
	
	/**
	 * Job type from isSyn: 1 picUpload, 2 addNote without an id or updateNote with one, 3
	 * updateNote, 4 deleteNote, 5 change_reviewed_status, 6 reviewed; other values leave type
	 * null. A null note is ignored.
	 */
	public static void enqueueNote(Note note) {
		if (note != null) {
			RequestQueue$QueueParam param = new RequestQueue$QueueParam();
			if (note.isSyn == 1) {
				param.type = "picUpload";
			} else if (note.isSyn == 2) {
				if (note.id == null) {
					param.type = "addNote";
				} else {
					param.type = "updateNote";
				}
			} else if (note.isSyn == 3) {
				param.type = "updateNote";
			}else if (note.isSyn == 4){
				 param.type = "deleteNote";
			}else if(note.isSyn == 5){
				param.type = "change_reviewed_status";
			}else if(note.isSyn ==6){
				param.type ="reviewed";
			}
			param.note = note;
			enqueue(param);
		}
	}
	
	/**
	 * Maps isSyn 0 to assemble_add, 2 to assemble_del and 3 to assemble_edit; other values leave
	 * type null, and a null set is ignored.
	 */
	public static void enqueueAssemble(NoteAssemble assemble){
		if (assemble != null) {
			RequestQueue$QueueParam param = new RequestQueue$QueueParam();
			if(assemble.isSyn == 0){
				param.type = "assemble_add";
			}else if (assemble.isSyn == 2) {
				param.type = "assemble_del";
			}else if(assemble.isSyn == 3){
				param.type = "assemble_edit";
			}
			param.assemble = assemble;
			enqueue(param);
		}
	}

}
