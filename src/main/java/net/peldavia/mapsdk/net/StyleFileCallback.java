/*
 * Handles the downloaded style. The body is written unchanged to the style file and its path is
 * recorded on the owner. The database stage then follows through owner.downloadDb with the same
 * parameters and map id. A write failure reports onError then onFinished and ends the load before
 * any database request.
 */
package net.peldavia.mapsdk.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import net.peldavia.mapsdk.net.codes.ErrorCode;

final class StyleFileCallback extends FileResponseCallback {

    final File file;
    final HashMap params;
    final String mapId;
    final MapLoader owner;

    StyleFileCallback(MapLoader owner, File file, HashMap params, String mapId) {
        this.owner = owner;
        this.file = file;
        this.params = params;
        this.mapId = mapId;
    }

    @Override
    protected final void onError(int code, String msg) {
        owner.listener.onError(code, msg);
        owner.listener.onFinished();
    }

    @Override
    protected final void onBytes(byte bytes[]) {
        owner.stylePath = file.getAbsolutePath();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(bytes);
        } catch (IOException e) {
            owner.listener.onError(ErrorCode.RESULT_ERROR, "文件写入错误");
            owner.listener.onFinished();
            return;
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Reached only after a successful write, since the catch returns early.
        owner.downloadDb(params, mapId);
    }
}
