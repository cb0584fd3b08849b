package net.peldavia.mapsdk.net;

import net.peldavia.mapsdk.net.d.x;

/**
 * The error of a request that has no token to go with it.
 */
public class MapNetClient extends x {
}
