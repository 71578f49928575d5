/*
 * Holds the settings of one level of a lapis: name, level number, descriptions, availability,
 * primary and secondary stat increases, link chance, whether it breaks the item, and which
 * equipment types it fits. Instances come from the name-and-level factory, from another level
 * through the copy factory or getCopy, or from an XML element through setFromXMLObject.
 * getXMLObject writes the same child tags that setFromXMLObject reads back, so the two methods
 * must keep their tag constants in step. canFitIntoGear reads the gear list that
 * addGearApplicable, removeGearApplicable and the XML loader fill.
 */
package rendarix.details;

import java.util.ArrayList;

import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class LapisLevel 
{
	/**
	 * Tag names used both when writing and when reading; each field is one child element named by
	 * one of these, and the whole level is wrapped in an element with this first tag.
	 */
	private static final String XML_OBJECT_ATTR = "LAPISLEVEL";
	private static final String NAME_ATTR = "NAME";
	private static final String LEVEL_ATTR = "LEVEL";
	private static final String SHORT_DESCRIPTION_ATTR = "SHORTDESCRIPTION";
	private static final String LONG_DESCRIPTION_ATTR = "LONGDESCRIPTION";
	private static final String AVAILABLE_ATTR = "AVAILABLE";
	private static final String PRIMARY_STAT_INCREASE_ATTR = "PRIMARYSTATINCREASE";
	private static final String SECONDARY_STAT_ATTR = "SECONDARYSTAT";
	private static final String SECONDARY_STAT_INCREASE_ATTR = "SECONDARYSTATINCREASE";
	private static final String LINK_CHANCE_ATTR = "LINKCHANCE";
	private static final String BREAKS_ITEM_ATTR = "BREAKSITEM";
	private static final String GEAR_ATTR = "GEAR";
	
	private String _name = "New Lapis";
	private int _level = 1;
	private String _shortDescription = "";
	private String _longDescription = "";
	private boolean _available = true;
	private int _primaryStatIncrease = 0;
	/**
	 * Null means no secondary stat; in that case getXMLObject writes no SECONDARYSTAT child, and
	 * reading that XML back leaves it null.
	 */
	private Stats _secondaryStat = null;
	private int _secondaryStatIncrease = 0;
	private int _linkChance = 0;
	private boolean _breaksItem = false;
	/**
	 * An empty list means the lapis fits any gear, as canFitIntoGear checks.
	 */
	private ArrayList<EquipmentType> _gearApplicable = new ArrayList<EquipmentType>();

	
	public static LapisLevel create(String lapisName, int level)
	{
		return new LapisLevel(lapisName, level);
	}
	
	public LapisLevel(String lapisName, int level)
	{
		_name= lapisName;
		_level = level;
	}
	
	/**
	 * Starts a new level from an existing one but carries over only the name, availability,
	 * secondary stat and its increase; the descriptions, primary increase, link chance,
	 * breaks-item flag and gear list start at their defaults.
	 */
	public static LapisLevel create(LapisLevel copyFrom, int newLevel)
	{
		LapisLevel newLapisLevel = LapisLevel.create(copyFrom.getName(), newLevel);
		newLapisLevel.setAvailable(copyFrom.getAvailable());
		newLapisLevel.setSecondaryStat(copyFrom.getSecondaryStat());
		newLapisLevel.setSecondaryStatIncrease(copyFrom.getSecondaryStatIncrease());
		return newLapisLevel;
	}
	
	public static LapisLevel create(XMLObject object)
	{
		return new LapisLevel(object);
	}
	
	/**
	 * Fields first take their declared defaults, then each child element present in the XML
	 * overwrites its field; throws if the element is not a lapis level.
	 */
	public LapisLevel(XMLObject object)
	{
		this.setFromXMLObject(object);
	}
	
	/**
	 * Builds a lookup key as the lower-cased name, an underscore and the level, for example "Fire"
	 * and 3 give "fire_3", so keys ignore the case of the name.
	 */
	public static String getKey(String lapisName, int level)
	{
		return String.format("%s_%d", lapisName, level).toLowerCase();
	}
	
	public String getName()
	{
		return _name;
	}
	public void setName(String value)
	{
		_name = value;
	}
	
	public int getLevel()
	{
		return _level;
	}
	public void setLevel(int value)
	{
		_level = value;
	}
	
	public String getShortDescription()
	{
		return _shortDescription;
	}
	public void setShortDescription(String value)
	{
		_shortDescription = value;
	}
	
	public String getLongDescription()
	{
		return _longDescription;
	}
	public void setLongDescription(String value)
	{
		_longDescription = value;
	}
	
	public boolean getAvailable()
	{
		return _available;
	}
	public void setAvailable(boolean value)
	{
		_available = value;
	}
	
	public int getPrimaryStatIncrease()
	{
		return _primaryStatIncrease;
	}
	public void setPrimaryStatIncrease(int value)
	{
		_primaryStatIncrease = value;
	}
	
	public Stats getSecondaryStat()
	{
		return _secondaryStat;
	}
	public void setSecondaryStat(Stats value)
	{
		_secondaryStat = value;
	}
	
	public int getSecondaryStatIncrease()
	{
		return _secondaryStatIncrease;
	}
	public void setSecondaryStatIncrease(int value)
	{
		_secondaryStatIncrease = value;
	}
	
	public int getLinkChance()
	{
		return _linkChance;
	}
	public void setLinkChance(int value)
	{
		_linkChance = value;
	}
	
	public boolean getBreaksItem()
	{
		return _breaksItem;
	}
	public void setBreaksItem(boolean value)
	{
		_breaksItem = value;
	}
	
	public ArrayList<EquipmentType> getGearApplicable()
	{
		return _gearApplicable;
	}
	public void setGearApplicable(ArrayList<EquipmentType> value)
	{
		_gearApplicable = value;
	}
	public void addGearApplicable(EquipmentType gear)
	{
		_gearApplicable.add(gear);
	}
	public void removeGearApplicable(EquipmentType gear)
	{
		_gearApplicable.remove(gear);
	}
	/**
	 * An empty gear list accepts every equipment type; otherwise the type must appear in the list,
	 * so with a list holding only one type, that type gives true and any other gives false.
	 */
	public boolean canFitIntoGear(EquipmentType equipmentType)
	{
		boolean retVal = true;
		
		if (_gearApplicable.size() > 0)
		{
			retVal = false;
			for (EquipmentType typeTest : _gearApplicable)
			{
				if (equipmentType == typeTest)
				{
					retVal = true;
					break;
				}
			}
		}
		
		return retVal;
	}
	
	public LapisLevel getCopy()
	{
		LapisLevel newLevel = LapisLevel.create(_name, _level);
		newLevel.setAvailable(_available);
		newLevel.setBreaksItem(_breaksItem);
		newLevel.setGearApplicable(_gearApplicable);
		newLevel.setLinkChance(_linkChance);
		newLevel.setLongDescription(_longDescription);
		newLevel.setPrimaryStatIncrease(_primaryStatIncrease);
		newLevel.setSecondaryStat(_secondaryStat);
		newLevel.setSecondaryStatIncrease(_secondaryStatIncrease);
		newLevel.setShortDescription(_shortDescription);
		return newLevel;
	}
	
	/**
	 * Shows the level and short description, for example level 3 with short description "Minor"
	 * gives "Level 3 (Minor)".
	 */
	@Override
	public String toString()
	{
		StringBuilder displayVal = new StringBuilder();
		
		displayVal.append("Level ");
		displayVal.append(_level);
		displayVal.append(" (");
		displayVal.append(_shortDescription);
		displayVal.append(")");
		
		return displayVal.toString();
	}
	
	public static boolean isLapisLevelObject(XMLObject object)
	{
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	/**
	 * Writes one child per field; the secondary stat is written by enum name only when set, and
	 * each applicable gear type becomes its own GEAR child, so a level fitting two gear types
	 * yields two GEAR elements.
	 */
	public XMLObject getXMLObject(XMLHandler handler)
	{
		XMLObject object = handler.createXMLObject(LapisLevel.XML_OBJECT_ATTR);
		
		object.addChild(handler.createXMLObject(NAME_ATTR, _name));
		object.addChild(handler.createXMLObject(LEVEL_ATTR, _level));
		object.addChild(handler.createXMLObject(SHORT_DESCRIPTION_ATTR, _shortDescription));
		object.addChild(handler.createXMLObject(LONG_DESCRIPTION_ATTR, _longDescription));
		object.addChild(handler.createXMLObject(AVAILABLE_ATTR, _available));
		object.addChild(handler.createXMLObject(PRIMARY_STAT_INCREASE_ATTR, _primaryStatIncrease));
		
		if (_secondaryStat != null)
		{
			object.addChild(handler.createXMLObject(SECONDARY_STAT_ATTR, _secondaryStat.name()));	
		}
		
		object.addChild(handler.createXMLObject(SECONDARY_STAT_INCREASE_ATTR, _secondaryStatIncrease));
		object.addChild(handler.createXMLObject(LINK_CHANCE_ATTR, _linkChance));
		object.addChild(handler.createXMLObject(BREAKS_ITEM_ATTR, _breaksItem));
		
		for (EquipmentType type : _gearApplicable)
		{
			object.addChild(handler.createXMLObject(GEAR_ATTR, type.name()));
		}
		
		return object;
	}
	
	public void setFromXMLObject(XMLObject object)
	{
		// Rejects elements whose tag is not LAPISLEVEL with a RuntimeException before reading any
		// child.
		if (!LapisLevel.isLapisLevelObject(object))
		{
			throw new RuntimeException("Invalid Lapis Level object");
		}
		else
		{
			// Children are matched by tag in any order; unknown tags are ignored and missing tags
			// leave the current value in place.
			for (XMLObject child : object.getChildObjects())
			{
				if (child.getIsObjectType(NAME_ATTR))
				{
					// Only the name is trimmed; the descriptions keep their whitespace as stored.
					_name = child.getObjectValue().trim();	
				}
				else if (child.getIsObjectType(LEVEL_ATTR))
				{
					_level = child.getIntValue();	
				}
				else if (child.getIsObjectType(SHORT_DESCRIPTION_ATTR))
				{
					_shortDescription = child.getObjectValue();	
				}
				else if (child.getIsObjectType(LONG_DESCRIPTION_ATTR))
				{
					_longDescription = child.getObjectValue();	
				}
				else if (child.getIsObjectType(AVAILABLE_ATTR))
				{
					_available = child.getBoolValue();	
				}
				else if (child.getIsObjectType(PRIMARY_STAT_INCREASE_ATTR))
				{
					_primaryStatIncrease = child.getIntValue();	
				}
				else if (child.getIsObjectType(SECONDARY_STAT_ATTR))
				{
					// Stats.valueOf needs the exact enum constant name, as written by
					// getXMLObject, and throws IllegalArgumentException for any other text.
					_secondaryStat = Stats.valueOf(child.getObjectValue());	
				}
				else if (child.getIsObjectType(SECONDARY_STAT_INCREASE_ATTR))
				{
					_secondaryStatIncrease = child.getIntValue();	
				}
				else if (child.getIsObjectType(LINK_CHANCE_ATTR))
				{
					_linkChance = child.getIntValue();	
				}
				else if (child.getIsObjectType(BREAKS_ITEM_ATTR))
				{
					_breaksItem = child.getBoolValue();	
				}
				else if (child.getIsObjectType(GEAR_ATTR))
				{
					// Gear entries are appended rather than replacing the list, so each GEAR child
					// adds one more type.
					EquipmentType type = EquipmentType.valueOf(child.getObjectValue());
					_gearApplicable.add(type);
				}
			}
		}
	}
}
