// Stand-in for FlexibleAdapter's grid layout manager (the support GridLayoutManager already
// scrolls smoothly to a position).
package eu.davidea.flexibleadapter.common;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class SmoothScrollGridLayoutManager extends GridLayoutManager {

    public SmoothScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
