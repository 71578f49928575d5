/*
 * Defines the two factions, each with a full name, a short abbreviation and an icon path; Races
 * maps each race to one of them.
 */
package rendarix.enums;

public enum Factions {
	Light("Alliance of Light", "AoL", "Icons/Classes/ShaiyaLight.gif"),
	Dark("Union of Fury", "UoF", "Icons/Classes/ShaiyaDark.gif");

	private String _description;
	private String _abbreviation;
	private String _imagePath;
	
	private Factions(String description, String abbreviation, String imagePath) {
		_description = description;
		_abbreviation = abbreviation;
		_imagePath = imagePath;
	}
	
	public String getDescription() {
		return _description;
	}
	
	public String getAbbreviation() {
		return _abbreviation;
	}
	
	public String getImagePath() {
		return _imagePath;
	}

	@Override
	public String toString() {
		// Display text is the full name, so callers needing the short form must use
		// getAbbreviation.
		return _description;
	}
}
