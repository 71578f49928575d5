/*
 * Defines the play modes, ranked by a numeric level that other code compares, as
 * EquipmentLevel.canEquip does against its minimum mode. Each mode carries point counts, a flag
 * for including PvP stats, an abbreviation, and the letter and colour passed to WindowUtils to
 * draw its round icon.
 */
package rendarix.enums;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import rendarix.utils.WindowUtils;

public enum Modes {
	Easy(1, 3, 5, 5, false, "EM", "E", new Color(0, 255, 0)),
	Normal(2,3,5,5, true, "NM", "N", new Color(220, 253, 67)),
	Hard(3,4,5,7, true, "HM", "H", new Color(255, 173, 14)),
	Ultimate(4,5,5,9, true, "UM", "U", new Color(255, 65, 14));

	/**
	 * Rank used in comparisons, from Easy 1 to Ultimate 4; a higher mode meets any lower minimum.
	 */
	private int _level;
	/**
	 * Points per level are 3 in Easy and Normal, 4 in Hard and 5 in Ultimate; stat points per
	 * level run 5, 5, 7, 9, while initial points are 5 in every mode.
	 */
	private int _pointsPerLevel;
	private int _initialPoints;
	private int _noOfStatPointsPerLevel;
	/**
	 * False only for Easy.
	 */
	private boolean _includeInPvPStats;
	private String _abbreviation; 
	private String _iconText; 
	private Color _iconColour;
	
	private Modes(int level, int pointsPerLevel, int initialPoints, int noOfStatPointsPerLevel, boolean includeInPvPStats, String abbreviation, String iconText, Color iconColour) {
		_level = level;
		_pointsPerLevel = pointsPerLevel;
		_initialPoints = initialPoints;
		_noOfStatPointsPerLevel = noOfStatPointsPerLevel;
		_includeInPvPStats = includeInPvPStats;
		_abbreviation = abbreviation;
		_iconText = iconText;
		_iconColour = iconColour;
	}

	/**
	 * Returns the number of modes that include PvP bonuses
	 * @return		the number of modes that include PvP bonuses
	 */
	public static int noOfPvPStatModes() {
		// Counts the modes whose PvP flag is set; with the constants as listed, Normal, Hard and
		// Ultimate give 3.
		int retVal = 0;
		
		// find the number of PvP stat modes available
		for(Modes mode : Modes.values()) {
			if(mode.getIncludeInPvPStats()) {
				retVal++;
			}
		}
		
		return retVal;
	}
	
	public int getLevel() {
		return _level;
	}

	public int getPointsPerLevel() {
		return _pointsPerLevel;
	}

	public int getInitialPoints() {
		return _initialPoints;
	}
	
	public int getNoOfStatPointsPerLevel() {
		return _noOfStatPointsPerLevel;
	}
	
	public boolean getIncludeInPvPStats() {
		return _includeInPvPStats;
	}
	
	public BufferedImage getIconImage(String fontName, int diameter) {
		// Passes this mode's colour, black, the font and the diameter less 6 (e.g. 14 for a
		// 20-pixel diameter) along with the one-letter icon text.
		return WindowUtils.getCircle(diameter, _iconColour, Color.black, fontName, diameter - 6, _iconText);
	}

	public ImageIcon getIcon(String fontName, int diameter) {
		return WindowUtils.getCircleIcon(diameter, _iconColour, Color.black, fontName, diameter - 6, _iconText);
	}

	public ImageIcon getIcon() {
		// Uses the WindowUtils standard font and icon size.
		return getIcon(WindowUtils.STANDARD_FONT, WindowUtils.STANDARD_ICON_SIZE);
	}

	public String getAbbreviation() {
		return _abbreviation;
	}
}
