package rendarix.details;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

import rendarix.enums.Modes;

/**
 * Comparison class used to sort Skills by required level
 * (first item in list)
 */
public class SkillsComparator implements Comparator<Skills>, Serializable
{
	/*
	 * For serialization
	 */
	private static final long serialVersionUID = 781790199440999282L;
	
	/**
	 * False orders skills by their lowest required level, then by name.
	 */
	private boolean _sortByName = false;
	
	/**
	 * Constructor
	 */
	public SkillsComparator(){}
	
	/**
	 * Constructor
	 */
	public SkillsComparator(boolean sortByName)
	{
		_sortByName = sortByName;
	}
	
	public int compare(Skills from, Skills to)
	{
		if (_sortByName)
		{
			return from.getSkillName().compareTo(to.getSkillName());
		}
		
		//Step through skill collection to find minimum levels
		int minimumFromLevel = 0;
		int minimumToLevel = 0;
		// Only levels visible in Easy mode count here. A skill with none counts as level 0 and
		// sorts first. This call also sorts the skill's own level list.
		ArrayList<SkillLevels> skillLevelsFrom = from.getSkillLevels(Modes.Easy);
		if (skillLevelsFrom.size() > 0)
		{
			minimumFromLevel = skillLevelsFrom.get(0).getRequiredLevel();
		}
		ArrayList<SkillLevels> skillLevelsTo = to.getSkillLevels(Modes.Easy);
		if (skillLevelsTo.size() > 0)
		{
			minimumToLevel = skillLevelsTo.get(0).getRequiredLevel();
		}
		
		if (minimumFromLevel == minimumToLevel)
		{
			//Compare by name if levels match
			return from.getSkillName().compareTo(to.getSkillName());
		}
		else
		{
			// For levels 5 and 12 the result is negative, so the skill needing level 5 comes
			// first.
			return Integer.compare(minimumFromLevel, minimumToLevel);
		}
	}
}
