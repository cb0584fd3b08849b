/*
 * Keeps a process-wide table of named images, each stored as a Base64 string of PNG bytes, and
 * returns PNG bytes on lookup by name. initShapeBitmapRes must run before getBitmapStream, which
 * iterates the table. Each init call replaces the whole table. A lookup takes the first entry
 * whose name matches.
 */
package net.peldavia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.peldavia.mapsdk.shape.ShapeBitmap;

public class ShapeBitmapManager {

    /**
     * Keys used in every map entry of bitmaps.
     */
    public static String BITMAP_STRING = "bitMapString";
    public static String NAME = "name";
    /**  每项数据: BITMAP_STRING 对应图片的Base64序列化（String）, NAME 对应要显示的poi名字  */
    public static List<Map<String, String>> bitmaps;

    public static void initShapeBitmapRes(List<ShapeBitmap> lists) {
        bitmaps = new ArrayList<Map<String,String>>();
        Map<String, String> map;
        for (int i = 0; i < lists.size(); i++) {
            map = new HashMap<>();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality argument of 100 has no effect for PNG, because PNG is lossless.
            lists.get(i).bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String bitmapStream = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            map.put(BITMAP_STRING, bitmapStream);
            map.put(NAME, lists.get(i).name);
            bitmaps.add(map);
        }
    }

    /**
     * 获取图片流
     * @param name
     * @return
     */
    public static byte[] getBitmapStream(String name) {
        String bitmapStream = null;
        for (Map<String, String> map : bitmaps) {
            // If no entry matches, bitmapStream stays null; decoding null then throws, and the
            // catch turns that into a null return.
            if (map.get(NAME).equals(name)) {
                bitmapStream = map.get(BITMAP_STRING);
                break;
            }
        }
        ByteArrayOutputStream baos = null;
        try {
            // The bytes are decoded into a Bitmap and re-encoded as PNG. If the data does not form
            // a bitmap, decodeByteArray returns null and compress throws, which also yields null.
            byte[] bytes = Base64.decode(bitmapStream, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
