/*
 * Shows a swipeable guide built from a ViewPager and an Indicator, plus a button half the screen
 * wide. The presenter supplies the page adapter through setPageAdapter and receives page changes
 * and button clicks. In return it can show or animate the button, finish this screen or start
 * another. Indicator highlighting is done here by swapping two drawables, with prePosition
 * tracking the highlighted item.
 */
package net.peldavia.view.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.peldavia.R;
import net.peldavia.util.AnimationActivityUtil;
import net.peldavia.util.AnimationUtil;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.start.present.GuidePagePresent;
import net.peldavia.widget.indicator.Indicator;
import net.peldavia.widget.indicator.IndicatorViewPager;

public class GuidePageActivity extends BaseActivity implements GuidePagePresent.GuidePageView {

    private GuidePagePresent guidePagePresent;

    private ViewPager viewPager;
    private Indicator indicator;
    private IndicatorViewPager indicatorViewPager;
    private Button ibPress;
    /**
     * Screen width in pixels, kept for the button's slide offset.
     */
    private float screenWid;
    /**
     * Index of the highlighted indicator item; it starts at 0 to match the highlight set in
     * initViewPager.
     */
    private int prePosition = 0;

    @Override
    protected int setContentView() {
        return R.layout.ac_guide_pager;
    }

    @Override
    protected void initInjector() {
        guidePagePresent = new GuidePagePresent(this);
        basePresent = guidePagePresent;
    }

    @Override
    protected void handleIntent() {

    }

    @Override
    public void initView() {
        initIbPress();
        initViewPager();
    }

    private void initIbPress() {
        ibPress = ((Button) findViewById(R.id.ib_press));
        ViewGroup.LayoutParams lp = ibPress.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWid = dm.widthPixels;
        // Example: on a 1080-pixel-wide screen the button is 540 pixels wide.
        lp.width = dm.widthPixels / 2;
        ibPress.setLayoutParams(lp);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicator = (Indicator) findViewById(R.id.guide_indicator);
        // Created before guidePagePresent.setPageAdapter, because this activity's setPageAdapter
        // writes the adapter into indicatorViewPager.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The first item is highlighted by hand right after, since ViewPager does not call
        // onPageSelected for the initial page.
        guidePagePresent.setPageAdapter();
        // 设置第一个为默认选择条目
        indicator.getItemView(0).setBackground(getResources().getDrawable(R.drawable.guide_indicator_sel));
    }

    @Override
    protected void setListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
                // The old item is cleared before the new one is lit, and prePosition is updated
                // only at the end so this line still sees the previous index.
                indicator.getItemView(prePosition).setBackground(getResources().getDrawable(R.drawable.guide_indicator_no));
                indicator.getItemView(position).setBackground(getResources().getDrawable(R.drawable.guide_indicator_sel));

                guidePagePresent.onPageSelect(position);

                prePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ibPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePagePresent.onClickIbPress();
            }
        });

        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                selectItemView.setBackground(getResources().getDrawable(R.drawable.guide_indicator_sel));
                View preSelectItemView = indicator.getItemView(preSelect);
                // Tapping an item jumps the pager without smooth scrolling; preSelect may have no
                // view, hence the null check.
                indicatorViewPager.setCurrentItem(select, false);
                if (preSelectItemView != null) {
                    preSelectItemView.setBackground(getResources().getDrawable(R.drawable.guide_indicator_no));
                }
            }
        });
    }

    @Override
    protected void loadingData() {

    }
    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void setIbPressVisibility(int visibility) {
        ibPress.setVisibility(visibility);
    }

    @Override
    public void startIbPressAnim() {
        // Example: on a 1080-pixel-wide screen the offsets passed are -810 and 0.
        AnimationUtil.translationX(ibPress, -((screenWid * 3) / 4), 0f);
    }


    @Override
    public void startActivityWithAnim(Intent intent) {
        AnimationActivityUtil.startAcRinLoutAnim(this, intent);
    }

    @Override
    public void setPageAdapter(MyIndicatorPageAdapter adapter) {
        // Runs when the presenter is asked for the adapter during initViewPager.
        indicatorViewPager.setAdapter(adapter);
    }

}
