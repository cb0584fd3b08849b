/*
 * Robolectric tests of the section list screen. more() opens it with an intent that names the
 * section either by type or by typeUuid, and waits for the first rows. Each test then scrolls to
 * the end to drive paging, and clicks a row to check the intent that gets started. The @Before
 * method sets the selected city and the current position to the same 广州 values, so the list and
 * its distance order do not depend on earlier tests. The short h160dp screen lays out only a few
 * rows, so a large scroll reaches the end of the list.
 */
package net.peldavia.view.main;

import static net.peldavia.view.main.MainActivityTest.row;
import static net.peldavia.view.start.StartPageActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.R;
import net.peldavia.common.Position;
import net.peldavia.view.inside.HospitalMapActivity;
import net.peldavia.view.inside.InMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The paged list of a section, and what a row opens. */
@Config(qualifiers = "w360dp-h160dp")
public class MoreActivityTest extends AppTestCase {

    @Before
    public void inGuangzhou() {
        Position.SELECT_CITY.setCityInfo("11e5-a9fe-5716d712-9e35-39a6f156570b", "广州", 23.133218, 113.270857);
        Position.setCurrentPosition(23.133218, 113.270857);
    }

    static Activity more(Intent intent) {
        Activity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // Both kinds of section, malls and hospitals, show in the same rlv_more_hospital list.
        RecyclerView list = more.findViewById(R.id.rlv_more_hospital);
        waitFor(() -> list.getChildCount() > 0);
        return more;
    }

    @Test
    public void hotMallsLoadAndScrollingToTheEndAsksForNoPagePastTheTotal() {
        Activity more = more(new Intent().putExtra("typeName", "热门商场").putExtra("type", 0));
        RecyclerView list = more.findViewById(R.id.rlv_more_hospital);
        int loaded = list.getAdapter().getItemCount();
        assertTrue(loaded > 1);
        // The scroll goes far past any content, so the list rests at its last row, where a next
        // page would be asked for.
        list.scrollBy(0, 100000);
        SystemClock.sleep(500);
        waitFor(() -> true);
        // no request for a page past the total: it would answer empty and toast "暂无数据"
        assertNull(ShadowToast.getLatestToast());
        // The item count is unchanged, so no page was added.
        assertEquals(loaded, list.getAdapter().getItemCount());

        List<String> names = texts(list, R.id.tv_name);
        // The last laid-out row is found by its name, and the same name is expected in the intent.
        row(list, R.id.tv_name, names.get(names.size() - 1)).performClick();
        Intent inMap = shadowOf(more).getNextStartedActivity();
        assertEquals(InMapActivity.class.getName(), inMap.getComponent().getClassName());
        assertEquals(names.get(names.size() - 1), inMap.getStringExtra("buildingName"));
    }

    @Test
    public void aCategoryListsItsHospitalsNearestFirstPageByPage() {
        Activity more = more(new Intent().putExtra("typeName", "综合医院").putExtra("typeUuid", "cat-general"));
        RecyclerView list = more.findViewById(R.id.rlv_more_hospital);
        // With the position set in @Before, this hospital must be listed before the others.
        assertEquals("中山大学附属第一医院", texts(list, R.id.tv_name).get(0));
        // 22 of them: the end of the first page of 20 loads the rest
        assertEquals(20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        // The second page appends its two rows to the first twenty.
        waitFor(() -> list.getAdapter().getItemCount() == 22);
        // Back to the top, so that the first child laid out is the first hospital of the list
        // again.
        list.scrollToPosition(0);
        waitFor(() -> true);
        list.getChildAt(0).performClick();
        Intent map = shadowOf(more).getNextStartedActivity();
        assertEquals(HospitalMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("blk-zsyy", Position.CURRENT_BLOCK.getUuid());
    }
}
