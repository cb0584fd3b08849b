// Stand-in for the Baidu forward geocoding result (the code never geocodes forward).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    GeoCodeResult() {
    }
}
