/*
 * Screen where the user types a keyword to search units, buildings or blocks, with a history list
 * and a paged strip of collected places shown while the input is empty. It is a passive view:
 * SearchPresent, built in initInjector, holds the search type and the data, and installs adapters
 * and content back through the SearchView callbacks. The presenter must exist before initView
 * runs, since initRlvSearch and initRlvHistory call into it. Each text change swaps between the
 * result list and the bottom area and forwards the text to the presenter; onResume refreshes
 * history and collections every time the screen returns.
 */
package net.peldavia.view.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.db.model.Collection;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.search.present.SearchPresent;
import net.peldavia.widget.CircleIndicator;
import net.peldavia.widget.pullrecyclerview.PullRecyclerView;
import net.peldavia.widget.pullrecyclerview.manager.PullLinearLayoutManager;

public class SearchActivity extends BaseActivity implements SearchPresent.SearchView, View.OnClickListener {

    private ImageButton ibClearSearch;
    private Button btnClearHistory;

    private Toolbar toolbar;

    private PullRecyclerView rlvSearchResult;
    private RecyclerView rlvHistory;

    /**
     * Container shown only while the input is empty; the result list takes its place once text is
     * typed.
     */
    private LinearLayout llBottom;
    /**
     * Pages of collected places, five per page, built by initCollectionView.
     */
    private ViewPager mVp;
    private LinearLayout llCollection;
    private TextView tvNoCollection;   // 提示您暂无收藏默认状态

    private CircleIndicator mIndicator;

    private ImageButton ibVoiceSearch;

    private TextView tvMyCollection;

    private EditText etInput;
    /**
     * Background area whose touches dismiss the soft keyboard.
     */
    private View viewClickBg;

    /**
     * Shown or hidden by the presenter through setEmptyViewVisibility, and always hidden when the
     * input is cleared.
     */
    private ViewGroup emptyView;

    private SearchPresent searchPresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_search;
    }

    @Override
    protected void initInjector() {
        // basePresent is the BaseActivity field; assigning it hands the same presenter to the base
        // class.
        searchPresent = new SearchPresent(this);
        basePresent = searchPresent;
    }

    @Override
    protected void handleIntent() {
        // The presenter takes the launch intent; initView and loadingData later branch on the
        // presenter's getType.
        searchPresent.handleIntent(getIntent());
    }

    @Override
    protected void initView() {
        initTb();

        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mVp = (ViewPager) findViewById(R.id.vp_collection);

        ibClearSearch = (ImageButton) findViewById(R.id.ib_clear_search);
        ibVoiceSearch = (ImageButton) findViewById(R.id.ib_voice_search);
        btnClearHistory = (Button) findViewById(R.id.btn_clear_history);

        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        viewClickBg = findViewById(R.id.view_click_bg);

        llCollection = (LinearLayout) findViewById(R.id.ll_collection_vp);
        tvNoCollection = (TextView) findViewById(R.id.tv_no_collection);
        mIndicator = (CircleIndicator) findViewById(R.id.circle_indicator);

        initRlvSearch();
        initRlvHistory();
    }

    // 关键词输入界面
    private void initTb() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        etInput = (EditText) findViewById(R.id.et_input);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.icon_nav);
        // The navigation icon simply finishes, without the exit animation that onBackPressed runs.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 搜索结果列表，按搜索类型设置适配器
    private void initRlvSearch() {
        tvMyCollection = (TextView) findViewById(R.id.tv_my_collection);

        rlvSearchResult = (PullRecyclerView) findViewById(R.id.rlv_search_result);
        PullLinearLayoutManager manager = new PullLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlvSearchResult.setLayoutManager(manager);
        // Pull-to-refresh is off; only load-more is used, wired up in setListener.
        rlvSearchResult.setRefreshEnable(false);

        // The type picks the adapter: 0 buildings, 1 units with the heading set from
        // collection_in_building, 2 blocks, 3 units with the heading set from search_history. Any
        // other type installs no result adapter here.
        if (searchPresent.getType() == 1) {
            tvMyCollection.setText(R.string.collection_in_building);
            searchPresent.setRlvSearchUnitAdapter();

        } else if (searchPresent.getType() == 0) {
            searchPresent.setRlvSearchBuildingAdapter();

        }  else if (searchPresent.getType() == 2) {
            searchPresent.setRlvSearchBlockAdapter();

        } else if (searchPresent.getType() == 3) {
            tvMyCollection.setText(R.string.search_history);
            searchPresent.setRlvSearchUnitAdapter();
        }

        // Touching the result list hides the keyboard; returning false leaves the event to the
        // list, so scrolling still works.
        rlvSearchResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoft();
                return false;
            }
        });
    }

    // 历史搜索列表
    private void initRlvHistory() {
        rlvHistory = (RecyclerView) findViewById(R.id.rlv_history_search);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        rlvHistory.setLayoutManager(manager);

        // The presenter creates the HistorySearchAdapter and hands it back through
        // setHistorySearchAdapter.
        searchPresent.setHistorySearchAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both refreshes run on every resume, so returning from a screen started here shows
        // current history and collections.
        searchPresent.updateHistory();
        searchPresent.updateCollect();
    }

    private void hideSoft() {
        // 得到当前选中的view
        View v = SearchActivity.this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with the forced flag.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void setListener() {
        ibClearSearch.setOnClickListener(this);
        ibVoiceSearch.setOnClickListener(this);
        btnClearHistory.setOnClickListener(this);

        // 点击背景隐藏键盘
        viewClickBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoft();
                return false;
            }
        });

        rlvSearchResult.setLoadDataListener(new PullRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // do nothing
            }

            @Override
            public void onLoadMore() {
                // Asks the presenter for the next page; loadComplete is the callback that ends the
                // loading state afterwards.
                searchPresent.loadMore();
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear button and result list and hides the voice button
                // and bottom area; empty text reverses this and also hides the empty view, so no
                // stale no-result notice stays behind.
                if (s.length() != 0) {
                    ibClearSearch.setVisibility(View.VISIBLE);
                    ibVoiceSearch.setVisibility(View.GONE);
                    rlvSearchResult.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.GONE);

                    // Runs on every keystroke, and also when the presenter calls setETSearchText,
                    // so setting text from code starts a search too.
                    searchPresent.onInPutTextChange(s.toString());
                } else {
                    ibClearSearch.setVisibility(View.GONE);
                    ibVoiceSearch.setVisibility(View.VISIBLE);
                    rlvSearchResult.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    llBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Full display width in pixels; initCollectionView divides it by five to size each item.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    @Override
    protected void loadingData() {
        // For type 3 the collection strip and its empty notice are both hidden before data loads.
        if (searchPresent.getType() == 3) {
            llCollection.setVisibility(View.GONE);
            tvNoCollection.setVisibility(View.GONE);
        }

        searchPresent.loadingData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data reach the presenter; resultCode is not passed on.
        searchPresent.onActivityResult(requestCode, data);
    }

    @Override
    public void setRlvSearchAdapter(RecyclerQuickAdapter adapter) {
        rlvSearchResult.setAdapter(adapter);
    }

    @Override
    public void setResultBack(int resultCode, Intent intent) {
        // Finishing right after setResult sends the result to the caller at once.
        setResult(resultCode, intent);
        finish();
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(SearchActivity.this, intent);
    }

    @Override
    public void mStartActivityForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setHistorySearchAdapter(HistorySearchAdapter adapter) {
        rlvHistory.setAdapter(adapter);
    }

    @Override
    public void setNoCollectionViewVisibility(boolean isShow) {
        // isShow true means there are no collections: hide the pager and show the notice; false
        // does the opposite.
        if (isShow) {
            llCollection.setVisibility(View.GONE);
            tvNoCollection.setVisibility(View.VISIBLE);
        } else {
            llCollection.setVisibility(View.VISIBLE);
            tvNoCollection.setVisibility(View.GONE);
        }
    }

    @Override
    public void initCollectionView(int size, List<Collection> data) {

        List<View> showViews = new ArrayList<>();
        LinearLayout parent = null;
        int width = getScreenWidth() / 5; // 每页5个item
        for (int i = 0; i < size; i++) {
            final Collection collection = data.get(i);

            // 每5个item新建一页
            if (i % 5 == 0) {
                parent = createView();
                showViews.add(parent);
            }

            // Inflated without a parent, so the page's addView below supplies the layout params.
            View mLL = LayoutInflater.from(this).inflate(R.layout.item_collection_poi, null);// 加载布局;
            mLL.setMinimumWidth(width);
            ImageView ivCollection = (ImageView) mLL.findViewById(R.id.iv_collection);
            TextView tvPlace = (TextView) mLL.findViewById(R.id.tv_place);
            // Glide loads the picture asynchronously, tied to the application context rather than
            // to this activity.
            Glide.with(getApplicationContext()).load(collection.getPictureWebPath()).into(ivCollection);
            // Label depends on collection type: unit name for 1 and 3, building name for 0, block
            // name for 2; any other type keeps the layout's default text.
            if (1 == collection.getType()) {
                tvPlace.setText(collection.getUnitName());
            } else if (collection.getType() == 0){
                tvPlace.setText(collection.getBuildingName());
            } else if (2 == collection.getType()) {
                tvPlace.setText(collection.getBlockName());
            } else if (3 == collection.getType()) {
                tvPlace.setText(collection.getUnitName());
            }

            // Each listener captures its own collection, so a tap reports the item that was
            // tapped.
            mLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPresent.onClickCollectionItem(collection);
                }
            });

            // parent is set at i = 0 before any item is added, so this check only covers its
            // starting null.
            if (parent != null) {
                parent.addView(mLL);
            }

        }
        // Each call builds a fresh adapter from the new pages, so pages from earlier calls are
        // dropped.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(showViews);
        mVp.setAdapter(adapter);
        mIndicator.setViewPager(mVp);
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }

    @Override
    public void setETSearchHint(String hint) {
        etInput.setHint(hint);
    }

    @Override
    public void setETSearchText(String txt) {
        etInput.setText(txt);
    }

    @Override
    public void setETSearchCursorPosition(int position) {
        // position must lie within the current text length; EditText.setSelection throws for an
        // out-of-range index.
        etInput.setSelection(position);
    }

    @Override
    public void loadComplete() {
        // Ends the load-more state started by onLoadMore.
        rlvSearchResult.loadMoreComplate();
    }

    @Override
    public void notifySearchResultChange() {
        // Requires an adapter set earlier through setRlvSearchAdapter, since getAdapter returns
        // null otherwise.
        rlvSearchResult.getAdapter().notifyDataSetChanged();
    }

    // 创建item_ViewPage的view
    private LinearLayout createView() {
        // A page fills the pager; the default horizontal orientation lays its up to five items in
        // one row, centred both ways.
        LinearLayout parent = new LinearLayout(this.getApplicationContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setGravity(Gravity.CENTER);
        parent.setLayoutParams(lp);
        return parent;
    }

    @Override
    public void onBackPressed() {
        // The animation helper is called before super, which finishes the activity.
        AnimationActivityUtil.endAcLinRoutAnim(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every registered button click goes to the presenter, which receives the clicked view.
        searchPresent.onClick(v);
    }
}
