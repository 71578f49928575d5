/*
 * Maps each of the four races to its faction, two per faction.
 */
package rendarix.enums;

public enum Races {
	Human(Factions.Light),
	Elf(Factions.Light),
	Vail(Factions.Dark),
	Nordein(Factions.Dark);
	
	private Factions _faction;

	private Races(Factions faction) {
		_faction = faction;
	}

	public Factions getFaction() {
		return _faction;
	}
}
