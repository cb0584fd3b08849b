package net.peldavia.mapsdk.map;

/**
 * 覆盖物类型, the same numbers as the renderers' draw styles.
 */
public final class OverlayType {

    public static final int MARKER = 1;
    public static final int POLYLINE = 2;

    private OverlayType() {
    }
}
