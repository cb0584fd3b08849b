/*
 * Pairs one bitmap cut from the engine's sprite sheet with the sprite's name; both fields are
 * public and mutable.
 */
package net.peldavia.mapsdk.shape;

import android.graphics.Bitmap;

public class ShapeBitmap {
    public Bitmap bitmap;
    public String name;

    public ShapeBitmap(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }
}
