// Stand-in for a Baidu map picture: a resource id or a view's measured size (0 when unknown).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;
    final int width;
    final int height;

    BitmapDescriptor(int resId, int width, int height) {
        this.resId = resId;
        this.width = width;
        this.height = height;
    }
}
