/*
 * Turns the token request's result into a TokenListener call: the token goes to onToken, key
 * errors go to onLogout, and other errors lead to a retry or to onExpired.
 */
package net.peldavia.mapsdk.net;

import android.util.Log;

import java.util.ArrayList;

final class TokenRequestCallback extends CmdCallback<Object> {

    final TokenManager tokenManager;

    TokenRequestCallback(TokenManager tokenManager) {
        this.tokenManager = tokenManager;
    }

    @Override
    protected final void onError(int errorCode, String errorMessage) {
        switch(errorCode) {
            // Codes 10100, 10106 and 10107 end the round at once with onLogout, without retry.
            case 10100:
            case 10106:
            case 10107: {
                Log.e("request", "mapsdk: " + "key失败" + "  " + errorCode + ":" + errorMessage);
                tokenManager.callback.onLogout();
            }
            break;
            default:
                // Other codes retry: the first and second failures raise retryCount to 1 and 2 and
                // send again, and the third reaches 3 and calls onExpired.
                tokenManager.retryCount++;
                if (tokenManager.retryCount >= tokenManager.maxRetry) {
                    tokenManager.callback.onExpired();
                } else {
                    tokenManager.requestToken();
                }
        }
    }

    @Override
    protected final void onItems(ArrayList<Object> actual, String nextSession) {
        tokenManager.retryCount = 0;
        // Because setIsToken was called, nextSession carries cmd.getToken().
        tokenManager.callback.onToken(nextSession);
    }
}
