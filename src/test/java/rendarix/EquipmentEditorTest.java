/*
 * Builds two pieces of equipment in an EquipmentEditor on a temp path and checks that a name
 * differing only in case is refused. It then saves and reloads the file as an EquipmentCollection.
 * An Archer build plan, whose class file comes from BuildPlanTest.saveArcherClass, takes the helm
 * and a chosen ring level. Its Strength and Luck totals are then compared with the totals before
 * any equipment.
 */
package rendarix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

import rendarix.details.BuildPlan;
import rendarix.details.BuildPlanRow;
import rendarix.details.BuildPlanTest;
import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.details.LapisCollection;
import rendarix.details.PvPStatPointsCollection;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

/**
 * Maintenance > Edit Equipment, driven through its own window and read back by a build plan.
 */
public class EquipmentEditorTest {
    @Test
    public void savedEquipmentIsOfferedAndCountedByABuildPlan() throws Exception {
        File file = File.createTempFile("equipment", ".xml", new File("."));
        // The file is deleted so the editor opens on a path with nothing in it.
        file.delete();
        EquipmentEditor[] editor = new EquipmentEditor[1];
        Gui.run(() -> editor[0] = EquipmentEditor.create(file.getPath()));
        EquipmentEditor window = editor[0];

        Gui.inputs.add("Iron Helm");
        Gui.click(window, "btnNewEquipment");
        Gui.select(window, "cmbArmourStat", Stats.Str);
        // Stat increase cells are edited by column index: 0 is the stat and 1 the amount.
        Gui.edit(window, "tblStatIncreases", 0, 0, Stats.Str);
        Gui.edit(window, "tblStatIncreases", 0, 1, 3);
        Gui.edit(window, "tblStatIncreases", 1, 0, Stats.Dex);
        Gui.edit(window, "tblStatIncreases", 1, 1, 2);

        Gui.inputs.add("Silver Ring");
        Gui.click(window, "btnNewEquipment");
        Gui.select(window, "cmbEquipmentType", EquipmentType.Ring);
        Gui.edit(window, "tblStatIncreases", 0, 0, Stats.Luc);
        Gui.edit(window, "tblStatIncreases", 0, 1, 1);
        // The ring's level row 0 gets an increase of 2, and row 1 starts at character level 10
        // with an increase of 4.
        Gui.edit(window, "tblEquipmentLevels", 0, EquipmentLevelsTableModel.PROPERTY_STAT_INCREASE, 2);
        Gui.edit(window, "tblEquipmentLevels", 1, EquipmentLevelsTableModel.PROPERTY_MIN_CHAR_LEVEL, 10);
        Gui.edit(window, "tblEquipmentLevels", 1, EquipmentLevelsTableModel.PROPERTY_STAT_INCREASE, 4);

        Gui.messages.clear();
        // Lower case against Iron Helm, so the duplicate check is expected to ignore case.
        Gui.inputs.add("iron helm");
        Gui.click(window, "btnNewEquipment");
        assertEquals("There is already equipment called iron helm", Gui.messages.get(1));
        assertEquals(2, Gui.named(window, JList.class, "lstEquipment").getModel().getSize());
        Gui.click(window, "btnSave");

        EquipmentCollection saved = EquipmentCollection.create(file.getPath());
        File classFile = File.createTempFile("classes", ".xml", new File("."));
        BuildPlanTest.saveArcherClass(classFile.getPath());
        BuildPlan plan = BuildPlan.create(Classes.Archer, Modes.Normal, LapisCollection.create(), classFile.getPath(),
                PvPStatPointsCollection.create(), saved, SkillsCollection.create());

        plan.recalculateStats();
        // Totals are taken before any equipment, so the later checks see only what the helm and
        // ring add.
        int strengthWithout = plan.getStats().getStatDetail(Stats.Str).getTotalIncrease();
        int luckWithout = plan.getStats().getStatDetail(Stats.Luc).getTotalIncrease();
        // At level 60 the Archer's helms are listed, and Iron Helm must come first.
        List<Equipment> helms = saved.getEquipment(Classes.Archer, EquipmentType.Helm, 60);
        assertEquals("Iron Helm", helms.get(0).getName());
        plan.get(0).setEquipment(helms.get(0));
        Equipment ring = saved.getEquipment(Classes.Archer, EquipmentType.Ring, 60).get(0);
        BuildPlanRow ringRow = plan.getBuildPlanDetails().stream()
                .filter(r -> r.getEquipmentType() == EquipmentType.Ring).findFirst().get();
        ringRow.setEquipment(ring);
        assertEquals(2, ring.getEquipmentLevels(60).size());
        // The second level is chosen, and the test expects Luck to rise by its 4, not by the
        // table's 1 or the first level's 2.
        ringRow.setEquipmentLevelSelected(ring.getEquipmentLevels(60).get(1));
        plan.recalculateStats();

        // Strength rises by the helm's 3; the helm's Dexterity 2 is not checked.
        assertEquals(strengthWithout + 3, plan.getStats().getStatDetail(Stats.Str).getTotalIncrease());
        assertEquals(luckWithout + 4, plan.getStats().getStatDetail(Stats.Luc).getTotalIncrease());
    }
}
