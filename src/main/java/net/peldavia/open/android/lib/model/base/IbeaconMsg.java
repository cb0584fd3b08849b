package net.peldavia.open.android.lib.model.base;

/**
 * One scanned iBeacon, as an element of an iBeacon message list.
 */
public class IbeaconMsg {
}
