// Stand-in for a Baidu map overlay: something that addOverlay put on the map.
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
