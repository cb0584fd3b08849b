/*
 * Callback interface through which an implementer receives one chosen HMShape.
 */
package net.peldavia.view.inside;

import net.peldavia.mapsdk.shape.HMShape;

public interface HMShapeCallBack {
    public void onShapeClick(HMShape hmShape);
}
