package net.peldavia.volley;

/**
 *  Indicates that the server responded with an error response.
 */
public class ServerError extends VolleyError {
    /**
     * Holds the error response; the no-argument form carries no response.
     */
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
        super();
    }
}
