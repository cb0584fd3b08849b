package net.peldavia.mapsdk.shape;

/**
 * Where one named icon sits in the map's sprite sheet; filled by the native engine.
 */
public class SpritePosition {
    public int x;
    public int y;
    public int width;
    public int height;
    public String name;
}
