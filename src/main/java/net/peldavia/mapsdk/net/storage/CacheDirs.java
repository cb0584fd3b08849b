package net.peldavia.mapsdk.net.storage;

import android.content.Context;

import java.io.File;

/**
 * Folders of the map font, the downloaded maps and the style, under the app's cache folder.
 */
public final class CacheDirs {

    public static final CacheDirs instance = new CacheDirs();

    public static File fontDir;
    public static File mapDir;
    public static File styleDir;
    /** The font file, also the name of the asset it is copied from. */
    public static String fontFileName = "hmmap_font.ttf";
    /** The style file in styleDir. */
    public static String styleDirName = "style.json";

    private CacheDirs() {
    }

    public void init(Context context) {
        File root = new File(context.getCacheDir(), "hmmap");
        fontDir = new File(root, "font");
        mapDir = new File(root, "map");
        styleDir = new File(root, "style");
        fontDir.mkdirs();
    }
}
