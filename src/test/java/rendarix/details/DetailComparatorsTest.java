package rendarix.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rendarix.enums.Stats;

/** The orders the collections sort their details in must hold whichever side is compared first. */
public class DetailComparatorsTest {
    @Test
    public void detailsWithNoClassSortFirstAndEqualToEachOther() {
        ClassDetail archer = ClassDetail.create();
        ClassDetail none = ClassDetail.create();
        none.setClasses(null);
        ClassDetailComparator comparator = ClassDetailComparator.create();

        assertTrue(comparator.compare(none, archer) < 0);
        assertTrue(comparator.compare(archer, none) > 0);
        assertEquals(0, comparator.compare(none, ClassDetail.create().getCopy()));
    }

    /** Might's lowest stat is Strength, though Dexterity was added first. */
    @Test
    public void aLapisIsOrderedByItsLowestStatOnEitherSide() {
        Lapis might = Lapis.create("Might");
        might.addPrimaryStat(Stats.Dex);
        might.addPrimaryStat(Stats.Str);
        Lapis ruby = Lapis.create("Ruby");
        ruby.addPrimaryStat(Stats.Str);
        LapisComparator comparator = LapisComparator.create();

        assertTrue(comparator.compare(ruby, might) > 0);
        assertTrue(comparator.compare(might, ruby) < 0);
    }
}
