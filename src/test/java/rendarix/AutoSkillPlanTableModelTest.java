/*
 * Builds small skill collections with SkillPlanTest.skill and drives an AutoSkillPlanTableModel
 * through setValueAt, as the Auto Plan window's cell editors would. The first two tests check that
 * a row's level is pulled down when its skill or the required mode changes. The last test opens a
 * whole AutoPlan on the event thread through Gui.run, switches its faction combo, and checks
 * through Gui.find whether any skill tile remains.
 */
package rendarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static rendarix.details.SkillPlanTest.skill;

import javax.swing.JComboBox;

import org.junit.Test;

import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Factions;
import rendarix.enums.Modes;

/**
 * The Auto Plan window and its table, edited through its model as the window's cell editors do.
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
        // Row 0 now holds Arrow Rain at its top level, 3.
        model.setValueAt(3, 0, AutoSkillPlanTableModel.PROPERTY_LEVEL);

        // Ghost Shot has only 2 levels, so the test expects the row's level 3 to be clamped to 2,
        // and the points used to follow the clamped level, 2 rather than 3.
        model.setValueAt(ghostShot, 0, AutoSkillPlanTableModel.PROPERTY_SKILL);

        assertEquals(2, model.getValueAt(0, AutoSkillPlanTableModel.PROPERTY_LEVEL));
        assertEquals(2, model.getPointsUsed());
    }

    /** Arrow Rain's third level is for Hard mode only. */
    @Test
    public void aRowsLevelToStaysWithinTheLevelsOfANewMode() {
        SkillsCollection skills = SkillsCollection.create();
        Skills arrowRain = skill("Arrow Rain", 3);
        arrowRain.getSkillLevel(3).setMinimumMode(Modes.Hard);
        skills.addSkill(arrowRain);
        AutoSkillPlanTableModel model = AutoSkillPlanTableModel.create(60, skills, Classes.Archer, Modes.Hard, false);
        model.setValueAt(arrowRain, 0, AutoSkillPlanTableModel.PROPERTY_SKILL);
        model.setValueAt(3, 0, AutoSkillPlanTableModel.PROPERTY_LEVEL);

        // Dropping to Normal makes level 3 unreachable, so the expected level is the highest one
        // still allowed, 2.
        model.setModeRequired(Modes.Normal);

        assertEquals(2, model.getValueAt(0, AutoSkillPlanTableModel.PROPERTY_LEVEL));
    }

    /** The Union of Fury has no Archer, so its first class is shown, and that class has no skills here. */
    @Test
    public void anotherFactionsClassIsTheOneWhoseSkillsAreShown() throws Exception {
        SkillsCollection skills = SkillsCollection.create();
        skills.addSkill(skill("Arrow Rain", 2));
        AutoPlan[] autoPlan = new AutoPlan[1];
        // The window is built on the event thread, and the one-element array carries it out of the
        // lambda.
        Gui.run(() -> autoPlan[0] = AutoPlan.create(new LevelPlanner(), false, Factions.Light, Classes.Archer,
                Modes.Normal, skills, false));
        assertNotNull(Gui.find(autoPlan[0], SkillDetailDisplay.class, d -> true));

        // The faction combo is told apart from the others as the one whose first item is Light,
        // then switched to Dark.
        Gui.run(() -> Gui.find(autoPlan[0], JComboBox.class, c -> c.getItemAt(0) == Factions.Light)
                .setSelectedItem(Factions.Dark));

        assertNull(Gui.find(autoPlan[0], SkillDetailDisplay.class, d -> true));
        autoPlan[0].dispose();
    }
}
