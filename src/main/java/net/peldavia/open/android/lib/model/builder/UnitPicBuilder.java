/*
 * Puts only the given uuid, under the key "uuid", into the inherited paramMaps; nothing can be
 * added afterwards.
 */
package net.peldavia.open.android.lib.model.builder;

public class UnitPicBuilder extends BaseBuilder{
    public static final String UUID = "uuid";

    public UnitPicBuilder(String uuid){
        paramMaps.put(UUID, uuid);
    }
}
