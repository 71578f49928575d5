/*
 * Pairs each status with a display label; getDescription returns it, while toString is not
 * overridden and still gives the constant name.
 */
package rendarix.enums;

/**
 * Enumerates the various player status
 */
public enum Status {
	Slow("Slow"),
	BadLuck("Bad Luck"),
	Death("Death"),
	Delusion("Delusion"),
	Doom("Doom"),
	Dull("Dull"),
	Dying("Dying"),
	Illness("Illness"),
	Pause("Pause"),
	Poison("Poison"),
	Silent("Silent"),
	Sleep("Sleep"),
	Unconsciousness("Unconsciousness");
	
	private String _description;
	
	private Status(String description) {
		_description = description;
	}
	
	public String getDescription() {
		return _description;
	}

}
