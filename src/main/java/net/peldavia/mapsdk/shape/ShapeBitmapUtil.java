/*
 * Decodes the map engine's sprite sheet image and cuts out one bitmap per sprite position that
 * reports, keeping each sprite's name.
 */
package net.peldavia.mapsdk.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.mapsdk.view.MapView;

public class ShapeBitmapUtil {
    public static List<ShapeBitmap> getShapeBitmapsFromMap(MapView mapView) {
        byte[] buffer = mapView.getImage();
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        List<SpritePosition> positions = mapView.getImagePositions();
        List<ShapeBitmap> result = new ArrayList<>(positions.size());
        for (SpritePosition position : positions) {
            // Sprites that reach past the right or bottom edge are skipped rather than cropped; on
            // a 100-pixel-wide sheet, x 90 with width 20 is dropped.
            if (position.x + position.width > bitmap.getWidth() || position.y + position.height > bitmap.getHeight()) {
                continue;
            }
            Bitmap shapeBitmap = Bitmap.createBitmap(bitmap, position.x, position.y, position.width, position.height);
            result.add(new ShapeBitmap(shapeBitmap, position.name));
        }
        // The full decoded sheet is recycled once every crop has been taken.
        bitmap.recycle();
        return result;
    }
}
