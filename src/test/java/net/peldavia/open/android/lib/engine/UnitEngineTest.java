package net.peldavia.open.android.lib.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.model.Unit;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;

import org.junit.Test;

public class UnitEngineTest extends AppTestCase {
    private static final String GUANGZHOU = "11e5-a9fe-5716d712-9e35-39a6f156570b";

    /** A name search over the whole city (an empty building means no filter), page by page. */
    @Test
    public void nameSearchPagesThroughTheCity() {
        List<Unit> first = page(1);
        assertEquals(5, first.size());
        assertEquals(38, total);
        for (Unit unit : first) {
            assertTrue(unit.getName(), unit.getName().contains("洗手间"));
        }

        List<Unit> last = page(8);
        assertEquals(3, last.size());
        assertEquals(38, total);
    }

    private int total;

    private List<Unit> page(int index) {
        final List<Unit> units = new ArrayList<>();
        final boolean[] done = {false};
        UnitBuilder builder = new UnitBuilder(GUANGZHOU, "");
        builder.name("洗手间").pageIndex(index).pageSize(5);
        new UnitEngine().reqUnitList(builder, new UnitCallBack() {
            @Override
            public void onReceiveUnitList(List<Unit> unitList, int totalCount) {
                units.addAll(unitList);
                total = totalCount;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                fail(errorCode + " " + errorMsg);
            }
        });
        waitFor(() -> done[0]);
        return units;
    }
}
