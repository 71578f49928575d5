package rendarix.details;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Classes;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Collection of class details
 *
 */
public class ClassDetailCollection implements Iterable<ClassDetail>
{
	/** The XML Object for this class */
	private static final String XML_OBJECT_ATTR = "CLASSCOLLECTION";

	/** List of class details */
	private ArrayList<ClassDetail> _classDetails = new ArrayList<ClassDetail>();

	/**
	 * Static constructor
	 *
	 * @return	ClassDetailCollection	The new object
	 */
	public static ClassDetailCollection create()
	{
		return new ClassDetailCollection();
	}

	/**
	 * Constructor
	 */
	public ClassDetailCollection()
	{
	}

	/**
	 * Static constructor
	 *
	 * @param	xmlFile					The XML file to read
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 *
	 * @return	ClassDetailCollection	The new object
	 */
	public static ClassDetailCollection create(String xmlFile) throws FileNotFoundException
	{
		return new ClassDetailCollection(xmlFile);
	}

	/**
	 * Constructor
	 *
	 * @param	xmlFile					The XML file to read
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 */
	public ClassDetailCollection(String xmlFile) throws FileNotFoundException
	{
		loadFromXMLFile(xmlFile, true);
	}

	/**
	 * @see java.lang.Iterable#iterator()
	 */
	public Iterator<ClassDetail> iterator()
	{
		return _classDetails.iterator();
	}

	/**
	 * @return	int			The number of items in the collection
	 */
	public int size()
	{
		return _classDetails.size();
	}

	/**
	 * Returns the class detail at a given index
	 *
	 * @param	i				The index to get
	 *
	 * @return	ClassDetail		The class detail
	 */
	public ClassDetail get(int i)
	{
		return _classDetails.get(i);
	}

	/**
	 * @param	forClass				The class to search for
	 *
	 * @return	ClassDetail	The class detail
	 */
	public ClassDetail getClassDetail(Classes forClass)
	{
		// Returns the first detail whose class matches, or null when none does.
		ClassDetail retVal = null;

		for (ClassDetail detail : _classDetails)
		{
			if (detail.getClasses() == forClass)
			{
				retVal = detail;
				break;
			}
		}

		return retVal;
	}

	/**
	 * @return	ArrayList<ClassDetail>	All the class details
	 */
	public ArrayList<ClassDetail> getClassDetails()
	{
		// Sorts the backing list in place and returns it rather than a copy, so get and iterator
		// see the sorted order afterwards, and changes to the returned list change the collection.
		Collections.sort(_classDetails, new ClassDetailComparator());

		return _classDetails;
	}

	/**
	 * @param	classDetails			All the class details
	 */
	public void setClassDetails(ArrayList<ClassDetail> classDetails)
	{
		// Keeps the given list itself, so later changes through either reference show in both.
		_classDetails = classDetails;
	}

	/**
	 * Adds a class detail to the collection
	 *
	 * @param	value					The class detail to add
	 *
	 * @return	boolean					Whether the class detail was added
	 */
	public boolean addClassDetail(ClassDetail value)
	{
		return addClassDetail(value, false);
	}

	/**
	 * Adds a class detail to the collection
	 *
	 * @param	classDetail				The class detail to add
	 * @param	overwrite				Whether to overwrite existing entries
	 *
	 * @return	boolean					Whether the class detail was added
	 */
	public boolean addClassDetail(ClassDetail classDetail, boolean overwrite)
	{
		boolean succeeded = true;

		// Entries are unique by class, compared by identity. The break after a match is required:
		// removing from the list inside this for-each loop and then continuing would throw
		// ConcurrentModificationException.
		for (ClassDetail classDetailTest : _classDetails)
		{
			if (classDetailTest.getClasses() == classDetail.getClasses())
			{
				if (overwrite)
				{
					_classDetails.remove(classDetailTest);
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
			// A replacement is appended at the end, not put in the removed entry's place.
			_classDetails.add(classDetail);
		}

		return succeeded;
	}

	/**
	 * Deletes the specified class detail
	 *
	 * @param	classDetail		The class detail to delete
	 *
	 * @return	boolean					Whether the detail was deleted
	 */
	public boolean deleteClassDetail(ClassDetail classDetail)
	{
		boolean succeeded = false;

		// Matches by equals on the detail itself.
		if (_classDetails.contains(classDetail))
		{
			_classDetails.remove(classDetail);
			succeeded = true;
		}

		return succeeded;
	}

	/**
	 * Load class details from a file
	 *
	 * @param	fileName		The XML file containing the class details
	 * @param	initialise		Whether to initialise the list of class details
	 *
	 * @exception FileNotFoundException Thrown if the file doesn't exist
	 */
	public void loadFromXMLFile(String fileName,
								boolean initialise)
									throws FileNotFoundException
	{
		if (initialise)
		{
			_classDetails = new ArrayList<ClassDetail>();
		}

		XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);

		for (XMLObject object : handler.getObjects())
		{
			if (ClassDetail.isClassDetailObject(object))
			{
				ClassDetail classDetail = ClassDetail.create(object);
				// Loading overwrites. A later object in the file for the same class replaces an
				// earlier one, and when initialise is false, file entries replace existing ones.
				addClassDetail(classDetail, true);
			}
		}
	}

	/**
	 * Saves the collection of class details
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

		for (ClassDetail classDetail : _classDetails)
		{
			handler.addObject(classDetail.getXMLObject(handler));
		}

		handler.writeXMLFile();
	}
}
