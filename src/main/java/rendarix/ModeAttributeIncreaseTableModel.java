/*
 * Shows one of two lists held by a class detail, either initial stats or attribute increases,
 * chosen by the initial-stat flag. Each row shows a mode, a stat and numbers. The columns also
 * follow the flag: three for initial stats and four otherwise. Every view has one row more than
 * its list, a blank row at the end that the cell editor turns into a new record through addRow
 * before editing, and getValueAt returns null for that row.
 */
package rendarix;

import javax.swing.table.DefaultTableModel;

import rendarix.details.ClassDetail;
import rendarix.details.ModeAttributeIncrease;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

public class ModeAttributeIncreaseTableModel
	extends DefaultTableModel
{
	private static final long serialVersionUID = -7605522208458290991L;
	
	public static final int PROPERTY_MODE = 0;
	public static final int PROPERTY_STAT = 1;
	public static final int PROPERTY_AMOUNT = 2;
	/**
	 * This column exists only in the attribute increase layout.
	 */
	public static final int PROPERTY_LEVEL = 3;
	
	private ClassDetail _classDetail;
	/**
	 * Chooses both the backing list and the column layout. setIsInitialStat fires no table event.
	 */
	private boolean _isInitialStat;
	
	private static final String[] _initialStatColumnNames = {"Mode","Statistic","Initial Stat"};
	private static final String[] _attributeIncreaseColumnNames = {"Mode","Statistic","Increase by","Every x levels"};
	
	public static ModeAttributeIncreaseTableModel create(ClassDetail classDetail, boolean isInitialStat)
	{
		return new ModeAttributeIncreaseTableModel(classDetail, isInitialStat);
	}
	
	public ModeAttributeIncreaseTableModel(ClassDetail classDetail, boolean isInitialStat)
	{
		// The superclass receives the initial-stat names, but the column names and count come from
		// the overrides below, which check the flag.
		super(_initialStatColumnNames, 0);
		
		_classDetail = classDetail;
		_isInitialStat = isInitialStat;
	}
	
	public ClassDetail getClassDetail() { return _classDetail; }
	public void setClassDetail(ClassDetail value) 
	{
		_classDetail = value;
		fireTableDataChanged();
	}
	
	public boolean getIsInitialStat() { return _isInitialStat; }
	public void setIsInitialStat(boolean value) { _isInitialStat = value; }

	public String getColumnName(int column)
	{
		if (_isInitialStat)
		{
			return _initialStatColumnNames[column];
		}
		else
		{
			return _attributeIncreaseColumnNames[column];
		}
	}

	public boolean isCellEditable(int row, int column)
	{
		// The blank row can only be edited while there is a class detail to add it to.
		return _classDetail != null;
	}

	public Class getColumnClass(int column)
	{
		return String.class;
	}
	
	/**
	 * noRecords covers three cases: no detail, no list, or a row index at or past the list size.
	 * For example, with two records, row 2 (the blank row) gives 2 < 3, so null is returned.
	 */
	public Object getValueAt(int row, int column)
	{
		boolean noRecords;
		
		if (_isInitialStat)
		{
			noRecords = _classDetail == null || _classDetail.getInitialStats() == null || _classDetail.getInitialStats().size() < row + 1;
		}
		else
		{
			noRecords = _classDetail == null || _classDetail.getAttributeIncrease() == null || _classDetail.getAttributeIncrease().size() < row + 1;
		}
		
		if (noRecords) { return null; }
		
		ModeAttributeIncrease record;
		
		if (_isInitialStat)
		{
			record = _classDetail.getInitialStats().get(row);
		}
		else
		{
			record = _classDetail.getAttributeIncrease().get(row);
		}
		
		switch (column)
		{
			case PROPERTY_MODE:
				return record.getMode();
			case PROPERTY_STAT:
				return record.getStat();
			case PROPERTY_AMOUNT:
				return record.getAmountOfIncrease();
			case PROPERTY_LEVEL:
				return record.getLevelToIncrease();
			default:
				return new Object();
		}
	}

	/**
	 * Writes into an existing record, so the row must already be in the list; the editor ensures
	 * this by adding a record when editing starts. The numeric columns expect Integer values.
	 */
	public void setValueAt(Object value, int row, int column)
	{
		ModeAttributeIncrease record;
		
		if (_isInitialStat)
		{
			record = _classDetail.getInitialStats().get(row);
		}
		else
		{
			record = _classDetail.getAttributeIncrease().get(row);
		}
			
		switch (column)
		{
		case PROPERTY_MODE:
			Modes mode = (Modes)value;
			
			record.setMode(mode);

			fireTableDataChanged();			
			break;
		
		case PROPERTY_STAT:
			Stats stat = (Stats)value;
			
			record.setStat(stat);
			
			fireTableDataChanged();
			break;
		case PROPERTY_AMOUNT:
			record.setAmountOfIncrease((Integer)value);
			
			fireTableDataChanged();		
			break;
		case PROPERTY_LEVEL:
			record.setLevelToIncrease((Integer)value);
			
			fireTableDataChanged();		
			break;
		}
		
		fireTableCellUpdated(row, column);
	}

	/**
	 * Returns the list size plus one, or 1 when there is no list, leaving room for the blank row.
	 */
	public int getRowCount()
	{
		boolean noRecords;
		
		if (_isInitialStat)
		{
			noRecords = _classDetail == null || _classDetail.getInitialStats() == null;
		}
		else
		{
			noRecords = _classDetail == null || _classDetail.getAttributeIncrease() == null;
		}
	
		if (noRecords)
		{
			return 1;
		}
		else
		{
			if (_isInitialStat)
			{
				return _classDetail.getInitialStats().size() + 1;
			}
			else
			{
				return _classDetail.getAttributeIncrease().size() + 1;
			}
		}
	}

	public int getColumnCount()
	{
		if (_isInitialStat)
		{
			return _initialStatColumnNames.length;
		}
		else
		{
			return _attributeIncreaseColumnNames.length;
		}
	}
	
	/**
	 * Returns null for the blank row, for any index past the list, and when no class detail is
	 * set.
	 */
	public ModeAttributeIncrease getRow(int rowNum)
	{
		ModeAttributeIncrease retVal = null;
		
		if (_classDetail != null)
		{
			if (_isInitialStat)
			{
				if (rowNum < _classDetail.getInitialStats().size())
				{
					retVal = _classDetail.getInitialStats().get(rowNum);
				}
			}
			else if (rowNum < _classDetail.getAttributeIncrease().size())
			{
				retVal = _classDetail.getAttributeIncrease().get(rowNum);
			}
		}
		
		return retVal;
	}
	
	/**
	 * Appends a fresh record made by ModeAttributeIncrease.create.
	 */
	public void addRow()
	{
		ModeAttributeIncrease row = ModeAttributeIncrease.create();
		
		addRow(row);
	}
	/**
	 * Reports the insertion at the last index of the list after the add.
	 */
	public void addRow(ModeAttributeIncrease row)
	{
		if (_isInitialStat)
		{
			_classDetail.addInitialStats(row);
			
			fireTableRowsInserted(	_classDetail.getInitialStats().size()-1,
									_classDetail.getInitialStats().size()-1);
		}
		else
		{
			_classDetail.addAttributeIncrease(row);
			
			fireTableRowsInserted(	_classDetail.getAttributeIncrease().size()-1,
									_classDetail.getAttributeIncrease().size()-1);
		}
	}
	/**
	 * Removes the given record from the list that matches the flag and reports that row as
	 * deleted.
	 */
	public void deleteRow(ModeAttributeIncrease row)
	{
		if (_isInitialStat)
		{
			// Reports removal at the row's own index, read before it goes.
			int index = _classDetail.getInitialStats().indexOf(row);
			_classDetail.deleteInitialStats(row);
			
			fireTableRowsDeleted(index, index);
		}
		else
		{
			int index = _classDetail.getAttributeIncrease().indexOf(row);
			_classDetail.deleteAttributeIncrease(row);
			
			fireTableRowsDeleted(index, index);
		}
	}
}
