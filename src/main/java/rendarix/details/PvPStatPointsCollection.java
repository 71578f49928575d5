/*
 * Keeps the list of PvP ranks sorted by rank number and answers lookups over it: by rank, by kill
 * count, total points up to a rank, and the next free rank number. Every change through
 * setPvPStatPoints, addStatPoint or deleteStatPoint re-sorts the list, and the lookups rely on
 * that order. The list is loaded from and saved to an XML file through XMLHandler.
 */
package rendarix.details;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Modes;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class PvPStatPointsCollection implements Iterable<PvPStatPoints>
{
	private static final String XML_OBJECT_ATTR = "PVPSTATPOINTS";
	
	private ArrayList<PvPStatPoints> _statPoints = new ArrayList<PvPStatPoints>();
	
	public static PvPStatPointsCollection create()
	{
		return new PvPStatPointsCollection();
	}
		
	public PvPStatPointsCollection()
	{
		
	}
	
	public static PvPStatPointsCollection create(String xmlFile)
		throws FileNotFoundException
	{
		return new PvPStatPointsCollection(xmlFile);
	}
	
	public PvPStatPointsCollection(String xmlFile)
		throws FileNotFoundException
	{
		this.loadFromXMLFile(xmlFile, true);
	}
	
	/**
	 * Because the list is sorted, the last entry holds the highest rank; ranks 1, 2 and 5 give 6,
	 * and an empty list gives 1.
	 */
	public int getNextLevel()
	{
		int nextLevel = 1;
		
		if (_statPoints != null && _statPoints.size() > 0)
		{
			nextLevel = _statPoints.get(_statPoints.size() - 1).getRankNo() + 1;	
		}
		
		return nextLevel;
	}
	
	@Override 
	public Iterator<PvPStatPoints> iterator()
	{
		return _statPoints.iterator();
	}
	
	public int size()
	{
		return _statPoints.size();
	}
	
	public PvPStatPoints get(int index)
	{
		return _statPoints.get(index);
	}
	
	private void sortStatPoints()
	{
		Collections.sort(_statPoints, new PvPStatPointsComparator());
	}
	
	/**
	 * Sorts first, then hands out the live list, so edits made to it bypass the re-sort.
	 */
	public ArrayList<PvPStatPoints> getPvPStatPoints()
	{
		this.sortStatPoints();
		return _statPoints;
	}
	
	public void setPvPStatPoints(ArrayList<PvPStatPoints> statPoints)
	{
		_statPoints = statPoints;
		this.sortStatPoints();
	}
	
	public void addStatPoint(PvPStatPoints statPoint)
	{
		_statPoints.add(statPoint);
		this.sortStatPoints();
	}
	
	public void deleteStatPoint(PvPStatPoints statPoint)
	{
		_statPoints.remove(statPoint);
		this.sortStatPoints();
	}
	
	/**
	 * Sums the mode's points over every rank up to and including the given rank number; ranks 1, 2
	 * and 3 with 10, 20 and 30 points give 30 for rank 2.
	 */
	public int getTotalStatPoints(PvPStatPoints statPointRequired, Modes mode)
	{
		int retVal = 0;
		
		for (PvPStatPoints statPoint : _statPoints)
		{
			if (statPointRequired.getRankNo() >= statPoint.getRankNo())
			{
				retVal += statPoint.getRewardPoints(mode);
			}
		}
		
		return retVal;
	}
	
	public PvPStatPoints getPvPStat(int rank)
	{
		PvPStatPoints retVal = null;
		
		for (PvPStatPoints test : _statPoints)
		{
			if (test.getRankNo() == rank)
			{
				retVal = test;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Walks from the highest rank down and returns the first whose kill threshold is met;
	 * thresholds 0, 10 and 50 with 25 kills give the rank needing 10. Returns null if the count is
	 * below every threshold.
	 */
	public PvPStatPoints getPvPStatForNumberOfKills(int noOfKills)
	{
		PvPStatPoints retVal = null;
		
		for (int i = _statPoints.size() - 1; i >= 0; i--)
		{
			PvPStatPoints test = _statPoints.get(i);
			
			if (noOfKills >= test.getNoOfKills())
			{
				retVal = test;
				break;
			}
		}
		
		return retVal;
	}
	
	public void loadFromXMLFile(String fileName, boolean initialise)
		throws FileNotFoundException
	{
		// With initialise false, the loaded ranks are added to those already held.
		if (initialise)
		{
			_statPoints = new ArrayList<PvPStatPoints>();
		}
		
		XMLHandler handler = XMLHandler.create(PvPStatPointsCollection.XML_OBJECT_ATTR, fileName);
		
		for (XMLObject object : handler.getObjects())
		{
			if (PvPStatPoints.isPvPStatPointObject(object))
			{
				PvPStatPoints statPoint = PvPStatPoints.create(object);
				this.addStatPoint(statPoint);	
			}
		}
		this.sortStatPoints();	
	}
	
	public void saveAsXMLFile(String fileName)
		throws Exception
	{
		// loadFromXMLFile reads its entries from the handler that XMLHandler.create builds on the
		// file, so any existing file is removed first and the written file holds just the current
		// list.
		if (FileUtils.fileExists(fileName))
		{
			FileUtils.deleteFileOrDirectoryRecursive(fileName);
		}
			
		XMLHandler handler = XMLHandler.create(PvPStatPointsCollection.XML_OBJECT_ATTR, fileName);
			
		for (PvPStatPoints statPoint : _statPoints)
		{
			handler.addObject(statPoint.getXMLObject(handler));
		}
		
		handler.writeXMLFile();
	}
}
