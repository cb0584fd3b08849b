// Stand-in for the Baidu biking search's result (the stand-in never searches by bike).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    BikingRouteResult() {
    }
}
