package net.peldavia.open.android.lib.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserCallBack;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.open.android.lib.model.builder.UpdateUserBuilder;

import org.junit.Test;

public class UserEngineTest extends AppTestCase {
    private final UserEngine engine = new UserEngine();

    /** The device login gives a session; a later login ends it, so an update with it gets 11. */
    @Test
    public void profileUpdateWithAnEndedSessionGetsCode11() {
        Object[] first = login();
        Object[] second = login();
        User user = (User) second[0];
        assertEquals(((User) first[0]).getId(), user.getId());

        assertEquals(11, update(user.getId(), (String) first[1]));
        assertEquals(0, update(user.getId(), (String) second[1]));
    }

    /** {user, session} of a device login (no account). */
    private Object[] login() {
        final Object[] result = new Object[2];
        engine.login(null, new LoginCallBack() {
            @Override
            public void onReceiveUser(User user, String session) {
                result[0] = user;
                result[1] = session;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> result[1] != null);
        assertNotNull(result[0]);
        return result;
    }

    /** 0 on success, else the failure code. */
    private int update(long userId, String session) {
        final int[] code = {-1};
        UpdateUserBuilder builder = new UpdateUserBuilder(userId, session);
        builder.head("head_portrait5.png");
        engine.updateUser(builder, new UpdateUserCallBack() {
            @Override
            public void onSuccess() {
                code[0] = 0;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                code[0] = errorCode;
            }
        });
        waitFor(() -> code[0] >= 0);
        return code[0];
    }
}
