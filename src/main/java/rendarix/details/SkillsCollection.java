package rendarix.details;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Class containing information about a set of skills
 */
public class SkillsCollection
{
	private static final String XML_OBJECT_ATTR = "SKILLS";

	/**
	 * Keys are lower-cased skill names, so lookups ignore case. Two names differing only in case
	 * share one entry.
	 */
	private HashMap<String, Skills> _skills = new HashMap<String, Skills>();
	/**
	 * Kept apart from _skills and keyed the same way. An entry here need not exist in _skills.
	 */
	private HashMap<String, Skills> _filteredSkills = new HashMap<String, Skills>();
	
	/**
	 * Creates a new SkillsCollection object (Pattern method)
	 * 
	 * @return The newly created SkillsCollection object
	 */
	public static SkillsCollection create()
	{
		return new SkillsCollection();
	}
	
	/**
	 * Creates a new SkillsCollection object (Pattern method)
	 *
	 * @param xmlFile The XML filename to use to construct the collection
	 * @return The newly created SkillsCollection object
	 */
	public static SkillsCollection create(String xmlFile) throws FileNotFoundException
	{
		return new SkillsCollection(xmlFile);
	}

	/**
	 * Default constructor
	 */
	public SkillsCollection(){}
	
	/**
	 * Constructor that takes parameters
	 * 
	 * @param xmlFile The XML filename to use to construct the collection
	 */
	public SkillsCollection(String xmlFile) throws FileNotFoundException 
	{
		loadFromXMLFile(xmlFile, true);
	}
	
	/**
	 * Retrieves the filtered skills list
	 * 
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @return The filtered skills list
	 */
	public ArrayList<Skills> getFilteredSkills(boolean includeUnavailable)
	{
		//Return skills that are filterable
		ArrayList<Skills> skills = new ArrayList<Skills>();
		for(Skills skill: _filteredSkills.values())
		{
			if (includeUnavailable || skill.getAvailable())
			{
				skills.add(skill);
			}
		}
		// HashMap values come in no set order, so the result is sorted before returning.
		Collections.sort(skills, new SkillsComparator());
		return skills;
	}
	
	/**
	 * Adds the specified Skills object into the filter list. This will remove the existing Skills
	 * object (based on the skill name) from the filter list, if found.
	 * 
	 * @param skill The Skills object to add to the filter list
	 */
	public void addFilteredSkill(Skills skill)
	{
		String skillName = skill.getSkillName().toLowerCase();
		// This removes any entry with the same name, whatever its case, before storing the new
		// skill.
		removeFilteredSkill(skillName);
		_filteredSkills.put(skillName, skill);
	}
	
	/**
	 * Clears out the filtered list
	 */
	public void clearFilteredSkills()
	{
		_filteredSkills.clear();
	}
	
	/**
	 * Removes the specified skill name from the filtered list
	 * 
	 * @param skillName The skill name to remove from the filtered list
	 */
	public void removeFilteredSkill(String skillName)
	{
		// The name is lower-cased here, so callers may pass any casing.
		if (_filteredSkills.containsKey(skillName.toLowerCase()))
		{
			_filteredSkills.remove(skillName.toLowerCase());
		}
	}
	
	/**
	 * Removes the specified Skills object from the filtered list
	 * 
	 * @param skill The Skills object to remove from the filtered list
	 */
	public void removeFilteredSkill(Skills skill)
	{
		removeFilteredSkill(skill.getSkillName());
	}
	
	/**
	 * Gets skills that specified class/mode has access to
	 * 
	 * @param classRequired The class to search for
	 * @param mode The mode to search for
	 * @param includeFiltered True/False whether to include skills that are in the filtered list
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return The corresponding set of skills
	 */
	public ArrayList<Skills> getSkills(Classes classRequired, Modes mode, 
		boolean includeFiltered, boolean includeUnavailable, boolean includeUnallocatedSkills)
	{
		// A null skill type means skills of any type are returned.
		return getSkills(classRequired, mode, null, includeFiltered, includeUnavailable, 
				includeUnallocatedSkills);
	}
	
	/**
	 * Gets skills that specified class/mode has access to
	 * 
	 * @param classRequired The class to search for
	 * @param mode The mode to search for
	 * @param skillType The skill type to search for
	 * @param includeFiltered True/False whether to include skills that are in the filtered list
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return The corresponding set of skills
	 */
	public ArrayList<Skills> getSkills(Classes classRequired, Modes mode, SkillTypes skillType, 
			boolean includeFiltered, boolean includeUnavailable, boolean includeUnallocatedSkills)
	{
		//Loop through total skills collection and return ones that match required class/mode
		ArrayList<Skills> skills = new ArrayList<Skills>();
		for(Skills skill : _skills.values())
		{
			String skillName = skill.getSkillName().toLowerCase();
			if (((skillType == null) || (skillType == skill.getSkillType())) &&
				skill.hasModeAndClass(classRequired, mode, includeUnallocatedSkills) && 
				(includeFiltered || (!_filteredSkills.containsKey(skillName))) &&
				(includeUnavailable || (skill.getAvailable())))
			{
				skills.add(skill);
			}
		}
		Collections.sort(skills, new SkillsComparator());
		return skills;
	}
	
	/**
	 * Gets skills that specified class/mode has access to and have stats
	 * 
	 * @param classRequired The class to search for
	 * @param mode The mode to search for
	 * @param skillType The skill type to search for
	 * @param maxLevel The maximum level to search for
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return The corresponding set of skills
	 */
	public ArrayList<Skills> getSkillsWithStats(Classes classRequired, Modes mode, SkillTypes skillType,
		int maxLevel, boolean includeUnavailable, boolean includeUnallocatedSkills)
	{
		//Loop through total skills collection and return ones that match required class/mode
		ArrayList<Skills> skills = new ArrayList<Skills>();
		for(Skills skill : _skills.values())
		{
			// Unlike getSkills, this query never consults the filtered list.
			if (((skillType == null) || (skillType == skill.getSkillType())) &&
				skill.hasModeClassAndLevel(classRequired, mode, maxLevel, includeUnallocatedSkills) && 
				(includeUnavailable || (skill.getAvailable())) && 
				(skill.hasStats()))
			{
				skills.add(skill);
			}
		}
		Collections.sort(skills, new SkillsComparator());
		return skills;
	}

	/**
	 * Gets skills in the collection
	 * 
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @return The corresponding set of skills
	 */
	public ArrayList<Skills> getSkills(boolean includeUnavailable)
	{
		//Return all skills in collection
		ArrayList<Skills> skills = new ArrayList<Skills>();
		for(Skills skill : _skills.values())
		{
			if (includeUnavailable || skill.getAvailable())
			{
				skills.add(skill);
			}
		}
		Collections.sort(skills, new SkillsComparator());
		return skills;
	}
	
	/**
	 * Gets skills in the collection, ordered by name
	 * 
	 * @param includeUnavailable True/False indicating whether to include all unavailable skills
	 * @return The corresponding set of skills
	 */
	public ArrayList<Skills> getSkillsByName(boolean includeUnavailable)
	{
		ArrayList<Skills> skills = getSkills(includeUnavailable);
		// Re-sorts by name alone. String.compareTo is case-sensitive, so upper-case names come
		// before lower-case ones.
		Collections.sort(skills, new SkillsComparator(true));
		return skills;
	}
	
	/**
	 * Sets the skills to use
	 * 
	 * @param skills The skills that are to be used to make up this collection
	 */
	public void setSkills(ArrayList<Skills> skills)
	{
		_skills = new HashMap<String, Skills>();
		for(Skills skill: skills)
		{
			// Names that match ignoring case overwrite each other, and the last one in the list
			// wins.
			_skills.put(skill.getSkillName().toLowerCase(), skill);
		}
	}
	
	/**
	 * Adds the specified skill to the collection (method 1)
	 * 
	 * @param skill The skill to add to the collection
	 * @return Indicates if the skill addition was successful
	 */
	public boolean addSkill(Skills skill)
	{
		return addSkill(skill, false);
	}
	
	/**
	 * Adds the specified skill to the collection (method 2)
	 * 
	 * @param skill The skill to add to the collection
	 * @param overwrite Indicates whether the skill should be replaced if it already exists
	 * @return Indicates if the skill addition was successful
	 */
	public boolean addSkill(Skills skill, boolean overwrite)
	{
		//Return status value indicating if skill was added
		boolean succeeded = false;
		String skillName = skill.getSkillName().toLowerCase();
		// Without overwrite, an existing name is left in place and false is returned.
		if ((_skills.containsKey(skillName)) && (overwrite))
		{
			_skills.remove(skillName);
		}
		if (!_skills.containsKey(skillName))
		{
			_skills.put(skillName, skill);
			succeeded = true;
		}
		return succeeded;
	}
	
	/**
	 * Deletes the specified skill from the collection
	 * 
	 * @param skill The skill to remove from the collection
	 * @return Indicates if the skill deletion was successful
	 */
	public boolean deleteSkill(Skills skill)
	{
		//If it exists, delete it
		boolean succeeded = false;
		String skillName = skill.getSkillName().toLowerCase();
		if (_skills.containsKey(skillName))
		{
			_skills.remove(skillName);
			succeeded = true;
		}
		return succeeded;
	}
	
	/**
	 * Gets a particular skill from the collection, specified by name
	 * 
	 * @param key The key (name) of the skill to retrieve
	 * @return The corresponding skill in the collection (null if not found)
	 */
	public Skills getSkill(String key)
	{
		if (_skills.containsKey(key.toLowerCase()))
		{
			return _skills.get(key.toLowerCase());
		}
		return null;
	}
	
	/**
	 * Gets a particular skill level from the collection, specified by skill name
	 * 
	 * @param skillName The key (name) of the skill to retrieve
	 * @param skillLevel The skill level desired
	 * @return The corresponding skill level in the collection (null if not found)
	 */
	public SkillLevels getSkillLevel(String skillName, int skillLevel)
	{
		SkillLevels retVal = null;
		Skills skill = getSkill(skillName);
		if (skill != null)
		{
			// Passing Ultimate as the filter skips only levels whose minimum mode is above
			// Ultimate.
			for (SkillLevels level : skill.getSkillLevels(Modes.Ultimate))
			{
				if (level.getSkillLevel() == skillLevel)
				{
					retVal = level;
					break;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Compares this SkillsCollection object to another to see if they are the same
	 * 
	 * @param collection The SkillsCollection object to compare to
	 * @return Are the SkillsCollection objects the same?
	 */
	public boolean isTheSameAs(SkillsCollection collection)
	{
		//Step through collection to check values were found
		boolean isTheSame = this._skills.size() == collection.getSkills(true).size();
		// getSkills(true) includes unavailable skills, so both counts cover every entry.
		if (isTheSame)
		{
			for (String skillName : this._skills.keySet())
			{
				// Keys are already lower-cased, and getSkill lower-cases them again without
				// effect.
				Skills skillFrom = this.getSkill(skillName);
				Skills skillTo = collection.getSkill(skillName);
				if (!((skillTo != null) && (skillFrom.isTheSameAs(skillTo))))
				{
					isTheSame = false;
					break;
				}
			}
		}
		return isTheSame;
	}
	
	/**
	 * Because there can be a list of classes for the skills, this routine picks the skills
	 * only associated with the class/mode passed in
	 * 
	 * @param planClass The Classes object to be used
	 * @param mode The current mode to be used
	 * @param includeUnallocatedSkills Whether skills that aren't allocated to a particular
	 * 		class should be included in the list
	 * @return The specific skills collection
	 */
	public SkillsCollection getSkillsCollection(Classes planClass, Modes mode, 
			boolean includeUnallocatedSkills)
	{
		SkillsCollection retVal = SkillsCollection.create();
		for(String key : _skills.keySet())
		{
			Skills skill = _skills.get(key);
			if (skill.hasModeAndClass(planClass, mode, includeUnallocatedSkills))
			{
				// Source keys are unique, so every match is added. The new collection holds the
				// same Skills objects, and its filtered list starts empty.
				retVal.addSkill(skill);
			}
		}
		return retVal;
	}
	
	/**
	 * Loads a specific set of skills from an XML file. Skills loaded replace existing skills
	 * of the same name
	 * 
	 * @param fileName The file name to be used to open the XML file
	 * @param initialise Set to True to clear out the existing skill list first
	 */
	public void loadFromXMLFile(String fileName, boolean initialise) throws FileNotFoundException 
	{
		//Loop through XML objects to retrieve stored skills collection
		if (initialise)
		{
			// Without initialise, skills from the file replace existing skills with the same name
			// and all others are kept.
			_skills = new HashMap<String, Skills>();
		}
		XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
		for(XMLObject object : handler.getObjects())
		{
			// Top-level objects other than SKILL are skipped without error.
			if (Skills.isSkillObject(object))
			{
				Skills skill = Skills.create(object);
				addSkill(skill, true);
			}
		}
	}
	
	/**
	 * Writes the specified collection of skills to an XML file
	 * 
	 * @param fileName The file name to use to write the XML file
	 */
	public void saveAsXMLFile(String fileName) throws Exception
	{
		//Delete file if it already exists
		if (FileUtils.fileExists(fileName))
		{
			// Deleted first so XMLHandler.create starts without this file. loadFromXMLFile reads
			// existing objects through that same call.
			FileUtils.deleteFileOrDirectoryRecursive(fileName);
		}
		//Create the handler
		XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
		// Skills are written in HashMap order, not sorted.
		for(Skills skill : _skills.values())
		{
			handler.addObject(skill.getXMLObject(handler));
		}
		//Write the objects and save the XML file
		handler.writeXMLFile();
	}
}
