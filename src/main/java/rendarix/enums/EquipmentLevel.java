package rendarix.enums;

/**
 * Enumerates the levels of equipment
 */
public enum EquipmentLevel {
	/**
	 * Slot counts rise by one per level, and canEquip compares levels through them. Armour
	 * increase skips 4: Heroic gives 3 and Dread gives 5.
	 */
	Standard(0, 0, Modes.Easy),
	Noble(1, 1, Modes.Easy),
	Worship(2, 2, Modes.Easy),
	Heroic(3, 3, Modes.Easy),
	Dread(4, 5, Modes.Easy),
	Legendary(5, 6, Modes.Hard),
	Goddess(6, 7, Modes.Ultimate);

	private int _noOfSlots;
	private int _armourStatIncrease;
	private Modes _minimumMode;
	
	private EquipmentLevel(int noOfSlots, int armourStatIncrease, Modes minimumMode) {
		_noOfSlots = noOfSlots;
		_armourStatIncrease = armourStatIncrease;
		_minimumMode = minimumMode;
	}
	
	/**
	 * Checks if an item of this level can be equipped, given the maximum level it can have
	 * and the current mode of play
	 * @param maximumLevel			the maximum level that the item can upgrade to beyond its current level
	 * @param mode					the current mode of play
	 * @return						true if the item can be equipped at this level
	 */
	public boolean canEquip(EquipmentLevel maximumLevel, Modes mode) {
		boolean retVal = false;
		// can equip if:
		//			level <= maximum level or there isn't one
		// 			and if the current mode is at least the minimum mode
		if((maximumLevel == null || maximumLevel.getNoOfSlots() >= _noOfSlots) && _minimumMode.getLevel() <= mode.getLevel()) {
			retVal = true;
		}
		
		return retVal;
	}
	
	public int getNoOfSlots() {
		return _noOfSlots;
	}
	
	public int getArmourStatIncrease() {
		return _armourStatIncrease;
	}

	public Modes getMinimumMode() {
		return _minimumMode;
	}
}
