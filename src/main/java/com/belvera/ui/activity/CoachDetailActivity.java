/*
 * Shows one coach's plan as a detail screen with a details tab and a comments tab, and routes the
 * main button to the purchase, promotion or renewal screens. onCreate hides the content and chains
 * three requests: sale promotions, then the product detail, then all comments. Only when the last
 * request yields both a product and a comment list does it fill the views, attach click handlers
 * and reveal the content. The fields product, commentList and the promotion values are the shared
 * state that later clicks and comment filters read. The action bar background starts transparent
 * and grows opaque as the scroll view moves down.
 */
package com.belvera.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.CoachCommentDto;
import com.belvera.dto.PlanSalePromotionDto;
import com.belvera.dto.ProductDetailInfoDto;
import com.belvera.http.HttpApiBase.ApiBaseCallback;
import com.belvera.http.api.CoachCommentApis;
import com.belvera.http.api.PlanSalePromotionApis;
import com.belvera.http.api.ProductDetailInfoApis;
import com.belvera.http.api.UserApis;
import com.belvera.module.CoachCommentList;
import com.belvera.module.ProductDetailInfo;
import com.belvera.module.User;
import com.belvera.ui.adapter.CoachCommentAdapter;
import com.belvera.ui.widget.BGAFlowLayout;
import com.belvera.ui.widget.CustomListView;
import com.belvera.ui.widget.MixedTextView;
import com.belvera.ui.widget.fadingactionbar.view.ObservableScrollView;
import com.belvera.ui.widget.fadingactionbar.view.OnScrollChangedCallback;
import com.belvera.utils.AppUtil;
import com.belvera.utils.ImageUtils;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class CoachDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Plan and coach identifiers read from the launching intent in onCreate and sent with every
	 * product detail request.
	 */
	String planId;
	
	String coachId;
	
	/**
	 * Set from the first entry of the promotion response. When true, bindData shows promotionPrice
	 * and promotionIntro instead of the plan price, and the action button opens the promotion
	 * screen.
	 */
	boolean hasPromotion;
	
	double promotionPrice;
	
	String promotionIntro;
	
	/**
	 * Filled by the product detail request and replaced in onResume when fromWiki is set; every
	 * action that starts another screen passes it along.
	 */
	ProductDetailInfo product;

	/**
	 * Replaced by every comment response, so the counts that onClick checks come from whichever
	 * filter was loaded last.
	 */
	CoachCommentList commentList;

	/**
	 * Kept invisible from onCreate until the first full load finishes, so partly filled views are
	 * never shown.
	 */
	RelativeLayout contentLayout;

	private LinearLayout detailLayout;

	private LinearLayout commentLayout;

	TextView detailTab;

	TextView commentTab;

	private View detailUnderline;

	private View commentUnderline;

	private View detailBottomLine;

	private View commentBottomLine;

	CustomListView commentListView;

	CoachCommentAdapter commentAdapter;

	Button allButton;

	Button goodButton;

	Button badButton;

	TextView emptyText;

	ObservableScrollView scrollView;

	private TextView coachNameText;

	private TextView coachBriefText;

	private TextView subjectText;

	private TextView experienceText;

	private LinearLayout profileLayout;

	private TextView priceText;

	private TextView priceDescText;

	private BGAFlowLayout labelsLayout;

	/**
	 * Copied from product.labels in bindData and turned into chips by addLabels.
	 */
	private String[] labels;

	private LinearLayout tutorialLayout;

	Button actionButton;

	private TextView fullText;

	private ImageView blurImage;

	private ImageView coverImage;
	
	/**
	 * Read from the "from_wiki" intent extra; when true, onResume requests the product detail
	 * again every time the screen returns to the foreground.
	 */
	private boolean fromWiki;
	
	/**
	 * One drawable shared by setupBackground, the scroll callback and the Drawable.Callback used
	 * on older versions; the scroll changes only its alpha, from 0 to 255.
	 */
	Drawable actionBarBackground;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		planId = intent.getStringExtra("plan_id");
		coachId = intent.getStringExtra("coach_id");
		fromWiki = intent.getBooleanExtra("from_wiki", false);
		setContentView(R.layout.activity_coach_detail);
		bindViews();
		setupBackground();
		setupActionBar();
		// INVISIBLE rather than GONE keeps the content taking part in layout while the requests
		// run.
		contentLayout.setVisibility(View.INVISIBLE);
		showLoadingDialog(null);
		PlanSalePromotionApis.fetchSalePromotions(new ApiBaseCallback(){

			@Override
			public void onSuccess(BaseDto result) {
				super.onSuccess(result);
				// A failed promotion response ends the chain here: the dialog is dismissed and the
				// content stays hidden.
				if(result.isSucceeded()){
					PlanSalePromotionDto promotionDto = (PlanSalePromotionDto) result;
					// Only the first promotion is used; an empty list clears hasPromotion.
					if(promotionDto.promotions.size() == 0){
						hasPromotion = false;
					}
					else if(promotionDto.promotions.size() > 0){
						hasPromotion = true;
						promotionPrice = promotionDto.promotions.get(0).promotion_price;
						promotionIntro = promotionDto.promotions.get(0).promotion_intro;
					}
					// The detail request is nested so it starts only after hasPromotion is
					// settled, since bindData reads it.
					ProductDetailInfoApis.fetchProductDetail(planId, coachId, new ApiBaseCallback(){

						@Override
						public void onError(VolleyError error) {
							super.onError(error);
							dismissLoadingDialog();
						}

						@Override
						public void onSuccess(BaseDto result) {
							super.onSuccess(result);
							ProductDetailInfoDto productDto = (ProductDetailInfoDto)result;
							product = productDto.info;
							// Comments are requested with the plan id from the product, not the
							// planId extra, and with the "all" filter that the all button starts
							// in.
							CoachCommentApis.getComments(product.plan_id, "all", new ApiBaseCallback(){

								@Override
								public void onError(VolleyError error) {
									ToastUtils.showToast("请求数据失败");
									dismissLoadingDialog();
								}

								@Override
								public void onSuccess(BaseDto result) {
									CoachCommentDto commentDto = (CoachCommentDto)result;
									commentList = commentDto.commentList;
									// Both must be present to fill the views; if either is null
									// nothing further happens and the content stays hidden.
									if (product != null && commentList != null) {
										bindData();
										// The scroll listener is attached only after data is
										// bound, so the bar stays fully transparent until then.
										scrollView.setOnScrollChangedCallback(new OnScrollChangedCallback(){

											@Override
											public void onScroll(int l, int t) {
												// Offsets of 0 or 1 pixel count as the top and keep
												// the bar transparent.
												if (t <= 1) {
													actionBarBackground.setAlpha(0);
												} else {
													DisplayMetrics metrics = new DisplayMetrics();
													getWindowManager().getDefaultDisplay().getMetrics(metrics);
													// Maps the scroll offset to an alpha so that 300 dp
													// of scroll reaches full opacity. With densityDpi
													// 480 the divisor is 480*300/160 = 900 px, so t =
													// 450 gives 450/900*255 = 127, and any t of 900 or
													// more reaches 255, where the branch below clamps
													// it.
													int scrollY = (int) (((float) t) / ( ((float) metrics.densityDpi) * 300 / 160) * 255);
													if (scrollY < 255) {
														actionBarBackground.setAlpha(scrollY);
													} else {
														actionBarBackground.setAlpha(255);
													}
												}
											}
											
										});
										if(commentList.commentList.size() > 0){
											emptyText.setVisibility(View.GONE);
										}
										else{
											emptyText.setVisibility(View.VISIBLE);
										}
										// The tab and filter titles take their counts once from
										// this "all" response; later filter loads do not change
										// them.
										commentTab.setText("评价"+"("+commentList.amount+")");
										showDetailTab();
										commentAdapter = new CoachCommentAdapter(CoachDetailActivity.this, 
												commentList.commentList);
										commentListView.setAdapter(commentAdapter);
										// Gives the all filter the selected look and disables it,
										// matching the "all" data just loaded; the all_button
										// branch in onClick produces the same look.
										allButton.setBackgroundResource(R.drawable.type_selected_bg);
										allButton.setEnabled(false);
										allButton.setTextColor(Color.parseColor("#FFFFFF"));
										allButton.setText("全部"+"("+commentList.amount+")");
										goodButton.setText("满意"+"("+commentList.good_num+")");
										badButton.setText("不满意"+"("+commentList.bad_num+")");
										// Click handlers are attached only here, after product and
										// commentList exist, because onClick and loadComments read
										// them without checking whether data has arrived.
										actionButton.setOnClickListener(CoachDetailActivity.this);
										detailTab.setOnClickListener(CoachDetailActivity.this);
										commentTab.setOnClickListener(CoachDetailActivity.this);
										allButton.setOnClickListener(CoachDetailActivity.this);
										goodButton.setOnClickListener(CoachDetailActivity.this);
										badButton.setOnClickListener(CoachDetailActivity.this);
										dismissLoadingDialog();
										contentLayout.setVisibility(View.VISIBLE);
									}									
								}
								
							});							
						}
						
					});
				}
				else{
					dismissLoadingDialog();
				}
			}

			@Override
			public void onError(VolleyError error) {
				super.onError(error);
				dismissLoadingDialog();
			}
			
		});
		
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so on a first start from the wiki this request runs
		// alongside the chain in onCreate. It only replaces product: the views drawn by bindData
		// are not refreshed, but the next purchase or renewal screen receives the newer object.
		super.onResume();
		if(fromWiki){
			ProductDetailInfoApis.fetchProductDetail(planId, coachId, new ApiBaseCallback(){

				@Override
				public void onError(VolleyError error) {
					super.onError(error);
				}

				@Override
				public void onSuccess(BaseDto result) {
					super.onSuccess(result);
					ProductDetailInfoDto productDto = (ProductDetailInfoDto)result;
					product = productDto.info;
				}
				
			});
		}
	}
	
	/**
	 * Reloads the comment list for one filter ("all", "good" or "bad", as passed by onClick) and
	 * installs a new adapter. product must be set because the request uses product.plan_id;
	 * onClick can only reach here after onCreate has attached the handlers, which happens once
	 * product exists.
	 */
	private void loadComments(String type){
		showLoadingDialog(" ");
		CoachCommentApis.getComments(product.plan_id, type, new ApiBaseCallback(){

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showToast("请求数据失败");
				dismissLoadingDialog();
			}

			@Override
			public void onSuccess(BaseDto result) {
				CoachCommentDto commentDto = (CoachCommentDto)result;
				commentList = commentDto.commentList;
				// A missing product or list shows a toast and the empty text and leaves the
				// current adapter in place.
				if (product == null || commentList == null) {
					ToastUtils.showToast("获取数据失败");
					emptyText.setVisibility(View.VISIBLE);
				} else {
					if(commentList.commentList.size() > 0){
						emptyText.setVisibility(View.GONE);
					}
					else{
						emptyText.setVisibility(View.VISIBLE);
					}
					// Each response gets a fresh adapter rather than an update to the old
					// adapter's data.
					commentAdapter = new CoachCommentAdapter(CoachDetailActivity.this, 
							commentList.commentList);
					commentListView.setAdapter(commentAdapter);
					dismissLoadingDialog();
				}
			}
			
		});
	}
	
	/**
	 * Looks up every view once. It must run after setContentView and before setupBackground,
	 * bindData or any tab switch, since all of them use these fields.
	 */
	private void bindViews(){
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		detailTab = (TextView) findViewById(R.id.coach_detail);
		commentTab = (TextView) findViewById(R.id.coach_comment);
		detailUnderline = findViewById(R.id.underline_left);
		commentUnderline = findViewById(R.id.underline_right);
		detailBottomLine = findViewById(R.id.bottom_bar_left);
		commentBottomLine = findViewById(R.id.bottom_bar_right);
		allButton = (Button) findViewById(R.id.all_button);
		goodButton = (Button) findViewById(R.id.good_button);
		badButton = (Button) findViewById(R.id.bad_button);
		scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
		coachNameText = (TextView) findViewById(R.id.teacher_name);
		coachBriefText = (TextView) findViewById(R.id.teacher_role);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		actionButton = (Button) findViewById(R.id.act_btn);
		fullText = (TextView) findViewById(R.id.full_not);
		experienceText = (TextView) findViewById(R.id.tv_honour);
		blurImage = (ImageView) findViewById(R.id.iv_blur);
		coverImage = (ImageView) findViewById(R.id.iv_cover);
		profileLayout = (LinearLayout) findViewById(R.id.intro_layout);
		priceText = (TextView) findViewById(R.id.tv_cost);
		priceDescText = (TextView) findViewById(R.id.cost_desc);
		labelsLayout = (BGAFlowLayout) findViewById(R.id.flowlayout);
		tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout);
		commentListView = (CustomListView) findViewById(R.id.comment_layout_lv);
		emptyText = (TextView) findViewById(R.id.empty_text);
	}

	/**
	 * Makes the action bar background transparent at start. On API 16 and below the drawable gets
	 * the callback defined below, so whenever it invalidates itself it is set on the action bar
	 * again and the new alpha is drawn. The drawable is loaded only once and reused if this method
	 * runs again.
	 */
	public void setupBackground(){
		if (actionBarBackground == null) {
			actionBarBackground = getResources().getDrawable(R.drawable.ic_ab_background);
		}
		setActionBarBackground(actionBarBackground);
		if (Build.VERSION.SDK_INT <= 16) {
			actionBarBackground.setCallback(callback);
		}
		actionBarBackground.setAlpha(0);
		
	}
	
	/**
	 * Uses the platform getActionBar, while setupActionBar configures the ActionBarSherlock bar
	 * obtained from getSupportActionBar.
	 */
	protected void setActionBarBackground(Drawable background){
		getActionBar().setBackgroundDrawable(background);
	}
	
	/**
	 * Copies product into the views. It needs product and hasPromotion settled, which the request
	 * chain in onCreate ensures before calling it. The avatar loads asynchronously and is set in
	 * the listener when the image arrives.
	 */
	final void bindData() {
		final CircleImageView coachAvatarView = (CircleImageView) findViewById(R.id.teacher_avatar);
		ImageUtils.loadNetBitmap(this, new ImageUtils.OnNetImageLoadSuccess() {
			@Override
			public void onImageLoaded(Bitmap loadedImage) {
				coachAvatarView.setImageBitmap(loadedImage);
			}
		}, product.coach_avatar);
		labels = product.labels;
		addLabels();
		coachNameText.setText(product.coach_name);
		coachBriefText.setText(product.coach_brief);
		// There are three cases for the action button. A full plan the user is not in hides the
		// button and shows fullText. A current user (in_service 1) sees a disabled label when
		// renew_term parses to 1 or less, and otherwise the renewal label that onClick compares
		// against. Anyone else keeps the layout's default label.
		if(product.full.equals("1") && product.in_service == 0){
			actionButton.setVisibility(View.GONE);
			fullText.setVisibility(View.VISIBLE);
		}
		else if(product.in_service == 1){
			if(Integer.valueOf(product.renew_term) <= 1){
				actionButton.setText("已报");
				actionButton.setEnabled(false);
			}
			else{
				actionButton.setText("续费");
			}		
		}
		subjectText.setText("-"+product.subject_name);
		StringBuilder builder = new StringBuilder();
		// Joins the experience entries with a newline between them and none after the last, so
		// ["a", "b", "c"] becomes "a\nb\nc"; an empty list gives empty text.
		for (int i = 0; i < product.experience.size(); i++) {
			if (i == product.experience.size() - 1) {
				builder.append(product.experience.get(i));
			} else {
				builder.append(product.experience.get(i) + "\n");
			}
		}
		experienceText.setText(builder);
		MixedTextView introTextView = new MixedTextView(this, product.profile);
		// Clearing first keeps repeated calls from stacking intro views; the tutorial layout below
		// is handled the same way.
		profileLayout.removeAllViews();
		profileLayout.addView(introTextView);
		if(hasPromotion){
			// Shown as charged: PayOrderActivity takes the promotion price as it is.
			priceText.setText("¥"+promotionPrice);
			priceDescText.setText(promotionIntro);
		}
		else{
			// Two months of real_price, rounded as PayOrderActivity charges it: 99.5 shows ¥199.0.
			priceText.setText("¥"+PayOrderActivity.round2(product.real_price * 2));
			priceDescText.setText(product.plan_desc);
		}
		MixedTextView tutorialTextView = new MixedTextView(this, product.tutorial_desc);
		tutorialLayout.removeAllViews();
		tutorialLayout.addView(tutorialTextView);
	}
	
	/**
	 * Adds one wrap-content chip per label to the flow layout and skips null or empty strings.
	 */
	private void addLabels() {
		for (String f : labels) {
			System.out.println(f);
			if (TextUtils.isEmpty(f)) {
				continue;
			}
			TextView labelView = createLabelView(f);
			labelsLayout.addView(labelView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds a single-line chip with an end ellipsis and padding of 10 dp horizontally and 5 dp
	 * vertically, converted to pixels by BGAFlowLayout.dpToPx.
	 */
	private TextView createLabelView(String f) {
		TextView tv = new TextView(this);
		tv.setTextColor(Color.parseColor("#f2f2f2"));
		tv.setBackgroundResource(R.drawable.tag_bg);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		int vPadding = BGAFlowLayout.dpToPx(this, 5);
		int hPadding = BGAFlowLayout.dpToPx(this, 10);
		tv.setPadding(hPadding, vPadding, hPadding, vPadding);
		tv.setText(f);
		return tv;
	}
	
	/**
	 * Installed by setupBackground only on API 16 and below. invalidateDrawable hands the drawable
	 * back to the action bar so alpha changes are redrawn. The schedule and unschedule methods
	 * post or remove the drawable's runnables through one shared Handler.
	 */
	private Drawable.Callback callback = new Drawable.Callback() {

		@SuppressWarnings("deprecation")
		@Override
		public void invalidateDrawable(Drawable who) {
			getActionBar().setBackgroundDrawable(who);
		}

		private final Handler handler = new Handler();

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
	
	/**
	 * Sets blurImage's background to a blurred copy of bitmap stretched to targetView's measured
	 * size. targetView must already be measured, since Bitmap.createBitmap rejects a zero width or
	 * height. Width and height are scaled by separate ratios, so the aspect ratio is not kept: a
	 * 100x50 bitmap for a 400x400 view scales by 4 and 8.
	 */
	@SuppressLint("NewApi") private void blurBackground(Bitmap bitmap, View targetView){
		//Create an empty bitmap with the size of the target view
		Bitmap outputBitmap = Bitmap.createBitmap(targetView.getMeasuredWidth(),targetView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        
        float widthRatio = (float)targetView.getMeasuredWidth()/(float)bitmap.getWidth(); 
        float heightRatio = (float)targetView.getMeasuredHeight()/(float)bitmap.getHeight(); 
        Matrix mm = new Matrix(); 
        mm.postScale(widthRatio, heightRatio); // 长和宽放大缩小的比例 
		
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mm, true); 
		
        Canvas canvas = new Canvas(outputBitmap); 
        // Shifting by the view's left and top offsets makes the part of the scaled image at the
        // view's position land at the output's origin.
        canvas.translate(-targetView.getLeft(), -targetView.getTop());
        //Draw the image bitmap into the canvas 
        canvas.drawBitmap(resizedBitmap, 0, 0, null); 
        //The allocation is both the blur input and its output
        Allocation input;
        ScriptIntrinsicBlur scriptInstrinsic;
        RenderScript rs = RenderScript.create(this);              
        // One allocation is both the input and the output of the blur, and copyTo then writes the
        // result back into outputBitmap.
        input = Allocation.createFromBitmap(rs, outputBitmap); 
        // Create a Single kernel Gaussian Blur Filter 
        scriptInstrinsic = ScriptIntrinsicBlur.create(rs, input.getElement()); 
        scriptInstrinsic.setInput(input); 
        // Set the blur strength from 0.0 to 25.0 
        scriptInstrinsic.setRadius(25.f); 
        // Start the ScriptIntrinsicBlur 
        scriptInstrinsic.forEach(input); 
        input.copyTo(outputBitmap); 
        // Both images get at least the target view's height so the cover and the blur line up.
        blurImage.setMinimumHeight(targetView.getMeasuredHeight());
        coverImage.setMinimumHeight(targetView.getMeasuredHeight());
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16){
        	blurImage.setBackgroundDrawable(new BitmapDrawable(getResources(), outputBitmap));
        }
        else{
        	blurImage.setBackground(new BitmapDrawable(getResources(), outputBitmap));
        }
        // Releases the RenderScript context after the result has been copied out.
        rs.destroy(); 
	}
	
	/**
	 * Replaces the title with a custom TextView that also acts as the back button and finishes the
	 * activity when tapped. setDisplayOptions sets the whole option mask, so afterwards only the
	 * custom view flag is on, whatever the three calls above set.
	 */
	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		TextView t = new TextView(this, null);
		t.setMaxLines(2);
		t.setEllipsize(TextUtils.TruncateAt.END);
		if (MyApplication.themeConfig.isNightMode()) {
			t.setTextColor(getResources().getColor(R.color.white));
		} else {
			t.setTextColor(getResources().getColor(R.color.black));
		}
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		t.setId(R.id.actionbar_title);
		t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.backbtnstyle, 0, 0, 0);
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setPadding(5, 0, 32, 0);
		t.setClickable(true);
		t.setText("教师介绍");		
		// This later color replaces the night or day color picked above.
		t.setTextColor(getResources().getColor(R.color.font_primary));
		t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(t);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.coach_detail_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Logs an analytics event. If either of the two checked packages is installed, it opens a
		// chat deep link through ACTION_VIEW; otherwise a dialog asks the user to install the app.
		case R.id.action_customer_service:
			MobclickAgent.onEvent(this, "customer_service");
			boolean qqInstalled = AppUtil.isAppInstalled(this, "com.tencent.mobileqq") || 
					AppUtil.isAppInstalled(this, "com.tencent.qqlite");
			if(qqInstalled){
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						   Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789"));
				startActivity( intent);
			}
			else{
				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("你还没有安装QQ，请安装QQ后重试")
						.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
				alertDialog.show();
			}
			break;

		default:
			break;
		}
		// Every item, handled or not, is still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Highlights the details tab and shows detailLayout. Both bottom lines stay visible and only
	 * their colors change, while only the active tab shows its underline. showCommentTab is the
	 * mirror image, and the two must be kept in step.
	 */
	final void showDetailTab(){
		detailTab.setTextColor(Color.parseColor("#1ABC87"));
		detailUnderline.setBackgroundColor(Color.parseColor("#1ABC87"));
		detailBottomLine.setBackgroundColor(Color.parseColor("#1ABC87"));
		commentTab.setTextColor(Color.parseColor("#212121"));
		commentUnderline.setBackgroundColor(Color.parseColor("#B3B3B3"));
		commentBottomLine.setBackgroundColor(Color.parseColor("#B3B3B3"));
		detailLayout.setVisibility(View.VISIBLE);
		commentLayout.setVisibility(View.GONE);
		detailUnderline.setVisibility(View.VISIBLE);
		detailBottomLine.setVisibility(View.VISIBLE);
		commentUnderline.setVisibility(View.INVISIBLE);
		commentBottomLine.setVisibility(View.VISIBLE);
		
	}
	
	public void showCommentTab(){
		commentTab.setTextColor(Color.parseColor("#1ABC87"));
		commentUnderline.setBackgroundColor(Color.parseColor("#1ABC87"));
		commentBottomLine.setBackgroundColor(Color.parseColor("#1ABC87"));
		detailTab.setTextColor(Color.parseColor("#212121"));
		detailUnderline.setBackgroundColor(Color.parseColor("#B3B3B3"));
		detailBottomLine.setBackgroundColor(Color.parseColor("#B3B3B3"));
		detailLayout.setVisibility(View.GONE);
		commentLayout.setVisibility(View.VISIBLE);
		commentUnderline.setVisibility(View.VISIBLE);
		commentBottomLine.setVisibility(View.VISIBLE);
		detailUnderline.setVisibility(View.INVISIBLE);
		detailBottomLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatches clicks on the two tabs, the three comment filters and the action button; onCreate
	 * registers it only after the first full load.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.coach_comment:
			showCommentTab();
			break;
		case R.id.coach_detail:
			showDetailTab();
			break;
		// Each filter branch gives the chosen button the selected look and disables it so it
		// cannot be tapped again, and resets the other two. When the matching count in the current
		// commentList is zero, it hides the list and shows emptyText without making a request;
		// otherwise it loads that filter.
		case R.id.all_button:
			allButton.setBackgroundResource(R.drawable.type_selected_bg);
			allButton.setTextColor(Color.parseColor("#FFFFFF"));
			allButton.setEnabled(false);
			goodButton.setBackgroundResource(R.drawable.type_bg);
			goodButton.setTextColor(Color.parseColor("#767676"));
			goodButton.setEnabled(true);
			badButton.setBackgroundResource(R.drawable.type_bg);
			badButton.setTextColor(Color.parseColor("#767676"));
			badButton.setEnabled(true);
			if(commentList==null || commentList.amount == 0){
				commentListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			else{
				commentListView.setVisibility(View.VISIBLE);
				loadComments("all");
			}
			break;
		case R.id.good_button:
			// 满意
			allButton.setBackgroundResource(R.drawable.type_bg);
			allButton.setEnabled(true);
			allButton.setTextColor(Color.parseColor("#767676"));
			goodButton.setBackgroundResource(R.drawable.type_selected_bg);
			goodButton.setTextColor(Color.parseColor("#FFFFFF"));
			goodButton.setEnabled(false);
			badButton.setBackgroundResource(R.drawable.type_bg);
			badButton.setTextColor(Color.parseColor("#767676"));
			badButton.setEnabled(true);
			if(commentList==null || commentList.good_num == 0){
				commentListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			else{
				commentListView.setVisibility(View.VISIBLE);
				loadComments("good");
			}
			break;
		case R.id.bad_button:
			// 不满意
			allButton.setBackgroundResource(R.drawable.type_bg);
			allButton.setEnabled(true);
			allButton.setTextColor(Color.parseColor("#767676"));
			goodButton.setBackgroundResource(R.drawable.type_bg);
			goodButton.setTextColor(Color.parseColor("#767676"));
			goodButton.setEnabled(true);
			badButton.setBackgroundResource(R.drawable.type_selected_bg);
			badButton.setTextColor(Color.parseColor("#FFFFFF"));
			badButton.setEnabled(false);
			if(commentList==null || commentList.bad_num == 0){
				commentListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			else{
				commentListView.setVisibility(View.VISIBLE);
				loadComments("bad");
			}
			break;
		// The button label decides the path: the renewal label set in bindData leads to the
		// renewal screen. Otherwise an active promotion leads to the promotion screen with its
		// price and intro. Without one, a user with a verified phone goes straight to the order
		// screen, and anyone else goes to the phone setup screen first.
		case R.id.act_btn:
			if(actionButton !=null && 
			actionButton.getText()!= null && actionButton.getText().toString().equals("续费")){
				if(product == null){
					ToastUtils.showToast("参数错误，无法续费");
				}
				else{
					MobclickAgent.onEvent(this, "plan_go_to_renew");
					Intent renewIntent = new Intent(CoachDetailActivity.this, RenewalsCoachActivity.class);
					renewIntent.putExtra("product", product);
					startActivity(renewIntent);
				}
			}
			else{
				if(hasPromotion){
					Intent promotionIntent = new Intent(CoachDetailActivity.this, PlanSalePromotionActivity.class);
					promotionIntent.putExtra("product", product);
					promotionIntent.putExtra("promotion_price", promotionPrice);
					promotionIntent.putExtra("promotion_intro", promotionIntro);
					startActivity(promotionIntent);
				}
				else{
					User user = UserApis.getCurrentUser();
					Intent payIntent = new Intent(this, PaySetPhoneActivity.class);
					if (user != null && user.phone_verified == 1) {
						MobclickAgent.onEvent(this, "plan_go_to_buy");
						payIntent = new Intent(this, PayOrderActivity.class);
					}
					// Both pay screens receive a month count of 2 and the product; only this path
					// closes the detail screen.
					payIntent.putExtra("month_num", 2);
					payIntent.putExtra("product", product);
					startActivity(payIntent);
					finish();
				}
			}
			break;
		}
	}
}
