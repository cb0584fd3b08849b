/*
 * Draws the location marker as a 64dp square holding a round coloured dot and a heading icon, both
 * 24dp and centred. showLocation stores the configuration and data and sets the icon bitmap. On
 * its first call it also builds an animation set that waits 500 ms, then grows the dot to 2.5x
 * while fading it out over 1500 ms. Listener classes in this package change the dot through the
 * package-visible dotImage field. PulseAnimatorListener restarts the set each time it ends, so the
 * pulse loops. setHeading rotates the heading icon on its own.
 */
package net.peldavia.mapsdk.map;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.peldavia.mapsdk.geo.DensityUtil;

@TargetApi(11)
public final class LocationMarkerView extends RelativeLayout {

    /**
     * Package-visible so the alpha, scale and pulse listeners can change it.
     */
    ImageView dotImage;

    /**
     * Null until the first showLocation call; before that, startAnimation does nothing.
     */
    private AnimatorSet animators;

    private int color;

    private HMLocationData locationData;
    private RotatingImageView headingIcon;
    private HMLocationConfiguration configuration;

    public LocationMarkerView(Context context) {
        super(context);
        init(context);
    }

    public LocationMarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public LocationMarkerView(Context context, AttributeSet attributeSet,
                              int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.color = Color.parseColor("#f1926f");
        // A 64dp square container holding a 24dp dot and a 24dp heading icon, both centred.
        int containerSize = DensityUtil.dpToPx(context, 64.0F);
        setLayoutParams(new ViewGroup.LayoutParams(containerSize, containerSize));
        this.headingIcon = new RotatingImageView(context);
        this.dotImage = new ImageView(context);
        int dotSize = DensityUtil.dpToPx(context, 24.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.dotImage.setLayoutParams(layoutParams);
        // Both views share one params object, so both get the 24dp size and the centring rule.
        this.headingIcon.setLayoutParams(layoutParams);
        ImageView imageView = this.dotImage;
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(3);
        gradientDrawable.setColor(this.color);
        gradientDrawable.setStroke(1, this.color);
        gradientDrawable.setCornerRadius(15.0F);
        imageView.setImageDrawable(gradientDrawable);
        // The dot is added first, so the heading icon draws on top of it.
        addView(this.dotImage);
        addView(this.headingIcon);
    }

    final void startAnimation() {
        if (this.animators != null) {
            this.animators.start();
        }
    }

    public final HMLocationData getLocationData() {
        return this.locationData;
    }

    public final void setHeading(float degree) {
        this.headingIcon.setAngle(degree);
    }

    public final void showLocation(HMLocationConfiguration configuration, HMLocationData locationData) {
        this.configuration = configuration;
        this.locationData = locationData;
        // The bitmap is set only while the icon has no drawable, so the first marker image is
        // kept. On that first call, configuration.customMarker must be non-null.
        if (this.headingIcon.getDrawable() == null) {
            this.headingIcon.setImageBitmap(this.configuration.customMarker.bitmap);
        }
        // Later calls only replace the stored data. The direction animator keeps the direction
        // value read on the first call.
        if (this.animators == null) {
            ValueAnimator directionAnimator = ValueAnimator.ofFloat(new float[]{0.0F, this.locationData.direction});
            directionAnimator.setDuration(500L);
            directionAnimator.addUpdateListener(new DirectionUpdateListener(this));
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.5F, 0.0F});
            alphaAnimator.setDuration(1500L);
            alphaAnimator.addUpdateListener(new AlphaUpdateListener(this));
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 1.8F, 2.5F});
            scaleAnimator.setDuration(1500L);
            scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
            this.animators = new AnimatorSet();
            // The direction animator runs first for 500 ms, then scale and alpha run together for
            // 1500 ms, so one cycle lasts 2 s.
            this.animators.play(scaleAnimator).with(alphaAnimator).after(directionAnimator);
            this.animators.addListener(new PulseAnimatorListener(this));
            startAnimation();
        }
    }
}
