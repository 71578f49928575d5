/*
 * Runs the signature maker's character lookup against a live HTTP ranking site. Before each test a
 * second JVM serves stubs/characters.txt on a free port, AppProperties.xml is rewritten so
 * RankingURL points at that port, and the class and faction icons are copied into the working
 * folder. The port is then polled until it accepts connections before the SigMaker window is
 * built. Each lookup reads back the window's text fields and combo selections, and the site
 * process is destroyed after every test.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rendarix.details.PvPStatPointsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Factions;
import rendarix.enums.Modes;

/**
 * File > Create Sig's "Look up character", against the ranking stand-in in stubs/ started on a
 * free local port.
 */
public class SigMakerTest {
    private Process _site;
    private SigMaker _sigMaker;

    @Before
    public void startRankingSite() throws Exception {
        Path project = Path.of(System.getProperty("basedir"));
        int port;
        // Port 0 lets the system pick an unused port; the socket is closed at once so the child
        // process can bind that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Runs stubs/RankingSite.java with the same JDK in single-file source mode, from the
        // project folder so its relative paths resolve; discarding its output means no unread pipe
        // can fill up and stall it.
        _site = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/RankingSite.java", "stubs/characters.txt", Integer.toString(port))
                .directory(project.toFile()).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Files.writeString(Path.of("AppProperties.xml"), "<AppProperties><RankingURL>http://localhost:" + port
                + "/ranking</RankingURL><KillsSuffix>kills</KillsSuffix><RatioSuffix>ratio</RatioSuffix>"
                + "<LevelSuffix>level</LevelSuffix><HardSuffix>hard</HardSuffix>"
                + "<UltimateSuffix>ultimate</UltimateSuffix></AppProperties>");
        // The signature draws the class and faction icons from the run folder.
        try (Stream<Path> icons = Files.walk(project.resolve("run/Icons"))) {
            // Files.walk lists each folder before its contents, so target folders exist before
            // files are copied into them; the cast to Iterable lets the loop throw IOException,
            // which a forEach lambda could not.
            for (Path icon : (Iterable<Path>) icons::iterator) {
                // Relativizing against run gives paths starting with Icons, which are then
                // resolved against the working folder rather than the project.
                Path target = Path.of(project.resolve("run").relativize(icon).toString());
                if (Files.isDirectory(icon)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(icon, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Waits up to 300 tries of 100 ms, about 30 seconds, for the site to start listening;
        // after that, setup goes on regardless.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                break;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        Gui.run(() -> _sigMaker = SigMaker.create("planner.png", PvPStatPointsCollection.create()));
    }

    @After
    public void stopRankingSite() {
        _site.destroy();
    }

    private void lookUp(String name) throws Exception {
        Gui.run(() -> Gui.named(_sigMaker, JTextField.class, "txtCharacterName").setText(name));
        Gui.select(_sigMaker, "cmbServer", "Teos");
        Gui.click(_sigMaker, "btnLookupCharacter");
    }

    private String text(String name) {
        return Gui.named(_sigMaker, JTextField.class, name).getText();
    }

    private Object selected(String name) {
        return Gui.named(_sigMaker, JComboBox.class, name).getSelectedItem();
    }

    @Test
    public void lookingUpFillsTheFieldsForEachFaction() throws Exception {
        lookUp("Nightfang");
        assertEquals("52", text("txtLevel"));
        assertEquals("3400", text("txtPvPKills"));
        assertEquals("Umbra", text("txtGuild"));
        assertEquals(Factions.Dark, selected("cmbFaction"));
        assertEquals(Classes.Assassin, selected("cmbClass"));
        assertEquals(Modes.Hard, selected("cmbMode"));

        lookUp("Lightbow");
        assertEquals("45", text("txtLevel"));
        assertEquals("Dawnguard", text("txtGuild"));
        assertEquals(Factions.Light, selected("cmbFaction"));
        assertEquals(Classes.Archer, selected("cmbClass"));

        // Cleared so the message at index 0 comes from this lookup.
        Gui.messages.clear();
        lookUp("Nobody");
        assertTrue(Gui.messages.get(0).startsWith("Your character was not found"));
        // A name the site does not know leaves the fields as the previous lookup filled them,
        // hence level 45 from Lightbow.
        assertEquals("45", text("txtLevel"));
    }
}
