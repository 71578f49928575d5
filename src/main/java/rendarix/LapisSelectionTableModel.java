/*
 * Presents the lapis slots of one build plan row as a three-column table of icon, lapis and level.
 * The row's level list is the source of rows, while the lapis chosen for each slot is kept in a
 * parallel list sized to the row's slot count. When a row is set, that list is rebuilt from the
 * levels by name. Setting a lapis clears a level whose name does not match it, and setting a level
 * writes straight into the row. Icons, once loaded, are cached by image path across calls.
 */
package rendarix;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import rendarix.details.BuildPlanRow;
import rendarix.details.Lapis;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;

public class LapisSelectionTableModel
	extends DefaultTableModel
{
	private static final long serialVersionUID = -7605522208458290991L;
	
	public static final int PROPERTY_IMAGE = 0;
	public static final int PROPERTY_LAPIS = 1;
	public static final int PROPERTY_LEVEL = 2;
	
	private BuildPlanRow _buildPlanRow = null;
	private static final String[] _columnNames = {"","Lapis","Level"};
	private LapisCollection _allLapis;
	/**
	 * Parallel to the row's level list: index i holds the lapis chosen for slot i, or null.
	 * checkLapisSize keeps its length equal to the slot count.
	 */
	private ArrayList<Lapis> _lapisSelected = new ArrayList<Lapis>();
	/**
	 * Icons keyed by their image path string, so an image file that loads correctly is read only
	 * once.
	 */
	private Hashtable _iconTable = new Hashtable();
	/**
	 * Read by the cell editor to decide whether unavailable lapis and levels appear among its
	 * choices.
	 */
	private boolean _showUnavailableLapis = false;
	
	public static LapisSelectionTableModel create(LapisCollection allLapis)
	{
		return new LapisSelectionTableModel(allLapis);
	}
	
	public LapisSelectionTableModel(LapisCollection allLapis)
	{
		super(_columnNames, 0);
		_allLapis = allLapis;
	}
	
	/**
	 * Replaces the row and rebuilds the lapis list from it. The list is first padded with nulls to
	 * the slot count; then, for each non-null level, the lapis of the same name is looked up in
	 * the collection. The level list must be no longer than the slot count, because ArrayList.set
	 * throws past the padded size.
	 */
	public void setBuildPlanRow(BuildPlanRow buildPlanRow)
	{
		_buildPlanRow = buildPlanRow;
		_lapisSelected = new ArrayList<Lapis>();
		
		checkLapisSize();
		
		// Populate the _lapisSelected list
		if (_buildPlanRow != null)
		{
			for (int i = 0; i < _buildPlanRow.getLapisLevels().size(); i++)
			{
				LapisLevel level = _buildPlanRow.getLapisLevels().get(i);
			
				if (level != null)
				{
					Lapis lapis = _allLapis.getLapis(level.getName());
					_lapisSelected.set(i, lapis);
				}
			}
		}
		
		fireTableDataChanged();
	}
	public BuildPlanRow getBuildPlanRow()
	{
		return _buildPlanRow;
	}
	public boolean getShowUnavailableLapis() { return _showUnavailableLapis; }
	public void setShowUnavailableLapis(boolean value)
	{
		_showUnavailableLapis = value;
	}
	/**
	 * Compares by reference rather than equals, so only the exact level object stored in a slot
	 * counts. A build plan row must be set.
	 */
	public boolean hasLapisLevel(LapisLevel level)
	{
		boolean retVal = false;
		
		for (LapisLevel levelTest : _buildPlanRow.getLapisLevels())
		{
			if (levelTest == level) 
			{
				retVal = true;
				break;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Trims from the end or pads with nulls until the list length equals the slot count. For
	 * example, three entries and five slots gain two trailing nulls, while six entries and five
	 * slots lose the last one.
	 */
	private void checkLapisSize()
	{
		if (_buildPlanRow == null)
		{
			_lapisSelected = new ArrayList<Lapis>();
		}
		else
		{
			while (_lapisSelected.size() > _buildPlanRow.getNoOfSlots())
			{
				_lapisSelected.remove(_lapisSelected.size() - 1);
			}
			while (_lapisSelected.size() < _buildPlanRow.getNoOfSlots())
			{
				_lapisSelected.add(null);
			}
		}
	}

	public String getColumnName(int column)
	{
		return _columnNames[column];
	}

	/**
	 * Level cells open only after a lapis has been chosen in that row, since the level choices are
	 * drawn from that lapis.
	 */
	public boolean isCellEditable(int row, int column)
	{
		boolean isEditable = false;
		
		if (column == PROPERTY_IMAGE) 
		{
			// Image column is read-only
		}
		else if (column == PROPERTY_LEVEL) 
		{
			if (_lapisSelected.get(row) != null)
			{
				isEditable = true;
			}
		}
		else
		{
			isEditable = true;
		}
		
		return isEditable;
	}

	public Class getColumnClass(int column)
	{
		if (column == PROPERTY_IMAGE)
		{
			return ImageIcon.class;
		}
		else
		{
			return String.class;
		}
	}
	
	/**
	 * Rows follow the level list. The image column needs a stored level and shows the icon of the
	 * lapis chosen for the row.
	 */
	public Object getValueAt(int row, int column)
	{
		if (_buildPlanRow == null) { return null; }
		if (_buildPlanRow.getLapisLevels().size() < row - 1) { return null; }
		
		LapisLevel record = _buildPlanRow.getLapisLevels().get(row);
		
		switch (column)
		{
			case PROPERTY_IMAGE:
				if (record == null) { return null; }
				
				Lapis lapis = _lapisSelected.get(row);
				String imagePath = lapis.getImagePath();
				
				ImageIcon icon = null;
				
				// An empty path yields no icon.
				if (!imagePath.equals(""))
				{
					icon = (ImageIcon)_iconTable.get(imagePath);
					
					// A cached icon with zero or negative height is treated as not loaded and read
					// again from a file relative to the working directory. If that file is
					// missing, the cached value, possibly null, is returned as it is.
					if (icon == null || icon.getIconHeight() <= 0)
					{
						File file = new File("./" + imagePath);
						
						if (file.exists()) 
						{ 
							icon = new ImageIcon(file.getAbsolutePath());
							_iconTable.put(imagePath, icon);
						}
					}
				}
				
				return icon;
			
			case PROPERTY_LAPIS:
				// Make sure the lapis list matches the number of slots
				checkLapisSize();
				
				return _lapisSelected.get(row);
			
			case PROPERTY_LEVEL:
				return record;
			default:
				return new Object();
		}
	}

	/**
	 * Returns without change when no row is set or the index is past the level list.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		if (_buildPlanRow == null) { return ; }
		if (row >= _buildPlanRow.getLapisLevels().size()) { return ; }
		
		LapisLevel record = _buildPlanRow.getLapisLevels().get(row);
			
		switch (column)
		{
		case PROPERTY_IMAGE:
			// Can't set this value anyway, so just do nothing
			break;
		case PROPERTY_LAPIS:
			checkLapisSize();
			
			if (value instanceof Lapis)
			{
				Lapis lapis = (Lapis)value;
				_lapisSelected.set(row, lapis);
				
				// If we have changed the lapis, delete the level
				if (record != null && !lapis.getName().equalsIgnoreCase(record.getName()))
				{
					_buildPlanRow.getLapisLevels().set(row, null);
				}
			}
			else
			{
				_lapisSelected.set(row, null);
				_buildPlanRow.getLapisLevels().set(row, null);
			}
			
			fireTableCellUpdated(row, PROPERTY_IMAGE);
			// After the image cell update, a full data change makes every row repaint.
			fireTableDataChanged();
		
			break;
		
		case PROPERTY_LEVEL:
			if (value instanceof LapisLevel)
			{
				LapisLevel lapisLevel = (LapisLevel)value;
				
				_buildPlanRow.getLapisLevels().set(row, lapisLevel);
			}
			else
			{
				_buildPlanRow.getLapisLevels().set(row, null);
			}
			
			fireTableDataChanged();
		
			break;
		}
		
		fireTableCellUpdated(row, column);
	}

	/**
	 * The row count follows the length of the level list, not the slot count.
	 */
	public int getRowCount()
	{
		if (_buildPlanRow != null && _buildPlanRow.getLapisLevels() != null)
		{
			return _buildPlanRow.getLapisLevels().size();
		}
		else
		{
			return 0;
		}		
	}

	public int getColumnCount()
	{
		return _columnNames.length;
	}

}
