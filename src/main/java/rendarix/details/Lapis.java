package rendarix.details;

import java.util.ArrayList;
import java.util.Collections;

import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Encapsulates a Lapis and all of its attributes
 */
public class Lapis
{
	private static final String XML_OBJECT_ATTR		= "LAPIS";
	private static final String NAME_ATTR			= "NAME";
	private static final String PRIMARY_STAT_ATTR	= "PRIMARYSTAT";
	private static final String IMAGE_PATH_ATTR		= "IMAGE";
	private static final String SHORT_DESCRIPTION_ATTR	= "SHORTDESCRIPTION";
	private static final String LONG_DESCRIPTION_ATTR	= "LONGDESCRIPTION";
	private static final String GEAR_ATTR				= "GEAR";
	
	/** Name of the Lapis */
	private String _name = "New Lapis";
	
	/** Stats increased by the Lapis */
	private ArrayList<Stats> _primaryStat = new ArrayList<Stats>();
	
	/** Image path for Lapis image */
	private String _imagePath = "";
	
	/** Short description of Lapis */
	private String _shortDescription = "";
	
	/** Long description of Lapis */
	private String _longDescription = "";
	
	/** Collection of the levels of this Lapis */
	private ArrayList<LapisLevel> _lapisLevels = new ArrayList<LapisLevel>();
	
	/** The types of gear this Lapis can be applied to */
	private ArrayList<EquipmentType> _gearApplicable = new ArrayList<EquipmentType>();
	
	/** 
	 * Creates a new Lapis with the specified name
	 * @param lapisName The name of this Lapis
	 */
	public static Lapis create(String lapisName)
	{
		return new Lapis(lapisName);
	}
	
	/** 
	 * Creates a new Lapis with the specified name
	 * @param name The name of this Lapis
	 */
	public Lapis(String name)
	{
		_name = name;
	}
	
	/** 
	 * Creates a copy of the specified copyFrom Lapis
	 * @param copyFrom The Lapis to copy
	 */
	public static Lapis create(Lapis copyFrom)
	{
		// Only the name and the primary-stat list are carried over. The new Lapis holds its own
		// copy of the list, so stat changes on either leave the other alone.
		Lapis newLapis = create(copyFrom.getName());
		newLapis.setPrimaryStat(new ArrayList<Stats>(copyFrom.getPrimaryStat()));
		return newLapis;
	}
	
	/**
	 * Creates a Lapis from the specified xmlObject
	 * @param xmlObject The xmlObject to extract values from
	 */
	public static Lapis create(XMLObject xmlObject)
	{
		return new Lapis(xmlObject);
	}
	
	/**
	 * Creates a Lapis from the specified xmlObject
	 * @param xmlObject The xmlObject to extract values from
	 */
	public Lapis(XMLObject xmlObject)
	{
		setFromXMLObject(xmlObject);
	}
	
	/*****
	 * Property methods
	 *****/
	public String getName()
	{
		return _name;
	}
	public void setName(String value)
	{
		_name = value;
	}
	
	
	public ArrayList<Stats> getPrimaryStat()
	{
		return _primaryStat;
	}
	public void setPrimaryStat(ArrayList<Stats> value)
	{
		_primaryStat = value;
	}
	public void addPrimaryStat(Stats value)
	{
		_primaryStat.add(value);
	}
	public void deletePrimaryStat(Stats value)
	{
		_primaryStat.remove(value);
	}

	
	
	public String getImagePath()
	{
		return _imagePath;
	}
	public void setImagePath(String value)
	{
		_imagePath = value;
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


	/**
	 * Sorts the stored list in place, then returns a new list, so removing from the result leaves
	 * this Lapis unchanged.
	 */
	public ArrayList<LapisLevel> getLapisLevels(boolean showUnavailable)
	{
		ArrayList<LapisLevel> retVal = new ArrayList<LapisLevel>();
		
		// Sort the Lapis levels
		Collections.sort(_lapisLevels, LapisLevelComparator.create());
		
		for(LapisLevel level : _lapisLevels)
		{
			if(showUnavailable || level.getAvailable())
			{
				retVal.add(level);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Same as above, but a level must also fit the given gear type. showUnavailable relaxes only
	 * the availability test.
	 */
	public ArrayList<LapisLevel> getLapisLevels(EquipmentType equipmentType, boolean showUnavailable)
	{
		ArrayList<LapisLevel> retVal = new ArrayList<LapisLevel>();
		
		// Sort the Lapis levels
		Collections.sort(_lapisLevels, LapisLevelComparator.create());
		
		for(LapisLevel level : _lapisLevels)
		{
			if((showUnavailable || level.getAvailable()) && level.canFitIntoGear(equipmentType))
			{
				retVal.add(level);
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * @param levelNo The level of Lapis to return
	 * @return The Lapis with the specified level
	 */
	public LapisLevel getLapisLevel(int levelNo)
	{
		// Returns the first level with that number, or null when none matches.
		LapisLevel retVal = null;
		
		for(LapisLevel level : _lapisLevels)
		{
			if(level.getLevel() == levelNo)
			{
				retVal = level;
				break;
			}
		}
		
		return retVal;
	}

	
	/**
	 * @return A collection of all levels of this Lapis
	 */
	public ArrayList<LapisLevel> getLapisLevels()
	{
		// Sort first
		Collections.sort(_lapisLevels, LapisLevelComparator.create());
		
		// This is the live list, so callers that add or remove through it change this Lapis
		// directly.
		return _lapisLevels;
	}
	
	
	public void setLapisLevels(ArrayList<LapisLevel> value)
	{
		_lapisLevels = value;
	}
	public void addLapisLevel(LapisLevel level)
	{
		_lapisLevels.add(level);
	}
	public void deleteLapisLevel(LapisLevel level)
	{
		_lapisLevels.remove(level);
	}
	
	
	public ArrayList<EquipmentType> getGearApplicable()
	{
		return _gearApplicable;
	}
	public void setGearApplicable(ArrayList<EquipmentType> value)
	{
		_gearApplicable = value;
	}
	public void addGearApplicable(EquipmentType value)
	{
		_gearApplicable.add(value);
	}
	public void removeGearApplicable(EquipmentType value)
	{
		_gearApplicable.remove(value);
	}
	
	/**
	 * @param gearType The type of gear to test against
	 * @return If this Lapis is applicable to the specified gear type
	 */
	public boolean canFitIntoGear(EquipmentType gearType)
	{
		// An empty gear list means the Lapis fits no gear at all.
		boolean retVal = false;
		
		// Determine if there is a match
		for(EquipmentType currType : _gearApplicable)
		{
			if(gearType == currType)
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * @return Whether or not there are any available levels
	 */
	public boolean getIsAvailable()
	{
		// False when there are no levels.
		boolean retVal = false;
		
		// Look to see if there is at least one available
		for(LapisLevel level : _lapisLevels)
		{
			if(level.getAvailable())
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * @return The next level in the Lapis (will return 1 if there are no levels)
	 */
	public int getNextLevel()
	{
		// Sort the levels first
		Collections.sort(_lapisLevels, LapisLevelComparator.create());
		
		// With no levels the result stays 1.
		int nextLevel = 1;
		
		if(_lapisLevels.size() > 0)
		{
			// Get the last level, which will be the highest number
			LapisLevel level = _lapisLevels.get(_lapisLevels.size() - 1);
			// Gaps are not filled: levels 1, 2 and 5 give 6.
			nextLevel = level.getLevel() + 1;
		}
		
		return nextLevel;
	}
	
	
	/**
	 * @return A copy of this object
	 */
	public Lapis getCopy()
	{
		Lapis copy = create(_name);	//create the copy with the name of the existing object
		// The copy gets its own gear and stat lists. Each level is added as the result of its own
		// getCopy.
		copy.setGearApplicable(new ArrayList<EquipmentType>(_gearApplicable));
		copy.setImagePath(_imagePath);
		copy.setLongDescription(_longDescription);
		copy.setPrimaryStat(new ArrayList<Stats>(_primaryStat));
		copy.setShortDescription(_shortDescription);
		
		for(LapisLevel level : _lapisLevels)
		{
			copy.addLapisLevel(level.getCopy());
		}
		
		return copy;
	}
	
	
	/*****
	 * ToString
	 *****/
	public String toString()
	{
		String name = _name;
		
		// Example: name "Ruby" with short description "x" gives "Ruby(x)". An empty or null
		// description leaves just the name.
		if(_shortDescription != null && !_shortDescription.equals(""))
		{
			name += "(" + _shortDescription + ")";
		}
		
		return name;
	}
	
	
	/*****
	 * XML methods
	 *****/

	/**
	 * Determines if the xmlObject is a Lapis
	 * @param obj The object to test
	 * @return Whether or not the object is a Lapis
	 */
	public static boolean isLapisObject(XMLObject obj)
	{
		return obj.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	
	/**
	 * Gets the XMLObject equivalent for this
	 * @param xmlHandler The parent XMLHandler
	 * @return The XMLObject equivalent of this
	 */
	public XMLObject getXMLObject(XMLHandler xmlHandler)
	{
		XMLObject retVal = xmlHandler.createXMLObject(XML_OBJECT_ATTR);
		retVal.addChild(xmlHandler.createXMLObject(NAME_ATTR, _name));
		
		// Loop through primary stat
		for(Stats primaryStat : _primaryStat)
		{
			// Stats and gear are stored by enum constant name and read back with valueOf, so
			// renaming a constant stops older files from loading.
			retVal.addChild(xmlHandler.createXMLObject(PRIMARY_STAT_ATTR, primaryStat.name()));
		}
		
		// Unique values
		retVal.addChild(xmlHandler.createXMLObject(IMAGE_PATH_ATTR, _imagePath));
		retVal.addChild(xmlHandler.createXMLObject(SHORT_DESCRIPTION_ATTR, _shortDescription));
		retVal.addChild(xmlHandler.createXMLObject(LONG_DESCRIPTION_ATTR, _longDescription));
		
		// Lapis levels
		for(LapisLevel lapisLevel : _lapisLevels)
		{
			retVal.addChild(lapisLevel.getXMLObject(xmlHandler));
		}
		
		// Gear
		for(EquipmentType equipment : _gearApplicable)
		{
			retVal.addChild(xmlHandler.createXMLObject(GEAR_ATTR, equipment.name()));
		}

		return retVal;
	}
	
	/**
	 * Sets the values of this from the XMLObject equivalent
	 * @param object The XMLObject to set the values from
	 */
	public void setFromXMLObject(XMLObject object)
	{
		if(!isLapisObject(object))
		{
			throw new RuntimeException("Invalid Lapis object");
		}
	
		// Only the level list is reset; primary stats and gear are appended to whatever the lists
		// already hold.
		_lapisLevels = new ArrayList<LapisLevel>();
		
		for(XMLObject childObject : object.getChildObjects())
		{
			if(childObject.getIsObjectType(NAME_ATTR))
			{
				_name = childObject.getObjectValue().trim();
			}
			else if(childObject.getIsObjectType(PRIMARY_STAT_ATTR))
			{
				// valueOf throws IllegalArgumentException for a name that is not a Stats constant,
				// and the exception propagates out of this method.
				_primaryStat.add(Stats.valueOf(childObject.getObjectValue()));
			}
			else if(childObject.getIsObjectType(IMAGE_PATH_ATTR))
			{
				_imagePath = childObject.getObjectValue();
			}
			else if(childObject.getIsObjectType(SHORT_DESCRIPTION_ATTR))
			{
				_shortDescription = childObject.getObjectValue();
			}
			else if(childObject.getIsObjectType(LONG_DESCRIPTION_ATTR))
			{
				_longDescription = childObject.getObjectValue();
			}
			else if(LapisLevel.isLapisLevelObject(childObject))
			{
				LapisLevel lapisLevel = LapisLevel.create(childObject);
				_lapisLevels.add(lapisLevel);
			}
			else if(childObject.getIsObjectType(GEAR_ATTR))
			{
				// Same rule as for stats: an unknown gear name throws.
				EquipmentType gear = EquipmentType.valueOf(childObject.getObjectValue());
				_gearApplicable.add(gear);
			}

		}
	}
}
