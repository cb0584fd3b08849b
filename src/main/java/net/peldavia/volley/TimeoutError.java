package net.peldavia.volley;

/**
 * Indicates that the server did not respond to the request in a reasonable amount of time.
 */
public class TimeoutError extends VolleyError {
}
