/*
 * Stores the given uuid under the key "uuid" in the inherited paramMaps, and offers no setters.
 */
package net.peldavia.open.android.lib.model.builder;

public class UnitDetailBuilder extends BaseBuilder{

    public static final String UUID = "uuid";

    public UnitDetailBuilder(String uuid){
        paramMaps.put(UUID, uuid);
    }
}
