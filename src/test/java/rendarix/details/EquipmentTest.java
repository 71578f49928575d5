/*
 * Checks that a copy of equipment made under a new name gets its own class list, so adding a class
 * to the copy leaves the original's list unchanged.
 */
package rendarix.details;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import rendarix.enums.Classes;

public class EquipmentTest {
    @Test
    public void aCopysClassesAreItsOwn() {
        Equipment bow = Equipment.create("Long Bow");
        bow.addClassesApplicable(Classes.Archer);

        bow.getCopy("Short Bow").addClassesApplicable(Classes.Ranger);

        assertEquals(List.of(Classes.Archer), bow.getClassesApplicable());
    }
}
