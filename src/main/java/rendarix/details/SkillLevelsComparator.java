/*
 * Orders skill levels ascending by level number only, so two levels with equal numbers compare as
 * equal.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class SkillLevelsComparator implements Comparator<SkillLevels>, Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	@Override
	public int compare(SkillLevels skillFrom, SkillLevels skillTo)
	{
		return Integer.compare(skillFrom.getSkillLevel(), skillTo.getSkillLevel());
	}
}
