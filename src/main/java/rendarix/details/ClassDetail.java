/*
 * Describes one character class: the stat its standard level raises, whether luck gives attack,
 * starting stats and level-up increases per mode, and a completed flag per mode. getStatsForLevel
 * combines starting stats and increases into the totals for a mode and level. Both constructors
 * finish by giving every Modes value a completion entry, after any XML load. getXMLObject and
 * setFromXMLObject write and read the same tag layout.
 */
package rendarix.details;

import java.util.ArrayList;
import java.util.HashMap;

import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class ClassDetail 
{
	private static final String XML_OBJECT_ATTR = "CLASSDETAIL";
	
	private static final String CLASS_ATTR = "CLASS";
	private static final String STANDARD_LEVEL_INCREASE_ATTR = "STANDARDINCREASE";
	private static final String LUCK_GIVES_ATT_ATTR = "LUCKGIVESATT";
	private static final String INITIAL_STATS_ATTR = "INITIALSTATS";
	private static final String ATTRIBUTE_INCREASE_ATTR = "ATTRIBUTEINCREASE";
	private static final String MODE_COMPLETE_ATTR = "MODECOMPLETE";
	private static final String MODE_COMPLETE_VALUE_ATTR = "MODECOMPLETEVALUE";
	
	private Classes _class = Classes.Archer;
	private boolean _luckGivesAttack = false;
	private Stats _standardLevelIncrease;
	private ArrayList<ModeAttributeIncrease> _initialStats = new ArrayList<ModeAttributeIncrease>();
	private ArrayList<ModeAttributeIncrease> _attributeIncrease = new ArrayList<ModeAttributeIncrease>();
	/**
	 * A mode with no entry reads as not complete in getModeIsComplete.
	 */
	private HashMap<Modes, Boolean> _modeComplete = new HashMap<Modes, Boolean>();
	
	public static ClassDetail create() {
		return new ClassDetail();
	}

	public ClassDetail() {
		checkModeComplete();
	}

	public static ClassDetail create(XMLObject xmlObject) {
		return new ClassDetail(xmlObject);
	}

	public ClassDetail(XMLObject xmlObject) {
		setFromXMLObject(xmlObject);
		// Runs after loading, so stored flags are kept and modes missing from the XML default to
		// false.
		checkModeComplete();
	}


	// Ensures every mode has an entry, defaulting to not complete
	private void checkModeComplete() {
		for (Modes mode : Modes.values()) {
			if(!_modeComplete.containsKey(mode))
				_modeComplete.put(mode, false);
		}
	}
	
	public boolean getModeIsComplete(Modes mode) {
		boolean retVal = false;
		if(_modeComplete.containsKey(mode))
			retVal = _modeComplete.get(mode);
		return retVal;
	}

	public HashMap<Modes, Boolean> getModeComplete() 	{
		return _modeComplete;
	}
	
	public void setModeComplete(Modes mode, boolean isComplete) {
		if(_modeComplete.containsKey(mode))
			_modeComplete.remove(mode);
		
		_modeComplete.put(mode, isComplete);
	}
	

	public Classes getClasses() {
		return _class;
	}

	public void setClasses(Classes value) {
		_class = value;
	}

	public Stats getStandardLevelIncrease() {
		return _standardLevelIncrease;
	}

	public void setStandardLevelIncrease(Stats value) {
		_standardLevelIncrease = value;
	}

	public boolean getLuckGivesAttack() {
		return _luckGivesAttack;
	}

	public void setLuckGivesAttack(boolean value) {
		_luckGivesAttack = value;
	}

	public ArrayList<ModeAttributeIncrease> getInitialStats() {
		return _initialStats;
	}

	public void setInitialStats(ArrayList<ModeAttributeIncrease> value) {
		_initialStats = value;
	}

	public void addInitialStats(ModeAttributeIncrease value) {
		// Guards against a null list stored through setInitialStats.
		if(_initialStats == null)
			_initialStats = new ArrayList<ModeAttributeIncrease>();

		_initialStats.add(value);
	}

	public void deleteInitialStats(ModeAttributeIncrease value) {
		_initialStats.remove(value);
	}

	public ArrayList<ModeAttributeIncrease> getAttributeIncrease() {
		return _attributeIncrease;
	}

	public void setAttributeIncrease(ArrayList<ModeAttributeIncrease> value) {
		_attributeIncrease = value;
	}

	public void addAttributeIncrease(ModeAttributeIncrease value) {
		if(_attributeIncrease == null)
			_attributeIncrease = new ArrayList<ModeAttributeIncrease>();

		_attributeIncrease.add(value);
	}

	public void deleteAttributeIncrease(ModeAttributeIncrease value) {
		_attributeIncrease.remove(value);
	}
	
	/**
	 * Starting stats for the mode become extra amounts. Each level-0 increase is added once, then
	 * re-added at every level from 3 up. Its running amount grows whenever a leveled increase for
	 * the same stat divides the level. Stats with only leveled increases never enter the level
	 * loop.
	 */
	public StatDetailCollection getStatsForLevel(Modes mode, int level) {
		StatDetailCollection retVal = StatDetailCollection.create(0);
		
		for (ModeAttributeIncrease increase : _initialStats) {
			if(increase.getMode() == mode) {
				StatDetail detail = StatDetail.create(increase.getStat());
				detail.setExtraIncrease(increase.getAmountOfIncrease());
				retVal.add(detail);
			}
		}
		
		StatDetailCollection levelIncrease = StatDetailCollection.create(0);
		for (ModeAttributeIncrease increase : _attributeIncrease) {
			if(increase.getMode() == mode && 
			   increase.getLevelToIncrease() == 0) {
				
				StatDetail detail = StatDetail.create(increase.getStat());
				detail.setAmountToIncrease(increase.getAmountOfIncrease());
				levelIncrease.add(detail);
				
				StatDetail existingDetail = retVal.getStatDetail(detail.getStatToIncrease());
				if(existingDetail == null) {
					existingDetail = StatDetail.create(increase.getStat());
					existingDetail.setExtraIncrease(0);
					retVal.add(existingDetail);
				}
				existingDetail.setExtraIncrease(existingDetail.getExtraIncrease() + detail.getAmountToIncrease());
			}
		}
		
		// Example: starting STR 10, level-0 STR +2 and a level-4 STR +1, asked for level 5. The
		// sum is 10+2=12; i=3 gives 14; at i=4 the amount grows to 3, giving 17; i=5 gives 20.
		for(int i = 3; i <= level; i++) 
		{
			
			for (StatDetail increase : levelIncrease) {
				for (ModeAttributeIncrease testIncrease : _attributeIncrease) {
					if(testIncrease.getMode() == mode &&
					   testIncrease.getStat() == increase.getStatToIncrease() &&
					   testIncrease.getLevelToIncrease() != 0 &&
					   i % testIncrease.getLevelToIncrease() == 0) {
						
						// The running amount is cumulative: once raised at a level, the higher
						// amount is added at every later level too.
						increase.setAmountToIncrease(increase.getAmountToIncrease() + 
													 testIncrease.getAmountOfIncrease());
					}
				}
				
				if(!retVal.hasStat(increase.getStatToIncrease())) {
					StatDetail detail = StatDetail.create(increase.getStatToIncrease());
					detail.setExtraIncrease(0);
					retVal.add(detail);
				}
				
				StatDetail detail = retVal.getStatDetail(increase.getStatToIncrease());
				
				detail.setExtraIncrease(detail.getExtraIncrease() + 
										increase.getAmountToIncrease());
			}
		}
		
		return retVal;
	}

	public ClassDetail getCopy() {
		// The copy has no class set, and since create() fills the mode map with false, it has none
		// of this detail's completion flags.
		ClassDetail newClassDetail = ClassDetail.create();

		newClassDetail.setClasses(null);
		newClassDetail.setLuckGivesAttack(_luckGivesAttack);
		newClassDetail.setStandardLevelIncrease(_standardLevelIncrease);

		for (ModeAttributeIncrease modeAttr : _attributeIncrease) {
			newClassDetail.addAttributeIncrease(modeAttr.getCopy());
		}

		for (ModeAttributeIncrease modeAttr : _initialStats) {
			newClassDetail.addInitialStats(modeAttr.getCopy());
		}
		
		return newClassDetail;
	}

	@Override
	public String toString() {
		if(_class == null)
			return "Class not set";

		return(_class.getDescription());
	}

	public static boolean isClassDetailObject(XMLObject object) {
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}

	public void setFromXMLObject(XMLObject object) {
		if(!isClassDetailObject(object))
			throw new RuntimeException("Invalid Class Detail object");

		// Lists are appended to, not cleared, so loading into a detail that already has entries
		// adds to them.
		for (XMLObject child : object.getChildObjects()) {
			if(child.getIsObjectType(CLASS_ATTR)) 
				_class = Classes.valueOf(child.getObjectValue());
			else if(child.getIsObjectType(STANDARD_LEVEL_INCREASE_ATTR))
				_standardLevelIncrease = Stats.valueOf(child.getObjectValue());
			else if(child.getIsObjectType(LUCK_GIVES_ATT_ATTR))
				_luckGivesAttack = child.getBoolValue();
			else if(child.getIsObjectType(INITIAL_STATS_ATTR)) {
				for (XMLObject grandChild : child.getChildObjects()) {
					if (ModeAttributeIncrease.isModeAttributeIncreaseObject(grandChild)) {
						ModeAttributeIncrease level = ModeAttributeIncrease.create(grandChild);
						_initialStats.add(level);
					}
				}
			}
			else if(child.getIsObjectType(ATTRIBUTE_INCREASE_ATTR)) {
				for (XMLObject grandChild : child.getChildObjects()) {
					if (ModeAttributeIncrease.isModeAttributeIncreaseObject(grandChild)) {
						ModeAttributeIncrease level = ModeAttributeIncrease.create(grandChild);
						_attributeIncrease.add(level);
					}
				}
			}
			else if(child.getIsObjectType(MODE_COMPLETE_ATTR)) {
				// The outer MODECOMPLETE tag nests a MODECOMPLETE tag holding the mode name; a
				// pair with no mode name is ignored.
				Modes mode = null;
				boolean complete = false;
				for(XMLObject grandChild : child.getChildObjects()) {
					if(grandChild.getIsObjectType(MODE_COMPLETE_ATTR))
						mode = Modes.valueOf(grandChild.getObjectValue());
					else if(grandChild.getIsObjectType(MODE_COMPLETE_VALUE_ATTR)) 
						complete = grandChild.getBoolValue();
				}
				if(mode != null)
					setModeComplete(mode, complete);
			}
		}
	}

	public XMLObject getXMLObject(XMLHandler handler) {
		XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);

		// Class and standard level stat are written with name(), so both must be set before
		// saving.
		object.addChild(handler.createXMLObject(CLASS_ATTR, _class.name()));
		object.addChild(handler.createXMLObject(STANDARD_LEVEL_INCREASE_ATTR, _standardLevelIncrease.name()));
		object.addChild(handler.createXMLObject(LUCK_GIVES_ATT_ATTR, _luckGivesAttack));
		
		XMLObject child = handler.createXMLObject(INITIAL_STATS_ATTR);
		for (ModeAttributeIncrease initialStats : _initialStats)
			child.addChild(initialStats.getXMLObject(handler));

		object.addChild(child);
		
		child = handler.createXMLObject(ATTRIBUTE_INCREASE_ATTR);
		for (ModeAttributeIncrease attributeIncrease : _attributeIncrease)
			child.addChild(attributeIncrease.getXMLObject(handler));

		object.addChild(child);
		
		// One entry is written per map key; HashMap order is not fixed, so entries may appear in
		// any order.
		for(Modes mode: _modeComplete.keySet()) {
			child = handler.createXMLObject(MODE_COMPLETE_ATTR);
			XMLObject grandChild = handler.createXMLObject(MODE_COMPLETE_ATTR, mode.name());
			child.addChild(grandChild);
			grandChild = handler.createXMLObject(MODE_COMPLETE_VALUE_ATTR, _modeComplete.get(mode).booleanValue());
			child.addChild(grandChild);
			object.addChild(child);
		}
		
		return object;
	}
}
