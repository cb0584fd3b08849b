package net.peldavia.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in private files, one file per name. Saving null removes the entry.
 */
public class ObjectCacheUtil {

    private static File file(Context context, String name) {
        File dir = new File(context.getFilesDir(), "objects");
        dir.mkdirs();
        return new File(dir, name);
    }

    public static void saveObject(Context context, String name, Object object) {
        File file = file(context, name);
        if (object == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the object saved under the name, or null when there is none or it can't be read
     */
    public static Object readObject(Context context, String name) {
        File file = file(context, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
