/*
 * Starts the real LevelPlanner window on the event thread and works it through its menus, tabs,
 * buttons and right-click menus, while Gui answers option panes and file choosers from the queued
 * inputs. Helpers write the class, skills, lapis and equipment files into the working directory
 * under fixed names, and private fields of the window are read by reflection to reach its plan,
 * lists and tables. Each test checks the plan's stats, the files on disk or the messages shown,
 * and disposes the window at the end.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.WindowConstants;

import org.junit.Test;

import rendarix.details.BuildPlan;
import rendarix.details.BuildPlanRow;
import rendarix.details.BuildPlanTest;
import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.details.EquipmentLevels;
import rendarix.details.Lapis;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;
import rendarix.details.PvPStatPointsCollection;
import rendarix.details.SkillLevels;
import rendarix.details.SkillPlanTest;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.details.StatDetail;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

/**
 * The main window as the program starts it, and its menus.
 */
public class LevelPlannerTest {
    /**
     * Each top-level menu's first sub-element is its popup, and every item there whose text
     * matches exactly is clicked, so a text found in two menus would click both.
     */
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

    /** A private control of the window, as the program's own code reaches it. */
    @SuppressWarnings("unchecked")
    private static <T> T field(LevelPlanner planner, String name) throws Exception {
        // getDeclaredField finds only fields declared in LevelPlanner itself, and setAccessible
        // lets a private one be read.
        Field field = LevelPlanner.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(planner);
    }

    /** Clicks the button with this text on the tab that is showing. */
    private static void clickShowing(LevelPlanner planner, String text) throws Exception {
        // Several tabs can hold a button with the same text, so isShowing narrows the search to
        // the selected tab.
        Gui.run(() -> Gui.find(planner, AbstractButton.class, b -> b.getText().equals(text) && b.isShowing()).doClick());
    }

    /**
     * In these tests tab 0 holds the skill plan and tab 1 the build plan.
     */
    private static void showTab(LevelPlanner planner, int index) throws Exception {
        Gui.run(() -> Gui.find(planner, JTabbedPane.class, t -> true).setSelectedIndex(index));
    }

    private static void saveArcherClass() throws Exception {
        BuildPlanTest.saveArcherClass("./ClassCollection.xml");
    }

    private static void saveArcherSkill() throws Exception {
        SkillsCollection skills = SkillsCollection.create();
        // A single skill with one level, saved under the skills file name the other tests also
        // use.
        skills.addSkill(SkillPlanTest.skill("Arrow Rain", 1));
        skills.saveAsXMLFile("./SkillsCollection.xml");
    }

    private static LevelPlanner open() throws Exception {
        LevelPlanner[] planner = new LevelPlanner[1];
        Gui.run(() -> {
            // The window is built and shown in one event-thread task, so each test starts with it
            // visible.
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
        // Contents opens a HelpWindow, which is then found among all open windows, the last match
        // winning.
        choose(planner, "Contents");
        HelpWindow help = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof HelpWindow) {
                help = (HelpWindow) window;
            }
        }
        assertNotNull(help);
        // With no saved settings the window must still open larger than 100 pixels each way.
        assertTrue(help.getWidth() > 100 && help.getHeight() > 100);
        // A loaded page shows that the help content was found.
        assertNotNull(Gui.find(help, JEditorPane.class, p -> true).getPage());
        help.dispose();
        planner.dispose();
    }

    /** The plan's ring was deleted from the equipment file after the plan was saved. */
    @Test
    public void aSavedBuildPlanOpensWithItsLevelWhenItsRingIsGone() throws Exception {
        saveArcherClass();
        // No equipment file is left on disk, so the reopened plan cannot find Silver Ring.
        new File("./EquipmentCollection.xml").delete();
        EquipmentCollection equipment = EquipmentCollection.create();
        Equipment ring = Equipment.create("Silver Ring");
        ring.setEquipmentType(EquipmentType.Ring);
        ring.addEquipmentLevels(EquipmentLevels.create("Silver Ring", 1));
        equipment.addEquipment(ring);
        BuildPlan plan = BuildPlan.create(Classes.Archer, Modes.Normal, LapisCollection.create(),
                "./ClassCollection.xml", PvPStatPointsCollection.create(), equipment, SkillsCollection.create());
        // The first row whose equipment type is Ring takes the ring and its level 1.
        BuildPlanRow ringRow = plan.getBuildPlanDetails().stream()
                .filter(r -> r.getEquipmentType() == EquipmentType.Ring).findFirst().get();
        ringRow.setEquipment(ring);
        ringRow.setEquipmentLevelSelected(ring.getEquipmentLevel(1));
        plan.setBuildToLevel(30);
        File file = File.createTempFile("build", ".xml", new File("."));
        // The saved plan names Silver Ring, which the window cannot resolve when it reopens this
        // file.
        plan.saveAsXMLFile(file.getPath());

        LevelPlanner planner = open();
        Gui.messages.clear();
        // This path answers the Open chooser; no second path is queued, so Save is expected to
        // write back to the same file.
        Gui.inputs.add(file.getAbsolutePath());
        choose(planner, "Open Build Plan");
        choose(planner, "Save Build plan");

        // Messages were cleared before Open, so the first one is the save report, and the whole
        // list is shown if it is not.
        assertTrue(Gui.messages.toString(), Gui.messages.get(0).startsWith("Your build plan has been saved"));
        BuildPlan saved = BuildPlan.create(file.getPath(), LapisCollection.create(), "./ClassCollection.xml",
                PvPStatPointsCollection.create(), EquipmentCollection.create(), SkillsCollection.create());
        // The build-to level of 30 survives the missing ring, and no row keeps any equipment.
        assertEquals(30, saved.getBuildToLevel());
        for (BuildPlanRow row : saved) {
            assertNull(row.getEquipment());
        }

        // A plan created afterwards is new: saving it asks for a file, and Cancel keeps the old one.
        String content = Files.readString(file.toPath());
        // Create Plan on tab 1 replaces the loaded build plan with a new one.
        showTab(planner, 1);
        clickShowing(planner, "Create Plan");
        Gui.messages.clear();
        choose(planner, "Save Build plan");
        // With nothing queued the chooser is cancelled, so no message appears and the old file's
        // text is unchanged.
        assertEquals(List.of(), Gui.messages);
        assertEquals(content, Files.readString(file.toPath()));
        planner.dispose();
    }

    @Test
    public void cancellingASaveWritesNothingAndKeepsThePlansFile() throws Exception {
        // Skills and class files are written first, so both plans can be created.
        saveArcherSkill();
        saveArcherClass();
        LevelPlanner planner = open();
        // Create Plan on the first tab makes the skill plan, and the one on tab 1 makes the build
        // plan.
        clickShowing(planner, "Create Plan");
        showTab(planner, 1);
        clickShowing(planner, "Create Plan");
        Gui.messages.clear();
        // Both saves ask for a file, receive Cancel from Gui, and show no message.
        choose(planner, "Save Build plan");
        showTab(planner, 0);
        choose(planner, "Save Skill Plan");
        assertEquals(List.of(), Gui.messages);

        File file = File.createTempFile("plan", ".xml", new File("."));
        // This path answers the chooser, tying the skill plan to the file.
        Gui.inputs.add(file.getAbsolutePath());
        choose(planner, "Save Skill Plan");
        // The file is removed so that its reappearance shows which save wrote it.
        assertTrue(file.delete());
        Gui.messages.clear();
        // Save As asks for a file, and with nothing queued it is cancelled: no message, and the
        // file stays absent.
        choose(planner, "Save Skill Plan As...");
        assertEquals(List.of(), Gui.messages);
        assertFalse(file.exists());
        // Plain Save then writes to the file chosen earlier, since the file exists again with no
        // input queued.
        choose(planner, "Save Skill Plan");
        assertTrue(file.exists());
        planner.dispose();
    }

    /** A file that is not a plan, such as the skills file, fails to load and leaves no plan. */
    @Test
    public void aSkillPlanThatFailsToLoadIsForgotten() throws Exception {
        saveArcherSkill();
        LevelPlanner planner = open();
        Gui.messages.clear();
        // The skills file is XML of the wrong kind, so opening it as a skill plan fails.
        Gui.inputs.add(new File("./SkillsCollection.xml").getAbsolutePath());
        choose(planner, "Open Skill Plan");
        assertTrue(Gui.messages.get(0).startsWith("An error occured creating skill plan"));

        // After a round trip through the tabs, a second Open with nothing queued must show no
        // message at all.
        showTab(planner, 1);
        showTab(planner, 0);
        Gui.messages.clear();
        choose(planner, "Open Skill Plan");
        assertEquals(List.of(), Gui.messages);
        planner.dispose();
    }

    @Test
    public void aBuildPlanThatFailsToLoadIsForgottenAndItsFileKept() throws Exception {
        saveArcherSkill();
        saveArcherClass();
        // Its text is kept to show that the failed load never writes over the file.
        File wrong = new File("./SkillsCollection.xml");
        String content = Files.readString(wrong.toPath());
        LevelPlanner planner = open();
        Gui.messages.clear();
        Gui.inputs.add(wrong.getAbsolutePath());
        choose(planner, "Open Build Plan");
        assertTrue(Gui.messages.get(0).startsWith("An error occured creating the build plan"));

        Gui.messages.clear();
        // A second Open with nothing queued shows no message, and the wrong file's text must be
        // unchanged.
        choose(planner, "Open Build Plan");
        assertEquals(List.of(), Gui.messages);
        assertEquals(content, Files.readString(wrong.toPath()));
        planner.dispose();
    }

    /** Right-clicks a row of the build plan's equipment list and chooses a menu item. */
    private static void rightClick(LevelPlanner planner, int row, String menuItem) throws Exception {
        JList<?> rows = field(planner, "lstBuildPlanRows");
        Gui.run(() -> {
            // The event is placed 5 pixels inside the row's cell, so the list maps it to that row.
            Rectangle cell = rows.getCellBounds(row, row);
            // A MOUSE_RELEASED with BUTTON3 and a click count of 1 is sent straight to the list,
            // as a right-button release.
            rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                    cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON3));
        });
        // The menu item comes from the window's field and is clicked directly, whether or not its
        // popup is showing.
        JMenuItem item = field(planner, menuItem);
        Gui.run(item::doClick);
    }

    /** Saves the Archer class, a ring with 2 slots, and the lapis Ruby: Level 1 gives Strength +5 on rings. */
    private static LapisLevel saveRubyAndRing() throws Exception {
        saveArcherClass();
        LapisCollection lapis = LapisCollection.create();
        Lapis ruby = Lapis.create("Ruby");
        // Ruby's level 1 adds 5 to its primary stat, Strength, and fits only the gear types added
        // here, rings.
        ruby.addPrimaryStat(Stats.Str);
        ruby.addGearApplicable(EquipmentType.Ring);
        LapisLevel rubyLevel = LapisLevel.create("Ruby", 1);
        rubyLevel.setPrimaryStatIncrease(5);
        ruby.addLapisLevel(rubyLevel);
        lapis.addLapis(ruby);
        lapis.saveAsXMLFile("./LapisCollection.xml");
        EquipmentCollection equipment = EquipmentCollection.create();
        Equipment ring = Equipment.create("Silver Ring");
        ring.setEquipmentType(EquipmentType.Ring);
        // Two standard slots give the ring row two lapis slots to fill.
        ring.setStandardSlots(2);
        equipment.addEquipment(ring);
        new File("./EquipmentCollection.xml").delete();
        equipment.saveAsXMLFile("./EquipmentCollection.xml");
        return rubyLevel;
    }

    /** Creates a build plan and shows its first Ring row with the ring chosen; returns that row. */
    private static int showRing(LevelPlanner planner) throws Exception {
        showTab(planner, 1);
        clickShowing(planner, "Create Plan");
        // The window's plan is read by reflection to find the index of its first Ring row.
        BuildPlan plan = field(planner, "_buildPlan");
        JList<?> rows = field(planner, "lstBuildPlanRows");
        int ringRow = plan.getBuildPlanDetails().indexOf(plan.getBuildPlanDetails().stream()
                .filter(r -> r.getEquipmentType() == EquipmentType.Ring).findFirst().get());
        JComboBox<?> items = field(planner, "cmbEquipmentItem");
        Gui.run(() -> {
            rows.setSelectedIndex(ringRow);
            // Index 0 of the item combo is the blank entry, so 1 is the first real item, Silver
            // Ring.
            items.setSelectedIndex(1);
        });
        return ringRow;
    }

    @Test
    public void pastingOntoItsOwnRowKeepsTheLapisAndABlankItemDropsThem() throws Exception {
        LapisLevel rubyLevel = saveRubyAndRing();
        LevelPlanner planner = open();
        int ringRow = showRing(planner);
        BuildPlan plan = field(planner, "_buildPlan");
        // Strength is taken before any lapis, so the checks below see only Ruby's +5.
        int strengthWithout = plan.getStats().getStatDetail(Stats.Str).getTotalIncrease();
        BuildPlanRow row = plan.get(ringRow);
        JComboBox<?> items = field(planner, "cmbEquipmentItem");
        assertEquals(2, row.getNoOfSlots());
        // Ruby goes into the row's first free slot through the row itself, not through the window.
        row.addLapisInNextFreeSlot(rubyLevel);

        // Copying and pasting on the same row must leave Ruby in its slot and count its +5 once.
        rightClick(planner, ringRow, "mnuCopyLapis");
        rightClick(planner, ringRow, "mnuPasteLapis");
        assertEquals(rubyLevel, row.getLapisLevels().get(0));
        assertEquals(strengthWithout + 5, plan.getStats().getStatDetail(Stats.Str).getTotalIncrease());

        // The blank item drops the slots, and with them the lapis and its Strength.
        Gui.run(() -> items.setSelectedIndex(0));
        assertEquals(0, row.getNoOfSlots());
        assertEquals(List.of(), row.getLapisLevels());
        assertEquals(strengthWithout, plan.getStats().getStatDetail(Stats.Str).getTotalIncrease());
        // No item has no levels to choose from.
        assertEquals(0, ((JComboBox<?>) field(planner, "cmbItemLevel")).getItemCount());

        // Deselecting the row shows nothing new, and the row chosen next still takes its item.
        JList<?> rows = field(planner, "lstBuildPlanRows");
        // With no row selected nothing is shown; selecting the ring row again must still give it
        // item 1 and its two slots.
        Gui.run(rows::clearSelection);
        Gui.run(() -> {
            rows.setSelectedIndex(ringRow);
            items.setSelectedIndex(1);
        });
        assertEquals(2, row.getNoOfSlots());
        planner.dispose();
    }

    /** A lapis level chosen and left editing counts once another equipment row is shown. */
    @Test
    public void aLapisLevelStillEditingCountsWhenAnotherRowIsShown() throws Exception {
        saveRubyAndRing();
        LevelPlanner planner = open();
        int ringRow = showRing(planner);
        BuildPlan plan = field(planner, "_buildPlan");
        int strengthWithout = plan.getStats().getStatDetail(Stats.Str).getTotalIncrease();
        JTable lapis = field(planner, "tblEquipmentLapis");
        JList<?> rows = field(planner, "lstBuildPlanRows");
        Gui.run(() -> {
            // Both cells are opened and changed, but the level editor is left open, so its choice
            // still sits in the editor.
            lapis.editCellAt(0, LapisSelectionTableModel.PROPERTY_LAPIS);
            ((JComboBox<?>) lapis.getEditorComponent()).setSelectedIndex(1);
            lapis.editCellAt(0, LapisSelectionTableModel.PROPERTY_LEVEL);
            ((JComboBox<?>) lapis.getEditorComponent()).setSelectedIndex(1);
        });
        // The editor must still be open here, or the later check would not test a pending edit.
        assertTrue(lapis.isEditing());

        // ringRow == 0 ? 1 : 0 picks a row other than the ring row, and showing it must take in
        // the open edit.
        Gui.run(() -> rows.setSelectedIndex(ringRow == 0 ? 1 : 0));
        assertEquals(strengthWithout + 5, plan.getStats().getStatDetail(Stats.Str).getTotalIncrease());
        planner.dispose();
    }

    /** Before a build plan is created its fields can be typed in; that changes nothing. */
    @Test
    public void typingInABuildPlanFieldWithNoPlanDoesNothing() throws Exception {
        saveRubyAndRing();
        LevelPlanner planner = open();
        JFormattedTextField fixedRows = field(planner, "txtFixedBuildNoOfRows");
        // The text is set while no build plan exists yet.
        Gui.run(() -> fixedRows.setText("5"));

        int ringRow = showRing(planner);
        BuildPlan plan = field(planner, "_buildPlan");
        // The ring row still has its two slots, so the 5 typed before the plan existed changed
        // nothing.
        assertEquals(2, plan.get(ringRow).getNoOfSlots());
        planner.dispose();
    }

    /** Picks the entry that starts with this text in a cell of the build plan's skills table. */
    private static void pick(JTable table, int row, int column, String text) throws Exception {
        Gui.run(() -> {
            table.editCellAt(row, column);
            JComboBox<?> combo = (JComboBox<?>) table.getEditorComponent();
            // Every item that starts with the text is selected in turn, so the last match wins.
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).toString().startsWith(text)) {
                    combo.setSelectedIndex(i);
                }
            }
            // Stopping the editor hands the chosen item to the table's model.
            table.getCellEditor().stopCellEditing();
        });
    }

    @Test
    public void theSkillsTableKeepsARowsOwnSkillAndDropsAPendingOneWithItsPlan() throws Exception {
        saveArcherClass();
        SkillsCollection skills = SkillsCollection.create();
        for (String name : new String[] {"Sharp Eye", "Eagle Eye"}) {
            Skills skill = SkillPlanTest.skill(name, 1);
            // Each one-level skill adds Dexterity 5 at its level 1.
            skill.getSkillLevel(1).addStatDetail(StatDetail.create(Stats.Dex, 5));
            skills.addSkill(skill);
        }
        skills.saveAsXMLFile("./SkillsCollection.xml");
        LevelPlanner planner = open();
        showTab(planner, 1);
        clickShowing(planner, "Create Plan");
        JTable table = field(planner, "tblBuildPlanSkills");
        int skill = SkillLevelSelectionTableModel.PROPERTY_SKILL;
        // The empty row's level cell opens before any skill is picked.
        Gui.run(() -> {
            // Opening the empty row's level cell must not throw, and Gui.run passes any exception
            // on to the test.
            table.editCellAt(0, SkillLevelSelectionTableModel.PROPERTY_LEVEL);
            table.getCellEditor().cancelCellEditing();
        });
        pick(table, 0, skill, "Sharp Eye");
        pick(table, 0, SkillLevelSelectionTableModel.PROPERTY_LEVEL, "Sharp Eye 1");
        BuildPlan plan = field(planner, "_buildPlan");
        // The plan's first skill level after the picks, used to check that an unchanged edit keeps
        // it.
        SkillLevels sharpEye = plan.getSkillLevels().get(0);

        // Opening the row's skill cell and leaving it unchanged keeps the row.
        Gui.run(() -> {
            table.editCellAt(0, skill);
            table.getCellEditor().stopCellEditing();
        });
        assertEquals(List.of(sharpEye), plan.getSkillLevels());

        // Another skill leaves the row without a level until one is chosen; the next row still opens.
        pick(table, 0, skill, "Eagle Eye");
        Gui.run(() -> {
            table.editCellAt(1, skill);
            table.getCellEditor().cancelCellEditing();
        });

        // A new plan replaces the old one, and row 0's pending Eagle Eye must go with it, leaving
        // no skill.
        clickShowing(planner, "Create Plan");
        assertNull(table.getModel().getValueAt(0, skill));
        planner.dispose();
    }

    /** File > Exit goes the way of the close box: save prompts, then the window settings. */
    @Test
    public void exitAsksToSaveThePlanAndStoresTheWindowSettings() throws Exception {
        saveArcherSkill();
        LevelPlanner planner = open();
        // The window's settings file is named after its title and lives in the working directory.
        File settings = new File("./" + planner.getTitle() + ".xml");
        // With DISPOSE_ON_CLOSE, Exit closing the window shows up as isDisplayable turning false.
        Gui.run(() -> planner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE));
        clickShowing(planner, "Create Plan");
        Gui.messages.clear();
        // Deleted after the window opened, so only Exit can have written it again.
        settings.delete();
        choose(planner, "Exit");

        // The save question is the only pane shown, and Gui answers it with its first button.
        assertEquals(List.of("Do you wish to save this level plan?"), Gui.messages);
        assertTrue(Files.readString(settings.toPath()).contains("DividerPosition"));
        assertFalse(planner.isDisplayable());
    }

    @Test
    public void aRightClickOnAnAvailableSkillFiltersItOut() throws Exception {
        saveArcherSkill();
        LevelPlanner planner = open();
        clickShowing(planner, "Create Plan");
        JTable plan = field(planner, "tblPlan");
        // Plan row 0 is selected before a skill tile is looked for.
        Gui.run(() -> plan.setRowSelectionInterval(0, 0));
        AvailableSkillDetailDisplay tile = Gui.find(planner, AvailableSkillDetailDisplay.class, d -> true);
        Gui.run(() -> tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                5, 5, 1, false, MouseEvent.BUTTON3)));
        // The popup opened by the button-3 release is found in the window's layered pane, where
        // its item is clicked.
        Gui.run(() -> Gui.find(planner.getLayeredPane(), JMenuItem.class,
                i -> i.getText().equals("Do not display this skill")).doClick());

        // The only saved skill was filtered out, so no tile is left.
        assertNull(Gui.find(planner, AvailableSkillDetailDisplay.class, d -> true));
        planner.dispose();
    }
}
