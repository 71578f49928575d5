/*
 * Opens a ClassEditor on a fresh temp path, fills its tables through Gui.edit and answers its name
 * prompts from Gui.inputs. It then saves and reads the file back through a BuildPlan to check HP
 * totals and completeness. The second test listens on the attribute table's model to see which row
 * a delete reports. Both tests rely on Gui's background answerer taking the queued inputs and
 * recording each pane's message in order.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.Test;

import rendarix.details.BuildPlan;
import rendarix.details.EquipmentCollection;
import rendarix.details.LapisCollection;
import rendarix.details.PvPStatPointsCollection;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

/**
 * Maintenance > Edit Classes, driven through its own window and read back by a build plan.
 */
public class ClassEditorTest {
    private File _file;

    private ClassEditor open() throws Exception {
        // createTempFile gives a unique name in the working directory, and deleting it at once
        // means the editor starts from a path with no file behind it.
        _file = File.createTempFile("classes", ".xml", new File("."));
        _file.delete();
        ClassEditor[] editor = new ClassEditor[1];
        Gui.run(() -> editor[0] = ClassEditor.create(_file.getPath()));
        return editor[0];
    }

    @Test
    public void savedClassDetailsGiveABuildPlanItsStatsAndDisclaimer() throws Exception {
        ClassEditor window = open();
        File file = _file;

        // Queued before the click, so the name prompt the button opens is answered with Archer.
        Gui.inputs.add(Classes.Archer.toString());
        Gui.click(window, "btnNewClassDetail");
        Gui.edit(window, "tblInitialStats", 0, ModeAttributeIncreaseTableModel.PROPERTY_MODE, Modes.Normal);
        Gui.edit(window, "tblInitialStats", 0, ModeAttributeIncreaseTableModel.PROPERTY_STAT, Stats.HP);
        Gui.edit(window, "tblInitialStats", 0, ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT, 100);
        // 10 HP a level, growing by 5 every 10 levels.
        Gui.edit(window, "tblAttributeIncrease", 0, ModeAttributeIncreaseTableModel.PROPERTY_MODE, Modes.Normal);
        Gui.edit(window, "tblAttributeIncrease", 0, ModeAttributeIncreaseTableModel.PROPERTY_STAT, Stats.HP);
        Gui.edit(window, "tblAttributeIncrease", 0, ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT, 10);
        Gui.edit(window, "tblAttributeIncrease", 1, ModeAttributeIncreaseTableModel.PROPERTY_MODE, Modes.Normal);
        Gui.edit(window, "tblAttributeIncrease", 1, ModeAttributeIncreaseTableModel.PROPERTY_STAT, Stats.HP);
        Gui.edit(window, "tblAttributeIncrease", 1, ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT, 5);
        Gui.edit(window, "tblAttributeIncrease", 1, ModeAttributeIncreaseTableModel.PROPERTY_LEVEL, 10);
        // The mode table has one row per mode, so the Normal row is found by the enum's ordinal.
        Gui.edit(window, "tblModeComplete", Modes.Normal.ordinal(), ModeCompleteTableModel.PROPERTY_COMPLETE, true);
        // A second class is added so the list holds two entries before the duplicate is tried.
        Gui.inputs.add(Classes.Mage.toString());
        Gui.click(window, "btnNewClassDetail");

        // Cleared so that index 0 is the name prompt and index 1 the duplicate warning that
        // follows it.
        Gui.messages.clear();
        Gui.inputs.add(Classes.Archer.toString());
        Gui.click(window, "btnNewClassDetail");
        assertEquals("There are already details for Archer", Gui.messages.get(1));
        // The duplicate must not be added: the list still holds only Archer and Mage.
        assertEquals(2, Gui.named(window, JList.class, "lstClassDetails").getModel().getSize());
        // The mode table paints with its own renderer, which must accept its model.
        Gui.run(() -> {
            JTable modes = Gui.named(window, JTable.class, "tblModeComplete");
            // prepareRenderer is called directly so that a renderer that cannot take the model's
            // value throws here, and Gui.run passes that on to the test.
            modes.prepareRenderer(modes.getCellRenderer(0, 0), 0, 0);
        });
        Gui.click(window, "btnSave");

        // The build plan reads the class details from the file the editor just saved.
        BuildPlan plan = BuildPlan.create(Classes.Archer, Modes.Normal, LapisCollection.create(), file.getPath(),
                PvPStatPointsCollection.create(), EquipmentCollection.create(), SkillsCollection.create());
        plan.setFixedBuildNoOfRows(60);
        plan.setBuildToLevel(30);
        // In the expected total below, each +5 step counts once for every level from where it
        // starts up to 30: 21 levels from 10, 11 from 20 and 1 at 30.
        plan.recalculateStats();

        // Level 30: 100 + 10 at level 2, then 28 levels of 10 that grow by 5 at 10, 20 and 30.
        assertEquals(100 + 10 + 28 * 10 + 5 * (21 + 11 + 1), plan.getStats().getStatDetail(Stats.HP).getTotalIncrease());
        // Complete was ticked for Normal, the mode this plan was created with.
        assertTrue(plan.getClassStatsComplete());
    }

    @Test
    public void deletingTheFirstRowIsReportedAtTheFirstRow() throws Exception {
        ClassEditor window = open();
        Gui.inputs.add(Classes.Archer.toString());
        Gui.click(window, "btnNewClassDetail");
        // Amounts are typed into two rows, so the table holds rows 0 and 1 before one is deleted.
        Gui.edit(window, "tblAttributeIncrease", 0, ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT, 10);
        Gui.edit(window, "tblAttributeIncrease", 1, ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT, 5);
        JTable table = Gui.named(window, JTable.class, "tblAttributeIncrease");
        List<Integer> deleted = new ArrayList<>();
        // Records the first row of every DELETE event, and the test expects exactly one, at row 0.
        table.getModel().addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.DELETE) {
                deleted.add(e.getFirstRow());
            }
        });

        // The delete button is pressed while row 0 is the selected row.
        Gui.run(() -> table.setRowSelectionInterval(0, 0));
        Gui.click(window, "btnDeleteAttributeIncrease");

        assertEquals(List.of(0), deleted);
    }
}
