/*
 * Hosts the city picker screen, a scrollable list of all cities with a letter bar and a search box
 * whose results show in a second list, and hands every user action to a CityListPresent built in
 * initInjector. The activity only finds views and forwards events; the presenter decides what to
 * show and calls back through the CityListView methods. Those callbacks attach adapters, toggle
 * the empty and result views, and set the activity result. Toolbar navigation and the first back
 * key press both go to the presenter's onClickToolBarNavigation, which answers through
 * setToolbarNavigationResult.
 */
package net.peldavia.view.city;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.peldavia.R;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.city.present.CityListPresent;

public class CityListActivity extends BaseActivity implements
        CityListPresent.CityListView {
    // 返回箭头
    private Toolbar toolbar;
    /**
     * Container that receives the inflated center toolbar layout, which holds the custom title.
     */
    private LinearLayout toolbarCenter;
    /**
     * Container for the right toolbar layout; it is inflated but then hidden on this screen.
     */
    private LinearLayout toolbarRight;
    private TextView title;

    private RecyclerView mCityListRlv;//所有城市列表
    private RecyclerView mResultListRlv;//搜索结果列表
    private EditText citysearch;
    private LetterView mLetterBar;
    /**
     * Shown or hidden only by the presenter through setEmptyViewVisibility.
     */
    private ViewGroup emptyView;// 无城市空界面

    private CityListPresent cityListPresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_city_list;
    }

    @Override
    protected void initInjector() {
        // handleIntent, initView and setListener all dereference cityListPresent, so it must be
        // created before any of them runs.
        cityListPresent = new CityListPresent(this);
        // The same presenter is also stored in the inherited basePresent field.
        basePresent = cityListPresent;
    }

    @Override
    protected void handleIntent() {
        cityListPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        initTb();
        mCityListRlv = (RecyclerView) findViewById(R.id.lv_all_city);
        citysearch = (EditText) findViewById(R.id.city_search_edittext);

        // Must run after mCityListRlv is assigned, because the letter listener set here passes
        // that list to the presenter.
        initResultListRlv();
        initLetterView();
    }

    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        toolbarRight = (LinearLayout) findViewById(R.id.toolbar_right);
        LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_main_toolbar_center, toolbarCenter);
        LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.view_main_toolbar_right, toolbarRight);
        // The title is looked up after both inflations, so the lookup can find a view supplied by
        // an inflated layout.
        title = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // The built-in title is turned off so that only the custom centered title text appears.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText(R.string.choose_city);
        toolbarRight.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                cityListPresent.onClickToolBarNavigation();
            }
        });
    }

    /**
     * 初始化ResultListView
     */
    private void initResultListRlv() {
        mResultListRlv = (RecyclerView) findViewById(R.id.lv_search_result);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mResultListRlv.setLayoutManager(manager);

        // The presenter creates and attaches the search result adapter; this list gets its layout
        // manager here, while the full list gets one later in initCityListAdapter.
        cityListPresent.setResultListAdapter(mResultListRlv);
    }

    private void initLetterView() {
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (LetterView) findViewById(R.id.letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new LetterView.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The presenter gets the full city list along with the touched letter, so it can
                // move that list to the letter's row.
                cityListPresent.onLetterChange(mCityListRlv, letter);
            }
        });
    }

    @Override
    protected void setListener() {
        // 搜索框的文本变化实时监听
        citysearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // Each edit, including clearing the box, sends the full current text to the
                // presenter.
                cityListPresent.searchTxtChange(keyword);
            }
        });
        mCityListRlv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard closes.
                return false;
            }
        });
    }

    @Override
    protected void loadingData() {
        cityListPresent.loadingData();
    }

    @Override
    public void onBackPressed() {
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back event is intercepted; held-key repeats have a repeat count above
        // zero and fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            cityListPresent.onClickToolBarNavigation();
            // Returning true consumes the event, so the presenter alone decides how the screen
            // closes.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void setToolbarNavigationResult(int resultCode, Intent intent) {
        // With a null intent no result is set, so the caller gets whatever result was set before,
        // then the activity finishes.
        if (intent != null) {
            setResult(resultCode, intent);
        }
        finish();
    }

    @Override
    public void setCityInfoResult(int resultCode, Intent intent) {
        // No finish() call is made here.
        setResult(resultCode, intent);
        AnimationActivityUtil.endAcLinRoutAnim(this);
    }

    @Override
    public void initCityListAdapter(List<City> data) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set before the presenter attaches the adapter, and mCityListRlv
        // must already be found by initView.
        mCityListRlv.setLayoutManager(manager);

        cityListPresent.setCityListAdapter(mCityListRlv, data);
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void hideSoftInput() {
        View focusView = getCurrentFocus();
        // With nothing focused there is no window token to use, so the call is skipped.
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown forcibly.
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }

    @Override
    public void setResultViewVisibility(int visibility) {
        mResultListRlv.setVisibility(visibility);
    }

}
