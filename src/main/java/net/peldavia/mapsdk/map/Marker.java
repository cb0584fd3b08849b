/*
 * Map overlay for a single icon at a geographic position, with a rotation, a drag flag and a
 * cached screen point. Setters that change the icon, position, rotation or drag flag notify
 * overlayObserve, which HulaMap.addOverlay assigns, so those setters need the marker to have been
 * added first; setPoint only stores its value.
 */
package net.peldavia.mapsdk.map;

import android.graphics.PointF;

import net.peldavia.mapsdk.model.LatLng;

public final class Marker extends Overlay {

	BitmapDescriptor mBitmapDescriptor;
	LatLng mLatLng;
	float mRotate;
	boolean mDraggable = false;

	Marker() {
		type = OverlayType.MARKER;
	}

	Marker(BitmapDescriptor Bp, LatLng Pos) {
		this(Bp, Pos, 0.0f);
	}

	/**
	 * Rotation is stored as given here; only setRotate normalizes it.
	 */
	public Marker(BitmapDescriptor Bp, LatLng Pos, float rotate) {
		this();
		this.mBitmapDescriptor = Bp;
		this.mLatLng = Pos;
		this.mRotate = rotate;
	}

	PointF mPoint;

	public final BitmapDescriptor getIcon() {
		return this.mBitmapDescriptor;
	}

	public final PointF getPoint() {
		return this.mPoint;
	}

	public final LatLng getPosition() {
		return this.mLatLng;
	}

	public final float getRotate() {
		return this.mRotate;
	}

	public final boolean isDraggable() {
		return this.mDraggable;
	}

	public final void setDraggable(boolean Drag) {
		this.mDraggable = Drag;
		this.overlayObserve.update(this);
	}

	public final void setIcon(BitmapDescriptor bitmap) {
		if (bitmap == null) {
			throw new IllegalArgumentException("marker's icon can not be null");
		}
		this.mBitmapDescriptor = bitmap;
		this.overlayObserve.update(this);
	}

	public final void setPoint(PointF point) {
		this.mPoint = point;
	}

	public final void setPosition(LatLng Pos) {
		if (Pos == null) {
			throw new IllegalArgumentException(
					"marker's position can not be null");
		}
		this.mLatLng = Pos;
		this.overlayObserve.update(this);
	}

	/**
	 * For example, -450 becomes -90 and then 270 in the loop, and 720 becomes 0 through the
	 * modulo.
	 */
	public final void setRotate(float rotate) {
		// normalize the angle into [0, 360)
		float angle = rotate;
		while (angle < 0.0f) {
			angle += 360.0f;
		}
		this.mRotate = angle % 360.0f;
		this.overlayObserve.update(this);
	}
}
