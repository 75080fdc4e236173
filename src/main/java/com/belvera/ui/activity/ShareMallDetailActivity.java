/*
 * Shows one shared set of notes and lets a viewer copy chosen notes into a local note collection.
 * onCreate wires the views. It then calls loadWikis, which decides isOwnShare from the local
 * database and fetches the notes into childDataList and dataHolder. Next it builds the adapter and
 * asks the server whether the set is already favored. onResume refetches the set's metadata each
 * time to fill the header and title. Check and group callbacks change dataHolder and animate the
 * bottom bar. The add button finds or creates a collection, saves the pending children as Note
 * rows on a background task, logs the fork and restarts the screen.
 */
package com.belvera.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuInflater;
import com.android.volley.VolleyError;
import com.belvera.http.ApiConfig;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.db.DbUtils;
import com.belvera.dto.BaseDto;
import com.belvera.dto.OpenSetFavorDto;
import com.belvera.dto.OpenSetListDto;
import com.belvera.dto.WikiListDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.OpenSetApis;
import com.belvera.module.Note;
import com.belvera.module.NoteAssemble;
import com.belvera.module.OpenSet;
import com.belvera.module.OpenSetHasFavor;
import com.belvera.module.Wiki;
import com.belvera.ui.adapter.ShareMallDetailAdapter;
import com.belvera.ui.widget.dialog.LoadingDialog;
import com.belvera.ui.widget.expandlistview.helper.ChildData;
import com.belvera.ui.widget.expandlistview.helper.ChildViewHolder$OnChildClickListener;
import com.belvera.ui.widget.expandlistview.helper.DataHolder;
import com.belvera.ui.widget.expandlistview.helper.GroupData;
import com.belvera.ui.widget.expandlistview.helper.GroupViewHolder$OnGroupClickListener;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.StringUtils;
import com.belvera.utils.TimeUtils;
import com.belvera.utils.ToastUtils;
import com.belvera.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareMallDetailActivity extends BaseActivity implements OnClickListener, ChildViewHolder$OnChildClickListener, GroupViewHolder$OnGroupClickListener {

	private ListView listView;
	ShareMallDetailAdapter adapter;
	TextView favorView;
	TextView commentView;
	TextView titleView;
	/**
	 * Read from the launching intent in onCreate and replaced by the server's value in onResume.
	 * Every OpenSetApis call here and the local ownership lookup use it.
	 */
	String openSetId;
	
	CircleImageView avatarView;
	TextView nicknameView;
	TextView publishTimeView;
	private RelativeLayout headerView;
	
	RelativeLayout bottomBar;
	private TextView selectedCountView;
	private Button addButton;
	

	protected DataHolder dataHolder;
	
	OpenSet openSet;
	String setName;
	int topicId;
	String avatar;
	String nickname;
	String publishTime;
	LoadingDialog loadingDialog;
	/**
	 * The adapter and the single group built in loadWikis hold this same list object, so rows
	 * appended to it appear once notifyDataSetChanged runs.
	 */
	ArrayList<ChildData> childDataList = new ArrayList<ChildData>();
	/**
	 * Toggled only by the select-all menu item, so it can fall out of step when children are
	 * checked or unchecked one by one.
	 */
	private boolean allSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_mall_detail);
		listView = (ListView) findViewById(R.id.listview);
		favorView = (TextView) findViewById(R.id.favor);
		commentView = (TextView) findViewById(R.id.comment);
		bottomBar = (RelativeLayout) findViewById(R.id.select_action_bar);
		selectedCountView = (TextView) findViewById(R.id.selected_count);
		addButton = (Button) findViewById(R.id.add);
		
		//初始化头部视图
		headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.share_mall_detail_header_view, null);
		avatarView = (CircleImageView) headerView.findViewById(R.id.avatar);
		nicknameView = (TextView) headerView.findViewById(R.id.nickname);
		publishTimeView = (TextView) headerView.findViewById(R.id.publish_time);
		
		// The ownership check and every request below depend on this id, so it must be read before
		// loadWikis runs.
		openSetId = getIntent().getStringExtra("open_set_id");
		
		//获取便签
		loadWikis();
		
		//初始化要显示的分组和子节点
		dataHolder = new DataHolder();
		// Creates titleView, which onResume's response writes into. setName is still unset here,
		// so the title starts empty.
		setupActionBar();
		
		// Only the non-owner adapter receives this activity as a third argument. The owner's
		// adapter is built without it.
		if (isOwnShare) {
			adapter = new ShareMallDetailAdapter(this, childDataList);
		}
		else {
			adapter = new ShareMallDetailAdapter(this, childDataList, this);
		}
		
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		
		initBottomBar();
		
		OpenSetApis.hasFavored(openSetId, new ApiBaseCallback() {
			
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				OpenSetHasFavor favor = ((OpenSetFavorDto)dto).favor;
				DebugTraceTool.trace(this, "检测点赞" + favor.favored);
				// The favored flag arrives as text and is parsed as an integer; 1 means the user
				// has already favored. Both branches attach the comment listener, so the comment
				// button stays inert until this response arrives.
				if (Integer.valueOf(favor.favored).intValue() == 1) {	//已经点赞
					Drawable drawable= getResources().getDrawable(R.drawable.ic_action_good_pressed);
					// 这一步必须要做,否则不会显示.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        favorView.setCompoundDrawables(drawable, null, null, null);
			        // Disabling the view and removing its listener keeps a second favor request
			        // from being sent.
			        favorView.setEnabled(false);
			        favorView.setOnClickListener(null);
					commentView.setOnClickListener(ShareMallDetailActivity.this);
				}
				else {	//没有点赞
					Drawable drawable= getResources().getDrawable(R.drawable.ic_action_good);
					// 这一步必须要做,否则不会显示.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			        favorView.setCompoundDrawables(drawable, null, null, null);
			        favorView.setEnabled(true);
			        favorView.setOnClickListener(ShareMallDetailActivity.this);
					commentView.setOnClickListener(ShareMallDetailActivity.this);
				}
			}
			
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
				DebugTraceTool.trace(this, "检测是否点赞失败");
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.share_mall_detail_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId,
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_select_all:
			
			// Own shares only get a toast and a reset icon; allSelected stays unchanged for them.
			if (allSelected == false) {
				if (isOwnShare) {
					ToastUtils.showToast("不能对你自己分享的便签操作!");
					item.setIcon(R.drawable.ic_menu_check_groups);
				}
				else {
					// Checks every group in dataHolder. The bottom bar and list are then refreshed
					// from the new pending set.
					dataHolder.checkAllGroups();
					item.setIcon(R.drawable.ic_menu_check_groups_full);
					allSelected = true;
					updateBottomBar();
					adapter.notifyDataSetChanged();
					MobclickAgent.onEvent(this, "select_all");
				}
			}
			else {
				if (isOwnShare) {
					ToastUtils.showToast("不能对你自己分享的便签操作!");
					item.setIcon(R.drawable.ic_menu_check_groups);
				}
				else {
					dataHolder.uncheckAllGroups();
					item.setIcon(R.drawable.ic_menu_check_groups);
					allSelected = false;
					updateBottomBar();
					adapter.notifyDataSetChanged();
				}
			}
			
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so counts and header refresh after a visit to the
		// comment screen. Only the first entry of the returned list is used.
		OpenSetApis.listOpenSetShares(openSetId, new ApiBaseCallback() {
			
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
				OpenSetListDto openSetListDto = (OpenSetListDto)dto;
				openSet = openSetListDto.list.size() > 0 ? openSetListDto.list.get(0) : null;
				if (openSet != null) {
					// Server values replace the intent's id and fill setName and topicId. The add
					// button later uses these two to name and classify the collection.
					openSetId = openSet.open_set_id;
					setName = openSet.set_name;
					topicId = openSet.topic_id;
					avatar = openSet.avatar;
					nickname = openSet.nickname;
					publishTime = openSet.publish_time;
					// favor_num is shown as text, and the favor click later parses that text back
					// into an integer, so it must stay numeric.
					favorView.setText(openSet.favor_num);
					commentView.setText(openSet.comment_num);
					publishTimeView.setText(TimeUtils.formatTimeAgo(publishTime));
					Utils.loadImage(ShareMallDetailActivity.this, avatar, avatarView);
					nicknameView.setText(nickname);
					titleView.setText(setName);
				}

				// The guide opens only when the set exists and the guide flag is still true.
				if (openSetListDto.list.size() > 0 && shouldShowGuide()) {
					Intent intent = new Intent(ShareMallDetailActivity.this, ShareContentGuideActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
			
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
			}
		});
	}
	
	/**
	 * Mode 0 is a private preferences file. The flag defaults to true when the key has never been
	 * written.
	 */
	final boolean shouldShowGuide() {
		SharedPreferences preferences = getSharedPreferences("guide", 0);
		return preferences.getBoolean("guide_share_content_key", true);
	}

	/**
	 * Replaces the stock title with a custom TextView that shows a back icon and the set name. A
	 * tap on it closes the activity. Its text colour follows the app's night-mode setting.
	 */
	private void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		actionBar.setDisplayShowCustomEnabled(true);
		
		titleView = new TextView(this, null);
		if (!MyApplication.themeConfig.isNightMode()) {
			titleView.setTextColor(getResources().getColor(R.color.day_mode_color));
		}
		else {
			titleView.setTextColor(getResources().getColor(R.color.night_mode_color));
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setId(R.id.title);
		titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_back, 0, 0, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		
		titleView.setPadding(5, 0, 32, 0);
		titleView.setClickable(true);
		titleView.setText(setName);
		titleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		actionBar.setCustomView(titleView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favor:
			// The pressed icon is shown before the request returns.
			Drawable drawable= getResources().getDrawable(R.drawable.ic_action_good_pressed);
			// 这一步必须要做,否则不会显示.
	        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        favorView.setCompoundDrawables(drawable, null, null, null);
			OpenSetApis.favorSet(openSetId, new ApiBaseCallback() {
				
				@Override
				public void onSuccess(BaseDto dto) {
					super.onSuccess(dto);
					ToastUtils.showToast("点赞成功");
					// The count is taken from the displayed text and incremented, e.g. "12"
					// becomes "13". The view is then disabled so it cannot be favored twice.
					int favorNum = Integer.valueOf(favorView.getText().toString()).intValue();
					favorNum += 1;
					favorView.setText("" + favorNum);
					favorView.setEnabled(false);
					favorView.setOnClickListener(null);
				}
				
				@Override
				public void onError(VolleyError e) {
					super.onError(e);
					ToastUtils.showToast("点赞失败,您可能重复点赞了");
				}
			});
			break;
		case R.id.comment:
			Intent intent = new Intent(ShareMallDetailActivity.this, ShareCommentActivity.class);
			// The comment screen receives the current id, which may already hold the server's
			// value from onResume.
			intent.putExtra("open_set_id", openSetId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void loadWikis() {
		// The set counts as the user's own share when a local collection is linked to this open
		// set id.
		if (DbUtils.getDbHelper().findAssembleByOpenSetId(openSetId) != null) {
			isOwnShare = true;
		}
		else {
			isOwnShare = false;
		}
		OpenSetApis.getMemoDetail(openSetId, new ApiBaseCallback() {

			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);

				WikiListDto wikiListDto = (WikiListDto)dto;
				
				ArrayList<GroupData> groupList = new ArrayList<GroupData>();
				
				GroupData group = new GroupData();
				// The group title is whatever setName holds when this response arrives, and that
				// depends on whether onResume's response came first.
				group.setTitle(setName);
				group.setExpanded(false);
				group.setId(0);
				
				ArrayList<Wiki> wikis = wikiListDto.wikiList;
				
				if (childDataList == null)
					childDataList = new ArrayList<ChildData>();
				
				// Notes whose title or content carries a local image tag are left out. Every other
				// note becomes an unchecked child of type 1.
				for (Wiki wiki : wikis) {
					if (ImageUtils.hasLocalImageTag(wiki.title)) {
						continue;
					}
					
					if (ImageUtils.hasLocalImageTag(wiki.content)) {
						continue;
					}
					
					ChildData childData = new ChildData();
					childData.setTitle(StringUtils.normalizePunctuation(wiki.title));
					childData.setContent(StringUtils.normalizePunctuation(wiki.content));
					childData.setId(wiki.wikiId);
					// The note's rawId is stored as the image name. saveSelectedNotes later reads
					// it back as the Note rowId, and the locked check below uses it as the lookup
					// key.
					childData.setImageName(wiki.rawId);
					if (!wiki.imgUrl.equals("")) {
						childData.setAnswer(wiki.imgUrl);
					}
					childData.setType(1);
					// A child is locked when its rawId is already in the local row-id map.
					if (DbUtils.getDbHelper().rowIdMap.containsKey(childData.getImageName())) {
						childData.setLocked(true);
					}
					else {
						childData.setLocked(false);
					}
					childData.setChecked(false);
					childDataList.add(childData);
				}
				
				// The single group, with id 0, wraps the same list the adapter displays.
				group.setChildren(childDataList);
				groupList.add(group);
				
				if (dataHolder != null) {
					dataHolder.setGroups(groupList);	
				}
				
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
			}
		});
	}
	
	/**
	 * Each check callback refuses to work on the user's own share. Otherwise it updates
	 * dataHolder, recounts the bottom bar and redraws the list.
	 */
	@Override
	public void onChildChecked(int groupPosition, int childPosition) {
		if (isOwnShare) {
			ToastUtils.showToast("不能对你自己分享的便签操作!");
		}
		else {
			DebugTraceTool.debug(this, "onChildChecked");
			dataHolder.checkChild(groupPosition, childPosition);
			updateBottomBar();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onChildUnchecked(int groupPosition, int childPosition) {
		if (isOwnShare) {
			ToastUtils.showToast("不能对你自己分享的便签操作!");
		}
		else {
			DebugTraceTool.debug(this, "onChildUnChecked");
			dataHolder.uncheckChild(groupPosition, childPosition);
			updateBottomBar();
			adapter.notifyDataSetChanged();	
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (isOwnShare) {
			ToastUtils.showToast("不能对你自己分享的便签操作!");
		}
		else {
			DebugTraceTool.debug(this, "onGroupChecked");
			dataHolder.checkGroup(groupPosition);
			updateBottomBar();
			adapter.notifyDataSetChanged();
			MobclickAgent.onEvent(this, "tag_select_all");
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (isOwnShare) {
			ToastUtils.showToast("不能对你自己分享的便签操作!");
		}
		else {
			dataHolder.uncheckGroup(groupPosition);
			updateBottomBar();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onChildAnswer(int groupPosition, int childPosition, int buttonStatus) {
		DebugTraceTool.debug(this, "onChildContentClick");
		dataHolder.answerChild(groupPosition, childPosition, buttonStatus);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps each pending child to a Note in the given collection. The local image path is built
	 * from the answer URL's file name, and the remote URL is the API base plus the stored path.
	 * The notes are then written to the database off the main thread while a loading dialog is
	 * shown.
	 */
	public void saveSelectedNotes(NoteAssemble noteAssemble) {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		List<ChildData> pendingChildren = dataHolder.getPendingChildrenByKey();
		ArrayList<Note> notes = new ArrayList<Note>();
		
		for (int i = 0; i < pendingChildren.size(); i++) {
			ChildData data = pendingChildren.get(i);
			Note note = new Note();
			note.rowId = data.getImageName();
			note.title = data.getTitle();
			note.content = data.getContent();
			note.wikiID = data.getId();
			if (data.getAnswer() != null) {
				note.imgLocalUrl = ImageUtils.wikiDir + File.separator + ImageUtils.getFileName(data.getAnswer());
				note.imageUrl = ApiConfig.API_BASE_URL + data.getAnswer();
			}
			note.isSyn = 2;
			note.assemble_id = noteAssemble.id;
			note.createTime = System.currentTimeMillis();
			note.modifyTime = System.currentTimeMillis();
			note.allowReview = 1;
			notes.add(note);
			// The one-millisecond pause keeps successive notes' timestamps from coinciding. It
			// runs on the main thread, so 50 selected notes block it for at least 50 ms.
			SystemClock.sleep(1);
		}
		if (notes != null) {
			new SaveDataAsyncTask().execute(new ArrayList[]{notes});
		}
	}
	
	@SuppressWarnings("rawtypes")
	class SaveDataAsyncTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return saveNotes((ArrayList<Note>[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSaveFinished((Void)result);
		}

		protected Void saveNotes(ArrayList<Note>...params) {
			ArrayList<Note> wikis = params[0];
			if (wikis != null) {
				DbUtils.getDbHelper().insertNotesByRowId(wikis);
			}
			return null;
		}
		
		/**
		 * Runs on the main thread after the insert. It starts a sync only when the network is up,
		 * then relaunches this screen with the same id and finishes, so the list is rebuilt from
		 * scratch through onCreate.
		 */
		protected void onSaveFinished(Void v) {
			
			if (NetworkUtils.isNetworkAvailable()) {
				RequestQueue.reset();
				RequestQueue.startSync();	
			}
			loadingDialog.close();
			ToastUtils.showToast("添加成功");
			Intent intent = new Intent(ShareMallDetailActivity.this, ShareMallDetailActivity.class);
			intent.putExtra("open_set_id", openSetId);
			startActivity(intent);
			finish();
		}
	}

	private void favorOpenSet(NoteAssemble noteAssemble) {
		// Started right after saveSelectedNotes returns, so it runs alongside the background save
		// rather than after it. Its result is ignored.
		OpenSetApis.logFork(openSetId, noteAssemble.id, new ApiBaseCallback() {
			
			@Override
			public void onSuccess(BaseDto dto) {
				super.onSuccess(dto);
			}
			
			@Override
			public void onError(VolleyError e) {
				super.onError(e);
			}
		});
	}
	
	@SuppressWarnings("rawtypes")
	static class DeleteDataAsyncTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			return deleteNotes((ArrayList<Note>[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDeleteFinished((Void)result);
		}

		protected Void deleteNotes(ArrayList<Note>... params) {
			ArrayList<Note> notes = params[0];
			if (notes != null) {
				DbUtils.getDbHelper().deleteNotes(notes);
			}
			return null;
		}
		
		protected void onDeleteFinished(Void v) {
			if (NetworkUtils.isNetworkAvailable()) {
				RequestQueue.reset();
				RequestQueue.startSync();	
			}
		}
	}
	
	private void updateBottomBar() {
		int selectedCount = 0;
		// The pending list is re-read from dataHolder rather than kept in a field.
		if (dataHolder.getPendingChildrenByKey() != null) {
			selectedCount = dataHolder.getPendingChildrenByKey().size(); 
		}
		selectedCountView.setText(String.valueOf(selectedCount));
		if (selectedCount == 0) {
			AnimatorSet creatAnimatorSet = new AnimatorSet();
			// With nothing selected, the bar fades to transparent and slides down 90 pixels over
			// 500 ms. The trailing duplicate values hold the end point.
			creatAnimatorSet.playTogether(ObjectAnimator.ofFloat(bottomBar, "alpha", bottomBar.getAlpha(), 0, 0),
					ObjectAnimator.ofFloat(bottomBar,
							"translationY", bottomBar.getTranslationY(), 90, 90));
			creatAnimatorSet.setDuration(500).start();
			creatAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					// The bar is hidden only if the selection is still empty when the animation
					// ends, since the user may have checked something meanwhile.
					if (dataHolder.getPendingChildrenByKey() == null || dataHolder.getPendingChildrenByKey().size() == 0) {
						bottomBar.setVisibility(View.GONE);
					}
				}
			});
		} else {
			// If the bar is already fully shown, it returns early so a new selection does not
			// restart the show animation.
			if (bottomBar.getAlpha() >= 1 && bottomBar.getTranslationY() <= 0) {
				return;
			}
			bottomBar.setVisibility(View.VISIBLE);
			AnimatorSet creatAnimatorSet = new AnimatorSet();
			creatAnimatorSet.playTogether(ObjectAnimator.ofFloat(bottomBar, "alpha", bottomBar.getAlpha(), 1, 1),
					ObjectAnimator.ofFloat(bottomBar,
							"translationY", bottomBar.getTranslationY(), 0, 0));
			creatAnimatorSet.setDuration(500).start();
		}
		
	}

	/**
	 * Starts the bar invisible and 90 pixels down to match the hidden state used by
	 * updateBottomBar. It also wires the add button.
	 */
	private void initBottomBar() {
		selectedCountView.setText(String.valueOf(0));
		bottomBar.setAlpha(0);
		ObjectAnimator translationY = ObjectAnimator.ofFloat(bottomBar, "translationY",0, 90);
		translationY.setDuration(500);
		translationY.start();
		
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ShareMallDetailActivity.this, "add_knowledge_button");
				// Adding requires a network connection.
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastUtils.showToast("没有网络");
				}
				else {
					NoteAssemble newAssemble = new NoteAssemble();
					newAssemble.title = setName;
					// The collection is looked up by title and course. When it is missing it is
					// saved and read back, so the object passed on carries the id the database
					// assigned.
					newAssemble.open_set_id = "-1000";
					newAssemble.setCourseId(OpenSet.getCourseId(topicId));
					NoteAssemble noteAssemble = DbUtils.getDbHelper().findAssembleByTitle(newAssemble.title, newAssemble.getCourseId());
					if (noteAssemble == null) {
						DbUtils.getDbHelper().saveAssemble(newAssemble);
						noteAssemble = DbUtils.getDbHelper().findAssembleByTitle(newAssemble.title, newAssemble.getCourseId());
					}
					saveSelectedNotes(noteAssemble);
					favorOpenSet(noteAssemble);
				}
			}
		});
	}
	
	/**
	 * Set in loadWikis before the adapter is chosen. When true, every selection path is blocked
	 * with a toast.
	 */
	private boolean isOwnShare = false;
}
