package net.peldavia.volley;

/**
 * Indicates that there was an error with the request that led to client error response.
 */
public class ClientError extends ServerError {
    /**
     * Keeps the server's response so callers can read its status and body.
     */
    public ClientError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ClientError() {
        super();
    }
}
