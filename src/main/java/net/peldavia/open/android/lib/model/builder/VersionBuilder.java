/*
 * Takes five description strings through the constructor and one optional clientApp number through
 * a chained setter, and stores all of them as entries in the inherited paramMaps.
 */
package net.peldavia.open.android.lib.model.builder;

public class VersionBuilder extends BaseBuilder {
    public static final String PLATFORM = "platform";
    public static final String VERSION = "version";
    public static final String SYS = "sys";
    public static final String MODEL = "model";
    public static final String IMEI = "imei";
    public static final String CLIENT_APP = "clientApp";

    public VersionBuilder(String platform, String version, String sys, String model, String imei){
        paramMaps.put(PLATFORM, platform);
        paramMaps.put(VERSION, version);
        paramMaps.put(SYS, sys);
        paramMaps.put(MODEL, model);
        paramMaps.put(IMEI, imei);
    }

    /**
     * The int is boxed to an Integer, and this builder is returned so the call can follow the
     * constructor directly.
     */
    public VersionBuilder clientApp(int value){
        paramMaps.put(CLIENT_APP, value);
        return this;
    }
}
