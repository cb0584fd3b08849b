/*
 * Exercises the token-renewal path through a city-list request. Each test puts a stale value in
 * the shared token header, so the request has to go through TokenEngine. One test expects a new
 * token and exactly one answer with the city list. The other blanks Config.KEY and expects the
 * request to fail with code 1 while the SDK init listener gets 10106. Both tests change global
 * state (Config.KEY, the header map, the SDK listener and the token cache), and the @After method
 * puts back what later tests need.
 */
package net.peldavia.open.android.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.MapOutOPenManager;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.common.Config;
import net.peldavia.open.android.lib.init.InitOption;
import net.peldavia.open.android.lib.model.City;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.open.android.lib.util.TokenCacheUtil;

import org.junit.After;
import org.junit.Test;

public class TokenEngineTest extends AppTestCase {
    private static final String STALE = "stale-token";

    /**
     * Captured when the test instance is created, before any test blanks Config.KEY, so newToken
     * can restore it.
     */
    private final String key = Config.KEY;


    /** Puts back the key and a valid token for the tests that follow. */
    @After
    public void newToken() {
        Config.KEY = key;
        SDKListenerManager.getInstance().addOnSDKInitListener(null);
        // A new token is only requested when the test left the stale value or none; a token
        // already renewed during the test is kept.
        if (STALE.equals(token()) || token() == null) {
            // The cached token and the header are both cleared before asking, so the wait below
            // can only be satisfied by the reply to this request, not by a leftover value.
            TokenCacheUtil.saveObject(InitOption.getInstance().getContext(), TokenEngine.TOKEN, null);
            HeaderManager.getInstance().getHeaders().remove(TokenEngine.TOKEN);
            SimpleReqHelp.getDefaultReqHelp().reqToken();
            waitFor(() -> token() != null);
        }
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestReplayed() {
        // The stale value replaces the current token, so the next request goes out with it.
        HeaderManager.getInstance().getHeaders().put(TokenEngine.TOKEN, STALE);
        final List<List<City>> answers = new ArrayList<>();
        MapOutOPenManager.getDafaultManager().reqCityList(new CityBuilder(), new CityCallBack() {
            @Override
            public void onReceiveCityList(List<City> cityList, int totalCount) {
                answers.add(cityList);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> !answers.isEmpty());

        assertNotEquals(STALE, token());
        // Exactly one answer means the replayed request delivered its result once and the
        // stale-token attempt delivered none.
        assertEquals(1, answers.size());
        assertEquals(3, answers.get(0).size());
    }

    /** A refused key (10106) fails the waiting requests with code 1 and tells the SDK listener. */
    @Test
    public void refusedKeyFailsWaitingRequestsAndTellsTheListener() {
        final int[] sdkError = {0};
        final int[] failure = {0};
        SDKListenerManager.getInstance().addOnSDKInitListener(new RequestManager.OnSDKInitListener() {
            @Override
            public void onError(int error) {
                sdkError[0] = error;
            }

            @Override
            public void onFailure(int code) {
                fail("key refusal taken as failure " + code);
            }
        });
        // An empty key makes the token request be refused, which is the 10106 case.
        Config.KEY = "";
        HeaderManager.getInstance().getHeaders().put(TokenEngine.TOKEN, STALE);
        MapOutOPenManager.getDafaultManager().reqCityList(new CityBuilder(), new CityCallBack() {
            @Override
            public void onReceiveCityList(List<City> cityList, int totalCount) {
                fail("no cities expected");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                failure[0] = errorCode;
            }
        });
        // 0 marks that no failure has arrived yet, so the test waits for any non-zero code before
        // checking it.
        waitFor(() -> failure[0] != 0);

        assertEquals(1, failure[0]);
        assertEquals(10106, sdkError[0]);
    }

    /**
     * Reads the header map through Tokens.current, so it returns null while no token is held.
     */
    private static String token() {
        return Tokens.current();
    }
}
