/*
 * Holds one map feature: its geometry as a list of coordinate lists, a string property map, an
 * integer type code, a centroid, bounds, a single point and a uid. The public constructor starts
 * with empty containers. The package constructor keeps the map and list references it is given.
 * The key and value getters rebuild their lists from the map on each call, so those lists are
 * snapshots, not live views.
 */
package net.peldavia.mapsdk.shape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;

/**
 * 一个 对象， 包括几何图形， 属性.
 */
public final class HMShape {
    /**
     * 中心点.
     */
    LatLng centroid;

    /**
     * 是可编辑.
     */
    boolean editable = true;

    /**
     * 用户预定义属性;.
     */
    Map<String, String> featureProperties ;

    /**
     * 要素的key集合;.
     */
    List<String> featurePropertiesKeys ;

    /**
     * 要素的value集合;.
     */
    List<String> featurePropertiesValues ;

    /**
     * 要素的类型;.
     */
    int featureType = 0;

    /**
     * 几何信息.
     */
    List<List<LatLng>> geometry ;

    /**
     * Bounding box of the feature; only the full constructor assigns it.
     */
    LatLngBounds latLngBounds;

    /**
     * 对于Point类型要素来说, 有一个点 .
     */
    LatLng point;

    /**
     * 一个唯一的ID;.
     */
    int uid;


    /**
     * Empty containers so FeatureProperty's getters and geometry calls find a map and list rather
     * than null.
     */
    public HMShape() {
        featureProperties = new HashMap<>();
        geometry = new ArrayList<>();
        featurePropertiesKeys = new ArrayList<>();
        featurePropertiesValues = new ArrayList<>();
    }

    /**
     * Stores the given references as they are; featurePropertiesKeys and featurePropertiesValues
     * stay null until their getters build them.
     */
    HMShape(LatLng centroid, boolean editable, Map<String, String> featureProperties, List<List<LatLng>> geometry, LatLngBounds latLngBounds, LatLng point, int uid, int type) {
        this.centroid = centroid;
        this.editable = editable;
        this.featureProperties = featureProperties;
        this.geometry = geometry;
        this.latLngBounds = latLngBounds;
        this.point = point;
        this.uid = uid;
        this.featureType = type;
    }

    public final LatLng getCentroid() {
        return centroid;
    }

    final Map<String, String> getFeatureProperties() {
        return featureProperties;
    }

    final List<String> getFeaturePropertiesKeys() {
        // Replaces the cached list with a fresh copy of the current keys on every call, so later
        // map changes are not reflected in a list returned earlier.
        Set<String> keys = featureProperties.keySet();
        featurePropertiesKeys = new ArrayList<>();
        for (String key : keys) {
            featurePropertiesKeys.add(key);
        }
        return featurePropertiesKeys;
    }

    final List<String> getFeaturePropertiesValues() {
        Collection<String> values = featureProperties.values();
        // Same rebuild as the key getter, but over the map's values.
        featurePropertiesValues = new ArrayList<>();
        for (String value : values) {
            featurePropertiesValues.add(value);
        }
        return featurePropertiesValues;
    }

    public final int getFeatureType() {
        return featureType;
    }


    final List<List<LatLng>> getGeometry() {
        return geometry;
    }

    public final int getUid() {
        return uid;
    }

    final boolean isEditable() {
        return editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    final void setFeatureType(FeatureType featureType) {
        // Keeps only the enum's integer code, which is why getFeatureType returns an int.
        this.featureType = featureType.getValue();
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
