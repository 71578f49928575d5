/*
 * Checks copying and comparing a skill whose second level is limited to Hard mode. It also checks
 * how a level with no parent skill describes itself, and that an old-style level ID whose skill
 * name contains a hyphen still yields its level number.
 */
package rendarix.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rendarix.enums.Modes;
import rendarix.utils.XMLHandler.XMLObject;

public class SkillsTest {
    /** Arrow Rain, its second level for Hard mode only. */
    private static Skills arrowRainWithAHardLevel() {
        Skills skill = SkillPlanTest.skill("Arrow Rain", 2);
        skill.getSkillLevel(2).setMinimumMode(Modes.Hard);
        return skill;
    }

    @Test
    public void aSkillWithAHardModeLevelIsCopiedWholeAndMatchesItsTwin() {
        Skills skill = arrowRainWithAHardLevel();

        // Asking the copy for Ultimate mode still returns both levels, which shows the Hard-only
        // level was copied too.
        assertEquals(2, Skills.create(skill).getSkillLevels(Modes.Ultimate).size());
        // Two separately built but identical skills must compare as the same, including the mode
        // limit.
        assertTrue(skill.isTheSameAs(arrowRainWithAHardLevel()));
    }

    /** A level being entered in the skills editor has no skill yet. */
    @Test
    public void aLevelWithItsOwnModeAndNoSkillDescribesItself() {
        SkillLevels level = SkillLevels.create("Arrow Rain", 2, 3, 1);
        level.setMinimumMode(Modes.Hard);

        assertEquals("Arrow Rain (Hard only) 2 (1 points, Req level 3)", level.getBriefDescription());
        assertEquals("Arrow Rain (Hard only) 2 (1 points, Req level 3)", level.toString());
        assertEquals("(Hard only) ", level.getDetailedDescription());
    }

    @Test
    public void anOldStyleLevelOfASkillWithAHyphenInItsNameLoads() {
        XMLObject object = XMLObject.create("LEVEL");
        // The ID joins skill name and level with hyphens, so level 2 must be told apart from the
        // hyphen inside the skill name.
        object.addAttribute("ID", "Ice-Lance-2");

        assertEquals(2, SkillLevels.create(object).getSkillLevel());
    }
}
