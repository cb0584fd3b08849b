/*
 * Wraps a marker icon, shrinking any non-null bitmap to a square 24dp thumbnail in pixels, using
 * the AssetCopier context for the conversion; a null input leaves getBp returning null.
 */
package net.peldavia.mapsdk.map;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import net.peldavia.mapsdk.geo.DensityUtil;

public class BitmapDescriptor {

	Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		if (bitmap != null) {
			// icons are scaled to a 24dp square thumbnail
			int size = DensityUtil.dpToPx(AssetCopier.getInstance().getContext(),
					24f);
			this.bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
		}
	}

	public Bitmap getBp() {
		return bitmap;
	}

	/**
	 * After recycling, the field is nulled, so getBp returns null and repeat calls do nothing.
	 */
	public void recycle() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

}
