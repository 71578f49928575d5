/*
 * Holds one PvP rank: its number, the kill count that reaches it, an image path and reward points
 * for each PvP-counted mode. The reward array has one slot for each mode whose
 * getIncludeInPvPStats is true, and getModeNumber maps a mode to its slot. getXMLObject stores the
 * array as one pipe-separated string, and setFromXMLObject splits that string back into the slots.
 */
package rendarix.details;

import rendarix.enums.Modes;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class PvPStatPoints 
{
	private static final String XML_OBJECT_ATTR = "PVPRANK";
	private static final String RANK_NO_ATTR = "RANKNO";
	private static final String NO_OF_KILLS_ATTR = "NOOFKILLS";
	private static final String REWARD_POINTS_ATTR = "REWARDPOINTS";
	private static final String IMAGE_PATH_ATTR = "IMAGEPATH";
	
	private int _rankNo;
	private int _noOfKills;
	/**
	 * Sized from Modes.noOfPvPStatModes(); the field initializer runs before every constructor
	 * body, so the XML constructor can fill it.
	 */
	private int[] _rewardPoints = new int[Modes.noOfPvPStatModes()];
	private String _imagePath = "";
	
	public static PvPStatPoints create(int rankNo)
	{
		return new PvPStatPoints(rankNo);
	}
	
	public PvPStatPoints(int rankNo)
	{
		_rankNo = rankNo;
	}
	
	public static PvPStatPoints create(int rankNo, int noOfKills)
	{
		return new PvPStatPoints(rankNo, noOfKills);
	}
	
	public PvPStatPoints(int rankNo, int noOfKills)
	{
		_rankNo = rankNo;
		_noOfKills = noOfKills;
	}
	
	public static PvPStatPoints create(XMLObject object)
	{
		return new PvPStatPoints(object);
	}
	
	public PvPStatPoints(XMLObject object)
	{
		this.setFromXMLObject(object);
	}
	
	public void setRankNo(int value)
	{
		_rankNo = value;
	}
	
	public int getRankNo()
	{
		return _rankNo;
	}
	
	public void setNoOfKills(int value)
	{
		_noOfKills = value;
	}
	
	public int getNoOfKills()
	{
		return _noOfKills;
	}
	
	public void setRewardPoints(int[] value)
	{
		_rewardPoints = value;
	}
	
	/**
	 * Returns the array itself, so writes through it change this rank's points.
	 */
	public int[] getRewardPoints()
	{
		return _rewardPoints;
	}
	
	/**
	 * The slot is the count of PvP-included modes declared before the given one; for example, if
	 * the first and third of three declared modes are included, the third maps to slot 1 and the
	 * first to slot 0.
	 */
	private int getModeNumber(Modes mode)
	{
		int valueNo = 0;

		for (Modes testMode : Modes.values())
		{
			if (testMode == mode)
			{
				break;
			}
			else
			{
				if (testMode.getIncludeInPvPStats())
				{
					valueNo++;	
				}
			}
		}
		
		return valueNo;
	}
	
	public void setRewardPoints(Modes mode, int noOfPoints)
	{
		int valueNo = getModeNumber(mode);
		_rewardPoints[valueNo] = noOfPoints;
	}
	
	public int getRewardPoints(Modes mode)
	{
		int valueNo = getModeNumber(mode);
		return _rewardPoints[valueNo];
	}
	
	public String getImagePath()
	{
		return _imagePath;
	}
	
	public void setImagePath(String value)
	{
		_imagePath = value;
	}
	
	@Override
	public String toString()
	{
		return String.format("Rank %d (%d kills)", _rankNo, _noOfKills);
	}
	
	public static boolean isPvPStatPointObject(XMLObject object)
	{
		return object.getIsObjectType(XML_OBJECT_ATTR);
	}
	
	public XMLObject getXMLObject(XMLHandler handler)
	{
		XMLObject object = handler.createXMLObject(PvPStatPoints.XML_OBJECT_ATTR);
		
		object.addChild(handler.createXMLObject(PvPStatPoints.RANK_NO_ATTR, _rankNo));
		object.addChild(handler.createXMLObject(PvPStatPoints.NO_OF_KILLS_ATTR, _noOfKills));
		
		String rewardPoints = "";
		
		// Joins the slots with a pipe, so points 5, 0 and 10 become "5|0|10".
		for (int i = 0; i < _rewardPoints.length; i++)
		{
			if (i > 0)
			{
				rewardPoints += "|";
			}
			
			rewardPoints += _rewardPoints[i];
		}
		
		object.addChild(handler.createXMLObject(PvPStatPoints.REWARD_POINTS_ATTR, rewardPoints));
		object.addChild(handler.createXMLObject(PvPStatPoints.IMAGE_PATH_ATTR, _imagePath));
		
		return object;
	}
	
	public void setFromXMLObject(XMLObject object)
	{
		// Throws before reading anything if the element tag is not PVPRANK.
		if (!PvPStatPoints.isPvPStatPointObject(object))
		{
			throw new RuntimeException("Invalid PvP Stat Point Object");
		}
		else
		{
			for (XMLObject child : object.getChildObjects())
			{
				if (child.getIsObjectType(RANK_NO_ATTR))
				{
					_rankNo = child.getIntValue();	
				}
				else if (child.getIsObjectType(NO_OF_KILLS_ATTR))
				{
					_noOfKills = child.getIntValue();	
				}
				else if (child.getIsObjectType(REWARD_POINTS_ATTR))
				{
					String rewardPoints = child.getObjectValue();
					// The pipe is escaped because split takes a regular expression.
					String[] rewardSplit = rewardPoints.split("\\|");
					
					// Pieces fill slots from 0 in order; Integer.parseInt throws
					// NumberFormatException on non-numeric text, and more pieces than slots throw
					// ArrayIndexOutOfBoundsException.
					for (int i = 0; i < rewardSplit.length; i++)
					{
						_rewardPoints[i] = Integer.parseInt(rewardSplit[i]);
					}
				}
				else if (child.getIsObjectType(IMAGE_PATH_ATTR))
				{
					_imagePath = child.getObjectValue();
				}
			}
		}
	}
}
