/*
 * Drives the skills editor window as a user would, with a fresh LevelPlanner and an editor bound
 * to SkillsCollection.xml in the working folder, which is deleted before each test. Tests build
 * skills through the window's buttons and fields, then save or import them. They read the file
 * back with SkillsCollection.create and check that the planner's Class skills tab lists the skills
 * for Archer in Normal mode. Import goes through the ImportSkills dialog, which is opened without
 * waiting on the click and then found among the open windows.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.enums.Stats;

/**
 * Maintenance > Edit Skills, driven through its own window against the planner's skills file.
 */
public class SkillsEditorTest {
    private static final String FILE = "./SkillsCollection.xml";
    private LevelPlanner _planner;
    private SkillsEditor _editor;

    @Before
    public void openEditor() throws Exception {
        // Starts each test without a skills file; delete simply returns false when there is none.
        new File(FILE).delete();
        Gui.run(() -> {
            _planner = new LevelPlanner();
            _editor = new SkillsEditor(_planner, FILE);
        });
    }

    /**
     * Creates an Archer skill with level 1. When a required level is given, it sets level 1's
     * first stats row to Dex +5 and adds a level 2 needing that character level, as
     * savedSkillsAreWrittenAndOfferedByThePlanner expects.
     */
    private void newSkill(String name, String level2RequiredLevel) throws Exception {
        Gui.click(_editor, "btnNewSkill");
        Gui.enter(_editor, "txtSkillName", name);
        Gui.run(() -> Gui.named(_editor, JList.class, "lstAvailableClasses").setSelectedValue(Classes.Archer, false));
        Gui.click(_editor, "btnAddClass");
        Gui.click(_editor, "btnNewSkillLevel");
        if (level2RequiredLevel != null) {
            Gui.edit(_editor, "tblStats", 0, 0, Stats.Dex);
            Gui.edit(_editor, "tblStats", 0, 1, 5);
            Gui.click(_editor, "btnNewSkillLevel");
            Gui.enter(_editor, "txtRequiredLevel", level2RequiredLevel);
        }
    }

    /** The planner's class skills for Archer in Normal mode, as the Class skills tab shows them. */
    private List<String> classSkillsShown() throws Exception {
        List<String> shown = new ArrayList<>();
        Gui.run(() -> {
            // The mode combo is the one whose first item is Easy; choosing Easy first makes Normal
            // a real change of mode before the tiles are read.
            JComboBox<?> mode = Gui.find(_planner.getContentPane(), JComboBox.class, c -> c.getItemAt(0) == Modes.Easy);
            mode.setSelectedItem(Modes.Easy);
            mode.setSelectedItem(Modes.Normal);
            // The predicate ends in && false, so it never matches; find thus visits every tile and
            // records its skill name in the tab's order.
            Gui.find(_planner.getContentPane(), SkillDetailDisplay.class, d -> shown.add(d.getSkill().getSkillName()) && false);
        });
        return shown;
    }

    @Test
    public void savedSkillsAreWrittenAndOfferedByThePlanner() throws Exception {
        newSkill("Arrow Rain", "5");
        newSkill("Sharp Eye", null);
        Gui.click(_editor, "btnSave");

        SkillsCollection saved = SkillsCollection.create(FILE);
        Skills arrowRain = saved.getSkill("Arrow Rain");
        // Both levels count under Ultimate, though no mode was picked in the editor.
        assertEquals(2, arrowRain.getSkillLevels(Modes.Ultimate).size());
        SkillLevels second = arrowRain.getSkillLevel(2);
        assertEquals(5, second.getRequiredLevel());
        assertEquals(5, arrowRain.getSkillLevel(1).getStatDetails().getStatDetail(Stats.Dex).getAmountToIncrease());
        // Sharp Eye was given no type in the window, yet it is saved as Basic.
        assertEquals(SkillTypes.Basic, saved.getSkill("Sharp Eye").getSkillType());
        assertEquals(List.of("Arrow Rain", "Sharp Eye"), classSkillsShown());
    }

    @Test
    public void anEmptyNameIsRefusedAndTheSkillKeepsItsName() throws Exception {
        newSkill("Arrow Rain", null);
        Gui.messages.clear();
        // Clearing the name field is refused at once with a message, and the field goes back to
        // the old name.
        Gui.enter(_editor, "txtSkillName", "");

        assertEquals(List.of("A skill must have a name"), Gui.messages);
        assertEquals("Arrow Rain", Gui.named(_editor, JTextField.class, "txtSkillName").getText());
        Gui.click(_editor, "btnSave");
        assertNotNull(SkillsCollection.create(FILE).getSkill("Arrow Rain"));
    }

    /** A skills file in the program's own format, holding this skill. */
    private static File skillFile(String name, String classes) throws Exception {
        // The name and the class elements are pasted into the XML as given, and the file is made
        // in the working folder.
        File importFile = File.createTempFile("import", ".xml", new File("."));
        Files.writeString(importFile.toPath(), "<SKILLS><SKILL><NAME>" + name + "</NAME><TYPE>Combat</TYPE>"
                + "<MODE>Easy</MODE><LEVEL><SKILLLEVEL>1</SKILLLEVEL><REQLEVEL>3</REQLEVEL><POINTS>1</POINTS>"
                + "</LEVEL>" + classes + "</SKILL></SKILLS>");
        return importFile;
    }

    /** Maintenance > Edit Skills > Import..., once the window is open. */
    private JDialog openImport() throws Exception {
        // The click is queued with invokeLater instead of being run and waited on, so this thread
        // is free to poll for the dialog: up to 100 checks 50 ms apart, about 5 seconds.
        SwingUtilities.invokeLater(() -> Gui.named(_editor, AbstractButton.class, "btnImport").doClick());
        JDialog importDialog = null;
        for (int i = 0; i < 100 && importDialog == null; i++) {
            Thread.sleep(50);
            for (java.awt.Window window : java.awt.Window.getWindows()) {
                if (window instanceof ImportSkills && window.isShowing()) {
                    importDialog = (JDialog) window;
                }
            }
        }
        assertNotNull(importDialog);
        return importDialog;
    }

    /** Maintenance > Edit Skills > Import... of a file holding this skill. */
    private void importSkill(String name, String classes) throws Exception {
        File importFile = skillFile(name, classes);
        JDialog dialog = openImport();
        Gui.run(() -> {
            // The dialog's first text field takes the file's path; the buttons are then found by
            // their labels, Import first and then Finished.
            Gui.find(dialog, JTextField.class, f -> true).setText(importFile.getPath());
            Gui.find(dialog, AbstractButton.class, b -> b.getText().startsWith("Imp")).doClick();
            Gui.find(dialog, AbstractButton.class, b -> b.getText().equals("Finished")).doClick();
        });
        Gui.run(() -> { });
    }

    @Test
    public void importedSkillsShowInTheList() throws Exception {
        importSkill("Frost Arrow", "<CLASS>Archer</CLASS>");

        JList<?> skills = Gui.named(_editor, JList.class, "lstSkills");
        assertEquals(1, skills.getModel().getSize());
        assertEquals("Frost Arrow", ((Skills) skills.getModel().getElementAt(0)).getSkillName());
        assertTrue(classSkillsShown().contains("Frost Arrow"));
    }

    @Test
    public void importingAnExistingSkillKeepsEachClassOnce() throws Exception {
        newSkill("Frost Arrow", null);
        Gui.click(_editor, "btnSave");
        importSkill("Frost Arrow", "<CLASS>Archer</CLASS><CLASS>Ranger</CLASS>");

        // The saved skill already had Archer and the import adds only Ranger, so each class
        // appears once, in the order Archer, Ranger.
        assertEquals(List.of(Classes.Archer, Classes.Ranger), SkillsCollection.create(FILE).getSkill("Frost Arrow").getClasses());
    }

    /** Browse and Import still work when the window's settings and the skills file fail to load. */
    @Test
    public void importWorksWhenItsSettingsAndTheSkillsFileAreUnreadable() throws Exception {
        File settings = new File("./Import Skills.xml");
        Files.writeString(settings.toPath(), "not xml");
        Files.writeString(new File(FILE).toPath(), "not xml");
        File importFile = skillFile("Frost Arrow", "<CLASS>Archer</CLASS>");
        JDialog dialog = openImport();

        // The path is queued in Gui.inputs before Browse is clicked, so the Browse prompt receives
        // it as the chosen file.
        Gui.inputs.add(importFile.getAbsolutePath());
        Gui.run(() -> Gui.find(dialog, AbstractButton.class, b -> b.getText().startsWith("Browse")).doClick());
        Gui.run(() -> {
            Gui.find(dialog, AbstractButton.class, b -> b.getText().startsWith("Imp")).doClick();
            Gui.find(dialog, AbstractButton.class, b -> b.getText().equals("Finished")).doClick();
        });
        // Removed so that later tests do not open the dialog with these broken settings.
        settings.delete();

        assertNotNull(SkillsCollection.create(FILE).getSkill("Frost Arrow"));
    }
}
