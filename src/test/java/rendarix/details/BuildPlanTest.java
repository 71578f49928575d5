/*
 * Checks the error rule of a build plan. An Archer plan in Normal mode, built from a classes file
 * written to disk, is in error only when the points spent exceed the points available.
 */
package rendarix.details;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

public class BuildPlanTest {
    /** A classes file with an Archer, as Maintenance > Edit Classes saves it. */
    public static void saveArcherClass(String file) throws Exception {
        ClassDetailCollection classes = ClassDetailCollection.create();
        ClassDetail archer = ClassDetail.create();
        archer.setStandardLevelIncrease(Stats.Dex);
        classes.addClassDetail(archer);
        classes.saveAsXMLFile(file);
    }

    /** The main points label turns red on this rule. */
    @Test
    public void onlySpendingMoreThanThePointsAvailableIsAnError() throws Exception {
        // The temp file is made in the working folder and handed to BuildPlan.create by its path.
        File classFile = File.createTempFile("classes", ".xml", new File("."));
        saveArcherClass(classFile.getPath());
        BuildPlan plan = BuildPlan.create(Classes.Archer, Modes.Normal, LapisCollection.create(), classFile.getPath(),
                PvPStatPointsCollection.create(), EquipmentCollection.create(), SkillsCollection.create());
        StatDetail strength = plan.getStats().getStatDetail(Stats.Str);

        // Spending exactly the points available is allowed; one point more sets the error.
        strength.setAmountToIncrease(plan.getPointsAvailable());
        assertFalse(plan.getIsInError());
        strength.setAmountToIncrease(plan.getPointsAvailable() + 1);
        assertTrue(plan.getIsInError());
    }
}
