/*
 * Opens AboutUsActivity and checks that its version label shows the current-version text followed
 * by v1.0.
 */
package net.peldavia.view.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.peldavia.AppTestCase;
import net.peldavia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppTestCase {

    @Test
    public void showsTheInstalledVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("当前版本：v1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
