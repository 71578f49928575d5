/*
 * Describes a per-mode stat growth rule: for a given mode, a stat rises by a fixed amount every
 * set number of levels. It is built empty and filled by setters, duplicated with getCopy, and
 * written to and read from an XML element whose children carry the mode, the optional stat and the
 * two numbers.
 */
package rendarix.details;

import rendarix.enums.Modes;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class ModeAttributeIncrease 
{
	private static final String XML_OBJECT_ATTR = "MODEATTRINCREASE";
	private static final String MODE_ATTR = "MODE";
	private static final String STAT_ATTR = "STAT";
	private static final String LEVEL_TO_INCREASE_ATTR = "LEVELTOINCREASE";
	private static final String AMOUNT_OF_INCREASE_ATTR = "AMOUNTOFINCREASE";
	
	/**
	 * Defaults to Normal; the stat stays null until it is set or read from XML.
	 */
	private Modes _mode = Modes.Normal;
	private Stats _stat;
	private int _levelToIncrease = 0;
	private int _amountOfIncrease = 0;
	
	public static ModeAttributeIncrease create()
	{
		return new ModeAttributeIncrease();
	}
	
	public ModeAttributeIncrease()
	{
		
	}
	
	public static ModeAttributeIncrease create(XMLObject object)
	{
		return new ModeAttributeIncrease(object);
	}
	
	public ModeAttributeIncrease(XMLObject object)
	{
		this.setFromXMLObject(object);
	}
	
	public Modes getMode()
	{
		return _mode;
	}
	public void setMode(Modes value)
	{
		_mode = value;
	}
	
	public Stats getStat()
	{
		return _stat;
	}
	public void setStat(Stats value)
	{
		_stat = value;
	}
	
	public int getLevelToIncrease()
	{
		return _levelToIncrease;
	}
	public void setLevelToIncrease(int value)
	{
		_levelToIncrease = value;
	}
	
	public int getAmountOfIncrease()
	{
		return _amountOfIncrease;
	}
	public void setAmountOfIncrease(int value)
	{
		_amountOfIncrease = value;
	}
	
	public ModeAttributeIncrease getCopy()
	{
		ModeAttributeIncrease newModeAttr = ModeAttributeIncrease.create();
		newModeAttr.setMode(_mode);
		newModeAttr.setStat(_stat);
		newModeAttr.setLevelToIncrease(_levelToIncrease);
		newModeAttr.setAmountOfIncrease(_amountOfIncrease);
		return newModeAttr;
	}
	
	@Override
	public String toString()
	{
		// Produces the mode's string form, then " increase ", the stat description and " by ",
		// then for amount 2 and level step 5 "2 every 5 level(s)"; the increase phrase is left out
		// when no stat is set.
		String retVal = _mode.toString();
		
		if (_stat != null)
		{
			retVal += " increase " + _stat.getDescription() + " by ";
		}
		
		retVal += _amountOfIncrease + " every " + _levelToIncrease + " level(s)";
		
		return retVal;
	}
	
	public static boolean isModeAttributeIncreaseObject(XMLObject object)
	{
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	/**
	 * Mode and stat are written by enum name so setFromXMLObject can restore them with valueOf;
	 * the stat child is skipped when the stat is null.
	 */
	public XMLObject getXMLObject(XMLHandler handler)
	{
		XMLObject object = handler.createXMLObject(ModeAttributeIncrease.XML_OBJECT_ATTR);
		
		object.addChild(handler.createXMLObject(MODE_ATTR, _mode.name()));
		if (_stat != null)
		{
			object.addChild(handler.createXMLObject(STAT_ATTR, _stat.name()));
		}
		object.addChild(handler.createXMLObject(LEVEL_TO_INCREASE_ATTR, _levelToIncrease));
		object.addChild(handler.createXMLObject(AMOUNT_OF_INCREASE_ATTR, _amountOfIncrease));
		
		return object;
	}
	
	/**
	 * Unlike the other loaders here, this one does not check the outer tag; matching children of
	 * any element are read, and absent children leave their fields unchanged.
	 */
	public void setFromXMLObject(XMLObject object)
	{
		for (XMLObject child : object.getChildObjects())
		{
			if (child.getIsObjectType(MODE_ATTR))
			{
				_mode = Modes.valueOf(child.getObjectValue());	
			}
			else if (child.getIsObjectType(STAT_ATTR))
			{
				_stat = Stats.valueOf(child.getObjectValue());	
			}
			else if (child.getIsObjectType(LEVEL_TO_INCREASE_ATTR))
			{
				_levelToIncrease = child.getIntValue();	
			}
			else if (child.getIsObjectType(AMOUNT_OF_INCREASE_ATTR))
			{
				_amountOfIncrease = child.getIntValue();	
			}
		}
	}
}
