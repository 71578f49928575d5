/*
 * Checks that deleting a stat row tells the table's listeners the index that row had.
 */
package rendarix;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rendarix.details.StatDetailCollection;

public class StatsTableModelTest {
    @Test
    public void aDeletedRowIsReportedAtItsOwnIndex() {
        StatDetailCollection stats = StatDetailCollection.create(0);
        stats.addStandardStats();
        StatsTableModel model = StatsTableModel.create(stats, false, StatsTableModel.EditingType.AllStatValues);
        List<Integer> deleted = new ArrayList<>();
        model.addTableModelListener(e -> deleted.add(e.getFirstRow()));

        model.deleteRow(stats.get(0));

        // The first of the standard stats was deleted, so the event must name row 0.
        assertEquals(List.of(0), deleted);
    }
}
