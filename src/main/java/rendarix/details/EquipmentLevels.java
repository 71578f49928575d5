package rendarix.details;

import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Contains the information needed for an equipment at a given level
 */
public class EquipmentLevels
{
	/**
	 * Child tag names written by getXMLObject must match the ones setFromXMLObject looks for, or
	 * values are lost on reload.
	 */
	private static final String XML_OBJECT_ATTR				= "EQUIPMENTLEVEL";
	private static final String NAME_ATTR					= "NAME";
	private static final String LEVEL_ATTR					= "LEVEL";
	private static final String MINIMUM_CHAR_LEVEL_ATTR		= "MINIMUMCHARACTERLEVEL";
	private static final String AMOUNT_TO_INCREASE_ATTR		= "AMOUNTTOINCREASE";
	
	/** The name of the equipment level */
	private String _name;
	/** The level of the equipment */
	private int _level;
	/** The minimum character level required to obtain the equipment */
	private int _minimumCharacterLevel;
	/** The amount the attribute is increased by the equipment */
	private int _amountToIncrease;
	
	/**
	 * Creates a new EquipmentLevels with the specified parameters
	 * @param name The name of the equipment level
	 * @param level The level of the equipment
	 */
	public static EquipmentLevels create(String name, int level)
	{
		return new EquipmentLevels(name, level);
	}
	
	/**
	 * Creates a new EquipmentLevels with the specified parameters
	 * @param name The name of the equipment level
	 * @param level The level of the equipment
	 */
	public EquipmentLevels(String name, int level)
	{
		// This constructor leaves the minimum character level and the increase amount at 0.
		_name = name;
		_level = level;
	}
	
	/**
	 * Creates a new EquipmentLevels from the specified xmlObject
	 * @param xmlObject The xmlObject to extract values from
	 */
	public static EquipmentLevels create(XMLObject xmlObject)
	{
		return new EquipmentLevels(xmlObject);
	}
	
	/**
	 * Creates a new EquipmentLevels from the specified xmlObject
	 * @param xmlObject The xmlObject to extract values from
	 */
	public EquipmentLevels(XMLObject xmlObject)
	{
		// Fields with no matching child in the XML keep their defaults: 0 for the numbers and null
		// for the name.
		setFromXMLObject(xmlObject);
	}
	
	/*****
	 * Getters and setters
	 *****/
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
	
	
	public int getMinimumCharacterLevel()
	{
		return _minimumCharacterLevel;
	}
	public void setMinimumCharacterLevel(int value)
	{
		_minimumCharacterLevel = value;
	}
	
	
	public int getAmountToIncrease()
	{
		return _amountToIncrease;
	}
	public void setAmountToIncrease(int value)
	{
		_amountToIncrease = value;
	}
	
	/**
	 * Determines if the xmlObject is an EquipmentLevels
	 * @param obj The object to test
	 * @return Whether or not the object is an EquipmentLevels
	 */
	public static boolean isEquipmentLevelObject(XMLObject obj)
	{
		return obj.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	/*****
	 * ToString
	 *****/
	public String toString()
	{
		// Example: level 3, increase 5 and minimum character level 20 give "Level 3 (+5)(Char lvl
		// 20)".
		StringBuilder levelString = new StringBuilder();
		levelString.append("Level ");
		levelString.append(_level);
		levelString.append(" (+");
		levelString.append(_amountToIncrease);
		levelString.append(")");
		levelString.append("(Char lvl ");
		levelString.append(_minimumCharacterLevel);
		levelString.append(")");
		
		return levelString.toString();
	}
	
	/*****
	 * XML methods
	 *****/

	/**
	 * Gets the XMLObject equivalent for this
	 * @param xmlHandler The parent XMLHandler
	 * @return The XMLObject equivalent of this
	 */
	public XMLObject getXMLObject(XMLHandler xmlHandler)
	{
		XMLObject retVal = xmlHandler.createXMLObject(XML_OBJECT_ATTR);
		retVal.addChild(xmlHandler.createXMLObject(NAME_ATTR, _name));
		retVal.addChild(xmlHandler.createXMLObject(LEVEL_ATTR, _level));
		retVal.addChild(xmlHandler.createXMLObject(MINIMUM_CHAR_LEVEL_ATTR, _minimumCharacterLevel));
		retVal.addChild(xmlHandler.createXMLObject(AMOUNT_TO_INCREASE_ATTR, _amountToIncrease));
		
		return retVal;
	}
	
	/**
	 * Sets the values of this from the XMLObject equivalent
	 * @param object The XMLObject to set the values from
	 */
	public void setFromXMLObject(XMLObject object)
	{
		// Any object whose type is not EQUIPMENTLEVEL is rejected before any field is changed.
		if(!isEquipmentLevelObject(object))
		{
			throw new RuntimeException("Invalid Lapis object");
		}
	
		// Children are matched by type, not position. Unknown children are ignored, and a repeated
		// child overwrites the earlier value.
		for(XMLObject childObject : object.getChildObjects())
		{
			if(childObject.getIsObjectType(NAME_ATTR))
			{
				// Only the name is trimmed; the numeric values come through getIntValue.
				_name = childObject.getObjectValue().trim();
			}
			else if(childObject.getIsObjectType(MINIMUM_CHAR_LEVEL_ATTR))
			{
				_minimumCharacterLevel = childObject.getIntValue();
			}
			else if(childObject.getIsObjectType(LEVEL_ATTR))
			{
				_level = childObject.getIntValue();
			}
			else if(childObject.getIsObjectType(AMOUNT_TO_INCREASE_ATTR))
			{
				_amountToIncrease = childObject.getIntValue();
			}
		}
	}
}
