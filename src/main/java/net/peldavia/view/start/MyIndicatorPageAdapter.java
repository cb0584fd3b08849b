/*
 * Supplies the guide screen's pages and indicator tabs from three built-in images, one per page.
 * getCount is tied to the array length, so positions 0 to 2 always index it. Page views are reused
 * ImageViews filled by Glide, and each tab is the same inflated layout whatever its position.
 */
package net.peldavia.view.start;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.widget.indicator.IndicatorViewPager;

public class MyIndicatorPageAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private int[] images = {R.mipmap.guide_page1, R.mipmap.guide_page2, R.mipmap.guide_page3};

    public MyIndicatorPageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The tab layout is inflated once per view and reused as is; position does not change it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_tab_guide, container, false);
        }

        return convertView;
    }

    @Override
    public View getViewForPage(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = new ImageView(context);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The image is loaded on every call, even into a reused view, so a recycled view shows the
        // right page.
        Glide.with(context).
                load(images[position]).
                into((ImageView) convertView);
        return convertView;
    }

    @Override
    public int getCount() {
        return images.length;
    }

}
