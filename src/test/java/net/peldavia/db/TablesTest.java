/*
 * Checks HistoryTable and CollectionTable against the app's content-provider tables, which
 * AppTestCase empties before each test. History rows are filtered by a type set on the table and
 * by a city passed to query. Collection rows are keyed by uuid and type together.
 */
package net.peldavia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.peldavia.AppTestCase;
import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TablesTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a History with a city set, the only field these queries filter on besides type.
     */
    private static History history(String uuid, int type, String cityUuid) {
        History history = new History(uuid, type);
        history.setCityUuid(cityUuid);
        return history;
    }

    @Test
    public void historyOfOneTypeAndCityKeepsOneRowPerPlaceInVisitOrder() {
        HistoryTable table = new HistoryTable(context);
        table.insert(history("a", 0, "c1"));
        table.insert(history("b", 0, "c1"));
        table.insert(history("h", 2, "c1"));
        table.insert(history("x", 0, "c2"));
        // Repeats place a in the same type and city. The expected result has it only once, and
        // after b.
        table.insert(history("a", 0, "c1"));

        table.setType(0);
        List<String> uuids = new ArrayList<>();
        for (History history : table.query("c1")) {
            uuids.add(history.getUuid());
        }
        // The type-2 row h and the city-c2 row x must both be excluded.
        assertEquals(Arrays.asList("b", "a"), uuids);
    }

    @Test
    public void collectionIsStoredOncePerUuidAndTypeAndDeletedByBoth() {
        CollectionTable table = new CollectionTable(context);
        Collection unit = new Collection("u1", 1);
        unit.setUnitName("shop");
        unit.setLat(23.1);
        table.insert(unit);
        // A second insert with the same uuid and type must not add a row.
        table.insert(unit);
        // The same uuid with another type is a separate row, used below to show delete keys on
        // type too.
        table.insert(new Collection("u1", 0));

        table.setType(1);
        assertEquals(1, table.query().size());
        // Doubles come back through storage, hence the small tolerance.
        assertEquals(23.1, table.query("u1", 1).getLat(), 1e-9);

        table.delete(unit);
        assertNull(table.query("u1", 1));
        // Deleting the type-1 entry leaves the type-0 entry with the same uuid.
        assertNotNull(table.query("u1", 0));
    }
}
