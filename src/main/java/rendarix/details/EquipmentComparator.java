/*
 * Orders equipment by equipment type, then within the same type by minimum character level, then
 * by name, and is the order EquipmentCollection.getEquipment sorts into.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class EquipmentComparator implements	Comparator<Equipment>,
											Serializable
{
	private static final long	serialVersionUID	= 781790199440999282L;

	public static EquipmentComparator create()
	{
		return new EquipmentComparator();
	}
	
	@Override
	public int compare(Equipment equipmentFrom,
					   Equipment equipmentTo)
	{
		if (equipmentFrom.getEquipmentType() == equipmentTo.getEquipmentType())
		{
			int levelFrom = equipmentFrom.getMinimumCharacterLevel();
			
			// A minimum of 0 falls back to the first listed level's minimum, not the lowest; e.g.
			// minimum 0 whose first level needs 5 sorts as 5.
			if ((levelFrom == 0) &&
				(equipmentFrom.getEquipmentLevels().size() > 0))
			{
				levelFrom = equipmentFrom.getEquipmentLevels().get(0).getMinimumCharacterLevel();
			}
			
			int levelTo = equipmentTo.getMinimumCharacterLevel();
			
			if ((levelTo == 0) &&
				(equipmentTo.getEquipmentLevels().size() > 0))
			{
				levelTo = equipmentTo.getEquipmentLevels().get(0).getMinimumCharacterLevel();
			}
			
			if (levelFrom == levelTo)
			{
				// Equal levels are broken by a case-sensitive name comparison.
				return equipmentFrom.getName().compareTo(equipmentTo.getName());
			}
			else
			{
				return Integer.compare(levelFrom, levelTo);
			}
		}
		else
		{
			return equipmentFrom.getEquipmentType().compareTo(equipmentTo.getEquipmentType());
		}
	}
}
