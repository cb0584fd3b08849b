package net.peldavia.mapsdk.net;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.mapsdk.model.MapInfo;
import net.peldavia.mapsdk.net.codes.AppKeys;
import net.peldavia.mapsdk.view.MapView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A key that the map server refuses leaves the map SDK without a token, and a map load fails. */
public class TokenRefusalTest extends AppTestCase {
    private List<MapInfo> floors;
    private boolean loaded;

    @Test
    public void refusedKeyEndsInTheErrorPath() {
        waitFor(() -> RequestHeaders.getHeaders().containsKey("token"));
        String key = AppKeys.apiKey;
        AppKeys.apiKey = "";
        try {
            // what the SDK does when the server calls its token invalid: a new token for the key
            NetworkManager.getInstance().flushPending();
            waitFor(() -> logged("request", "key失败"));
        } finally {
            AppKeys.apiKey = key;
        }
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.setMapDownLoadListener(list -> floors = list);
        mapView.getMap().setMapLoadedCallback(() -> loaded = true);
        mapView.onCreate(null);
        mapView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mapView.loadMap("bld-tianhecheng");
        waitFor(() -> floors != null);
        assertTrue(floors.isEmpty());
        assertTrue(logged("onFailure", "code: 1"));
        assertTrue(!loaded);
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
