/*
 * Orders lapis levels by ascending level number only, ignoring the name, so levels of different
 * lapis with equal numbers compare as equal.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class LapisLevelComparator implements Comparator<LapisLevel>, Serializable
{
	private static final long serialVersionUID = 781790199440999282L;

	public static LapisLevelComparator create()
	{
		return new LapisLevelComparator();
	}
		
	@Override
	public int compare(LapisLevel lapisLevelFrom, LapisLevel lapisLevelTo) 
	{
		return Integer.compare(lapisLevelFrom.getLevel(), lapisLevelTo.getLevel());
	}
}
