package net.peldavia.volley.toolbox;

import net.peldavia.volley.AuthFailureError;

/**
 * An Authenticator can synchronously retrieve new credentials
 * given old credentials.
 */
public interface Authenticator {
    /**
     * Synchronously retrieves an authentication token.
     *
     * @throws AuthFailureError If the authenticator rejects the supplied credentials.
     */
    String getAuthToken() throws AuthFailureError;

    /**
     * Invalidate the provided authentication token.
     *
     * @param authToken Token to be invalidated.
     */
    void invalidateAuthToken(String authToken);
}
