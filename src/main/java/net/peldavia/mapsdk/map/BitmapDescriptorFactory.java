/*
 * Builds BitmapDescriptor instances from a bitmap or a drawable resource id, returning null when
 * there is no bitmap, no context, or decoding fails.
 */
package net.peldavia.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int id) {
		BitmapDescriptor bitmapDescriptor = null;
		Context mContext = AssetCopier.getInstance().getContext();
		if (mContext != null) {
			Bitmap bitmap = BitmapFactory
					.decodeResource(mContext.getResources(), id);
			if (bitmap != null) {
				// An immutable copy is taken before the decoded bitmap is recycled, so the
				// descriptor never wraps the recycled one.
				bitmapDescriptor = fromBitmap(bitmap.copy(bitmap.getConfig(), false));
				bitmap.recycle();
			}
		}
		return bitmapDescriptor;
	}
}
