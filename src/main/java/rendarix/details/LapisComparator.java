package rendarix.details;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

import rendarix.enums.Stats;

/**
 * Comparator for sorting Lapis
 * First compares the Primary Stat, then sorts by name
 */
public class LapisComparator implements Comparator<Lapis>, Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	public static LapisComparator create()
	{
		return new LapisComparator();
	}
	
	public LapisComparator()
	{
		super();
	}
	
	/**
	 * Sorting reorders both Lapis's stored stat lists in place, so comparing changes them. Only
	 * the first (lowest) stat of each list is compared.
	 */
	public int compare(Lapis lapisFrom, Lapis lapisTo)
	{
		// Compare the Primary Stat
		//NOTE: If array sizes are different this may give unsatisfactory results
		Stats statFrom = null;
		Stats statTo = null;
		
		// Sort the stats of both Lapis
		Collections.sort(lapisFrom.getPrimaryStat());
		Collections.sort(lapisTo.getPrimaryStat());
		
		if(lapisFrom.getPrimaryStat().size() > 0)
		{
			statFrom = lapisFrom.getPrimaryStat().get(0);
		}
		
		if(lapisTo.getPrimaryStat().size() > 0)
		{
			statTo = lapisTo.getPrimaryStat().get(0);
		}
		
		// If either Lapis has no stats, or the first stats match, order falls back to a
		// case-sensitive name comparison.
		if(statFrom != null
				&& statTo != null
				&& !statFrom.equals(statTo))	//If they are not equal
		{
			return statFrom.compareTo(statTo);
		}
		
		// If execution reaches this point, then the stats are equal
		// Sort by name
		return lapisFrom.getName().compareTo(lapisTo.getName());
	}
}
