package net.peldavia.volley;

/**
 * Error of a request, on Volley's VolleyError (networkResponse is inherited).
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError() {
    }

    public VolleyError(NetworkResponse response) {
        super(response);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }

    /** Passes errors of this package through and wraps Volley's own, keeping the response. */
    static VolleyError wrap(com.android.volley.VolleyError error) {
        if (error == null || error instanceof VolleyError) {
            return (VolleyError) error;
        }
        VolleyError wrapped = new VolleyError(
                error.networkResponse == null ? null : new NetworkResponse(error.networkResponse));
        wrapped.initCause(error);
        return wrapped;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        return message == null && getCause() != null ? getCause().getMessage() : message;
    }
}
