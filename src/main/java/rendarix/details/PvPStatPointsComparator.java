/*
 * Orders PvP ranks by ascending rank number; the collection uses it to keep its list sorted for
 * lookups that scan by position.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class PvPStatPointsComparator implements Comparator<PvPStatPoints>, Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	@Override
	public int compare(PvPStatPoints statPointFrom, PvPStatPoints statPointTo) 
	{
		return Integer.compare(statPointFrom.getRankNo(), statPointTo.getRankNo());
	}
}
