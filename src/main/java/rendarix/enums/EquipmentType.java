/*
 * Describes each equipment type with a display label, whether it has levels, whether it gets the
 * standard stat increase, an icon path and how many may be worn at once. toString returns the
 * label, so the label is what display code shows.
 */
package rendarix.enums;

public enum EquipmentType {
	/*
	 * Each equipment type has a number of items that can be worn at once
	 * 				e.g. rings, no of rings that can be worn (up to 2)
	 */
	Helm("Helmet", false, true,"Icons/Equipment/Helmet.gif",1),
	Upper("Upper Armour", false, true,"Icons/Equipment/Armour.gif",1),
	Lower("Lower Armour", false, true,"Icons/Equipment/Pants.gif",1),
	Gaunt("Gauntlets", false, true,"Icons/Equipment/Gauntlets.gif",1),
	Boots("Boots", false, true,"Icons/Equipment/Boots.gif",1),
	Shield("Shield", false, false,"Icons/Equipment/Shield.gif",1),
	Weapon("Weapon", false, false,"Icons/Equipment/Weapon.gif",1),
	Cape("Cape", false, false,"Icons/Equipment/Cape.gif",1),
	/**
	 * Ring and Loop allow two to be worn at once; every other type allows one.
	 */
	Ring("Ring", true, false,"Icons/Equipment/Ring.gif",2),
	Loop("Loop", true, false,"Icons/Equipment/Loop.gif",2),
	Amulet("Amulet", true, false,"Icons/Equipment/Amulet.gif",1);
	
	private String _description;
	/**
	 * True only for Ring, Loop and Amulet.
	 */
	private boolean _hasLevels;
	/**
	 * True only for the five armour pieces, Helm through Boots.
	 */
	private boolean _hasStdStatIncrease;
	private String _imagePath;
	/**
	 * Upper bound on items of this type worn together, taken from the last constructor argument.
	 */
	private int _numberEquipped;
	
	private EquipmentType(String description, boolean hasLevels, boolean hasStdStatIncrease, String imagePath, int numberEquipped) {
		_description = description;
		_hasLevels = hasLevels;
		_hasStdStatIncrease = hasStdStatIncrease;
		_imagePath = imagePath;
		_numberEquipped = numberEquipped;
	}

	public String getDescription() {
		return _description;
	}

	public boolean getHasLevels() {
		return _hasLevels;
	}

	public boolean getHasStdStatIncrease() {
		return _hasStdStatIncrease;
	}

	public String getImagePath() {
		return _imagePath;
	}
	
	public int getNumberEquipped() {
		return _numberEquipped;
	}

	
	@Override
	public String toString() {
		return _description;
	}
}
