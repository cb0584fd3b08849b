/*
 * Joins an Indicator and a ViewPager through one adapter subclass that supplies a tab view and a
 * page view per position. setAdapter hands the inner tab adapter to Indicator, which builds one
 * tab per count, and wraps the page side in a PagerAdapter. Both sides read the same getCount, so
 * tab i and page i line up. setCurrentItem moves both at once, while a tab tap only reaches
 * Indicator's own listener and does not move the pager here.
 */
package net.peldavia.widget.indicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator and a ViewPager to one adapter that gives both the tab and the page of each
 * position.
 */
public class IndicatorViewPager {

    /**
     * Kept so setCurrentItem can update the tab row and the pager together.
     */
    private final Indicator indicator;
    private final ViewPager viewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    /**
     * Indicator.setAdapter rebuilds every tab and resets its selection to 0, so calling this again
     * starts over.
     */
    public void setAdapter(final IndicatorViewPagerAdapter adapter) {
        indicator.setAdapter(adapter.getIndicatorAdapter());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // all this check needs.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // convertView is always null, so each page is built fresh and destroyItem simply
                // drops it.
                View page = adapter.getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Indicator.setCurrentItem only records the position and does not change how any tab
        // looks.
        indicator.setCurrentItem(item);
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public abstract static class IndicatorViewPagerAdapter {

        /**
         * Routes the tab side back to the outer abstract methods, so one subclass defines the
         * count, the tabs and the pages.
         */
        private final Indicator.IndicatorAdapter indicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                return getViewForTab(position, convertView, container);
            }
        };

        /**
         * @return the adapter of the tabs, one per page
         */
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);
    }
}
