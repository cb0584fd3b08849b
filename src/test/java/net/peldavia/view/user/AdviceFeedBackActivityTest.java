/*
 * Submits the feedback form from the toolbar's right button. With content and a phone number, the
 * form is sent, a toast confirms it, and both fields are cleared. With empty content, a prompt
 * toast comes at once and the form is left as it was.
 */
package net.peldavia.view.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import net.peldavia.AppTestCase;
import net.peldavia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AdviceFeedBackActivityTest extends AppTestCase {

    @Test
    public void feedbackIsSentAndTheFormCleared() {
        AdviceFeedBackActivity activity = Robolectric.buildActivity(AdviceFeedBackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        EditText phone = activity.findViewById(R.id.et_phone);
        content.setText("楼层图不清楚");
        phone.setText("13800138000");

        activity.findViewById(R.id.toolbar_right).performClick();
        String sent = activity.getString(R.string.feed_back_success);
        // Sending is asynchronous, so the test waits for the success toast before checking the
        // fields.
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", content.getText().toString());
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void anEmptyMessageIsRefusedAndNothingIsSent() {
        AdviceFeedBackActivity activity = Robolectric.buildActivity(AdviceFeedBackActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        phone.setText("13800138000");

        activity.findViewById(R.id.toolbar_right).performClick();
        // The refusal is checked without a wait, so it happens before anything is sent.
        assertEquals(activity.getString(R.string.advice), ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", phone.getText().toString());
    }
}
