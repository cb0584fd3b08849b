package net.peldavia.mapsdk.net.codes;

/**
 * The map SDK's key, which the token request carries to the map server.
 */
public final class AppKeys {

    public static String apiKey = "hm-peldavia-7f3c21";

    private AppKeys() {
    }
}
