package net.peldavia.mapsdk.map;

/**
 * 覆盖物的参数设置对象基类
 *
 */
public abstract class OverlayOptions {

    /**
     * Returns null unless a subclass overrides it.
     */
    public Overlay overlay() {
        return null;
    }

}
