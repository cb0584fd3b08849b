// Stand-in for the Baidu location SDK's options; only the scan span changes what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    private boolean openGps;
    private String coorType;
    private boolean needAddress;
    private boolean needLocationDescribe;
    private boolean needDeviceDirect;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "bd09ll" is the only type used: the fix's coordinates are passed unchanged. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
