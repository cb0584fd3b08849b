/*
 * Describes a slide indicator for a tab strip: its size given a tab's width or height, where it
 * sits relative to the tab text, the view that draws it, and page-scroll updates.
 */
package net.peldavia.widget.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    enum Gravity {
        TOP,//置于页码的顶部，占用页码指标区域,紧跟文字
        TOP_FLOAT,//置于页码的顶部，不占用页码指标区域
        BOTTOM,//置于页码的底部，占用页码指标区域,紧跟文字
        BOTTOM_FLOAT,//置于页码的底部，不占用页码指标区域
        CENTENT,//置于页码的中间，占用页码指标区域
        CENTENT_BACKGROUND//置于页码的中间，背景形式，
    }

    int getWidth(int tabWidth);
    int getHeight(int tabHeight);
    Gravity getGravity();
    View getSlideView();

    /**
     * Receives the page position, the fractional offset toward the next page and the same offset
     * in pixels.
     */
    void onPageScrolled(final int position, float offset, int positionOffsetPixels);
}
