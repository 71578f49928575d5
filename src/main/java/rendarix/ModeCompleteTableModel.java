/*
 * Lists every Modes constant as a row, in declaration order, together with its completion flag
 * from the class detail. The row index maps straight onto Modes.values(), so row 0 is the first
 * constant. Only the completion column is editable, and it writes through setModeComplete.
 */
package rendarix;

import javax.swing.table.DefaultTableModel;

import rendarix.details.ClassDetail;
import rendarix.enums.Modes;

public class ModeCompleteTableModel
	extends DefaultTableModel
{
	private static final long serialVersionUID = -7605522208458290991L;
	
	public static final int PROPERTY_MODE = 0;
	public static final int PROPERTY_COMPLETE = 1;
	
	private ClassDetail _classDetail;
	
	private static final String[] _columnNames = {"Mode","Complete?"};
	
	public static ModeCompleteTableModel create(ClassDetail classDetail)
	{
		return new ModeCompleteTableModel(classDetail);
	}
	
	public ModeCompleteTableModel(ClassDetail classDetail)
	{
		super(_columnNames, 0);
		
		_classDetail = classDetail;
	}
	
	public void setClassDetail(ClassDetail classDetail) 
	{
		_classDetail = classDetail;
		fireTableDataChanged();
	}
	public ClassDetail getClassDetail() { return _classDetail; }

	public String getColumnName(int column)
	{
		return _columnNames[column];
	}

	public boolean isCellEditable(int row, int column)
	{
		boolean isEditable = false;
		
		if (column == PROPERTY_COMPLETE) { isEditable = true; }
		
		return isEditable;
	}

	public Class getColumnClass(int column)
	{
		if (column == PROPERTY_COMPLETE)
		{
			return Boolean.class;
		}
		else
		{
			return String.class;
		}
	}
	
	public Object getValueAt(int row, int column)
	{
		// Without a class detail there are no rows, so null is returned.
		if (_classDetail == null) { return null; }
		
		// The row index is used directly as the enum ordinal.
		Modes mode = Modes.values()[row];
		
		switch (column)
		{
			case PROPERTY_MODE:
				return mode;
			case PROPERTY_COMPLETE:
				return _classDetail.getModeIsComplete(mode);
			default:
				return new Object();
		}
	}

	/**
	 * Only the completion column is written, though every column still fires a cell update. A
	 * class detail must be set.
	 */
	public void setValueAt(Object value, int row, int column)
	{			
		switch (column)
		{
		case PROPERTY_COMPLETE:
			Modes mode = Modes.values()[row];
			Boolean isComplete = (Boolean)value;
			
			_classDetail.setModeComplete(mode, isComplete);
			break;
		}
		
		fireTableCellUpdated(row, column);
	}

	/**
	 * Zero rows without a class detail, otherwise one row per mode.
	 */
	public int getRowCount()
	{
		int rowCount;
		
		if (_classDetail == null)
		{
			rowCount = 0;
		}
		else
		{
			rowCount = Modes.values().length;
		}
		
		return rowCount;
	}

	public int getColumnCount()
	{
		return _columnNames.length;
	}
}
