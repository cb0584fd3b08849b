/*
 * Has no required values. categoryUuid adds the single optional entry under the key ReqCmdUnitType
 * reads, and returns this builder for chaining.
 */
package net.peldavia.open.android.lib.model.builder;

public class UnitTypeBuilder extends BaseBuilder {

    public static final String CATEGORY_UUID = "categoryUuid";

    public UnitTypeBuilder categoryUuid(String value){
        paramMaps.put(CATEGORY_UUID, value);
        return this;
    }
}
