/*
 * Stand-in for the system's download service, as a Robolectric shadow of DownloadManager (named in
 * robolectric.properties): each enqueued request is fetched through the JVM's proxy setting into its
 * destination file, the query answers with that file, and ACTION_DOWNLOAD_COMPLETE goes out with the id.
 */
package net.peldavia.stub;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@Implements(DownloadManager.class)
public class HostDownloadManager extends ShadowDownloadManager {

    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest download = Shadow.extract(request);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(download.getDestination().getPath());
            file.getParentFile().mkdirs();
            // Headers added to the request are not sent here, unlike the real DownloadManager,
            // which sends them.
            try (InputStream in = new URL(download.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (IOException e) {
                download.setStatus(DownloadManager.STATUS_FAILED);
            }
            main.post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)));
        }, "download").start();
        return id;
    }

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only the query's ids are used and four columns come back, unlike the real
        // DownloadManager, which also filters by status and gives more columns.
        MatrixCursor rows = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_LOCAL_FILENAME});
        for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
            ShadowRequest download = Shadow.extract(getRequest(id));
            rows.addRow(new Object[] {id, download.getStatus(), download.getDestination().toString(), download.getDestination().getPath()});
        }
        return rows;
    }
}
