/*
 * Lists weapon kinds, each with a readable description used as its display text.
 */
package rendarix.enums;

public enum WeaponType { 
	OneHandedSword("One handed sword"), 
	TwoHandedSword("Two handed sword"), 
	DualSwords("Dual swords"), 
	OneHandedAxe("One handed axe"), 
	TwoHandedAxe("Two handed axe"), 
	DualAxes("Dual axes"), 
	OneHandedHeavy("One handed heavy weapon"), 
	TwoHandedHeavy("Two handed heavy weapon"), 
	Spear("Spear"), 
	Bow("Bow"), 
	Crossbow("Crossbow"), 
	ThrowingWeapon("Throwing Weapon"), 
	Knuckle("Knuckle"),
	ReverseSword("Reverse Sword"), 
	Dagger("Dagger"), 
	Staff("Staff");	

	private String _description;
	
	private WeaponType(String description) {
		
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	@Override
	public String toString() {
		// Display shows e.g. "Two handed axe", but valueOf still needs the constant name, such as
		// TwoHandedAxe, not this text.
		return _description;
	}

}
