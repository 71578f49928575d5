/*
 * Checks that giving a skill tile a new skill replaces its image rather than adding a second one.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static rendarix.details.SkillPlanTest.skill;

import org.junit.Test;

import rendarix.enums.Modes;
import rendarix.utils.ImagePanel;

/**
 * One skill's tile on the Class skills tab and in the Auto Plan window.
 */
public class SkillDetailDisplayTest {
    @Test
    public void anotherSkillReplacesTheImage() throws Exception {
        int[] images = {0};
        Gui.run(() -> {
            try {
                SkillDetailDisplay display = SkillDetailDisplay.create(skill("Arrow Rain", 2), false, null, 0, Modes.Normal);
                display.setSkill(skill("Ghost Shot", 1));
                // The predicate is never true, so find visits every ImagePanel and only counts it;
                // a count of 1 means the old image was removed.
                Gui.find(display, ImagePanel.class, panel -> ++images[0] < 0);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        assertEquals(1, images[0]);
    }
}
