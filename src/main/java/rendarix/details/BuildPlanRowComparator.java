/*
 * Orders build plan rows by the declaration order of their EquipmentType, so sorting groups rows
 * by equipment type.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class BuildPlanRowComparator implements Comparator<BuildPlanRow>,
										Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	public int compare (BuildPlanRow buildPlanFrom, BuildPlanRow  buildPlanTo)
	{
		return(buildPlanFrom.getEquipmentType().compareTo(buildPlanTo.getEquipmentType()));
	}

}
