// Stand-in for the Baidu walking search's result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {
    final List<WalkingRouteLine> lines = new ArrayList<>();

    WalkingRouteResult() {
    }

    public List<WalkingRouteLine> getRouteLines() {
        return lines;
    }
}
