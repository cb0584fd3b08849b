/*
 * Drives LoginActivity under Robolectric: it types into the account and password fields, clicks
 * the buttons, and reads the outcome through ShadowActivity and ShadowToast. A correct login
 * returns the user and session in the result intent and caches the session. A wrong password or an
 * empty form shows the server's message and leaves the result cancelled. The register and
 * forgot-password buttons start their screens for a result, and a registration result finishes the
 * login screen.
 */
package net.peldavia.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.util.ObjectCacheUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    private static LoginActivity open(String account, String pwd) {
        // setup() takes the activity through its start-up callbacks, so the views exist before the
        // fields are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        return activity;
    }

    @Test
    public void anAccountLoginIsKeptAndReturned() {
        LoginActivity activity = open("13800138000", "123456");
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_login).performClick();
        // The result code is set only once the server has answered, so the test waits for
        // RESULT_OK before reading the result intent.
        waitFor(() -> shadow.getResultCode() == Activity.RESULT_OK);

        User user = (User) shadow.getResultIntent().getSerializableExtra("loginUser");
        assertEquals("小迈", user.getName());
        String session = shadow.getResultIntent().getStringExtra("loginSession");
        assertNotNull(session);
        // The session handed back to the caller must be the same one cached under the key
        // "session".
        assertEquals(session, ObjectCacheUtil.readObject(RuntimeEnvironment.getApplication(), "session"));
    }

    @Test
    public void aWrongPasswordOrAnEmptyLoginShowsTheServersMessage() {
        // Each case gets a new activity, so the second case does not inherit the first case's text
        // or result.
        for (String[] login : new String[][] {{"13800138000", "wrong"}, {"", ""}}) {
            // Clears the previous toast so the wait below cannot be satisfied by the toast from
            // the earlier case.
            ShadowToast.reset();
            LoginActivity activity = open(login[0], login[1]);
            activity.findViewById(R.id.btn_login).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The empty form gets the same server message as the wrong password, so empty fields
            // are still sent instead of being stopped locally.
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void registerAndForgetPasswordOpenTheirScreensAndARegistrationClosesLogin() {
        LoginActivity activity = open("", "");
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_forget_pwd).performClick();
        ShadowActivity.IntentForResult forget = shadow.getNextStartedActivityForResult();
        assertEquals(ForgetPwdActivity.class.getName(), forget.intent.getComponent().getClassName());
        // Builds the forgot-password screen from the intent that login started, to check which
        // toolbar title it shows.
        ForgetPwdActivity forgetPwd = Robolectric.buildActivity(ForgetPwdActivity.class, forget.intent).setup().get();
        assertEquals(forgetPwd.getString(R.string.main_title),
                ((TextView) forgetPwd.findViewById(R.id.toolbar_title)).getText().toString());

        activity.findViewById(R.id.toolbar_right).performClick();
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        // Delivers REQUEST_CODE_REGIST as the result code; RegisterActivityTest shows a successful
        // registration finishing with that same code, and login answers it by finishing.
        shadow.receiveResult(register.intent, LoginActivity.REQUEST_CODE_REGIST, null);
        assertTrue(activity.isFinishing());
    }
}
