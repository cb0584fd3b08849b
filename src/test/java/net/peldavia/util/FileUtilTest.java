package net.peldavia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.peldavia.AppTestCase;
import net.peldavia.mapsdk.net.storage.CacheDirs;

import org.junit.Test;

public class FileUtilTest extends AppTestCase {

    @Test
    public void cacheSizeCountsTheDownloadedMapsAndClearingEmptiesTheFolder() throws IOException {
        File map = new File(CacheDirs.mapDir, "m1");
        assertTrue(map.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(map, "floor1"))) {
            out.write(new byte[2048]);
        }
        assertEquals("2.00KB", FileUtil.getCacheLength());

        assertTrue(FileUtil.deleteCacheFile());
        assertEquals("0B", FileUtil.getCacheLength());
        assertTrue(CacheDirs.mapDir.isDirectory());
    }
}
