/*
 * Plain holder of map metadata in public fields; the constructor sets the id, name, map file and
 * route file strings and leaves order null.
 */
package net.peldavia.mapsdk.model;

/** 地图信息存储类 */
public class MapInfo {

    public String fUuid;
    public String mapName;
    public String mapFile;
    public String routeFile;
    public String order;

    public MapInfo(String fUuid, String mapName, String mapFile, String routeFile) {
        this.fUuid = fUuid;
        this.mapName = mapName;
        this.mapFile = mapFile;
        this.routeFile = routeFile;
    }
}
