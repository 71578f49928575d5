/*
 * Builds an Archer plan over a small skill collection, saves it as XML to a temporary file, then
 * reopens it the way the menu does. It then checks that class, mode and the non-blank rows
 * survive. The static skill builder here is also used by SkillsTest.
 */
package rendarix.details;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;

public class SkillPlanTest {
    /** An Archer skill with this many levels, the Nth needing level 2N - 1 and one point. */
    public static Skills skill(String name, int levels) {
        Skills skill = Skills.create(name, SkillTypes.Basic, Modes.Easy);
        skill.addClass(Classes.Archer);
        for (int i = 1; i <= levels; i++) {
            // For i = 2 this gives level 2 of the skill, needing character level 3 and costing one
            // point.
            SkillLevels level = SkillLevels.create(name, i, i * 2 - 1, 1);
            level.setParentSkill(skill);
            skill.addSkillLevel(level);
        }
        return skill;
    }

    /**
     * Opened the way File > Open Skill Plan does: loaded, then missing rows filled in, which
     * checks every row that holds level 2 or higher of a skill.
     */
    @Test
    public void aSavedPlanWithTwoLevelsOfASkillOpensWithItsRows() throws Exception {
        SkillsCollection skills = SkillsCollection.create();
        Skills arrowRain = skill("Arrow Rain", 2);
        skills.addSkill(arrowRain);
        skills.addSkill(skill("Sharp Eye", 1));
        SkillPlan plan = SkillPlan.create(skills, Classes.Archer, Modes.Normal, false);
        plan.addSkillPlanRow(SkillPlanRow.create(1, arrowRain.getSkillLevel(1)));
        // This is the level-2 row the fix-up must accept, placed at plan level 3, which matches
        // that level's requirement of 2 * 2 - 1.
        plan.addSkillPlanRow(SkillPlanRow.create(3, arrowRain.getSkillLevel(2)));
        plan.addSkillPlanRow(SkillPlanRow.create(4, skills.getSkill("Sharp Eye").getSkillLevel(1)));
        File file = File.createTempFile("plan", ".xml", new File("."));
        plan.saveAsXMLFile(file.getPath());

        SkillPlan opened = SkillPlan.create(file.getPath(), skills);
        // Points are counted before missing rows are filled, in the same order as opening from the
        // menu.
        opened.calculatePointsRemaining();
        opened.fixMissingRows();

        assertEquals(Classes.Archer, opened.getPlanClass());
        assertEquals(Modes.Normal, opened.getPlanMode());
        assertEquals(3, opened.getNonBlankSkillPlanDetails().size());
        // Index 1 is the second saved row, so the Arrow Rain row keeps its place after the reopen.
        SkillPlanRow second = opened.getNonBlankSkillPlanDetails().get(1);
        assertEquals(3, second.getLevel());
        assertEquals(2, second.getSkillLevel().getSkillLevel());
        assertEquals("Arrow Rain", second.getSkillLevel().getSkillName());
    }
}
