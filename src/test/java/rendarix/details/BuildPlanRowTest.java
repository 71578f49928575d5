package rendarix.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import rendarix.enums.EquipmentType;

public class BuildPlanRowTest {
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

        row.setEquipment(null);

        assertNull(row.getEquipment());
        assertEquals(0, row.getNoOfSlots());
    }
}
