package rendarix.details;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.EquipmentType;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Contains a list of lapis for quick retrieval
 */
public class LapisCollection implements Iterable<Lapis>
{
	//TODO: Possible speed improvement - store Lapis in a hashmap with name as key
	private static final String XML_OBJECT_ATTR	= "LAPISCOLLECTION";
	
	private ArrayList<Lapis> _lapis = new ArrayList<Lapis>();
	
	/**
	 * Create a new LapisCollection object with no Lapis
	 */
	public static LapisCollection create()
	{
		return new LapisCollection();
	}
	
	/**
	 * Create a new LapisCollection object with no Lapis
	 */
	public LapisCollection()
	{
	}
	
	/**
	 * Create a new LapisCollection object with the Lapis contained in the XML file
	 * @param xmlFile The XML file to load Lapis from
	 */
	public static LapisCollection create(String xmlFile) throws FileNotFoundException
	{
		return new LapisCollection(xmlFile);
	}
	
	/**
	 * Create a new LapisCollection object with the Lapis contained in the XML file
	 * @param xmlFile The XML file to load Lapis from
	 */
	public LapisCollection(String xmlFile) throws FileNotFoundException
	{
		loadFromXMLFile(xmlFile, true);
	}
	
	/*****
	 * Standard ArrayList methods
	 *****/

	/**
	 * @return An iterator for all Lapis in this collection
	 */
	public Iterator<Lapis> iterator()
	{
		return _lapis.iterator();
	}
	
	/**
	 * @return The number of Lapis in this collection
	 */
	public int size()
	{
		return _lapis.size();
	}

	/**
	 * Gets the specified Lapis
	 * @param index The index of the Lapis to retrieve
	 */
	public Lapis get(int index)
	{
		return _lapis.get(index);
	}
	
	/**
	 * Gets a list of all Lapis of the specified equipmentType
	 * @param equipmentType The equipment type to look for
	 * @param showUnavailable If we should show Lapis that are not available
	 * @return The list of Lapis of the specified equipmentType
	 */
	public ArrayList<Lapis> getLapis(EquipmentType equipmentType, boolean showUnavailable)
	{
		ArrayList<Lapis> retVal = new ArrayList<Lapis>();
		
		for(Lapis currLapis : _lapis)
		{
			if(currLapis.canFitIntoGear(equipmentType)
					&& (showUnavailable || currLapis.getIsAvailable()))	//If we should show all Lapis or there are levels available
			{
				retVal.add(currLapis);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Gets a sorted list of all Lapis in this collection
	 * @return A sorted list of all Lapis in this collection
	 */
	public ArrayList<Lapis> getLapis()
	{
		// First, sort the collection
		Collections.sort(_lapis, new LapisComparator());
		
		// Sorts the stored list in place and returns it live. The filtered getLapis builds a new
		// list instead.
		return _lapis;
	}
	
	/**
	 * Sets the list of Lapis in this collection to those specified
	 * @param lapis The new list of Lapis to use
	 */
	public void setLapis(ArrayList<Lapis> lapis)
	{
		// The list is taken as given, with no duplicate-name check, unlike addLapis.
		_lapis = lapis;
	}
	
	/**
	 * Adds the specified Lapis to this collection
	 * @param lapis The Lapis to add
	 * @return Whether the addition succeeded
	 */
	public boolean addLapis(Lapis lapis)
	{
		return addLapis(lapis, false);
	}
	
	/**
	 * Adds the specified Lapis to this collection
	 * @param lapis The Lapis to add
	 * @param overwrite If the Lapis should be overwritten if an existing Lapis has the name
	 * @return Whether the addition succeeded
	 */
	public boolean addLapis(Lapis lapis, boolean overwrite)
	{
		boolean succeeded = true;
		
		// First determine if there is already a Lapis with the same name
		for(Lapis lapisTest : _lapis)
		{
			// Names match case-insensitively, so "Ruby" and "ruby" count as the same Lapis.
			if(lapisTest.getName().equalsIgnoreCase(lapis.getName()))
			{
				if(overwrite)
				{
					// Remove the existing Lapis in this collection
					_lapis.remove(lapisTest);
				}
				else
				{
					succeeded = false;
				}
				
				// The break must follow the remove, because advancing the for-each iterator after
				// the list has changed would throw ConcurrentModificationException.
				break;
			}
		}
		
		if(succeeded)
		{
			// An overwritten Lapis is removed from its old position, and the new one goes to the
			// end.
			_lapis.add(lapis);
		}
		
		return succeeded;
	}
	
	/**
	 * Deletes the specified Lapis if it exists in this collection
	 * @param lapis The Lapis to delete from this collection
	 * @return Whether the delete succeeded (false if the Lapis wasn't found)
	 */
	public boolean deleteLapis(Lapis lapis)
	{
		boolean succeeded = false;
		
		// Lapis defines no equals, so only the same instance is found, not another Lapis with the
		// same name.
		if(_lapis.contains(lapis))
		{
			_lapis.remove(lapis);
			succeeded = true;
		}
		
		return succeeded;
	}
	
	/**
	 * @param lapisName The name of the Lapis to look for
	 * @return Whether the specified Lapis exists in this collection
	 */
	public boolean lapisExists(String lapisName)
	{
		boolean retVal = false;
		
		for(Lapis currLapis : _lapis)
		{
			if(currLapis.getName().equalsIgnoreCase(lapisName))
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Gets the Lapis with the specified lapis name
	 * @param lapisName The name of the Lapis to retrieve
	 * @return The Lapis with the specified name (null if no Lapis found)
	 */
	public Lapis getLapis(String lapisName)
	{
		// The first case-insensitive name match wins; the result is null when nothing matches.
		Lapis retVal = null;
	
		for(Lapis currLapis : _lapis)
		{
			if(currLapis.getName().equalsIgnoreCase(lapisName))
			{
				retVal = currLapis;
				break;
			}
		}
		
		return retVal;
	}
	
	/*****
	 * XML methods
	 *****/
	
	/**
	 * Loads the file containing all information regarding Lapis
	 * @param fileName The file name to read from
	 * @param initialise Whether existing objects should be cleared
	 * @throws FileNotFoundException If the file does not exist
	 */
	public void loadFromXMLFile(String fileName, boolean initialise) throws FileNotFoundException
	{
		// With initialise false, the file is merged in and replaces same-named Lapis already held.
		if(initialise)
		{
			_lapis = new ArrayList<Lapis>();
		}
		
		XMLHandler xmlHandler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
		
		for(XMLObject obj : xmlHandler.getObjects())
		{
			if(Lapis.isLapisObject(obj))
			{
				Lapis lapis = Lapis.create(obj);
				// A later entry in the file with the same name replaces an earlier one.
				addLapis(lapis, true);	//overwrite Lapis in the collection with the one from file
			}
		}
	}
	
	/**
	 * Saves the Lapis definitions to a file
	 * @param fileName The file to save to
	 * @throws Exception If there were errors writing to file
	 */
	public void saveAsXMLFile(String fileName) throws Exception
	{
		// The old file is deleted before anything is written, so if writing fails the previous
		// file is already gone.
		if(FileUtils.fileExists(fileName))
		{
			FileUtils.deleteFileOrDirectoryRecursive(fileName);
		}
		
		XMLHandler xmlHandler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
		
		// Build the XMLObject
		for(Lapis lapis : _lapis)
		{
			//TODO: Make this sort by ability when saving!
			xmlHandler.addObject(lapis.getXMLObject(xmlHandler));
		}

		// Write the XML file
		xmlHandler.writeXMLFile();
	}
}
