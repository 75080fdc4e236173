/*
 * Drives a search screen: text typed into one input field fetches suggestions, and a submitted key
 * fetches search results. Five stacked panels (history, suggestions, results, network error, no
 * result) share the screen, and each handler picks which one to show by setting their visibility.
 * A TextWatcher and a delete-key listener both call requestSuggestions, which tags each request
 * with an increasing id so that only the latest reply updates the panels. search bumps that id
 * too, so a pending suggestion reply cannot overwrite its results. Choosing a suggestion row calls
 * back into onSuggestionSelected, which fills the field and searches.
 */
package com.belvera.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.belvera.MyApplication;
import com.belvera.R;
import com.belvera.dto.BaseDto;
import com.belvera.dto.SearchResultDto;
import com.belvera.dto.SuggestionDto;
import com.belvera.http.HttpApiBase;
import com.belvera.http.api.SearchResultApis;
import com.belvera.http.api.SearchSuggestApis;
import com.belvera.module.Suggestion;
import com.belvera.ui.adapter.SearchResultAdapter;
import com.belvera.ui.adapter.SuggestionAdapter;
import com.belvera.utils.DebugTraceTool;
import com.belvera.utils.NetworkUtils;
import com.belvera.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for its three image buttons and as the listener the suggestion
 * adapters call when a row is chosen.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SuggestionAdapter.OnSuggestionSelectedListener {
    private ImageView backButton, searchButton, clearButton;
    EditText searchInput;
    SuggestionAdapter suggestionAdapter;
    SearchResultAdapter searchResultAdapter;
    ListView suggestionList;
    ListView searchResultList;
    FrameLayout suggestionLayout, resultLayout;
    /**
     * These panels occupy the same area; the branches below that switch panels set all five, so
     * one is left visible.
     */
    FrameLayout historyLayout, networkErrorLayout, noResultLayout;
    private View themeBackgroundView;
    /**
     * Built in onCreate and attached in onResume, which runs later, so it is set by the time it is
     * attached.
     */
    private View.OnKeyListener keyListener;
    // Id of the latest suggestion request; replies to older requests are ignored.
    private int suggestionRequestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_main);

        // initViews binds every view field, so it must run before the panel calls below use them.
        initViews();
        // The screen opens on the history panel with the other four hidden.
        historyLayout.setVisibility(View.VISIBLE);
        suggestionLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);

        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only key-down is handled, so one press does not run this twice.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    int keyCode = keyEvent.getKeyCode();
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Without window focus the event is passed on untouched.
                        if (!hasWindowFocus())
                            return false;

                        // The deleted character is still in the text when the key goes down
                        String text = searchInput.getText().toString();
                        // Text already empty before the delete: return to the history panel and
                        // clear the suggestion list by giving it an adapter over an empty list.
                        if (text.length() < 1) {
                            suggestionLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.GONE);
                            historyLayout.setVisibility(View.VISIBLE);
                            networkErrorLayout.setVisibility(View.GONE);
                            noResultLayout.setVisibility(View.GONE);
                            ArrayList<Suggestion> historyList = new ArrayList<>();
                            suggestionAdapter = new SuggestionAdapter(SearchActivity.this, SearchActivity.this, historyList);
                            suggestionList.setAdapter(suggestionAdapter);
                            updateClearButton();
                        } else {
                            // Drops the last character to predict the text after the delete, e.g.
                            // "ab" becomes "a" and suggestions for "a" are requested, while "a"
                            // becomes "" and the history panel returns.
                            text = text.substring(0, text.length() - 1);
                            if (text == null || text.equals("") || text.isEmpty() || TextUtils.isEmpty(text)) {
                                historyLayout.setVisibility(View.VISIBLE);
                                suggestionLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.GONE);
                                noResultLayout.setVisibility(View.GONE);
                                ArrayList<Suggestion> historyList = new ArrayList<>();
                                suggestionAdapter = new SuggestionAdapter(SearchActivity.this, SearchActivity.this, historyList);
                                suggestionList.setAdapter(suggestionAdapter);
                            } else {
                                // When the delete is then applied, the TextWatcher requests again
                                // with a newer id, so only that later reply can change the panels.
                                requestSuggestions(text);
                            }
                            updateClearButton();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still performs the
                // deletion itself.
                return false;
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchInput.setOnKeyListener(keyListener);
    }

    private void initViews() {
        themeBackgroundView = findViewById(R.id.view_search_background);
        // The background drawable follows the app-wide theme setting read once here.
        if (MyApplication.themeConfig.isNightMode()) {
            themeBackgroundView.setBackgroundResource(R.drawable.bg_dark_tag_gray_choose);
        } else {
            themeBackgroundView.setBackgroundResource(R.drawable.bg_light_tag_gray_choose);
        }

        backButton = (ImageView) findViewById(R.id.btn_search_back);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        clearButton = (ImageView) findViewById(R.id.iv_search_left);
        searchInput = (EditText) findViewById(R.id.edit_search);
        suggestionList = (ListView) findViewById(R.id.lv_search_remind);
        searchResultList = (ListView) findViewById(R.id.lv_search_result);
        suggestionLayout = (FrameLayout) findViewById(R.id.layout_search_remind);
        resultLayout = (FrameLayout) findViewById(R.id.layout_search_result);
        historyLayout = (FrameLayout) findViewById(R.id.layout_search_history);
        networkErrorLayout = (FrameLayout) findViewById(R.id.layout_search_error);
        noResultLayout = (FrameLayout) findViewById(R.id.layout_search_data_empty);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Shows the soft keyboard 700 ms after setup, on the timer's own thread, giving the
        // focused field time to be laid out.
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        }, 700);

        // Focus is requested so that the field is the target when the keyboard opens.
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, including the setText calls made by the clear button
                // and by a selected suggestion. An empty key starts no suggestion request.
                String editText = searchInput.getText().toString();
                // The clear button is refreshed on every edit, so it tracks the text whatever
                // changed it.
                updateClearButton();
                if (!editText.isEmpty()) {
                    requestSuggestions(editText);
                } else {
                    // An empty key requests nothing but bumps the id, so a reply still pending for
                    // the last non-empty text is ignored and the panels stay as they are.
                    suggestionRequestId++;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Accepts both the keyboard's search action and a hardware Enter; event is null
                // for soft-keyboard actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = searchInput.getEditableText().toString();
                    // A non-empty key starts a search, otherwise a toast is shown and no request
                    // is made.
                    if (key != null && !key.isEmpty() && !TextUtils.isEmpty(key)) {
                        search(key);
                    } else {
                        ToastUtils.showToast("您输入的内容为空");
                    }
                    // The keyboard is hidden in both cases, and returning true consumes the
                    // action.
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_back:
                // Back closes the screen.
                finish();
                break;
            // The search icon repeats the editor-action check: a non-empty key searches, an empty
            // one only shows a toast.
            case R.id.iv_search: {
                String key = searchInput.getEditableText().toString();
                if (key != null && !key.isEmpty() && !TextUtils.isEmpty(key)) {
                    search(key);
                } else {
                    ToastUtils.showToast("您输入的内容为空");
                }
                break;
            }
            case R.id.iv_search_left:
                // setText("") fires the TextWatcher, which updates the clear button; no
                // suggestions are requested for the empty key.
                searchInput.setText("");
                // After clearing, the history panel returns and the suggestion list is emptied, as
                // on the delete key.
                historyLayout.setVisibility(View.VISIBLE);
                suggestionLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                ArrayList<Suggestion> historyList = new ArrayList<>();
                suggestionAdapter = new SuggestionAdapter(SearchActivity.this, SearchActivity.this, historyList);
                suggestionList.setAdapter(suggestionAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * 修改清楚的按钮的状态
     */
    final void updateClearButton() {

        // Visible only while the field holds at least one character, hidden for empty text.
        String key = searchInput.getEditableText().toString();
        if (key != null && !key.isEmpty() && !TextUtils.isEmpty(key) && key.length() != 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * 请求搜索提醒的列表
     */
    public void requestSuggestions(String key) {
        // Each call starts a separate request, and only the reply to the latest one sets the
        // panels.
        final int requestId = ++suggestionRequestId;
        // The reply callbacks compare their captured requestId with the field; e.g. typing "a"
        // then "ab" gives ids 1 and 2, so a late reply for "a" (id 1) returns early.
        SearchSuggestApis.fetchSuggestions(String.valueOf(key), new HttpApiBase.ApiBaseCallback() {

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // The failure is logged before the staleness check, so stale failures are logged
                // too.
                DebugTraceTool.debug(this, "提醒获取失败");
                if (requestId != suggestionRequestId)
                    return;
                // Without a connection the error panel replaces the others. A server error on a
                // live connection leaves the visible panel as it is.
                if (!NetworkUtils.isNetworkAvailable()) {
                    suggestionLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(BaseDto dto) {
                super.onSuccess(dto);
                if (requestId != suggestionRequestId)
                    return;
                SuggestionDto suggestionDto;
                // The reply is cast to SuggestionDto only after isSucceeded, and an unsuccessful
                // reply leaves the panels unchanged.
                if (dto.isSucceeded()) {
                    suggestionDto = (SuggestionDto) dto;
                    // An empty suggestion list is only logged, so whatever panel was showing
                    // stays.
                    if (suggestionDto == null || suggestionDto.suggestion.size() <= 0) {
                        DebugTraceTool.debug(this, "提醒内容为空");
                    } else {
                        // A non-empty list switches to the suggestion panel and replaces the
                        // adapter; rows call back through onSuggestionSelected.
                        suggestionLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                        suggestionAdapter = new SuggestionAdapter(SearchActivity.this, SearchActivity.this, suggestionDto.suggestion);
                        suggestionList.setAdapter(suggestionAdapter);
                    }
                }
            }
        });
    }

    /**
     * 搜索
     */
    public void search(String key) {
        // A progress dialog covers the screen while the search runs.
        showProgressDialog(null);
        // Suggestion replies still pending are ignored once a search starts.
        suggestionRequestId++;
        // Search replies carry no id check, so each reply to a started search sets the panels.
        SearchResultApis.searchWiki(key, new HttpApiBase.ApiBaseCallback() {

            @Override
            public void onSuccess(BaseDto dto) {
                super.onSuccess(dto);
                SearchResultDto searchResultDto;
                // The reply is cast to SearchResultDto only after isSucceeded.
                if (dto.isSucceeded()) {
                    searchResultDto = (SearchResultDto) dto;
                    // Zero results switch to the no-result panel rather than leaving the previous
                    // one visible.
                    if (searchResultDto == null || searchResultDto.mResultList.size() <= 0) {
                        DebugTraceTool.debug(this, "搜索空");
                        noResultLayout.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        suggestionLayout.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                    } else {
                        // Results replace the adapter of the result list, and only the result
                        // panel stays visible.
                        suggestionLayout.setVisibility(View.GONE);
                        historyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.GONE);
                        searchResultAdapter = new SearchResultAdapter(SearchActivity.this, searchResultDto.mResultList);
                        searchResultList.setAdapter(searchResultAdapter);
                    }

                    // Closes the dialog opened at the start of search.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // With a working connection a failed search is shown as the no-result panel;
                // without one, the network error panel is shown instead.
                if (NetworkUtils.isNetworkAvailable()) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                    suggestionLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                } else {
                    noResultLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    suggestionLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.GONE);
                }

                // Closes the progress dialog on the error path.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onSuggestionSelected(String words) {
        // Skipped while the activity is finishing, so a late row click does not start work for a
        // closing screen.
        if (!this.isFinishing()) {
            // setText also fires the TextWatcher, so a suggestion request for the same words runs
            // alongside the search; its reply is ignored once the search starts.
            searchInput.setText(words);
            // The search takes the selected words directly rather than reading them back from the
            // field.
            search(words);
            // Run after setText, so the button matches the words now in the field.
            updateClearButton();
        }
    }
}
