/*
 * Handles the downloaded map database. The body is gunzipped and written to the map's zip file.
 * The old entries of the owner's dbPath are removed, and the archive is extracted there.
 * Extraction first checks that no entry name resolves outside dbPath. Success ends with
 * owner.parseAndNotify, and each failure reports onError and then onFinished to the owner's
 * listener.
 */
package net.peldavia.mapsdk.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.peldavia.mapsdk.net.codes.ErrorCode;
import net.peldavia.mapsdk.net.util.GzipUtils;

final class DbFileCallback extends FileResponseCallback{

    /**
     * The cached archive mapDir/<mapId>.zip; its age and size decide whether MapLoader downloads
     * again.
     */
    final File file;
    final String mapId;
    final MapLoader owner;

    DbFileCallback(MapLoader owner, File mapFile, String mapId) {
        this.owner = owner;
        file = mapFile;
        this.mapId = mapId;
    }

    @Override
    protected final void onError(int code, String msg) {
        owner.listener.onError(code, msg);
        owner.listener.onFinished();
    }

    @Override
    protected final void onBytes(byte[] bytes) {
        // An empty gunzip result counts as a failed decompression and is reported as
        // RESULT_CANCELLED before anything is written.
        byte compressedBytes[] = GzipUtils.gunzip(bytes);
        if (compressedBytes.length == 0) {
            owner.listener.onError(ErrorCode.RESULT_CANCELLED, "解压异常");
            owner.listener.onFinished();
            return;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(compressedBytes);
        } catch (IOException e) {
            owner.listener.onError(ErrorCode.RESULT_ERROR, "文件写入错误");
            owner.listener.onFinished();
            e.printStackTrace();
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //解压之前先删除已有的子文件
        String dbPath = owner.dbPath;
        File dataBaseDir = new File(dbPath);
        if(dataBaseDir.exists()){
            if(dataBaseDir.isDirectory()){
                File[] list = dataBaseDir.listFiles();
                for(File f : list){
                    f.delete();
                }
            }else if(dataBaseDir.isFile()){
                dataBaseDir.delete();
            }
        }
        //解压数据库
        String target = owner.dbPath.endsWith("/")? owner.dbPath : owner.dbPath + "/";
        try {
            ZipFile zipFile = new ZipFile(file);
            checkEntries(zipFile, target);
            zipFile.extractAll(target);
        } catch (ZipException e) {
            //删除解压失败的压缩包，下次重新下载
            file.delete();
            owner.listener.onError(ErrorCode.RESULT_ERROR, "解压异常");
            owner.listener.onFinished();
            e.printStackTrace();
            return;
        }
        // Reads the extracted files under dbPath and delivers onMapInfo, then onFinished.
        owner.parseAndNotify(mapId);
    }

    /**
     * Throws before anything is extracted when an entry resolves outside target. Example: target
     * mapDir/42/ and entry ../x.db canonicalise to mapDir/x.db, which neither equals mapDir/42 nor
     * starts with mapDir/42 plus the separator. Appending the separator stops a sibling such as
     * mapDir/42b from passing the prefix test. An IOException from canonicalising is rethrown as
     * ZipException, so onBytes handles it like a bad archive and deletes the file.
     */
    private static void checkEntries(ZipFile zipFile, String target) throws ZipException {
        try {
            String basePath = new File(target).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            for (Object header : zipFile.getFileHeaders()) {
                String name = ((FileHeader) header).getFileName();
                String entryPath = new File(target, name).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new ZipException("zip entry outside target directory: " + name);
                }
            }
        } catch (IOException e) {
            throw new ZipException(e);
        }
    }
}
