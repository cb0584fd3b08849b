/*
 * Wraps an InfoWindow's view in a clickable RelativeLayout sized to the view's natural measured
 * size. It keeps the InfoWindow so getInfoWindow can return it later.
 */
package net.peldavia.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class InfoWindowLayout extends RelativeLayout {

  private InfoWindow infoWindow;

  /**
   * Private; reached only through the InfoWindow constructor, which then adds the child and sets
   * the size.
   */
  private InfoWindowLayout(Context context) {
    super(context);
  }

  public InfoWindowLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public InfoWindowLayout(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  public InfoWindowLayout(Context context, InfoWindow infoWindow) {
    this(context);
    // A null InfoWindow leaves the layout empty and without layout params, and getInfoWindow then
    // returns null.
    if (infoWindow != null) {
      View view = infoWindow.view;
      addView(view);
      // Size 0 in UNSPECIFIED mode: the view reports its natural size, which then becomes this
      // layout's size.
      view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      int height = view.getMeasuredHeight();
      int width = view.getMeasuredWidth();
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
      setLayoutParams(layoutParams);
      this.infoWindow = infoWindow;
    }
    // Set in both branches, so the layout handles clicks even when it is empty.
    setClickable(true);
  }

  public final InfoWindow getInfoWindow() {
    return this.infoWindow;
  }
}
