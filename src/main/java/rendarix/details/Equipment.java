package rendarix.details;

import java.util.ArrayList;

import rendarix.enums.Classes;
import rendarix.enums.EquipmentLevel;
import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.enums.WeaponType;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Class to hold the details for an Equipment type
 */
public class Equipment
{
	/** The XML Object for this class */
	private static final String XML_OBJECT_ATTR = "EQUIPMENT";

	/** The name of this element */
	private static final String NAME_ATTR = "NAME";

	/** The type of equipment */
	private static final String EQUIPMENT_TYPE_ATTR = "EQUIPMENTTYPE";

	/** The type of weapon */
	private static final String WEAPON_TYPE_ATTR = "WEAPONTYPE";

	/** The number of standard slots */
	private static final String STANDARD_SLOTS_ATTR = "STANDARDSLOTS";

	/** The path to the equipment image */
	private static final String IMAGE_PATH_ATTR = "IMAGE";

	/** The maximum level available */
	private static final String MAXIMUM_LEVEL_ATTR = "MAXIMUMLEVEL";

	/** The minimum character level to equip */
	private static final String MINIMUM_CHAR_LEVEL_ATTR = "MINIMUMCHARACTERLEVEL";

	/** The stat to increase for armour */
	private static final String ARMOUR_STAT_ATTR = "ARMOURSTATTOINCREASE";

	/** The classes that the equipment applies to */
	private static final String CLASSES_ATTR = "CLASS";

	/** The name of the equipment */
	private String _name;

	/** The type of the equipment */
	private EquipmentType _equipmentType;

	/** The type of weapon */
	private WeaponType _weaponType;

	/** The number of standard slots */
	private int _standardSlots = 0;

	/** The path to the image */
	private String _imagePath = "";

	/** The highest level to have equipment */
	private EquipmentLevel _maximumLevelAvailable;

	/** The minimum level the character must be */
	private int _minimumCharacterLevel;

	/** The stat to increase */
	private Stats _armourStatToIncrease;

	/** The classes applicable to the equipments */
	private ArrayList<Classes> _classesApplicable = new ArrayList<Classes>();

	/** The levels of the equipment */
	private ArrayList<EquipmentLevels> _equipmentLevels = new ArrayList<EquipmentLevels>();

	/** The stats increased by the equipment */
	private StatDetailCollection _statIncrease = StatDetailCollection.create(0);

	/**
	 * Static constructor
	 *
	 * @param	name				The name of the equipment
	 *
	 * @return	Equipment 			The equipment detail
	 */
	public static Equipment create(String name)
	{
		return new Equipment(name);
	}

	/**
	 * Constructor
	 *
	 * @param	name				The name of the equipment
	 */
	public Equipment(String name)
	{
		_name = name;
	}

	/**
	 * Static constructor
	 *
	 * @param	object				The XML Object
	 *
	 * @return	Equipment 			The equipment detail
	 */
	public static Equipment create(XMLObject object)
	{
		return new Equipment(object);
	}

	/**
	 * Constructor
	 *
	 * @param	object				The XML Object
	 */
	public Equipment(XMLObject object)
	{
		// Fields with no matching child element keep their defaults, so the name stays null when
		// the object has no NAME child.
		setFromXMLObject(object);
	}

	/**
	 * @return	String		The name of the equipment
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * @param	value		The name of the equipment
	 */
	public void setName(String value)
	{
		_name = value;
	}

	/**
	 * @return	EquipmentType		The equipment type
	 */
	public EquipmentType getEquipmentType()
	{
		return _equipmentType;
	}

	/**
	 * @param	value		The equipment type
	 */
	public void setEquipmentType(EquipmentType value)
	{
		_equipmentType = value;
	}

	/**
	 * @return	WeaponType		The type of weapon
	 */
	public WeaponType getWeaponType()
	{
		return _weaponType;
	}

	/**
	 * @param	value		The type of weapon
	 */
	public void setWeaponType(WeaponType value)
	{
		_weaponType = value;
	}

	/**
	 * @return	int		The number of standard slots
	 */
	public int getStandardSlots()
	{
		return _standardSlots;
	}

	/**
	 * @param	value		The number of standard slots
	 */
	public void setStandardSlots(int value)
	{
		_standardSlots = value;
	}

	/**
	 * @return	String		The path to the image
	 */
	public String getImagePath()
	{
		return _imagePath;
	}

	/**
	 * @param	value		The path to the image
	 */
	public void setImagePath(String value)
	{
		_imagePath = value;
	}

	/**
	 * @return	EquipmentLevel		The maximum available level
	 */
	public EquipmentLevel getMaximumLevel()
	{
		return _maximumLevelAvailable;
	}

	/**
	 * @param	value		The maximum available level
	 */
	public void setMaximumLevel(EquipmentLevel value)
	{
		_maximumLevelAvailable = value;
	}

	/**
	 * @return	int		The minimum character level required
	 */
	public int getMinimumCharacterLevel()
	{
		// Returns only this item's own minimum, ignoring its equipment levels; canEquip uses the
		// overload with true.
		return getMinimumCharacterLevel(false);
	}

	/**
	 * @param	includeEquipmentLevels		Whether to check the equipment
	 * 										levels as well
	 *
	 * @return	int		The minimum character level required
	 */
	public int getMinimumCharacterLevel(boolean includeEquipmentLevels)
	{
		// A value of 0 counts as unset. With true, the result is the lowest minimum across the
		// levels unless the item's own minimum is lower and non-zero. Example: own 0 with levels
		// needing 12 and 4 gives 4; own 3 with the same levels gives 3; own 10 gives 4.
		int minLevel = _minimumCharacterLevel;

		if (includeEquipmentLevels)
		{
			for (EquipmentLevels level : _equipmentLevels)
			{
				if ((minLevel == 0) ||
					(minLevel > level.getMinimumCharacterLevel()))
				{
					minLevel = level.getMinimumCharacterLevel();
				}
			}
		}

		return minLevel;
	}

	/**
	 * @param	value		The minimum character level required
	 */
	public void setMinimumCharacterLevel(int value)
	{
		_minimumCharacterLevel = value;
	}

	/**
	 * @return	Stats		The stat to increase
	 */
	public Stats getArmourStatToIncrease()
	{
		return _armourStatToIncrease;
	}

	/**
	 * @param	value		The stat to increase
	 */
	public void setArmourStatToIncrease(Stats value)
	{
		_armourStatToIncrease = value;
	}

	/**
	 * @return	ArrayList<Classes>		The applicable classes
	 */
	public ArrayList<Classes> getClassesApplicable()
	{
		return _classesApplicable;
	}

	/**
	 * @param	value		The applicable classes
	 */
	public void setClassesApplicable(ArrayList<Classes> value)
	{
		_classesApplicable = value;
	}

	/**
	 * Adds an applicable class
	 *
	 * @param	classApplicable		The class to add
	 */
	public void addClassesApplicable(Classes classApplicable)
	{
		_classesApplicable.add(classApplicable);
	}

	/**
	 * Removes an applicable class
	 *
	 * @param	classApplicable		The class to remove
	 */
	public void removeClassesApplicable(Classes classApplicable)
	{
		_classesApplicable.remove(classApplicable);
	}

	/**
	 * Gets the equipment levels valid for a particular character level
	 *
	 * @param	characterLevel		The character level
	 *
	 * @return	ArrayList<EquipmentLevels>		The valid equipment levels
	 */
	public ArrayList<EquipmentLevels> getEquipmentLevels(int characterLevel)
	{
		ArrayList<EquipmentLevels> retVal = new ArrayList<EquipmentLevels>();

		for (EquipmentLevels level : _equipmentLevels)
		{
			// Keeps list order; a level is included when its minimum equals the character level as
			// well.
			if (level.getMinimumCharacterLevel() <= characterLevel)
			{
				retVal.add(level);
			}
		}

		return retVal;
	}
	
	/**
	 * Gets the equipment level by value
	 *
	 * @param	levelNo		The level to get
	 *
	 * @return	EquipmentLevels		The valid equipment level
	 */
	public EquipmentLevels getEquipmentLevel(int levelNo)
	{
		for (EquipmentLevels level : _equipmentLevels)
		{
			// Returns the first level with this number, or null when none has it.
			if (level.getLevel() == levelNo)
			{
				return level;
			}
		}

		return null;
	}

	/**
	 * @return	ArrayList<EquipmentLevels>		All the equipment levels
	 */
	public ArrayList<EquipmentLevels> getEquipmentLevels()
	{
		return _equipmentLevels;
	}

	/**
	 * @param	value		All the equipment levels
	 */
	public void setEquipmentLevels(ArrayList<EquipmentLevels> value)
	{
		_equipmentLevels = value;
	}

	/**
	 * Adds an equipment level
	 *
	 * @param	equipmentLevel		The equipment level to add
	 */
	public void addEquipmentLevels(EquipmentLevels equipmentLevel)
	{
		_equipmentLevels.add(equipmentLevel);
	}

	/**
	 * Removes an equipment level
	 *
	 * @param	equipmentLevel		The equipment level to remove
	 */
	public void removeEquipmentLevels(EquipmentLevels equipmentLevel)
	{
		_equipmentLevels.remove(equipmentLevel);
	}

	/**
	 * Gets the next equipment level
	 *
	 * @return	int		The next available level
	 */
	public int getNextLevel()
	{
		// Uses the last level in list order, not the highest number, so the result is one past the
		// highest only when levels were added in ascending order. Example: levels 1, 2, 3 give 4;
		// no levels gives 1.
		int nextLevel = 1;

		if ((_equipmentLevels != null) &&
			(_equipmentLevels.size() > 0))
		{
			nextLevel = _equipmentLevels.get(_equipmentLevels.size() - 1).getLevel() + 1;
		}

		return nextLevel;
	}

	/**
	 * @return	StatDetailCollection	The stat increases
	 */
	public StatDetailCollection getStatIncreases()
	{
		return _statIncrease;
	}

	/**
	 * @param	value					The stat increases
	 */
	public void setStatIncreases(StatDetailCollection value)
	{
		_statIncrease = value;
	}

	/**
	 * Adds a stat increase
	 */
	public void addStatIncrease(StatDetail statIncrease)
	{
		_statIncrease.add(statIncrease);
	}

	/**
	 * Removes a stat increase
	 */
	public void removeStatIncrease(StatDetail statIncrease)
	{
		_statIncrease.remove(statIncrease);
	}

	/**
	 * Makes a copy of this equipment
	 *
	 * @param	equipmentName		The name of the new equipment
	 *
	 * @return	Equipment			The new equipment
	 */
	public Equipment getCopy(String equipmentName)
	{
		Equipment newEquipment = Equipment.create(equipmentName);

		newEquipment.setArmourStatToIncrease(getArmourStatToIncrease());
		// The copy gets its own list, so adding or removing a class on either leaves the other alone.
		newEquipment.setClassesApplicable(new ArrayList<Classes>(getClassesApplicable()));
		// Levels are rebuilt as new objects, so editing the copy's levels leaves the original's
		// alone.
		for (EquipmentLevels oldLevel : getEquipmentLevels())
		{
			EquipmentLevels newLevel = EquipmentLevels.create(	oldLevel.getName(),
																oldLevel.getLevel());
			newLevel.setAmountToIncrease(oldLevel.getAmountToIncrease());
			newLevel.setMinimumCharacterLevel(oldLevel.getMinimumCharacterLevel());
			newEquipment.addEquipmentLevels(newLevel);
		}
		newEquipment.setEquipmentType(getEquipmentType());
		newEquipment.setWeaponType(getWeaponType());
		newEquipment.setImagePath(getImagePath());
		newEquipment.setMaximumLevel(getMaximumLevel());
		// Copies only the item's own minimum, not the value derived from its levels.
		newEquipment.setMinimumCharacterLevel(getMinimumCharacterLevel());
		newEquipment.setStandardSlots(getStandardSlots());
		// create takes only the stat and amount, so the extra increase is copied separately.
		for (StatDetail statDetail : getStatIncreases())
		{
			StatDetail newStatDetail = StatDetail.create(	statDetail.getStatToIncrease(),
															statDetail.getAmountToIncrease());
			newStatDetail.setExtraIncrease(statDetail.getExtraIncrease());
			newEquipment.addStatIncrease(newStatDetail);
		}

		return newEquipment;
	}

	/**
	 * @param 	planClass				The class to check for
	 *
	 * @return	boolean					True if can be used by planClass
	 */
	public boolean hasClass(Classes planClass)
	{
		boolean hasClass = false;

		// An empty list means the item is usable by every class.
		if (_classesApplicable.size() == 0)
		{
			hasClass = true;
		}
		else
		{
			for (Classes theClass : _classesApplicable)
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
	 * @return	boolean		true if the equipment can be equipped
	 */
	public boolean canEquip(Classes classRequired, EquipmentType equipmentType, int level)
	{
		boolean retVal = false;

		// The character level is checked against the lowest minimum across the item and its
		// levels, so an item qualifies as soon as its cheapest level does.
		if ((equipmentType == _equipmentType) &&
			(level >= getMinimumCharacterLevel(true)) &&
			(hasClass(classRequired)))
		{
			retVal = true;
		}

		return retVal;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuilder name = new StringBuilder();

		name.append(_name);

		// _equipmentType must be set here. Levelled types give the name, then the stat names in
		// parentheses joined by '/', with nothing added when there are no stats. Other types give
		// the name, then with no space '(', the weapon description if any, 'level', the minimum
		// level and ')'.
		if (_equipmentType.getHasLevels())
		{
			if (_statIncrease.size() > 0)
			{
				name.append(" (");
			}

			for (int i = 0; i < _statIncrease.size(); i++)
			{
				if (i > 0)
				{
					name.append("/");
				}

				name.append(_statIncrease.get(i).getStatToIncrease().name());
			}

			if (_statIncrease.size() > 0)
			{
				name.append(")");
			}
		}
		else
		{
			name.append("(");

			if (_weaponType != null)
			{
				name.append(_weaponType.getDescription());
				name.append(" ");
			}

			name.append("level ");
			name.append(_minimumCharacterLevel);
			name.append(")");
		}

		return name.toString();
	}

	/**
	 * Returns whether a given XMLObject is a valid Equipment
	 *
	 * @param	object				The XML Object
	 *
	 * @return	boolean				Whether the object is a valid equipment
	 */
	public static boolean isEquipmentObject(XMLObject object)
	{
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}

	/**
	 * @param	handler		The XMLHandler for the XMLObject
	 *
	 * @return	XMLObject	An XML description of the object
	 */
	public XMLObject getXMLObject(XMLHandler handler)
	{
		XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);

		object.addChild(handler.createXMLObject(NAME_ATTR, _name));

		if (_equipmentType != null)
		{
			object.addChild(handler.createXMLObject(EQUIPMENT_TYPE_ATTR, _equipmentType.name()));
		}

		if (_weaponType != null)
		{
			object.addChild(handler.createXMLObject(WEAPON_TYPE_ATTR, _weaponType.name()));
		}

		// Slots, image path and minimum level are always written, even when 0 or empty; the
		// null-checked fields are left out when unset.
		object.addChild(handler.createXMLObject(STANDARD_SLOTS_ATTR, _standardSlots));
		object.addChild(handler.createXMLObject(IMAGE_PATH_ATTR, _imagePath));

		if (_maximumLevelAvailable != null)
		{
			object.addChild(handler.createXMLObject(MAXIMUM_LEVEL_ATTR, _maximumLevelAvailable.name()));
		}

		object.addChild(handler.createXMLObject(MINIMUM_CHAR_LEVEL_ATTR, _minimumCharacterLevel));

		if (_armourStatToIncrease != null)
		{
			object.addChild(handler.createXMLObject(ARMOUR_STAT_ATTR, _armourStatToIncrease.name()));
		}

		for (Classes classApplicable : _classesApplicable)
		{
			object.addChild(handler.createXMLObject(CLASSES_ATTR, classApplicable.name()));
		}

		for (EquipmentLevels equipmentLevel : _equipmentLevels)
		{
			object.addChild(equipmentLevel.getXMLObject(handler));
		}

		// The stat collection is always written as a single child, even when empty.
		object.addChild(_statIncrease.getXMLObject(handler));

		return object;
	}

	/**
	 * Sets the details of the equipment from an XML Object
	 *
	 * @param	object		The XML object to read from
	 */
	public void setFromXMLObject(XMLObject object)
	{
		// Any object not tagged EQUIPMENT is rejected with a RuntimeException rather than skipped.
		if (!isEquipmentObject(object))
		{
			throw new RuntimeException("Invalid Equipment object");
		}

		for (XMLObject child : object.getChildObjects())
		{
			if (child.getIsObjectType(NAME_ATTR))
			{
				// Only the name is trimmed; the other string values are used exactly as read.
				_name = child.getObjectValue().trim();
			}
			else if (child.getIsObjectType(EQUIPMENT_TYPE_ATTR))
			{
				// Enum values must match a constant name exactly, as written by name() in
				// getXMLObject; an unknown name makes valueOf throw IllegalArgumentException.
				_equipmentType = EquipmentType.valueOf(child.getObjectValue());
			}
			else if (child.getIsObjectType(WEAPON_TYPE_ATTR))
			{
				_weaponType = WeaponType.valueOf(child.getObjectValue());
			}
			else if (child.getIsObjectType(STANDARD_SLOTS_ATTR))
			{
				_standardSlots = child.getIntValue();
			}
			else if (child.getIsObjectType(IMAGE_PATH_ATTR))
			{
				_imagePath = child.getObjectValue();
			}
			else if (child.getIsObjectType(MAXIMUM_LEVEL_ATTR))
			{
				_maximumLevelAvailable = EquipmentLevel.valueOf(child.getObjectValue());
			}
			else if (child.getIsObjectType(MINIMUM_CHAR_LEVEL_ATTR))
			{
				_minimumCharacterLevel = child.getIntValue();
			}
			else if (child.getIsObjectType(ARMOUR_STAT_ATTR))
			{
				_armourStatToIncrease = Stats.valueOf(child.getObjectValue());
			}
			else if (child.getIsObjectType(CLASSES_ATTR))
			{
				// Classes and levels are appended to the current lists, so reading into an object
				// that already has them adds to them; the stat collection below replaces the
				// current one whole.
				Classes classApplicable = Classes.valueOf(child.getObjectValue());

				_classesApplicable.add(classApplicable);
			}
			else if (EquipmentLevels.isEquipmentLevelObject(child))
			{
				EquipmentLevels level = EquipmentLevels.create(child);
				_equipmentLevels.add(level);
			}
			else if (StatDetailCollection.isStatDetailCollectionObject(child))
			{
				_statIncrease = StatDetailCollection.create(child);
			}
		}
	}
}
