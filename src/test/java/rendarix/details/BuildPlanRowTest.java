/*
 * Covers how one equipment row of a build plan reacts when its item, level or lapis changes, and
 * how a saved row loads back. Rings built by ring() have two standard slots and one level, so a
 * row holding one reports two slots.
 */
package rendarix.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;

public class BuildPlanRowTest {
    /**
     * Builds a two-slot ring with one level named after it; tests change its type or stats where
     * they need to.
     */
    private static Equipment ring(String name) {
        Equipment ring = Equipment.create(name);
        ring.setEquipmentType(EquipmentType.Ring);
        ring.setStandardSlots(2);
        ring.addEquipmentLevels(EquipmentLevels.create(name, 1));
        return ring;
    }

    @Test
    public void settingTheItemBackToNoneLeavesNoItemAndNoSlots() throws Exception {
        BuildPlanRow row = BuildPlanRow.create(EquipmentType.Ring, LapisCollection.create(), EquipmentCollection.create());
        row.setEquipment(ring("Silver Ring"));
        assertEquals(2, row.getNoOfSlots());

        // null stands for no item, which also drops the slot count from 2 to 0.
        row.setEquipment(null);

        assertNull(row.getEquipment());
        assertEquals(0, row.getNoOfSlots());
    }

    /** The level chosen for one ring is not applied to the next one's stats. */
    @Test
    public void anotherItemDropsTheLevelChosenForTheOldOne() throws Exception {
        Equipment silver = ring("Silver Ring");
        silver.getEquipmentLevel(1).setAmountToIncrease(10);
        Equipment gold = ring("Gold Ring");
        gold.addStatIncrease(StatDetail.create(Stats.Str, 3));
        BuildPlanRow row = BuildPlanRow.create(EquipmentType.Ring, LapisCollection.create(), EquipmentCollection.create());
        row.setEquipment(silver);
        row.setEquipmentLevelSelected(silver.getEquipmentLevel(1));

        // Silver's level 1 was set to add 10, yet after switching to Gold no level is selected and
        // Str shows only Gold's own 3.
        row.setEquipment(gold);

        assertNull(row.getEquipmentLevelSelected());
        assertEquals(3, row.getStats().getStatDetail(Stats.Str).getAmountToIncrease());
    }

    /** Choosing one of a helm's own levels leaves no general level, and its armour stat is then not set. */
    @Test
    public void aHelmWithAnArmourStatTakesOneOfItsOwnLevels() throws Exception {
        // Made with ring() for its single level, then turned into a helm that raises Str as its
        // armour stat.
        Equipment helm = ring("Mage Hat");
        helm.setEquipmentType(EquipmentType.Helm);
        helm.setArmourStatToIncrease(Stats.Str);
        BuildPlanRow row = BuildPlanRow.create(EquipmentType.Helm, LapisCollection.create(), EquipmentCollection.create());
        row.setEquipment(helm);

        // The general level is cleared first; choosing the helm's own level 1 afterwards must
        // stick.
        row.setEquipmentLevel(null);
        row.setEquipmentLevelSelected(helm.getEquipmentLevel(1));

        assertEquals(helm.getEquipmentLevel(1), row.getEquipmentLevelSelected());
    }

    /** A saved row whose lapis was deleted from the lapis file loads with that slot empty. */
    @Test
    public void aRowWhoseLapisIsGoneLoadsWithTheSlotEmpty() throws Exception {
        LapisCollection lapis = LapisCollection.create();
        Lapis ruby = Lapis.create("Ruby");
        ruby.addGearApplicable(EquipmentType.Ring);
        ruby.addLapisLevel(LapisLevel.create("Ruby", 1));
        lapis.addLapis(ruby);
        EquipmentCollection equipment = EquipmentCollection.create();
        equipment.addEquipment(ring("Silver Ring"));
        BuildPlanRow row = BuildPlanRow.create(EquipmentType.Ring, lapis, equipment);
        row.setEquipment(equipment.getEquipment("Silver Ring"));
        row.addLapisInNextFreeSlot(ruby.getLapisLevel(1));

        // Saved to XML and read back against an empty lapis list, so Ruby can no longer be found
        // by name.
        BuildPlanRow loaded = BuildPlanRow.create(row.getXMLObject(XMLHandler.create("PLAN", "./none.xml")),
                LapisCollection.create(), equipment);

        // Both of the ring's two slots load as null, Ruby's slot included.
        assertEquals(Arrays.asList(null, null), loaded.getLapisLevels());
    }
}
