/*
 * Drives RegisterActivity through a full sign-up and through its local input checks. Asking for an
 * SMS code disables the button and starts a countdown shown on it. The code the server prints to
 * standard output is captured from System.out and typed in, and confirming finishes the screen
 * with LoginActivity.REQUEST_CODE_REGIST, fills UserInfo, and caches the user and session.
 * System.out and the static UserInfo fields are shared with other tests, so the @After method
 * restores them.
 */
package net.peldavia.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.model.UserInfo;
import net.peldavia.open.android.lib.model.User;
import net.peldavia.util.ObjectCacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestCase {
    /** The stand-in keeps its accounts for the life of the JVM: a number not registered yet. */
    private static final String PHONE = String.format("139%08d", System.nanoTime() % 100000000L);

    /**
     * The real stream is kept when the instance is created, so reset can restore it after the test
     * swaps in a capture stream.
     */
    private final PrintStream out = System.out;

    @After
    public void reset() {
        System.setOut(out);
        // The static session fields are cleared so that a later test does not start as the user
        // registered here.
        UserInfo.user = null;
        UserInfo.session = null;
        UserInfo.phone = null;
    }

    @Test
    public void thePhoneCodeStartsTheTimerAndRegisters() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_register_phone)).setText(PHONE);
        Button getCode = activity.findViewById(R.id.btn_register_proving);
        // the stand-in prints the SMS code instead of sending it
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on so each printed line is in the buffer as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        // PHONE contains only digits, so it needs no regex escaping; group 1 captures the digits
        // of the code.
        Pattern sms = Pattern.compile("SMS code for " + PHONE + ": (\\d+)");

        getCode.performClick();
        // The button is disabled as soon as it is clicked, before any reply arrives.
        assertFalse(getCode.isEnabled());
        String resend = activity.getString(R.string.s_to_resend);
        // The label is the remaining seconds followed by s_to_resend; seeing 60 and then 59 shows
        // that the timer is ticking down.
        waitFor(() -> getCode.getText().toString().equals(60 + resend));
        waitFor(() -> getCode.getText().toString().equals(59 + resend));
        // The buffer is read after the countdown has started, by which time the code has been
        // printed.
        Matcher code = sms.matcher(printed.toString());
        assertTrue(code.find());

        ((EditText) activity.findViewById(R.id.et_register_proving)).setText(code.group(1));
        activity.findViewById(R.id.btn_sure).performClick();
        waitFor(activity::isFinishing);
        // This result code is the one LoginActivity answers by closing itself.
        assertEquals(LoginActivity.REQUEST_CODE_REGIST, shadowOf(activity).getResultCode());
        assertEquals(PHONE, UserInfo.phone);
        User user = (User) ObjectCacheUtil.readObject(RuntimeEnvironment.getApplication(), "user");
        // The cached user is matched to UserInfo.user by id only.
        assertEquals(UserInfo.user.getId(), user.getId());
        assertEquals(UserInfo.session, ObjectCacheUtil.readObject(RuntimeEnvironment.getApplication(), "session"));
    }

    @Test
    public void aWrongPhoneOrAnEmptyCodeIsRefusedBeforeSending() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_register_phone);
        // Seven digits are refused with input_right_phone before any request is sent.
        phone.setText("1234567");
        activity.findViewById(R.id.btn_register_proving).performClick();
        assertEquals(activity.getString(R.string.input_right_phone), ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so no countdown started for the refused number.
        assertTrue(activity.findViewById(R.id.btn_register_proving).isEnabled());

        phone.setText(PHONE);
        // The phone is valid now, but the code field was never filled, so confirming is refused
        // with input_proving_code.
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(activity.getString(R.string.input_proving_code), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_sure).isEnabled());
    }
}
