/*
 * Runs download requests as a started service. The first start registers one receiver for
 * download-complete broadcasts. Every start then passes the intent's url, title and apkName to the
 * shared LoadManager and enqueues the download. When a completion broadcast arrives, its id goes
 * to LoadManager and the service stops itself, and onDestroy unregisters the receiver.
 */
package net.peldavia.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import net.peldavia.util.LoadManager;

/**
 * Downloads the new app package through LoadManager (extras url, title, apkName) and hands the
 * finished download back to it for installing.
 */
public class DownloadService extends Service {

    private BroadcastReceiver completeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to download, so this start is ended at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Created once per service instance, so repeated starts don't register a second receiver.
        if (completeReceiver == null) {
            completeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent received) {
                    // The id is -1 when the broadcast carries none, and LoadManager receives it as
                    // is.
                    long id = received.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    LoadManager.getInstance().onDownloadComplete(id);
                    stopSelf();
                }
            };
            registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        LoadManager loadManager = LoadManager.getInstance();
        loadManager.setData(this, intent.getStringExtra("url"), intent.getStringExtra("title"),
                intent.getStringExtra("apkName"));
        loadManager.enqueue();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
        }
        super.onDestroy();
    }
}
