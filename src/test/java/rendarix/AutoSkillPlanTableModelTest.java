package rendarix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;

/**
 * The Auto Plan window's table, edited through its model as the window's cell editors do.
 */
public class AutoSkillPlanTableModelTest {
    private static Skills skill(String name, int levels) {
        Skills skill = Skills.create(name, SkillTypes.Basic, Modes.Easy);
        skill.addClass(Classes.Archer);
        for (int i = 1; i <= levels; i++) {
            SkillLevels level = SkillLevels.create(name, i, i * 2 - 1, 1);
            level.setParentSkill(skill);
            skill.addSkillLevel(level);
        }
        return skill;
    }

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
