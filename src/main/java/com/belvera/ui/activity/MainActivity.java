/*
 * Note home screen: three note fragments in a ViewPager under a tab indicator, plus an action bar
 * menu for sync, search, night mode, profile, cartoon and feedback. syncMenuItem carries the sync
 * status. onResume and a tap on the item start CheckNetAvaliableTask. The "synFinish" and
 * "reviewUpdateSyn" receivers, registered in onResume and unregistered in onPause, update the icon
 * later. onResume also reapplies the theme and calls the rate-limited update check.
 */
package com.belvera.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.http.api.UpdateInfoApis;
import com.belvera.ui.adapter.MainFragmentAdapter;
import com.belvera.ui.fragment.main.NoteAssembleListFragment;
import com.belvera.ui.fragment.main.NoteFindMoreFragment;
import com.belvera.ui.fragment.main.NoteMainFragment;
import com.belvera.ui.widget.MyTabPageIndicator;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.DeviceScreenUtils;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.RequestQueue;
import com.belvera.utils.SharedPreferencesUtil;
import com.belvera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 笔记首页
 */
public class MainActivity extends BaseActivity implements
    SearchView.OnCloseListener, SearchView.OnQueryTextListener,
    SearchView.OnSuggestionListener {

  private Menu menu;

  private ViewPager viewPager;
  private TextView titleView;
  private MyTabPageIndicator tabIndicator;
  private MainFragmentAdapter fragmentAdapter;
  private NoteMainFragment mainFragment;
  private NoteAssembleListFragment assembleFragment;
  private NoteFindMoreFragment findMoreFragment;
  private AutoCompleteTextView searchText;
  /**
   * Package-private so the receivers, the network task and the handler can change it; it is null
   * until onCreateOptionsMenu runs.
   */
  MenuItem syncMenuItem;
  /**
   * "type_auto" marks checks started from onResume and "type_manu" checks started by tapping the
   * sync item; only "type_manu" makes the network task show toasts and start a sync.
   */
  private final String typeAuto = "type_auto";
  private final String typeManu = "type_manu";
  /**
   * Time of the last back press that showed the exit toast; starting at 0 makes the first press
   * always take the toast branch.
   */
  private long lastBackPressTime = 0;
  private MenuItem nightModeItem;
  /**
   * Read by CheckNetAvaliableTask.handleNetResult; it stays null until onResume runs with a menu
   * or the sync item is tapped.
   */
  String syncType = null;
  private Timer timer = null;
  // 根视图
  private LinearLayout rootLayout;
  private ActionBar actionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(2130903090);
    this.setupActionBar();
    this.disablePermanentMenuKeySafe();
    // initViews assigns tabIndicator and rootLayout, which setNightMode in onResume uses without
    // null checks, so it must run here in onCreate.
    this.initViews();
    this.disablePermanentMenuKey();
  }

  @Override
  protected void onResume() {
    // Reapplied on every resume, so a theme change made on another screen shows on return.
    this.setNightMode(MyApplication.themeConfig.isNightMode());
    if (actionBar != null)
      applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());

    if (MyApplication.themeConfig.isNightMode()) {
      if (this.nightModeItem != null) {
        nightModeItem.setIcon(2130838381);
        nightModeItem.setTitle("白天模式");
      }
    } else {
      if (this.nightModeItem != null) {
        nightModeItem.setIcon(2130838382);
        nightModeItem.setTitle("夜间模式");
      }
    }
    IntentFilter reviewUpdateFilter = new IntentFilter();
    reviewUpdateFilter.addAction("reviewUpdateSyn");
    this.registerReceiver(reviewUpdateReceiver, reviewUpdateFilter);

    // On the first resume the menu may not exist yet; onCreateOptionsMenu then sets the initial
    // icon itself.
    if (this.menu != null) {
      this.syncMenuItem = this.menu.findItem(R.id.menu_item_sync);
      syncType = typeAuto;
      // With a network, the task sets the icon after a DNS check in automatic mode; without one,
      // the icon only reflects whether RequestQueue holds unsynced data.
      if (NetworkUtils.isNetworkAvailable()) {
        syncType = typeAuto;
        new MainActivity$CheckNetAvaliableTask(this, this).execute(new Void[0]);
      } else {
        if (RequestQueue.hasUnsyncedData()) {
          syncMenuItem.collapseActionView();
          syncMenuItem.setActionView(null);
          syncMenuItem.setIcon(2130838033);
        } else {
          syncMenuItem.collapseActionView();
          syncMenuItem.setActionView(null);
          syncMenuItem.setIcon(2130838040);
        }
      }
    }

    IntentFilter filter = new IntentFilter();
    filter.addAction("synFinish");
    this.registerReceiver(syncFinishReceiver, filter);
    this.checkUpdateInfo();
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    this.cancelTimer();
    // onResume registers both receivers again.
    this.unregisterReceiver(syncFinishReceiver);
    this.unregisterReceiver(reviewUpdateReceiver);
  }

  /**
   * update info
   */
  private void checkUpdateInfo() {
    // A stored 0 means no earlier check, so the request goes out. Otherwise the window is
    // 2*60*60*1000 = 7,200,000 ms: with the last check at t, a resume at t+1h returns here, and
    // one at t+3h goes on to the network test.
    long lastCheckUpdateTime = (Long) SharedPreferencesUtil.getPreference(this,
        "last_check_update_time", 0L);
    long currentTime = System.currentTimeMillis();
    if (lastCheckUpdateTime != 0
        && lastCheckUpdateTime + 2 * 60 * 60 * 1000 > currentTime) {// cd
      DebugTraceTool.debug(this, "check update is in cd, not fetch update info");
      return;
    }
    // Only the success callback writes the timestamp, so a skipped or failed request leaves the
    // next resume free to try again.
    if (!NetworkUtils.isNetworkAvailable() || !NetworkUtils.isNetworkSupported()) {
      DebugTraceTool.debug(this,
          "network status is not support, not fetch update info");
      return;
    }
    UpdateInfoApis.checkAppUpdate(new MainActivity$1(this));
  }

  /**
   * Extends the base theme switch to recolor views this activity owns: the tab indicator, the root
   * background, the three fragments and the search text.
   */
  @Override
  public void setNightMode(boolean isNightMode) {
    super.setNightMode(isNightMode);
    tabIndicator.refreshTheme();
    if (isNightMode) {
      rootLayout.setBackgroundResource(2131230753);
    } else {
      rootLayout.setBackgroundResource(2131230756);
    }
    if (mainFragment != null) {
      mainFragment.applyTheme(!isNightMode);
    }
    if (assembleFragment != null) {
      assembleFragment.applyTheme(isNightMode);
    }
    if (findMoreFragment != null) {
      findMoreFragment.applyTheme(isNightMode);
    }
    if (isNightMode) {
      if (searchText != null) {
        searchText.setTextColor(getResources().getColor(2131230755));
      }

    } else {
      if (searchText != null) {
        searchText.setTextColor(getResources().getColor(2131230754));
      }
    }
  }

  /**
   * The field initializers bind both receivers to this instance, and keeping the same objects lets
   * onPause unregister exactly what onResume registered.
   */
  protected BroadcastReceiver syncFinishReceiver = new MainActivity$2(this);

  protected BroadcastReceiver reviewUpdateReceiver = new MainActivity$3(this);

  /**
   * Called by MainActivity$MyHanlder for message 1. It sets the sync item back to icon 2130838040
   * with no action view and stops the timer. With no menu item nothing happens, not even the timer
   * cancel.
   */
  final void resetSyncState() {
    if (syncMenuItem != null) {
      // 重置syncmenuitem的状态
      syncMenuItem.collapseActionView();
      syncMenuItem.setActionView(null);
      syncMenuItem.setIcon(2130838040);
      cancelTimer();
    }
  }

  /**
   * Clears the field after cancel and purge, so later calls from onPause or resetSyncState do
   * nothing.
   */
  private void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }

  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Regaining focus, for example after returning from another activity or a dialog, refreshes
    // the note fragment through the adapter.
    if (hasFocus && this.fragmentAdapter != null) {
      this.fragmentAdapter.refreshNoteFragment();
    }
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Replaces the default title with a clickable custom TextView whose color follows the current
   * theme; setDisplayOptions replaces all flags, leaving only the custom view shown.
   */
  private void setupActionBar() {
    this.actionBar = this.getSupportActionBar();
    applyActionBarTheme(actionBar, MyApplication.themeConfig.isNightMode());
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(false);
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setDisplayShowCustomEnabled(true);

    titleView = new TextView(this, null);
    if (MyApplication.themeConfig.isNightMode()) {
      titleView.setTextColor(getResources().getColor(2131230794));
    } else {
      titleView.setTextColor(getResources().getColor(2131230793));
    }

    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    titleView.setId(2131361802);
    titleView.setCompoundDrawablesWithIntrinsicBounds(
        2130838002, 0, 0, 0);
    titleView.setGravity(Gravity.CENTER_VERTICAL);
    // The left padding is 16 dp converted for this screen, while the right padding is 32 raw
    // pixels.
    titleView.setPadding(DeviceScreenUtils.dpToPx(16, this), 0, 32, 0);
    titleView.setClickable(true);
    titleView.setText("");

    actionBar.setCustomView(titleView);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.menu = menu;
    com.actionbarsherlock.view.MenuInflater menuInflater = getSupportMenuInflater();
    menuInflater.inflate(2131623947, menu);
    syncMenuItem = menu.findItem(R.id.menu_item_sync);
    // Initial sync icon: 2130838033 when RequestQueue holds unsynced data, else 2130838040; the
    // network check started in onResume can change it later.
    if (RequestQueue.hasUnsyncedData()) {
      syncMenuItem.setIcon(2130838033);
    } else {
      syncMenuItem.setIcon(2130838040);
    }

    nightModeItem = menu.findItem(R.id.menu_item_night_mode);
    if (MyApplication.themeConfig.isNightMode()) {
      nightModeItem.setIcon(2130838381);
      nightModeItem.setTitle("白天模式");
    } else {
      nightModeItem.setIcon(2130838382);
      nightModeItem.setTitle("夜间模式");
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
   * action bar shows its overflow button even on devices with a hardware menu key; any failure,
   * such as a missing field, is only printed.
   */
  private void disablePermanentMenuKey() {
    try {
      ViewConfiguration mconfig = ViewConfiguration.get(this);
      java.lang.reflect.Field menuKeyField = ViewConfiguration.class
          .getDeclaredField("sHasPermanentMenuKey");
      if (menuKeyField != null) {
        menuKeyField.setAccessible(true);
        menuKeyField.setBoolean(mconfig, false);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void disablePermanentMenuKeySafe() {
    try {
      ViewConfiguration mconfig = ViewConfiguration.get(this);
      java.lang.reflect.Field menuKeyField = ViewConfiguration.class
          .getDeclaredField("sHasPermanentMenuKey");
      menuKeyField.setAccessible(true);
      menuKeyField.setBoolean(mconfig, false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.isCheckable()) {
      item.setChecked(true);
    }
    switch (item.getItemId()) {
      case R.id.menu_item_sync:
        syncMenuItem = item;
        // With a network and pending data, the DNS check runs in manual mode and may start
        // RequestQueue. With nothing pending, a toast says all content is already synced to the
        // cloud and the icon resets. With no network, a toast only asks the user to check the
        // connection.
        if (NetworkUtils.isNetworkAvailable()) {
          if (RequestQueue.hasUnsyncedData()) {
            syncType = typeManu;
            new MainActivity$CheckNetAvaliableTask(this, this).execute(new Void[0]);
          } else {
            ToastUtils.showToast("当前已经将所有的内容都同步到云端了");
            syncMenuItem.collapseActionView();
            syncMenuItem.setActionView(null);
            syncMenuItem.setIcon(2130838040);
          }
        } else {
          ToastUtils.showToast("当前网络不通,请确认网络通畅再次尝试！");
        }
        break;
      case R.id.menu_item_search:
        // 跳转到搜索页面
        MobclickAgent.onEvent(MainActivity.this, "main_activity_search");
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        this.startActivity(intent);
        break;
      case R.id.menu_item_night_mode:
        // Flips the stored night mode, then updates the menu item, the action bar and the views
        // from the new value, which is !isNightMode.
        boolean isNightMode = MyApplication.themeConfig.isNightMode();
        MyApplication.themeConfig.setNightMode(!isNightMode);
        MobclickAgent.onEvent(this, "night_model_main_page");
        // 标题的Menu
        if (!isNightMode) {
          item.setTitle("白天模式");
          item.setIcon(2130838381);
        } else {
          item.setTitle("夜间模式");
          item.setIcon(2130838382);
        }
        applyActionBarTheme(actionBar, !isNightMode);
        setNightMode(!isNightMode);
        break;
      case R.id.menu_item_user_commnet:// 个人中心
        Intent userCenter = new Intent(MainActivity.this,
            ProfileActivity.class);
        startActivity(userCenter);
        break;
      case R.id.menu_item_cartoon:// 卡通
    	MobclickAgent.onEvent(this, "cartoon");
        Intent to = new Intent(MainActivity.this,
        		CartoonActivity.class);
        startActivity(to);
        break;
      case R.id.menu_item_feedback:// 反馈
        Intent feedback = new Intent(MainActivity.this,
            FeedBackActivity.class);
        startActivity(feedback);
        break;

      default:
        break;
    }
    return true;
  }

  private void initViews() {
    // 根节点布局
    this.rootLayout = (LinearLayout) this.findViewById(R.id.societyRootLayout);
    viewPager = (ViewPager) this.findViewById(R.id.view_pager);
    this.mainFragment = new NoteMainFragment();
    this.assembleFragment = new NoteAssembleListFragment();
    this.findMoreFragment = new NoteFindMoreFragment();
    // The list order fixes the page indexes: the search callbacks cast adapter item 1 to
    // NoteAssembleListFragment, so assembleFragment must stay second.
    ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    fragmentList.add(this.mainFragment);
    fragmentList.add(this.assembleFragment);
    fragmentList.add(this.findMoreFragment);
    this.fragmentAdapter = new MainFragmentAdapter(
        this.getSupportFragmentManager(), fragmentList, this);
    viewPager.setAdapter(this.fragmentAdapter);
    this.tabIndicator = (MyTabPageIndicator) this.findViewById(R.id.indicator);
    tabIndicator.setTextColors(Color.parseColor("#7D7D7D"), Color.parseColor("#7D7D7D"));
    // A limit of 5 is more than the three pages, so all the fragments stay alive while swiping.
    viewPager.setOffscreenPageLimit(5);
    tabIndicator.setViewPager(viewPager);

  }

  /**
   * Queries and close events go to page 1. A submit returns true to mark the query handled, while
   * a text change returns false so SearchView keeps its default handling.
   */
  @Override
  public boolean onQueryTextSubmit(String query) {
    NoteAssembleListFragment assembleListFragment = (NoteAssembleListFragment) this.fragmentAdapter
        .getItem(1);
    assembleListFragment.submitSearch(query);
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    NoteAssembleListFragment assembleListFragment = (NoteAssembleListFragment) this.fragmentAdapter
        .getItem(1);
    assembleListFragment.updateSearch(newText);
    return false;
  }

  @Override
  public boolean onClose() {
    if (this.fragmentAdapter.getItem(1) != null) {
      NoteAssembleListFragment assembleListFragment = (NoteAssembleListFragment) this.fragmentAdapter
          .getItem(1);
      assembleListFragment.resetSearch();
    }
    return false;
  }

  @Override
  public boolean onSuggestionSelect(int position) {
    return false;
  }

  @Override
  public boolean onSuggestionClick(int position) {
    return false;
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isExit = false;
    // Two presses within 2000 ms exit. Example: a first press at t=10000 shows the toast and
    // stores 10000. A press at 11500 is 1500 later, so the activity finishes and System.exit(0)
    // ends the process. A press at 12500 instead shows the toast again.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
        ToastUtils.showToast("再按一次退出程序");
        lastBackPressTime = System.currentTimeMillis();
      } else {
        finish();
        System.exit(0);
      }
      isExit = true;
    }
    // Back is always consumed here; other keys get the default handling.
    return isExit ? true : super.onKeyDown(keyCode, event);
  }
}
