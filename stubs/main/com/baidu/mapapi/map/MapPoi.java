// Stand-in for a Baidu map POI; the stand-in map has no POIs, so none is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
