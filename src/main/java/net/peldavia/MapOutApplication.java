package net.peldavia;

import android.app.Application;

import com.iflytek.cloud.SpeechUtility;

import net.peldavia.mapsdk.map.AssetCopier;
import net.peldavia.open.android.lib.MapOutOpenInitializer;

/**
 * Starts the libraries before any screen: the open platform (key from the manifest, token, net
 * service), the indoor map SDK (cache dirs, map font, token) and the speech service. The outdoor
 * map is started by the screens that show it.
 */
public class MapOutApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MapOutOpenInitializer.init(this);
        AssetCopier.getInstance().install(this);
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.speech_app_id));
    }
}
