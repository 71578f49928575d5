/*
 * Lists the playable classes, each tied to one race and an icon path; the race in turn gives the
 * faction through Races.getFaction.
 */
package rendarix.enums;

public enum Classes {
	Archer(Races.Elf, "Icons/Classes/Class_Icon_Archer.gif"),
	Assassin(Races.Vail, "Icons/Classes/Class_Icon_Ranger.gif"),
	Defender(Races.Human, "Icons/Classes/Class_Icon_Defender.gif"),
	Fighter(Races.Human, "Icons/Classes/Class_Icon_Fighter.gif"),
	Guardian(Races.Nordein, "Icons/Classes/Class_Icon_Defender.gif"),
	Hunter(Races.Nordein, "Icons/Classes/Class_Icon_Archer.gif"),
	Mage(Races.Elf, "Icons/Classes/Class_Icon_Mage.gif"),
	Oracle(Races.Vail, "Icons/Classes/Class_Icon_Priest.gif"),
	Pagan(Races.Vail, "Icons/Classes/Class_Icon_Mage.gif"),
	Priest(Races.Human, "Icons/Classes/Class_Icon_Priest.gif"),
	Ranger(Races.Elf, "Icons/Classes/Class_Icon_Ranger.gif"),
	Warrior(Races.Nordein, "Icons/Classes/Class_Icon_Fighter.gif");
	
	/**
	 * Set once per constant; several classes share an icon file, e.g. Assassin and Ranger both use
	 * the ranger icon.
	 */
	private Races _race;
	private String _imagePath;
	
	private Classes(Races race, String imagePath) {
		_race = race;
		_imagePath = imagePath;
	}
	
	public Races getRace() {
		return _race;
	}
	
	public String getImagePath() {
		return _imagePath;
	}
	
	/**
	 * Returns the bare constant name, unlike toString, which appends the race.
	 */
	public String getDescription() {
		return name();
	}
	
	@Override
	public String toString() {
		// Races does not override toString, so the race shows as its constant name, e.g. Hunter
		// gives "Hunter (Nordein)".
		return String.format("%s (%s)", this.name(), this.getRace().toString());
	}

}
