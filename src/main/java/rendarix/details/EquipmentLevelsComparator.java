package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator for sorting/comparing equipment levels
 * Compares the level of one EquipmentLevel to another
 */
public class EquipmentLevelsComparator implements Comparator<EquipmentLevels>, Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	public static EquipmentLevelsComparator create()
	{
		return new EquipmentLevelsComparator();
	}
	
	public EquipmentLevelsComparator()
	{
		super();
	}
	
	/**
	 * Orders by level, ascending, so level 2 comes before level 5. Equal levels compare as 0, and
	 * no other field breaks the tie.
	 */
	public int compare(EquipmentLevels equipmentFrom, EquipmentLevels equipmentTo)
	{
		// Compare the Levels
		return Integer.compare(equipmentFrom.getLevel(), equipmentTo.getLevel());
	}
}
