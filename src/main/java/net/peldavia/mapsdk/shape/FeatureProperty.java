/*
 * Wraps one HMShape and reads its string property map through fixed keys. Each getter returns the
 * stored value's toString, or a fallback when the key is absent: null for the name, UUID, status
 * and style, and "-1" for the Id, relation and shop keys. Geometry, type and property writes go
 * straight to the wrapped shape's own list, map and type field, so changes made here are visible
 * to anything else holding that shape.
 */
package net.peldavia.mapsdk.shape;

import java.util.List;

import net.peldavia.mapsdk.model.LatLng;

/**
 * 要素的属性.
 */
public class FeatureProperty {

    /**
     * Keys looked up in the shape's property map by the getters below and usable with setProperty.
     */
    public static final String PROPERTY_NAME = "NAME";
    public static final String PROPERTY_UUID = "UUID";
    public static final String PROPERTY_ASSSTATUS = "ASSSTATUS";
    public static final String PROPERTY_RELATION_ID = "RELATION_ID";
    public static final String PROPERTY_STYLE_NAME = "STYLE";
    public static final String PROPERTY_ID = "Id";
    public static final String PROPERTY_SHOPID = "SHOPID";

    /**
     * The only state; every method reads or writes this shape rather than a copy.
     */
    private HMShape hmShape;

    public FeatureProperty(HMShape shape) {
        this.hmShape = shape;
    }

    public void addGeometry(List<LatLng> list) {
        // Appends one coordinate list to the shape's own geometry list, which getGeometry returns
        // directly.
        getGeometry().add(list);
    }

    public void clearGeometry() {
        getGeometry().clear();
    }


    public String getAssStatus() {
        // An absent key gives null here, unlike getMapId and similar getters, which fall back to
        // "-1".
        return hmShape.getFeatureProperties().containsKey(PROPERTY_ASSSTATUS) ? hmShape.getFeatureProperties().get(PROPERTY_ASSSTATUS).toString(): null;
    }

    public int getFeatureType() {
        return hmShape.getFeatureType();
    }

    public List<List<LatLng>> getGeometry() {
        return hmShape.getGeometry();
    }

    public HMShape getHmShape() {
        return hmShape;
    }

    public String getMapId() {
        // A missing Id key yields the string "-1", so callers test for "-1" rather than null.
        return hmShape.getFeatureProperties().containsKey(PROPERTY_ID) ? hmShape.getFeatureProperties().get(PROPERTY_ID).toString() : "-1";
    }

    public String getRelationId() {
        return hmShape.getFeatureProperties().containsKey(PROPERTY_RELATION_ID) ? hmShape.getFeatureProperties().get(PROPERTY_RELATION_ID).toString() : "-1";
    }

    public String getStyleName() {
        return hmShape.getFeatureProperties().containsKey(PROPERTY_STYLE_NAME) ? hmShape.getFeatureProperties().get(PROPERTY_STYLE_NAME).toString() : null;
    }

    public String getUUId() {
        return hmShape.getFeatureProperties().containsKey(PROPERTY_UUID) ? hmShape.getFeatureProperties().get(PROPERTY_UUID).toString() : null;
    }

    public String getUnitId() {
        return hmShape.getFeatureProperties().containsKey(PROPERTY_SHOPID) ? hmShape.getFeatureProperties().get(PROPERTY_SHOPID).toString() : "-1";
    }

    public String getUnitName() {
        return hmShape.getFeatureProperties().containsKey(PROPERTY_NAME) ? hmShape.getFeatureProperties().get(PROPERTY_NAME).toString() : null;
    }

    public void setFeatureType(FeatureType featureType) {
        hmShape.setFeatureType(featureType);
    }

    public void setProperty(String key,String value){
        // Replaces any earlier value for the key; the getters above see the new value at once.
        hmShape.getFeatureProperties().put(key,value);
    }
}
