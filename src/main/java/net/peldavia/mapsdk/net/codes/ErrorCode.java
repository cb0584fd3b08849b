package net.peldavia.mapsdk.net.codes;

/**
 * Error codes of map loading that come from this side, not from the server.
 */
public final class ErrorCode {

    /** The download could not be unpacked. */
    public static final int RESULT_CANCELLED = -1;
    /** A file could not be written. */
    public static final int RESULT_ERROR = -2;
    /** The server has no such map. */
    public static final int RESULT_FAILED = -3;

    private ErrorCode() {
    }
}
