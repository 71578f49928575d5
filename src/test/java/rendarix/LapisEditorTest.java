/*
 * Writes a LapisCollection to a temp file and opens a LapisEditor on it through Gui.run. It edits
 * the lapis by clicking buttons and by typing into fields followed by an action event, then saves
 * and reloads the file to see what reached it. The _file field ties the open, openFile and saved
 * helpers together, so it must be set, by open or directly, before openFile runs.
 */
package rendarix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import rendarix.details.Lapis;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;

/**
 * Maintenance > Edit Lapis, driven through its own window against a lapis file.
 */
public class LapisEditorTest {
    private File _file;

    private LapisEditor open(LapisCollection lapis) throws Exception {
        _file = File.createTempFile("lapis", ".xml", new File("."));
        // The collection is written first, so the editor loads exactly this content.
        lapis.saveAsXMLFile(_file.getPath());
        return openFile();
    }

    private LapisEditor openFile() throws Exception {
        LapisEditor[] editor = new LapisEditor[1];
        Gui.run(() -> editor[0] = LapisEditor.create(_file.getPath()));
        return editor[0];
    }

    private LapisCollection saved(LapisEditor editor) throws Exception {
        // The save button writes the editor's lapis to _file, which is then read afresh.
        Gui.click(editor, "btnSaveLapis");
        return LapisCollection.create(_file.getPath());
    }

    @Test
    public void newLapisPressedTwiceBothReachTheSavedFile() throws Exception {
        // An empty file opens with a first new lapis.
        LapisEditor editor = open(LapisCollection.create());
        // With the first lapis already there, two clicks make three, and the field edit lands on
        // the newest, New Lapis 3.
        Gui.click(editor, "btnNewLapis");
        Gui.click(editor, "btnNewLapis");
        // Gui.enter sets the text and then posts an action event, as Enter would.
        Gui.enter(editor, "txtShortDescription", "the third");

        LapisCollection saved = saved(editor);
        assertEquals(3, saved.getLapis().size());
        assertEquals("the third", saved.getLapis("New Lapis 3").getShortDescription());
    }

    /** A lapis file that fails to load is reported, and the editor opens on an empty collection. */
    @Test
    public void anUnreadableFileOpensEmpty() throws Exception {
        _file = File.createTempFile("lapis", ".xml", new File("."));
        // Text that is not XML makes loading fail.
        Files.writeString(_file.toPath(), "not xml");
        Gui.messages.clear();
        LapisEditor editor = openFile();

        // Exactly one pane, the failure report, is expected before the form shows a New Lapis.
        assertEquals(1, Gui.messages.size());
        assertEquals("New Lapis", Gui.named(editor, JTextField.class, "txtLapisName").getText());
    }

    @Test
    public void deletingTheLastLevelAndTheLastLapisLeavesAWorkingForm() throws Exception {
        LapisCollection lapis = LapisCollection.create();
        Lapis ruby = Lapis.create("Ruby");
        ruby.addLapisLevel(LapisLevel.create("Ruby", 1));
        lapis.addLapis(ruby);
        LapisEditor editor = open(lapis);

        // Ruby's only level is deleted, and a fresh first level is expected to take the edit that
        // follows.
        Gui.click(editor, "btnDeleteLapisLevel");
        Gui.enter(editor, "txtLapisLevelShortDescription", "a new first level");
        JList<?> levels = Gui.named(editor, JList.class, "lstLapisLevel");
        assertEquals("a new first level", ((LapisLevel) levels.getModel().getElementAt(0)).getShortDescription());

        // Deleting the only lapis is expected to leave a New Lapis in its place that still takes
        // edits and is saved on its own.
        Gui.click(editor, "btnDeleteLapis");
        assertEquals("New Lapis", Gui.named(editor, JTextField.class, "txtLapisName").getText());
        Gui.enter(editor, "txtShortDescription", "after the last");
        LapisCollection saved = saved(editor);
        assertEquals(1, saved.getLapis().size());
        assertEquals("after the last", saved.getLapis("New Lapis").getShortDescription());
    }

    @Test
    public void renamingALapisRenamesEveryLevel() throws Exception {
        LapisCollection lapis = LapisCollection.create();
        Lapis garnet = Lapis.create("Garnet");
        garnet.addLapisLevel(LapisLevel.create("Garnet", 1));
        garnet.addLapisLevel(LapisLevel.create("Garnet", 2));
        lapis.addLapis(garnet);
        LapisEditor editor = open(lapis);

        // The new name must reach both levels, which were created under Garnet.
        Gui.enter(editor, "txtLapisName", "Citrine");
        for (LapisLevel level : saved(editor).getLapis("Citrine").getLapisLevels()) {
            assertEquals("Citrine", level.getName());
        }
    }
}
