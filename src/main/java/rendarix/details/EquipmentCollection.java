package rendarix.details;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Collection of equipment details
 *
 */
public class EquipmentCollection implements Iterable<Equipment>
{
	/** The XML Object for this class */
	private static final String XML_OBJECT_ATTR = "EQUIPMENTCOLLECTION";

	/** List of equipment */
	private ArrayList<Equipment> _equipment = new ArrayList<Equipment>();

	/**
	 * Static constructor
	 *
	 * @return	EquipmentCollection	The new object
	 */
	public static EquipmentCollection create()
	{
		return new EquipmentCollection();
	}

	/**
	 * Constructor
	 */
	public EquipmentCollection()
	{
	}

	/**
	 * Static constructor
	 *
	 * @param	xmlFile					The XML file to read
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 *
	 * @return	EquipmentCollection	The new object
	 */
	public static EquipmentCollection create(String xmlFile) throws FileNotFoundException
	{
		return new EquipmentCollection(xmlFile);
	}

	/**
	 * Constructor
	 *
	 * @param	xmlFile					The XML file to read
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 */
	public EquipmentCollection(String xmlFile) throws FileNotFoundException
	{
		loadFromXMLFile(xmlFile, true);
	}

	/**
	 * @see java.lang.Iterable#iterator()
	 */
	public Iterator<Equipment> iterator()
	{
		return _equipment.iterator();
	}

	/**
	 * @return	int			The number of items in the collection
	 */
	public int size()
	{
		return _equipment.size();
	}

	/**
	 * Returns the equipment at a given index
	 *
	 * @param	i				The index to get
	 *
	 * @return	Equipment		The equipment
	 */
	public Equipment get(int i)
	{
		return _equipment.get(i);
	}

	/**
	 * @param	equipmentType	The type of equipment
	 * @param	theClass		The applicable class
	 *
	 * @return	ArrayList<Equipment>	An empty list
	 */
	public ArrayList<Equipment> getEquipment(EquipmentType equipmentType,
											 Classes theClass)
	{
		ArrayList<Equipment> retVal = new ArrayList<Equipment>();

		return retVal;
	}
	
	/**
	 * @param	classRequired		The required class
	 * @param	equipmentType		The type of equipment
	 * @param	level				The current level
	 *
	 * @return	ArrayList<Equipment>	The equipment
	 */
	public ArrayList<Equipment> getEquipment(Classes classRequired, 
											 EquipmentType equipmentType, 
											 int level)
	{
		ArrayList<Equipment> retVal = new ArrayList<Equipment>();

		// Results follow the current list order, which is sorted only after getEquipment() with no
		// arguments has run.
		for (Equipment equipment : _equipment)
		{
			if (equipment.canEquip(classRequired, equipmentType, level))
			{
				retVal.add(equipment);
			}
		}
		
		return retVal;
	}

	/**
	 * @param	equipmentName		The equipment to get
	 *
	 * @return	Equipment			The equipment
	 */
	public Equipment getEquipment(String equipmentName)
	{
		Equipment retVal = null;

		for (Equipment equipment : _equipment)
		{
			// Names match ignoring case; returns the first match, or null when none.
			if (equipment.getName().equalsIgnoreCase(equipmentName))
			{
				retVal = equipment;
				break;
			}
		}

		return retVal;
	}

	/**
	 * @return	ArrayList<Equipment>	All the equipment, sorted
	 */
	public ArrayList<Equipment> getEquipment()
	{
		// Sorts the backing list in place and returns it rather than a copy, so get and iterator
		// see the sorted order afterwards, and changes to the returned list change the collection.
		Collections.sort(_equipment, new EquipmentComparator());

		return _equipment;
	}

	/**
	 * @param	equipment					All the equipment
	 */
	public void setEquipment(ArrayList<Equipment> equipment)
	{
		// Keeps the given list itself, so changes through either reference show in both.
		_equipment = equipment;
	}

	/**
	 * Adds a piece of equipment to the collection
	 *
	 * @param	value					The equipment to add
	 *
	 * @return	boolean					Whether the equipment was added
	 */
	public boolean addEquipment(Equipment value)
	{
		return addEquipment(value, false);
	}

	/**
	 * Adds a piece of equipment to the collection
	 *
	 * @param	equipment				The equipment to add
	 * @param	overwrite				Whether to overwrite existing entries
	 *
	 * @return	boolean					Whether the equipment was added
	 */
	public boolean addEquipment(Equipment equipment, boolean overwrite)
	{
		boolean succeeded = true;

		// Names are unique ignoring case. The break after a match is required: removing inside
		// this for-each loop and then continuing would throw ConcurrentModificationException.
		for (Equipment equipmentTest : _equipment)
		{
			if (equipmentTest.getName().equalsIgnoreCase(equipment.getName()))
			{
				if (overwrite)
				{
					_equipment.remove(equipmentTest);
				}
				else
				{
					succeeded = false;
				}

				break;
			}
		}

		if (succeeded)
		{
			// A replacement goes to the end of the list, not the removed entry's place.
			_equipment.add(equipment);
		}

		return succeeded;
	}

	/**
	 * Deletes the specified equipment
	 *
	 * @param	equipment		The equipment to delete
	 *
	 * @return	boolean					Whether the equipment was deleted
	 */
	public boolean deleteEquipment(Equipment equipment)
	{
		boolean succeeded = false;

		// Equipment does not override equals, so only the same instance is found and removed, not
		// another with the same name.
		if (_equipment.contains(equipment))
		{
			_equipment.remove(equipment);
			succeeded = true;
		}

		return succeeded;
	}

	/**
	 * Load equipment from a file
	 *
	 * @param	fileName		The XML file containing the equipment
	 * @param	initialise		Whether to initialise the list of equipment
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 */
	public void loadFromXMLFile(String fileName,
								boolean initialise)
									throws FileNotFoundException
	{
		if (initialise)
		{
			_equipment = new ArrayList<Equipment>();
		}

		XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);

		for (XMLObject object : handler.getObjects())
		{
			if (Equipment.isEquipmentObject(object))
			{
				Equipment equipment = Equipment.create(object);
				// Loading overwrites. A later item in the file replaces an earlier one with the
				// same name ignoring case, and when initialise is false, file items replace
				// existing ones.
				addEquipment(equipment, true);
			}
		}
	}

	/**
	 * Saves the collection of equipment
	 *
	 * @param	fileName		The path to the XML file to save to
	 *
	 * @exception Exception		Thrown if the file couldn't be saved
	 */
	public void saveAsXMLFile(String fileName) throws Exception
	{
		// Any existing file at this path is deleted before the handler for it is created; the same
		// create call is what loadFromXMLFile uses to read a file.
		if (FileUtils.fileExists(fileName))
		{
			FileUtils.deleteFileOrDirectoryRecursive(fileName);
		}

		XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);

		for (Equipment equipment : _equipment)
		{
			handler.addObject(equipment.getXMLObject(handler));
		}

		handler.writeXMLFile();
	}
}
