package net.peldavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import net.peldavia.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ObjectCacheUtilTest extends AppTestCase {

    @Test
    public void readsBackWhatItWroteAndNullClears() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(ObjectCacheUtil.readObject(context, "cityUpdateTime"));
        ObjectCacheUtil.saveObject(context, "cityUpdateTime", 42L);
        assertEquals(42L, (long) (Long) ObjectCacheUtil.readObject(context, "cityUpdateTime"));
        ObjectCacheUtil.saveObject(context, "cityUpdateTime", null);
        assertNull(ObjectCacheUtil.readObject(context, "cityUpdateTime"));
    }
}
