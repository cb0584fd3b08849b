/*
 * Base class for drawable map overlays. It holds a type code, a visibility flag and an observer
 * that is told when the overlay is removed or changed.
 */
package net.peldavia.mapsdk.map;

/**
 * 覆盖物(即可绘制的)基类
 *
 */
public abstract class Overlay {

    int type;

    /**
     * 覆盖物可见
     */
    private boolean enable;

    protected OverlayObserve overlayObserve;

    public boolean isEnable() {
        return enable;
    }

    /**
     * 移除这个覆盖物
     */
    public void remove() {
        // overlayObserve must already be set, or this call throws NullPointerException.
        overlayObserve.remove(this);
    }

    /**
     * 隐藏此覆盖物
     *
     * @param enable true显示，false隐藏
     */
    public void setEnable(boolean enable) {
        // The flag is stored before notifying, so the observer sees the new value.
        this.enable = enable;
        overlayObserve.update(this);
    }

    public interface OverlayObserve {

        public void remove(Overlay overlay);

        public void update(Overlay overlay);

    }
}
