package net.peldavia.volley;

/**
 * Indicates that there was a failure to establish a network connection for the request.
 */
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
    }

    /**
     * reason is kept as the cause of this error.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
