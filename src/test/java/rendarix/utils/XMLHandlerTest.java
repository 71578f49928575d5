/*
 * Checks XML round trips in two cases. An equipment collection saved twice to one file must load
 * back with two items, not four. A double written under the German default locale must read back
 * as 1.5.
 */
package rendarix.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Locale;

import org.junit.Test;

import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.enums.EquipmentType;

public class XMLHandlerTest {
    /** XMLHandler reads an existing file before writing, so saving must replace the old file. */
    @Test
    public void aCollectionSavedTwiceLoadsEachItemOnce() throws Exception {
        File file = File.createTempFile("equipment", ".xml", new File("."));
        EquipmentCollection collection = EquipmentCollection.create();
        for (String name : new String[] {"Iron Helm", "Silver Ring"}) {
            Equipment equipment = Equipment.create(name);
            equipment.setEquipmentType(EquipmentType.Helm);
            collection.addEquipment(equipment);
        }

        collection.saveAsXMLFile(file.getPath());
        // The second save meets a file that already holds both items, and the count of 2 below
        // shows they were replaced rather than added again.
        collection.saveAsXMLFile(file.getPath());

        assertEquals(2, EquipmentCollection.create(file.getPath()).size());
    }

    /** German writes 1,5; the value must still read back. */
    @Test
    public void aDoubleStoredUnderACommaLocaleReadsBack() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            XMLHandler handler = XMLHandler.create("RATES", "./none.xml");
            // A delta of 0 means the value must come back exactly as 1.5.
            assertEquals(1.5, handler.createXMLObject("RATE", 1.5).getDoubleValue(), 0);
        } finally {
            // Restored in finally, so later tests run under the previous locale even if the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }
}
