package net.peldavia.open.android.lib.unuse;

/**
 * One scenic spot.
 */
public class Scenic {
}
