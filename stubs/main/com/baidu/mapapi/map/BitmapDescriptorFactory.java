// Stand-in for the Baidu map's picture factory.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId, 0, 0);
    }

    /**
     * Only measures the view for its size; the SDK renders the view into a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return new BitmapDescriptor(0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
