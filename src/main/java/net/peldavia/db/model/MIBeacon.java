/*
 * IBeacon extended with the uuid of the building it belongs to. The two-argument constructor
 * copies the floor plan, position, major, minor, uuid, majorDecode, minorDecode and scanTime
 * values of the given beacon field by field into a new object, then attaches the building uuid.
 */
package net.peldavia.db.model;

import net.peldavia.open.android.lib.unuse.IBeacon;

public class MIBeacon extends IBeacon {

    //the building the beacon belongs to
    private String buildingUuid;


    public MIBeacon() {

    }

    public MIBeacon(IBeacon iBeacon, String buildingUuid) {
        this.floorPlanUuid = iBeacon.getFloorPlanUuid();
        this.floorPlanName = iBeacon.getFloorPlanName();
        this.lon = iBeacon.getLon();
        this.lat = iBeacon.getLat();
        this.major = iBeacon.getMajor();
        this.minor = iBeacon.getMinor();
        this.uuid = iBeacon.getUuid();
        this.majorDecode = iBeacon.getMajorDecode();
        this.minorDecode = iBeacon.getMinorDecode();
        this.scanTime = iBeacon.getScanTime();
        this.buildingUuid = buildingUuid;
    }

    public String getBuildingUuid() {
        return buildingUuid;
    }

    public void setBuildingUuid(String buildingUuid) {
        this.buildingUuid = buildingUuid;
    }
}
