/*
 * Loads a few application settings once from an XML file in the working directory and hands them
 * out through getters. create builds the single instance on its first call. The private
 * constructor asks XMLHandler for the file's child objects and copies the value of each one whose
 * type matches a known tag name. The values live in static fields, so every caller sees the same
 * settings.
 */
package rendarix.details;

import rendarix.utils.XMLHandler;

public class ApplicationProperties {
	private static ApplicationProperties _appProperties = null;
	// Constants for xml-related stuff
	private static String APP_PROPERTIES_FILE = "./AppProperties.xml";
	private static String PROPERTIES_HEADER = "AppProperties";
	private static String RANKING_URL = "RankingURL";
	private static String KILLS_SUFFIX =  "KillsSuffix";
	private static String RATIO_SUFFIX =  "RatioSuffix";
	private static String LEVEL_SUFFIX =  "LevelSuffix";
	private static String HARD_SUFFIX =  "HardSuffix";
	private static String ULTIMATE_SUFFIX =  "UltimateSuffix";

	
	
	private static String _rankingURL = "";
	private static String _killsSuffix =  "";
	private static String _ratioSuffix =  "";
	private static String _levelSuffix =  "";
	private static String _hardSuffix =  "";
	private static String _ultimateSuffix =  "";
	
	/**
	 * If the constructor throws, _appProperties stays null and the exception reaches the caller,
	 * so a later call tries to read the file again.
	 */
	public static ApplicationProperties create() throws Exception {
		if (_appProperties == null)
			_appProperties = new ApplicationProperties();
		return _appProperties;
	}
	
	private ApplicationProperties() throws Exception {
		XMLHandler handler = XMLHandler.create(PROPERTIES_HEADER, APP_PROPERTIES_FILE);
		for (XMLHandler.XMLObject child : handler.getObjects()) {
			// Tag names match ignoring case. A child with an unknown type is skipped, a repeated
			// tag leaves the last value read, and a setting with no matching child keeps its
			// initial value.
			if (child.getObjectType().equalsIgnoreCase(RANKING_URL))
				_rankingURL = child.getObjectValue();
			else if (child.getObjectType().equalsIgnoreCase(KILLS_SUFFIX))
				_killsSuffix = child.getObjectValue();
			else if (child.getObjectType().equalsIgnoreCase(RATIO_SUFFIX))
				_ratioSuffix = child.getObjectValue();
			else if (child.getObjectType().equalsIgnoreCase(LEVEL_SUFFIX))
				_levelSuffix = child.getObjectValue();
			else if (child.getObjectType().equalsIgnoreCase(HARD_SUFFIX))
				_hardSuffix = child.getObjectValue();
			else if (child.getObjectType().equalsIgnoreCase(ULTIMATE_SUFFIX))
				_ultimateSuffix = child.getObjectValue();
		}
	}
	
	public String getRankingURL() {
		return _rankingURL;
	}
	
	public String getKillsSuffix() {
		return _killsSuffix;
	}
	
	public String getRatioSuffix() {
		return _ratioSuffix;
	}
	
	public String getLevelSuffix() {
		return _levelSuffix;
	}
	
	public String getHardSuffix() {
		return _hardSuffix;
	}

	public String getUltimateSuffix() {
		return _ultimateSuffix;
	}
}
