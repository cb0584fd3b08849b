package net.peldavia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import net.peldavia.AppTestCase;
import net.peldavia.widget.expand.ExpandPopTabView;
import net.peldavia.widget.expand.KeyValueBean;
import net.peldavia.widget.expand.PopOneListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExpandPopTabViewTest extends AppTestCase {

    private String pickedKey;

    @Test
    public void pickingARowReportsItsKeyShowsItsValueOnTheTabAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ExpandPopTabView tabs = new ExpandPopTabView(activity);
        activity.setContentView(tabs);
        PopOneListView list = new PopOneListView(activity);
        list.setDefaultSelectByValue("near");
        list.setCallBackAndData(Arrays.asList(new KeyValueBean("0", "near"), new KeyValueBean("1", "hot")),
                tabs, new PopOneListView.OnSelectListener() {
                    @Override
                    public void getValue(String key, String value) {
                        pickedKey = key;
                    }
                });
        tabs.addItemToExpandTab("near", list, 300, false);
        TextView tab = (TextView) tabs.getChildAt(0);

        tab.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());

        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("1", pickedKey);
        assertEquals("hot", tab.getText().toString());
        assertFalse(pop.isShowing());
    }
}
