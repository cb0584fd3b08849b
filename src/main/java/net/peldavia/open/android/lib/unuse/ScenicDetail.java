package net.peldavia.open.android.lib.unuse;

/**
 * Details of one scenic spot.
 */
public class ScenicDetail {
}
