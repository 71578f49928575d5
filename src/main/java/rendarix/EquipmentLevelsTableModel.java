/*
 * Shows the level records of one Equipment object as a table with three columns, every cell
 * editable. It reads from and writes to the equipment's own level list, not the row storage of
 * DefaultTableModel. The row count is one more than the list size, or 1 when there is no list, so
 * the last row is an empty placeholder. getValueAt and getRow return null for that row. addRow
 * appends a record and fires an insert event so the table grows, and setValueAt parses each edit
 * as an int before storing it and firing change events.
 */
package rendarix;

import javax.swing.table.DefaultTableModel;

import rendarix.details.Equipment;
import rendarix.details.EquipmentLevels;

public class EquipmentLevelsTableModel extends DefaultTableModel 
{
	private static final long serialVersionUID = -7605522208458290991L;
	
    /**
     * Column indices that both getValueAt and setValueAt switch on; each matches its position in
     * _columnNames.
     */
    public static final int PROPERTY_LEVEL=0;
    public static final int PROPERTY_MIN_CHAR_LEVEL=1;
    public static final int PROPERTY_STAT_INCREASE=2;

    private Equipment _equipment;
    
    private static final String[] _columnNames = {"Level","Min Char level","Stat increase"};
    
    public static EquipmentLevelsTableModel create(Equipment equipment)
    {
    	return new EquipmentLevelsTableModel(equipment);
    }

	public EquipmentLevelsTableModel(Equipment equipment) 
	{
		super(_columnNames,0);
		
		_equipment=equipment;
	}

	public Equipment getEquipment()
	{
		return _equipment;
	}

	public void setEquipment(Equipment value)
	{
		_equipment=value;
		fireTableDataChanged();
	}

	public String getColumnName(int column) 
    {
        return _columnNames[column];
    }

    public boolean isCellEditable(int row, int column) 
    {
        return true;
    }

    public Class getColumnClass(int column) 
    {
        return String.class;
    }
    
	/**
	 * Any row past the end of the list, including the placeholder, yields null, and a column
	 * outside 0 to 2 yields a new plain Object.
	 */
	public Object getValueAt(int row, int column) 
	{
		if(( _equipment==null) ||
		   ( _equipment.getEquipmentLevels()==null) ||
		   ( _equipment.getEquipmentLevels().size()< row+1))
			return null;
		
		EquipmentLevels record = _equipment.getEquipmentLevels().get(row);
		switch (column)
		{
		case PROPERTY_LEVEL:
			return record.getLevel();

		case PROPERTY_MIN_CHAR_LEVEL:
			return record.getMinimumCharacterLevel();

		case PROPERTY_STAT_INCREASE:
			return record.getAmountToIncrease();

		}

		return new Object();
	}

	/**
	 * The row must index an existing record, because get(row) throws on the placeholder row. A
	 * null value resets the field to 1, and text that is not an integer makes parseInt throw
	 * NumberFormatException. For example, the value "12" in column 1 sets the minimum character
	 * level to 12.
	 */
	public void setValueAt(Object value, int row, int column) 
	{
		EquipmentLevels record = _equipment.getEquipmentLevels().get(row);
		switch (column)
		{
		// level
		case PROPERTY_LEVEL:
			if (value==null)
				record.setLevel(1);
			else
			{
				int level = Integer.parseInt(value.toString());
				record.setLevel(level);
			}
			fireTableDataChanged();
			break;

		// char level
		case PROPERTY_MIN_CHAR_LEVEL:
			if (value==null)
				record.setMinimumCharacterLevel(1);
			else
			{
				int level = Integer.parseInt(value.toString());
				record.setMinimumCharacterLevel(level);
			}
			fireTableDataChanged();
			break;
			
			// stat increase
		case PROPERTY_STAT_INCREASE:
			if (value==null)
				record.setAmountToIncrease(1);
			else
			{
				int amount = Integer.parseInt(value.toString());
				record.setAmountToIncrease(amount);
			}
			fireTableDataChanged();
			break;
			
		}
		
		// notify the table which contains the table model of the change
		fireTableCellUpdated (row,column);
	}
	
	public int getRowCount()
	{
		// include extra row for editor
    	if (( _equipment==null) || ( _equipment.getEquipmentLevels()==null))
	    	return 1;
	    
    	return _equipment.getEquipmentLevels().size()+1;
	}
	
	public int getColumnCount()
	{
		return _columnNames.length;
	}
	
	/**
	 * Returns null for an index at or past the list size, so with 3 records getRow(3), the
	 * placeholder row, gives null.
	 */
	public EquipmentLevels getRow(int rowNum)
	{
		EquipmentLevels retVal = null;
    	if ((_equipment != null) && (rowNum < _equipment.getEquipmentLevels().size()))
    		retVal = _equipment.getEquipmentLevels().get(rowNum);
    	return retVal;
	}
	
	public void addRow(int level)
	{
		EquipmentLevels row = EquipmentLevels.create(_equipment.getName(), level);
		addRow(row);
	}

	public void addRow(EquipmentLevels row)
	{
		_equipment.getEquipmentLevels().add(row);
		
		// The new record is last in the list, so both bounds of the insert event are size minus 1;
		// with 3 records before the add, the event reports row 3.
		fireTableRowsInserted(_equipment.getEquipmentLevels().size()-1,_equipment.getEquipmentLevels().size()-1);
	}

	public void deleteRow(EquipmentLevels row)
	{
		// Reports removal at the row's own index, read before it goes.
		int index = _equipment.getEquipmentLevels().indexOf(row);
		_equipment.removeEquipmentLevels(row);
		
		fireTableRowsDeleted(index, index);
	}
}
