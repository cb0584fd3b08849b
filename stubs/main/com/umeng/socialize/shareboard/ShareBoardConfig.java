// Stand-in for the Umeng share board's look (the stand-in board has no look).
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private boolean indicatorVisible = true;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }
}
