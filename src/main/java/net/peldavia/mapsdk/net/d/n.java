package net.peldavia.mapsdk.net.d;

/**
 * Parse error.
 */
public class n extends x {

    public n(Throwable cause) {
        super(cause);
    }
}
