package rendarix;

import static org.junit.Assert.assertEquals;
import static rendarix.details.SkillPlanTest.skill;

import org.junit.Test;

import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;

/**
 * The Auto Plan window's table, edited through its model as the window's cell editors do.
 */
public class AutoSkillPlanTableModelTest {
    @Test
    public void aRowsLevelToStaysWithinTheLevelsOfItsNewSkill() {
        SkillsCollection skills = SkillsCollection.create();
        Skills arrowRain = skill("Arrow Rain", 3);
        Skills ghostShot = skill("Ghost Shot", 2);
        skills.addSkill(arrowRain);
        skills.addSkill(ghostShot);
        AutoSkillPlanTableModel model = AutoSkillPlanTableModel.create(60, skills, Classes.Archer, Modes.Normal, false);
        model.setValueAt(arrowRain, 0, AutoSkillPlanTableModel.PROPERTY_SKILL);
        model.setValueAt(3, 0, AutoSkillPlanTableModel.PROPERTY_LEVEL);

        model.setValueAt(ghostShot, 0, AutoSkillPlanTableModel.PROPERTY_SKILL);

        assertEquals(2, model.getValueAt(0, AutoSkillPlanTableModel.PROPERTY_LEVEL));
        assertEquals(2, model.getPointsUsed());
    }
}
