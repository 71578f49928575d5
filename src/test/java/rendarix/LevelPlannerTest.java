package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.junit.Test;

import rendarix.details.BuildPlan;
import rendarix.details.BuildPlanRow;
import rendarix.details.ClassDetail;
import rendarix.details.ClassDetailCollection;
import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.details.EquipmentLevels;
import rendarix.details.LapisCollection;
import rendarix.details.PvPStatPointsCollection;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

/**
 * The main window as the program starts it, and its menus.
 */
public class LevelPlannerTest {
    private static void choose(LevelPlanner planner, String text) throws Exception {
        Gui.run(() -> {
            for (MenuElement menu : planner.getJMenuBar().getSubElements()) {
                for (MenuElement item : menu.getSubElements()[0].getSubElements()) {
                    if (((JMenuItem) item).getText().equals(text)) {
                        ((JMenuItem) item).doClick();
                    }
                }
            }
        });
    }

    private static LevelPlanner open() throws Exception {
        LevelPlanner[] planner = new LevelPlanner[1];
        Gui.run(() -> {
            planner[0] = new LevelPlanner();
            planner[0].setVisible(true);
        });
        return planner[0];
    }

    @Test
    public void theMainWindowOpensAndShowsItsHelp() throws Exception {
        // A first run: no window settings saved yet.
        new File("Skill Planner Help.xml").delete();
        LevelPlanner planner = open();
        choose(planner, "Contents");
        HelpWindow help = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof HelpWindow) {
                help = (HelpWindow) window;
            }
        }
        assertNotNull(help);
        assertTrue(help.getWidth() > 100 && help.getHeight() > 100);
        assertNotNull(Gui.find(help, JEditorPane.class, p -> true).getPage());
        help.dispose();
        planner.dispose();
    }

    /** The plan's ring was deleted from the equipment file after the plan was saved. */
    @Test
    public void aSavedBuildPlanOpensWithItsLevelWhenItsRingIsGone() throws Exception {
        ClassDetailCollection classes = ClassDetailCollection.create();
        ClassDetail archer = ClassDetail.create();
        archer.setStandardLevelIncrease(Stats.Dex);
        classes.addClassDetail(archer);
        classes.saveAsXMLFile("./ClassCollection.xml");
        new File("./EquipmentCollection.xml").delete();
        EquipmentCollection equipment = EquipmentCollection.create();
        Equipment ring = Equipment.create("Silver Ring");
        ring.setEquipmentType(EquipmentType.Ring);
        ring.addEquipmentLevels(EquipmentLevels.create("Silver Ring", 1));
        equipment.addEquipment(ring);
        BuildPlan plan = BuildPlan.create(Classes.Archer, Modes.Normal, LapisCollection.create(),
                "./ClassCollection.xml", PvPStatPointsCollection.create(), equipment, SkillsCollection.create());
        BuildPlanRow ringRow = plan.getBuildPlanDetails().stream()
                .filter(r -> r.getEquipmentType() == EquipmentType.Ring).findFirst().get();
        ringRow.setEquipment(ring);
        ringRow.setEquipmentLevelSelected(ring.getEquipmentLevel(1));
        plan.setBuildToLevel(30);
        File file = File.createTempFile("build", ".xml", new File("."));
        plan.saveAsXMLFile(file.getPath());

        LevelPlanner planner = open();
        Gui.messages.clear();
        Gui.inputs.add(file.getAbsolutePath());
        choose(planner, "Open Build Plan");
        choose(planner, "Save Build plan");

        assertTrue(Gui.messages.toString(), Gui.messages.get(0).startsWith("Your build plan has been saved"));
        BuildPlan saved = BuildPlan.create(file.getPath(), LapisCollection.create(), "./ClassCollection.xml",
                PvPStatPointsCollection.create(), EquipmentCollection.create(), SkillsCollection.create());
        assertEquals(30, saved.getBuildToLevel());
        for (BuildPlanRow row : saved) {
            assertNull(row.getEquipment());
        }
        planner.dispose();
    }
}
