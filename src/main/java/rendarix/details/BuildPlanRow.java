/*
 * Holds one equipment slot of a build plan. It records the item chosen for an equipment type, its
 * general or selected level, a number of lapis slots, and the stat amounts these give. Changing
 * the item or a level goes through setDefaultValues, which writes base amounts from the item and
 * then calls recalculateStats to rebuild lapis extras; lapis changes call recalculateStats alone.
 * checkLapisLevels keeps the lapis list at the slot count, with null marking an empty slot.
 * getXMLObject and setFromXMLObject write and read the same tags, and lapis names are resolved
 * through the shared LapisCollection.
 */
package rendarix.details;

import java.util.ArrayList;

import rendarix.enums.EquipmentLevel;
import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class BuildPlanRow
{
	private static final String XML_OBJECT_ATTR = "BUILDPLANROW";
	private static final String EQUIPMENT_TYPE_ATTR = "EQUIPMENTTYPE";
	private static final String EQUIPMENT_TYPE_LEVEL_ATTR = "EQUIPMENTTYPELEVEL";
	private static final String EQUIPMENT_LEVEL_ATTR = "EQUIPMENTLEVEL"; 
	private static final String EQUIPMENT_NAME_ATTR = "EQUIPMENTNAME";
	private static final String NO_OF_SLOTS_ATTR = "NOOFSLOTS";
	private static final String LAPIS_LEVEL_ATTR = "LAPISLEVEL";
	private static final String LAPIS_NAME_ATTR = "LAPISNAME";

	private LapisCollection _allLapis;
	private EquipmentType _equipmentType;
	private Equipment _equipment;
	private EquipmentLevel _equipmentLevel = EquipmentLevel.Standard;
	private EquipmentLevels _equipmentLevelSelected;
	private int _noOfSlots;
	/**
	 * Only the type-based constructor fills this with the standard stats; loading from XML clears
	 * it and may replace it with the stored collection.
	 */
	private StatDetailCollection _stats = StatDetailCollection.create(0);
	/**
	 * One entry per slot once padded; recalculateStats and getXMLObject both skip null entries.
	 */
	private ArrayList<LapisLevel> _lapisLevels = new ArrayList<LapisLevel>();
	private EquipmentCollection _allEquipment;

	public static BuildPlanRow create(EquipmentType equipmentType,
									  LapisCollection allLapis,
									  EquipmentCollection allEquipment) {
		return new BuildPlanRow(equipmentType, allLapis, allEquipment);
	}

	public BuildPlanRow(EquipmentType equipmentType,
						LapisCollection allLapis,
						EquipmentCollection allEquipment) {
		_equipmentType = equipmentType;
		_allLapis = allLapis;
		_allEquipment = allEquipment;

		_stats.addStandardStats();
	}


	public static BuildPlanRow create(XMLObject object,
									  LapisCollection lapisCollection,
									  EquipmentCollection equipmentCollection) {
		return new BuildPlanRow(object, lapisCollection, equipmentCollection);
	}

	public BuildPlanRow(XMLObject object,
						LapisCollection allLapis, 
						EquipmentCollection allEquipment) {
		_allLapis = allLapis;
		_allEquipment = allEquipment;
		// Equipment and lapis names in the XML are looked up in the two collections assigned just
		// above, so they must be set before this call.
		setFromXMLObject(object);
	}





	public void setEquipmentType(EquipmentType value) {
		_equipmentType = value;
	}

	public EquipmentType getEquipmentType() {
		return _equipmentType;
	}

	/**
	 * Resets the level to Standard, clears the old item's selected level and recomputes stats
	 * before the new slot count is set. The slot count is assigned directly, so the lapis list is
	 * only trimmed or padded the next time checkLapisLevels runs, for example through
	 * getLapisLevels.
	 */
	public void setEquipment(Equipment value) {
		_equipment = value;
		_equipmentLevel = EquipmentLevel.Standard;
		_equipmentLevelSelected = null;
		setDefaultValues();
		// No item has no slots.
		_noOfSlots = _equipment == null ? 0 : _equipment.getStandardSlots();
	}

	public Equipment getEquipment() {
		return _equipment;
	}

	public void setEquipmentLevel(EquipmentLevel value) {
		// Only Standard is allowed without an item; any other level throws before any state
		// changes.
		if(_equipment == null && value != EquipmentLevel.Standard)
			throw new RuntimeException("Cannot set equipment level for no equipment");
		_equipmentLevel = value;
		// Rewrites base amounts for the new level, which also zeroes and re-adds the lapis extras.
		setDefaultValues();
	}

	public EquipmentLevel getEquipmentLevel() {
		return _equipmentLevel;
	}

	public void setEquipmentLevelSelected(EquipmentLevels value) {
		// Clearing the selection with null is always allowed; a non-null selection needs an item.
		if(_equipment == null && value != null)
			throw new RuntimeException("Cannot set equipment level for no equipment");

		_equipmentLevelSelected = value;
		setDefaultValues();
	}

	public EquipmentLevels getEquipmentLevelSelected() {
		return _equipmentLevelSelected;
	}

	// Trims or pads the lapis list with empty slots so it matches the slot count
	private void checkLapisLevels() {
		while(_lapisLevels.size() > _noOfSlots)
			_lapisLevels.remove(_noOfSlots); 
		while(_lapisLevels.size() < _noOfSlots)
			_lapisLevels.add(null); 
	}

	public void setNoOfSlots(int value) {
		_noOfSlots = value;
		// Unlike setEquipment, this trims or pads at once. Stats are not recalculated, so extras
		// from lapis trimmed away stay until the next recalculateStats.
		checkLapisLevels();
	}

	public int getNoOfSlots() {
		return _noOfSlots;
	}

	public StatDetailCollection getStats() {
		return _stats;
	}

	public void setStats(StatDetailCollection value) {
		// Replaces the collection as is; lapis extras are not recomputed into it until
		// recalculateStats runs.
		_stats = value;
	}

	public void addStats(StatDetail stat) {
		_stats.add(stat);
	}

	public void removeStats(StatDetail stat) {
		_stats.remove(stat);
	}

	public ArrayList<LapisLevel> getLapisLevels() {
		// Padding first means callers always see _noOfSlots entries. The live list is returned, so
		// edits made through it bypass recalculateStats.
		checkLapisLevels();
		return _lapisLevels; 
	}

	public void setLapisLevels(ArrayList<LapisLevel> value) {
		// Stored unpadded; the size is corrected the next time checkLapisLevels runs.
		_lapisLevels = value;
	}

	public void addLapis(LapisLevel lapisLevel) {
		// This appends after existing entries, so once the list has been padded with nulls it
		// counts as full and this throws; addLapisInNextFreeSlot fills nulls instead.
		if(_lapisLevels.size() >= _noOfSlots)
			throw new RuntimeException("Invalid no of lapis");

		_lapisLevels.add(lapisLevel);
		recalculateStats();
	}

	public void addLapisInNextFreeSlot(LapisLevel lapisLevel) {
		checkLapisLevels();

		// If the lapis is refused or no slot is null, nothing is placed, but stats are still
		// recalculated.
		if(canAddLapisLevel(lapisLevel)) 
		{
			for (int i = 0; i < _noOfSlots; i++) 
			{
				if(_lapisLevels.get(i) == null) {
					_lapisLevels.set(i, lapisLevel);
					break;
				}
			}
		}

		recalculateStats();
	}

	public void removeLapis(LapisLevel lapisLevel) {
		// remove drops the first equal entry and shifts later ones left, then padding appends a
		// null at the end: [A, B, C] without A becomes [B, C, null].
		_lapisLevels.remove(lapisLevel);
		checkLapisLevels();
		recalculateStats();
	}

	public boolean canAddLapisLevel(LapisLevel lapisLevel)
	{
		if(lapisLevel == null)
			return false;

		boolean canAdd;
		// The lapis found by name and the chosen level must both accept this row's equipment type.
		Lapis parentLapis = _allLapis.getLapis(lapisLevel.getName());

		canAdd = (parentLapis.canFitIntoGear(_equipmentType) &&
				  lapisLevel.canFitIntoGear(_equipmentType));

		if(canAdd) {
			// The same lapis level may only be slotted once
			for(LapisLevel levelTest : _lapisLevels) 
			{
				if(lapisLevel.equals(levelTest)) {
					canAdd = false; 
					break;
				}
			}
		}

		return canAdd;
	}

	public void clearLapisLevels() {
		_lapisLevels.clear();
		// Leaves _noOfSlots null entries; stats are not recalculated here.
		checkLapisLevels();
	}

	private void clearExtraStats() {
		// Zeroes every lapis extra so recalculateStats can add them up from scratch.
		for(StatDetail testStat : _stats)
			testStat.setExtraIncrease(0);
	}

	/**
	 * Sets the base amount on the first detail for that stat; a stat absent from _stats is
	 * ignored.
	 */
	private void setStat(Stats stat, int amount) {
		for(StatDetail testStat : _stats) {
			if(testStat.getStatToIncrease() == stat) {
				testStat.setAmountToIncrease(amount);
				break;
			}
		}
	}

	private void setDefaultValues() {

		// Zeroing both amounts first means stats the new item does not raise end at zero.
		for (StatDetail stat : _stats) {
			stat.setAmountToIncrease(0);
			stat.setExtraIncrease(0);
		}

		if(_equipment != null) {

			// A row that holds one of the item's own levels has no general level, so no armour stat.
			if(_equipment.getArmourStatToIncrease() != null && _equipmentLevel != null)
				if(_equipmentLevel.getArmourStatIncrease() > 0)
					setStat(_equipment.getArmourStatToIncrease(), _equipmentLevel.getArmourStatIncrease());

			for(StatDetail stat : _equipment.getStatIncreases()) {
				// A selected level's single amount replaces each listed stat's own amount. For
				// example, an item raising two stats by 4 and 6, with a selected level of 10,
				// gives 10 to both.
				if(_equipmentLevelSelected != null)
					setStat(stat.getStatToIncrease(), _equipmentLevelSelected.getAmountToIncrease());
				else
					setStat(stat.getStatToIncrease(), stat.getAmountToIncrease());
			}
		}

		// Re-adds the lapis extras zeroed above.
		recalculateStats();
	}

	private void addExtraStat(StatDetail detail, int amountToAdd)
	{
		int currentAmount = detail.getExtraIncrease();
		detail.setExtraIncrease(currentAmount + amountToAdd);
	}

	public void recalculateStats() {
		// Extras are rebuilt from zero on each call, so repeated calls give the same totals.
		clearExtraStats();

		for (LapisLevel lapisLevel : _lapisLevels)
		{
			if(lapisLevel != null)
			{
				Lapis lapis = _allLapis.getLapis(lapisLevel.getName());
				if(lapis != null) 
				{
					// Each primary stat of the lapis gets the level's full primary increase: two
					// primary stats with an increase of 3 add 3 to each.
					for(Stats stat : lapis.getPrimaryStat()) 
					{
						StatDetail detail = _stats.getStatDetail(stat);
						if(detail != null)
							addExtraStat(detail, lapisLevel.getPrimaryStatIncrease());
					}

					if(lapisLevel.getSecondaryStat() != null) 
					{
						StatDetail detail = _stats.getStatDetail(lapisLevel.getSecondaryStat());
						if(detail != null)
							addExtraStat(detail, lapisLevel.getSecondaryStatIncrease());
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return _equipmentType.getDescription();
	}

	public static boolean isBuildPlanRowObject(XMLObject object) {
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}

	public XMLObject getXMLObject(XMLHandler handler) {
		XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);

		// Each part is written only when set. The EQUIPMENTLEVEL tag nests a tag of the same name
		// for the level number, next to the item name.
		if(_equipmentType != null)
			object.addChild(handler.createXMLObject(EQUIPMENT_TYPE_ATTR, _equipmentType.name()));
		if(_equipment != null)
			object.addChild(handler.createXMLObject(EQUIPMENT_NAME_ATTR, _equipment.getName()));
		if(_equipmentLevel != null)
			object.addChild(handler.createXMLObject(EQUIPMENT_TYPE_LEVEL_ATTR, _equipmentLevel.name()));
		if(_equipmentLevelSelected != null) {
			XMLObject child = handler.createXMLObject(EQUIPMENT_LEVEL_ATTR);
			child.addChild(handler.createXMLObject(EQUIPMENT_LEVEL_ATTR, _equipmentLevelSelected.getLevel()));
			child.addChild(handler.createXMLObject(EQUIPMENT_NAME_ATTR, _equipmentLevelSelected.getName()));
			object.addChild(child);
		}

		object.addChild(handler.createXMLObject(NO_OF_SLOTS_ATTR, _noOfSlots));
		object.addChild(_stats.getXMLObject(handler));

		// Only filled slots are written, so empty-slot positions are lost. On load the lapis come
		// back in order and padding puts the empty slots at the end.
		for (LapisLevel lapisLevel : _lapisLevels) {
			if(lapisLevel != null) {
				XMLObject child = handler.createXMLObject(LAPIS_LEVEL_ATTR);
				child.addChild(handler.createXMLObject(LAPIS_NAME_ATTR, lapisLevel.getName()));
				child.addChild(handler.createXMLObject(LAPIS_LEVEL_ATTR, lapisLevel.getLevel()));

				object.addChild(child);
			}
		}

		return object;
	}

	public void setFromXMLObject(XMLObject object) {
		if(!isBuildPlanRowObject(object))
			throw new RuntimeException("Invalid Build Plan object");

		_stats.clear();
		_lapisLevels = new ArrayList<LapisLevel>();

		// Reset so a row with no EQUIPMENTNAME tag loads with no item.
		_equipment = null;
		for (XMLObject child : object.getChildObjects()) {
			if(child.getIsObjectType(EQUIPMENT_TYPE_ATTR))
				_equipmentType = EquipmentType.valueOf(child.getObjectValue());
			else if(child.getIsObjectType(EQUIPMENT_NAME_ATTR))
				_equipment = _allEquipment.getEquipment(child.getObjectValue());
			else if(child.getIsObjectType(EQUIPMENT_TYPE_LEVEL_ATTR))
				_equipmentLevel = EquipmentLevel.valueOf(child.getObjectValue());
			else if(child.getIsObjectType(EQUIPMENT_LEVEL_ATTR)) {
				String equipmentName = "";
				int equipmentLevel = 0;

				for(XMLObject grandChild : child.getChildObjects()) {
					if(grandChild.getIsObjectType(EQUIPMENT_NAME_ATTR))
						equipmentName = grandChild.getObjectValue();
					else if(grandChild.getIsObjectType(EQUIPMENT_LEVEL_ATTR))
						equipmentLevel = grandChild.getIntValue();
				}

				Equipment equipment= _allEquipment.getEquipment(equipmentName); 
				// The selected level is kept only if it names the very item already read, so
				// EQUIPMENTNAME must precede EQUIPMENTLEVEL, as getXMLObject writes them.
				if(_equipment != null && _equipment == equipment) {
					_equipmentLevelSelected = _equipment.getEquipmentLevel(equipmentLevel);
				}
			} else if(child.getIsObjectType(NO_OF_SLOTS_ATTR))
				_noOfSlots = child.getIntValue();
			else if(child.getIsObjectType(LAPIS_LEVEL_ATTR)) {
				String lapisName = "";
				int lapisLevelNo = 0;
				
				for(XMLObject grandChild : child.getChildObjects()) {
					if(grandChild.getIsObjectType(LAPIS_NAME_ATTR))
						lapisName = grandChild.getObjectValue();
					else if(grandChild.getIsObjectType(LAPIS_LEVEL_ATTR))
						lapisLevelNo = grandChild.getIntValue();
				}
				Lapis lapis = _allLapis.getLapis(lapisName);
				// A lapis no longer in the collection leaves its slot empty.
				LapisLevel lapisLevel = lapis == null ? null : lapis.getLapisLevel(lapisLevelNo);
				_lapisLevels.add(lapisLevel); 
			}
			else if(StatDetailCollection.isStatDetailCollectionObject(child)) 
				_stats = StatDetailCollection.create(child);
			else if (LapisLevel.isLapisLevelObject(child)) {
				// A child in LapisLevel's own XML form is also accepted and appended as the next
				// slot.
				LapisLevel lapisLevel = LapisLevel.create(child);
				_lapisLevels.add(lapisLevel);
			}
		}

		// Going through setNoOfSlots trims or pads the loaded lapis to the stored count. Stats are
		// not recalculated, so the loaded stat amounts stay as stored.
		setNoOfSlots(_noOfSlots);
	}
}
