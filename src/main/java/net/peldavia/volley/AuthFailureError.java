package net.peldavia.volley;

/**
 * Error indicating that there was an authentication failure when performing a request; on
 * Volley's, so that getHeaders() may declare it.
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {
}
