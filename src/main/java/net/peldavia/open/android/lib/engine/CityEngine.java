/*
 * Requests the list of cities. It takes the shared request helper's base data, merges in the
 * caller's builder parameters, wraps the map in a ReqCmdCity, serializes it with Gson and queues a
 * GsonRequest on that helper. The anonymous listener passes either the City list with its count or
 * the error to the CityCallBack, and calls onPostReq in both cases, so onPreReq and onPostReq
 * bracket every queued request.
 */
package net.peldavia.open.android.lib.engine;

import java.util.ArrayList;
import java.util.HashMap;

import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.open.android.lib.model.req.ReqCmdCity;
import net.peldavia.open.android.lib.net.GsonRequest;
import net.peldavia.open.android.lib.net.SimpleReqHelp;
import net.peldavia.open.android.lib.net.SimpleResponseListener;
import net.peldavia.open.android.lib.util.GsonUtil;

public class CityEngine {
    /**
     * 请求城市列表
     */
    public void reqCityList(CityBuilder cityBuilder, final CityCallBack cityCallBack) {
        // Without a callback there is nobody to report to, so nothing is sent and onPreReq is not
        // called.
        if (null == cityCallBack) return;

        cityCallBack.onPreReq();
        SimpleReqHelp simpleReqHelp = SimpleReqHelp.getDefaultReqHelp();
        HashMap<String, Object> maps = simpleReqHelp.getBaseReqData();
        // Builder entries go in after the base data, so a builder key equal to a base key replaces
        // that value; a null or empty builder leaves only the base data.
        if (null != cityBuilder && !cityBuilder.build().isEmpty()) {
            maps.putAll(cityBuilder.build());
        }
        ReqCmdCity wrapperReq = new ReqCmdCity(maps);
        String json = GsonUtil.toJson(wrapperReq);
        SimpleResponseListener<City> listener = new SimpleResponseListener<City>() {
            @Override
            protected void onResultResponse(ArrayList<City> resplst, int num, String session) {
                cityCallBack.onReceiveCityList(resplst, num);
                cityCallBack.onPostReq();
            }

            @Override
            protected void onFailure(int errorCode, String errorMessage) {
                cityCallBack.onFailure(errorCode, errorMessage);
                cityCallBack.onPostReq();
            }
        };
        listener.setLable("reqCityList");
        GsonRequest<City> req = new GsonRequest<City>("http://open.service.example/ChihiroIndoorOpen/open/handler/city", json, listener);
        req.setLable("reqCityList");
        simpleReqHelp.addReq(req);
    }

}
