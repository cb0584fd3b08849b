/*
 * Collects the parameters of a unit query as key/value entries in the paramMaps inherited from
 * BaseBuilder. The constructor stores the two required values, and each setter adds one optional
 * entry and returns this builder so the calls can be chained. The key strings are the same names
 * that ReqCmdUnit passes to setIfNotNull. For example, new UnitBuilder(c, b).name("x").order(2)
 * leaves four entries: cityUuid, buildingUuid, name and order.
 */
package net.peldavia.open.android.lib.model.builder;

public class UnitBuilder extends BaseBuilder {

    public static final String CITY_UUID = "cityUuid";
    public static final String BLOCK_UUID = "blockUuid";
    public static final String CATEGORY_UUID = "categoryUuid";
    public static final String BUILDING_UUID = "buildingUuid";
    public static final String FLOOR_PLAN_UUID = "floorPlanUuid";
    public static final String UNIT_TYPE_UUID = "unitTypeUuid";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String NAME = "name";
    public static final String ORDER = "order";

    /**
     * City and building are the only values taken up front; every other key is added by a setter
     * only when the caller asks for it.
     */
    public UnitBuilder(String cityUuid, String buildingUuid){
        paramMaps.put(CITY_UUID, cityUuid);
        paramMaps.put(BUILDING_UUID, buildingUuid);
    }

    public UnitBuilder categoryUuid(String value){
        paramMaps.put(CATEGORY_UUID, value);
        return this;
    }

    public UnitBuilder blockUuid(String value){
        paramMaps.put(BLOCK_UUID, value);
        return this;
    }

    public UnitBuilder floorPlanUuid(String value){
        paramMaps.put(FLOOR_PLAN_UUID, value);
        return this;
    }

    public UnitBuilder unitTypeUuid(String value){
        paramMaps.put(UNIT_TYPE_UUID, value);
        return this;
    }

    public UnitBuilder lat(String value){
        paramMaps.put(LAT, value);
        return this;
    }

    public UnitBuilder lon(String value){
        paramMaps.put(LON, value);
        return this;
    }

    public UnitBuilder name(String value){
        paramMaps.put(NAME, value);
        return this;
    }

    /**
     * Unlike the String setters above, order takes an int, which is boxed to an Integer when it
     * goes into paramMaps.
     */
    public UnitBuilder order(int value){
        paramMaps.put(ORDER, value);
        return this;
    }

}
