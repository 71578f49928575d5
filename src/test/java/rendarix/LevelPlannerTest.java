package rendarix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

/**
 * The program's start: the main window and Help > Contents.
 */
public class LevelPlannerTest {
    @Test
    public void theMainWindowOpensAndShowsItsHelp() throws Exception {
        LevelPlanner[] planner = new LevelPlanner[1];
        Gui.run(() -> planner[0] = new LevelPlanner());
        Gui.run(() -> {
            JMenu help = (JMenu) planner[0].getJMenuBar().getComponent(3);
            for (int i = 0; i < help.getItemCount(); i++) {
                JMenuItem item = help.getItem(i);
                if (item != null && item.getText().equals("Contents")) {
                    item.doClick();
                }
            }
        });
        HelpWindow help = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof HelpWindow) {
                help = (HelpWindow) window;
            }
        }
        assertNotNull(help);
        assertTrue(help.getWidth() > 100 && help.getHeight() > 100);
        assertNotNull(Gui.find(help, javax.swing.JEditorPane.class, p -> true).getPage());
        help.dispose();
        planner[0].dispose();
    }
}
