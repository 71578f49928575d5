package rendarix.details;

import java.util.ArrayList;
import java.util.Collections;

import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.enums.WeaponType;
import rendarix.utils.CompareUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Class containing information about a particular set of skills
 */
public class Skills
{
	//Constant XML attributes used in XML conversion
	private static final String XML_OBJECT_ATTR = "SKILL";
	private static final String SKILL_NAME_ATTR = "NAME";
	private static final String SKILL_TYPE_ATTR = "TYPE";
	private static final String MINIMUM_MODE_ATTR = "MODE";
	private static final String IMAGE_NAME_ATTR = "IMG";
	private static final String CLASS_OBJECT_ATTR = "CLASS";
	private static final String AVAILABLE_ATTR = "AVAILABLE";
	private static final String EQUIPMENT_TYPE_ATTR = "EQUIPMENTTYPE";
	private static final String WEAPON_TYPE_ATTR = "WEAPONTYPE";

	//Skill member variables
	private String _skillName;
	private SkillTypes _skillType;
	private Modes _minimumMode;
	private String _imagePath;
	/**
	 * Skills count as available unless an AVAILABLE child says otherwise; setFromXMLObject only
	 * changes this when that child is present.
	 */
	private boolean _available = true;
	/**
	 * Several getters sort this list in place with SkillLevelsComparator, so its stored order
	 * changes as a side effect of reading. setSkillLevels stores the caller's list itself, not a
	 * copy.
	 */
	private ArrayList<SkillLevels> _skillLevels = new ArrayList<SkillLevels>();
	private ArrayList<Classes> _classes = new ArrayList<Classes>();
	/**
	 * Null means no equipment type. getXMLObject then writes no EQUIPMENTTYPE child, so it is read
	 * back as absent.
	 */
	private EquipmentType _equipmentType = null;
	private ArrayList<WeaponType> _weaponTypes = new ArrayList<WeaponType>();
	
	/**
	 * Creates a new Skills object (Pattern method)
	 * 
	 * @param skillName The skill name to create a new Skills object for
	 * @param skillType The skill type to create a new Skills object for
	 * @param minimumMode The minimum mode to create a new Skills object for
	 * @return The newly created Skills object
	 */
	public static Skills create(String skillName, SkillTypes skillType, Modes minimumMode)
	{
		return new Skills(skillName, skillType, minimumMode);
	}

	/**
	 * Constructor that takes parameters
	 * 
	 * @param skillName The skill name to create a new Skills object for
	 * @param skillType The skill type to create a new Skills object for
	 * @param minimumMode The minimum mode to create a new Skills object for
	 */
	public Skills(String skillName, SkillTypes skillType, Modes minimumMode)
	{
		_skillName = skillName;
		_skillType = skillType;
		_minimumMode = minimumMode;
	}
	
	/**
	 * Creates a new Skills object (Pattern method)
	 * 
	 * @param copyFrom The skill that is to be copied into a new Skills object
	 * @return The newly created Skills object
	 */
	public static Skills create(Skills copyFrom)
	{
		// The copy shares the classes list with the source, because setClasses stores the
		// reference, so adding a class to one shows in both. The level list is new but holds the
		// same SkillLevels objects, whatever their minimum mode. Equipment type, weapon types and
		// availability keep their defaults.
		Skills newSkill = Skills.create(copyFrom.getSkillName(), copyFrom.getSkillType(), copyFrom.getMinimumMode());
		newSkill.setClasses(copyFrom.getClasses());
		newSkill.setImagePath(copyFrom.getImagePath());
		newSkill.setSkillLevels(copyFrom.getSkillLevels(Modes.Ultimate));
		newSkill.setSkillType(copyFrom.getSkillType());
		return newSkill;
	}
	
	/**
	 * Creates a new Skills object (Pattern method)
	 * 
	 * @param object The XML object to use to create the Skills object
	 * @return The newly created Skills object
	 */
	public static Skills create(XMLObject object)
	{
		return new Skills(object);
	}
	
	/**
	 * Constructor that takes parameters
	 * 
	 * @param object The XML object to use to create the Skills object
	 */
	public Skills(XMLObject object)
	{
		// Throws RuntimeException unless the object is a SKILL element. Name, type and image stay
		// null if no matching child is found.
		setFromXMLObject(object);
	}
	
	/**
	 * Sets the skill name to use
	 * 
	 * @param skillName Sets the skill name to use
	 */
	public void setSkillName(String skillName)
	{
		_skillName = skillName;
	}
	
	/**
	 * Gets the skill name to use
	 * 
	 * @return The skill name to use
	 */
	public String getSkillName()
	{
		return _skillName;
	}
	
	/**
	 * Sets the skill type to use
	 * 
	 * @param skillType The skill type to use
	 */
	public void setSkillType(SkillTypes skillType)
	{
		_skillType = skillType;
	}
	
	/**
	 * Gets the skill type to use
	 * 
	 * @return The skill type to use
	 */
	public SkillTypes getSkillType()
	{
		return _skillType;
	}
	
	/**
	 * Sets the image path to use
	 * 
	 * @param imagePath The image path to use
	 */
	public void setImagePath(String imagePath)
	{
		_imagePath = imagePath;
	}

	/**
	 * Gets the name of the skill image
	 * 
	 * @return The name of the skill image
	 */
	public String getImagePath()
	{
		return _imagePath;
	}
	
	/**
	 * Sets the minimum mode value
	 * 
	 * @param minimumMode The minimum mode value to use
	 */
	public void setMinimumMode(Modes minimumMode)
	{
		_minimumMode = minimumMode;
	}
	
	/**
	 * Gets the minimum mode value
	 * 
	 * @return The minimum mode value
	 */
	public Modes getMinimumMode()
	{
		return _minimumMode;
	}
	
	public void setAvailable(boolean value)
	{
		_available = value;
	}
	
	public boolean getAvailable()
	{
		return _available;
	}
	
	/**
	 * Sets the skill levels to use
	 * 
	 * @param skillLevels The skill levels to use
	 */
	public void setSkillLevels(ArrayList<SkillLevels> skillLevels)
	{
		_skillLevels = skillLevels;
	}
	
	/**
	 * Gets the skill levels, in order of required level, based on the mode passed
	 * 
	 * @param minimumMode The mode to filter by. Skill levels with a higher minimum mode
	 * 		are left out
	 * @return The skill levels
	 */
	public ArrayList<SkillLevels> getSkillLevels(Modes minimumMode)
	{
		//Sort the skills by level and return those in minimum Mode range
		Collections.sort(_skillLevels, new SkillLevelsComparator());
		// The sort above reorders the stored list, so getXMLObject and other loops see it sorted
		// afterwards.
		ArrayList<SkillLevels> retVal = new ArrayList<SkillLevels>();
		for (SkillLevels level : _skillLevels)
		{
			// A level with no minimum mode is returned in every mode. A mode equal to the level's
			// minimum is included because the test is >=.
			if ((level.getMinimumMode() == null) || (minimumMode.getLevel() >= level.getMinimumMode().getLevel()))
			{
				retVal.add(level);
			}
		}
		return retVal;
	}
	
	/**
	 * Gets the skill levels object with the specified level
	 * 
	 * @param levelNo The skill level to retrieve
	 * @return The corresponding skill levels object (null if none found)
	 */
	public SkillLevels getSkillLevel(int levelNo)
	{
		//Step through skill levels to find a match
		SkillLevels level = null;
		// If two levels share a level number, the first one after sorting is returned.
		Collections.sort(_skillLevels, new SkillLevelsComparator());
		for (SkillLevels levelCheck : _skillLevels)
		{
			if (levelCheck.getSkillLevel() == levelNo)
			{
				level = levelCheck;
				break;
			}
		}
		return level;
	}
	
	/**
	 * Resets/clears out the skill levels
	 */
	public void resetSkillLevels()
	{
		_skillLevels = new ArrayList<SkillLevels>();
	}
	
	/**
	 * Adds a skill level to use
	 * 
	 * @param level The skill level to use
	 */
	public void addSkillLevel(SkillLevels level)
	{
		// Rebuilds the list when it was set to null through setSkillLevels.
		if (_skillLevels == null)
		{
			resetSkillLevels();
		}
		_skillLevels.add(level);
	}
	
	/**
	 * Sets the classes to use
	 * 
	 * @param classes The classes to use
	 */
	public void setClasses(ArrayList<Classes> classes)
	{
		_classes = classes;
	}
	
	/**
	 * Gets the classes to use
	 * 
	 * @return The classes to use
	 */
	public ArrayList<Classes> getClasses()
	{
		return _classes;
	}
	
	/**
	 * Resets/clears out the classes
	 */
	public void resetClasses()
	{
		_classes = new ArrayList<Classes>();
	}
	
	/**
	 * Adds a class to use
	 * 
	 * @param value The class to use
	 */
	public void addClass(Classes value)
	{
		if (_classes == null)
		{
			resetClasses();
		}
		_classes.add(value);
	}
	
	/**
	 * Removes the specified Classes value
	 * 
	 * @param value The Classes value to remove
	 */
	public void removeClass(Classes value)
	{
		// Removes only the first occurrence and does nothing if the value is absent.
		_classes.remove(value);
	}

	/**
	 * Sets the EquipmentType that this skill can use
	 * 
	 * @param value The EquipmentType to use
	 */
	public void setEquipmentType(EquipmentType value)
	{
		_equipmentType = value;
	}
	
	/**
	 * Gets the EquipmentType that this skill can use. Returns null if not set
	 * 
	 * @return The EquipmentType that this skill can use (Null = not set)
	 */
	public EquipmentType getEquipmentType()
	{
		return _equipmentType;
	}
	
	/**
	 * Sets the WeaponTypes that this skill can use
	 * 
	 * @param value The WeaponTypes that this skill can use
	 */
	public void setWeaponTypes(ArrayList<WeaponType> value)
	{
		_weaponTypes = value;
	}
	
	/**
	 * Gets the WeaponTypes that this skill can use
	 * 
	 * @return The WeaponTypes that this skill can use
	 */
	public ArrayList<WeaponType> getWeaponTypes(){
		return _weaponTypes;
	}

	/**
	 * Resets/clears out the weapon types
	 */
	public void resetWeaponTypes()
	{
		_weaponTypes = new ArrayList<WeaponType>();
	}
	
	/**
	 * Adds a weapon type to use
	 * 
	 * @param value The weapon type to use
	 */
	public void addWeaponType(WeaponType value)
	{
		if (_weaponTypes == null)
		{
			resetWeaponTypes();
		}
		_weaponTypes.add(value);
	}
	
	/**
	 * Removes the specified weapon type value
	 * 
	 * @param value The weapon type value to remove
	 */
	public void removeWeaponType(WeaponType value)
	{
		_weaponTypes.remove(value);
	}	

	/**
	 * Indicates if this set of skills should be used, based on the skill types specified
	 * 
	 * @param skillTypesRequired List of skill types required
	 * @return True/False whether this skill should be used
	 */
	public boolean shouldDisplay(ArrayList<SkillTypes> skillTypesRequired)
	{
		// An empty list of required types always gives false.
		boolean willDisplay = false;
		for(SkillTypes skillType : skillTypesRequired)
		{
			if (skillType == _skillType)
			{
				willDisplay = true;
				break;
			}
		}
		return willDisplay;
	}
	
	/**
	 * Indicates the lowest level for this skill
	 * 
	 * @return The lowest level for this skill
	 */
	public int getMinimumLevel()
	{
		if ((_skillLevels == null) || (_skillLevels.size() == 0))
		{
			// A skill with no levels reports 0 as its minimum level.
			return 0;
		}
		else
		{
			//Sort the list and return the first level
			Collections.sort(_skillLevels, new SkillLevelsComparator());
			// Relies on the sort above to put the entry with the lowest required level first.
			return _skillLevels.get(0).getRequiredLevel();
		}
	}
	
	/**
	 * Determines whether the skill has the selected class applied
	 * 
	 * @param planClass The plan class required
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return True/False indicating if the skill relates to the class specified. If the class list
	 * 		is empty, the include unallocated skills value determines this method result
	 */
	public boolean hasClass(Classes planClass, boolean includeUnallocatedSkills)
	{
		//Pass as boolean or if class list is larger than 0, step through it to find a matching class
		boolean hasClass = false;
		// With no classes, the result depends only on the flag; planClass is ignored.
		if (_classes.size() == 0)
		{
			hasClass = includeUnallocatedSkills;
		}
		else
		{
			for(Classes theClass : _classes)
			{
				if (planClass == theClass)
				{
					hasClass = true;
				}
			}
		}
		return hasClass;
	}
	
	/**
	 * Determines whether the skill is available in the selected mode and has the selected class applied
	 * 
	 * @param planClass The plan class required
	 * @param mode The mode required to check for 
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return True/False indicating if the skill relates to the class and mode specified. If the class
	 * 		list is empty, the include unallocated skills value determines the class result
	 */
	public boolean hasModeAndClass(Classes planClass, Modes mode, boolean includeUnallocatedSkills)
	{
		//Check skill mode/class levels
		return ((mode.getLevel() >= _minimumMode.getLevel()) && 
				(hasClass(planClass, includeUnallocatedSkills)));
	}

	/**
	 * Checks to see if this skill has classes, mode or levels for the ones selected
	 * 
	 * @param planClass The plan class required
	 * @param mode The mode required to check for
	 * @param level The level to match
	 * @param includeUnallocatedSkills True/False whether to show skills that have not been allocated
	 * 		to a class
	 * @return True/False whether this skill has the options specified
	 */
	public boolean hasModeClassAndLevel(Classes planClass, Modes mode, int level, 
			boolean includeUnallocatedSkills)
	{
		//Check skill levels first, then class/mode
		boolean retVal = false;
		// At least one level must be reachable: its required level is at or below the given level,
		// and it is visible in the mode. For levels requiring 5 and 10, level 7 gives true and
		// level 3 gives false. A skill with no levels never matches.
		for (SkillLevels skillLevel : _skillLevels)
		{
			if ((skillLevel.getRequiredLevel() <= level) && 
					((skillLevel.getMinimumMode() == null) || 
					 (mode.getLevel() >= skillLevel.getMinimumMode().getLevel())))
			{
				retVal = true;
				break;
			}
		}
		// Class and mode are only checked once a level has matched, because && short-circuits.
		retVal = retVal && hasModeAndClass(planClass, mode, includeUnallocatedSkills);
		return retVal;
	}

	/**
	 * Checks to see if this skill has stats
	 * 
	 * @return True/False whether this skill has stats
	 */
	public boolean hasStats()
	{
		//Find stats within the skill levels
		boolean retVal = false;
		for (SkillLevels level : _skillLevels)
		{
			if (level.hasStats())
			{
				retVal = true;
				break;
			}
		}
		return retVal;
	}
	
	/**
	 * Compares this skill to another to see if they are the same
	 * 
	 * @param compareTo The skill to compare to
	 * @return Are the skills the same?
	 */
	public boolean isTheSameAs(Skills compareTo)
	{
		// Comparing sizes first lets the element loops below stop early. Equipment type, weapon
		// types and availability take no part in the comparison.
		boolean isTheSame = 
			(CompareUtils.isEqualTo(_skillName, compareTo.getSkillName()) &&
			 CompareUtils.isEqualTo(_skillType, compareTo.getSkillType()) &&
			 CompareUtils.isEqualTo(_minimumMode, compareTo.getMinimumMode()) &&
			 CompareUtils.isEqualTo(_imagePath, compareTo.getImagePath()) &&
			 (_skillLevels.size() == compareTo.getSkillLevels(Modes.Ultimate).size()) &&
			 (_classes.size() == compareTo.getClasses().size()));
		if (isTheSame)
		{
			//Loop through skill levels to check for differences
			for(SkillLevels level : _skillLevels)
			{
				// Matching runs one way only: each entry here needs an equal entry on the other
				// side. How often a repeated entry occurs is not compared.
				boolean itemFound = false;
				for(SkillLevels levelCompare : compareTo.getSkillLevels(Modes.Ultimate))
				{
					if (level.isTheSameAs(levelCompare))
					{
						itemFound = true;
						break;
					}
				}
				if (!itemFound) //Match can't be found, so lists are different
				{
					isTheSame = false;
					break;
				}
			}
		}
		if (isTheSame)
		{
			//Loop through classes to check for differences
			for(Classes thisClass : _classes)
			{
				boolean itemFound = false;
				for(Classes classCompare : compareTo.getClasses())
				{
					if (thisClass.equals(classCompare))
					{
						itemFound = true;
						break;
					}
				}
				if (!itemFound) //Match can't be found, so lists are different
				{
					isTheSame = false;
					break;
				}
			}
		}
		return isTheSame;
	}
	
	@Override
	public String toString()
	{
		//Display the name, type and classes if applicable
		StringBuilder displayVal = new StringBuilder();
		// The output has the form "name (type) (class1, class2)". The class part is omitted when
		// the list is empty.
		displayVal.append(_skillName);
		displayVal.append(" (");
		displayVal.append(_skillType.toString());
		displayVal.append(")");
		if (_classes.size() > 0)
		{
			displayVal.append(" (");
			int i = 0;
			for(Classes theClass : _classes)
			{
				if (i > 0)
				{
					displayVal.append(", ");
				}
				displayVal.append(theClass.toString());
				i++;
			}
			displayVal.append(")");
		}
		return displayVal.toString();
	}
	
	/**
	 * Indicates whether the XMLObject is a Skill object
	 * 
	 * @param object The XMLObject to check
	 * @return Is the XMLObject a Skill object?
	 */
	public static boolean isSkillObject(XMLObject object)
	{
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	/**
	 * Generates an XMLObject representation of this class
	 * 
	 * @param handler The XMLHandler to use to create the XMLObject
	 * @return The newly created XMLObject
	 */
	public XMLObject getXMLObject(XMLHandler handler)
	{
		// Children are written as name, type, mode, image, available, levels, classes, equipment
		// type, then weapon types. setFromXMLObject matches by tag, so it does not depend on this
		// order.
		XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);
		object.addChild(handler.createXMLObject(SKILL_NAME_ATTR, _skillName));
		object.addChild(handler.createXMLObject(SKILL_TYPE_ATTR, _skillType.toString()));
		object.addChild(handler.createXMLObject(MINIMUM_MODE_ATTR, _minimumMode.toString()));
		object.addChild(handler.createXMLObject(IMAGE_NAME_ATTR, _imagePath));
		object.addChild(handler.createXMLObject(AVAILABLE_ATTR, _available));
		for(SkillLevels level : _skillLevels)
		{
			// Each level is stamped with the current name before writing, so a renamed skill
			// writes the new name into its levels.
			level.setSkillName(getSkillName());
			object.addChild(level.getXMLObject(handler));
		}
		for(Classes skillClass : _classes)
		{
			// Classes are written with toString but read back with valueOf. toString must
			// therefore give the constant name, or a name that reduces to it once the suffixes
			// stripped on load are removed.
			XMLObject classObject = handler.createXMLObject(CLASS_OBJECT_ATTR, skillClass.toString());
			object.addChild(classObject);
		}
		if (_equipmentType != null)
		{
			// name() always matches what valueOf expects on load.
			object.addChild(
					handler.createXMLObject(EQUIPMENT_TYPE_ATTR, _equipmentType.name()));
		}
		for(WeaponType weaponType : _weaponTypes)
		{
			XMLObject weaponTypeObject = handler.createXMLObject(WEAPON_TYPE_ATTR, weaponType.name());
			object.addChild(weaponTypeObject);
		}
		return object;
	}

	/**
	 * Sets variables from the XMLObject passed in
	 * 
	 * @param object The XMLObject to use
	 */
	public void setFromXMLObject(XMLObject object)
	{
		//Check type first
		if (isSkillObject(object))
		{
			// The lists are cleared so that reloading an existing object does not append to old
			// values. Scalar fields are not cleared and keep earlier values when a child is
			// missing.
			resetClasses(); //Clear out any values
			resetSkillLevels();
			resetWeaponTypes();
			
			//Loop through children
			int modeNum;
			for(XMLObject child : object.getChildObjects())
			{
				if (child.getIsObjectType(SKILL_NAME_ATTR))
				{
					_skillName = child.getObjectValue().trim();
				}
				else if (child.getIsObjectType(SKILL_TYPE_ATTR))
				{
					// valueOf throws IllegalArgumentException for an unknown name, and that
					// exception leaves this method.
					_skillType = SkillTypes.valueOf(child.getObjectValue().trim());
				}
				else if (child.getIsObjectType(MINIMUM_MODE_ATTR))
				{
					// The mode may be stored as a constant name or as a number. Numbers 1, 2 and 3
					// map to Normal, Hard and Ultimate. Any other number leaves the mode
					// unchanged, and text that is not a number throws NumberFormatException.
					try
					{
						//Attempt to get new mode enum
						_minimumMode = Modes.valueOf(child.getObjectValue().trim());
					}
					catch(IllegalArgumentException ex)
					{
						//Parsing failed, attempt to use enum value
						modeNum = Integer.parseInt(child.getObjectValue().trim());
						switch(modeNum)
						{
							case 1:
								_minimumMode = Modes.Normal;
								break;
							case 2:
								_minimumMode = Modes.Hard;
								break;
							case 3:
								_minimumMode = Modes.Ultimate;
								break;
						}
					}
				}
				else if (child.getIsObjectType(IMAGE_NAME_ATTR))
				{
					_imagePath = child.getObjectValue().trim();
				}
				else if (SkillLevels.isSkillLevelObject(child))
				{
					// The back link lets each level reach this skill.
					SkillLevels level = SkillLevels.create(child);
					level.setParentSkill(this);
					_skillLevels.add(level);
				}
				else if (child.getIsObjectType(CLASS_OBJECT_ATTR))
				{
					// The four parenthesised suffixes are stripped and the text is trimmed again
					// before valueOf, so "X (Elf)" loads as class X.
					String className = child.getObjectValue().trim().replace("(Human)", "").trim();
					className = className.replace("(Elf)", "").trim();
					className = className.replace("(Vail)", "").trim();
					className = className.replace("(Nordein)", "").trim();
					_classes.add(Classes.valueOf(className));
				}
				else if (child.getIsObjectType(AVAILABLE_ATTR))
				{
					_available = child.getBoolValue();
				}
				else if (child.getIsObjectType(EQUIPMENT_TYPE_ATTR))
				{
					// This value is not trimmed, unlike the other fields, so it must match the
					// constant name exactly.
					_equipmentType = EquipmentType.valueOf(child.getObjectValue());
				}
				else if (child.getIsObjectType(WEAPON_TYPE_ATTR))
				{
					WeaponType weaponType = WeaponType.valueOf(child.getObjectValue());
					_weaponTypes.add(weaponType);
				}
			}
			// Falls back to Easy when no usable MODE child set a value, for example the number 4
			// on an object built from XML.
			if (_minimumMode == null)
			{
				_minimumMode = Modes.Easy;
			}
			//Tell the child items what the parent skill name is
			for(SkillLevels level : _skillLevels)
			{
				// Done after the loop because the NAME child may come after the level children.
				level.setSkillName(getSkillName());
			}
		}
		else
		{
			throw new RuntimeException("Invalid Skill Level object");
		}
	}
}
