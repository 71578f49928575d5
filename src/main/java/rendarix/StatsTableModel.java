package rendarix;

import javax.swing.table.DefaultTableModel;

import rendarix.details.StatDetail;
import rendarix.details.StatDetailCollection;
import rendarix.enums.Stats;

/**
 * The default model for StatDetail table.
 */
public class StatsTableModel extends DefaultTableModel {
	private static final long serialVersionUID = -7605522208458290991L;
	public static final int PROPERTY_STAT = 0;
	public static final int PROPERTY_VALUE = 1;
	public static final int PROPERTY_EXTRA = 2;
	public static final int PROPERTY_TOTAL = 3;
	
	private StatDetailCollection _statDetail;
	private static final String [] _columnNames = new String[]{"Statistic","Value","+","Total",};
	private boolean _includeAdditional;
	private EditingType _editingType;
	
	/**
	 * Full makes the stat and value columns editable on every row and adds a blank last row.
	 * AllStatValues allows only the value column. ModifiableStatValues allows the value column
	 * only on rows whose stat is modifiable.
	 */
	public enum EditingType {
		Full,
		AllStatValues,
		ModifiableStatValues
	}
	
	public static StatsTableModel create(StatDetailCollection statDetail, boolean includeAdditional, EditingType editingType) {
		return new StatsTableModel(statDetail, includeAdditional, editingType);
	}
	
	public StatsTableModel(StatDetailCollection statDetail, boolean includeAdditional, EditingType editingType) {
		// Starts with column names and no rows. Row count and cell values come from the overridden
		// methods, not from DefaultTableModel's own data.
		super(_columnNames, 0);
		_statDetail = statDetail;
		_includeAdditional = includeAdditional;
		_editingType = editingType;
	}
	
	public boolean getIsInError() {
		if (_statDetail == null)
			return false;
		return _statDetail.getIsInError();
	}
	
	public int getTotalStatsAdded() {
		if (_statDetail == null)
			return 0;
		return _statDetail.getTotalStatsAdded();
	}
	
	public StatDetailCollection getStatDetailCollection() {
		return _statDetail;
	}
	
	public void setStatDetailCollection(StatDetailCollection value) {
		_statDetail = value;
		fireTableDataChanged();
	}

	@Override
	public String getColumnName(int column) {
		return _columnNames[column];
	}
	
    @Override
	public boolean isCellEditable(int row, int column) {
    	boolean isEditable = false;
    	if (column == PROPERTY_STAT || column == PROPERTY_VALUE) {
    		// Full mode's blank row can only be edited while there is a collection to add it to.
    		if (_editingType ==  EditingType.Full)
    			isEditable = _statDetail != null;
    		 else if (column == PROPERTY_VALUE && _statDetail != null) {
    			 StatDetail record = _statDetail.get(row);
    			 // Only reached outside Full mode, where every shown row has a record. The
    			 // record's stat must be set.
    			 isEditable = record.getStatToIncrease().getModifiable() || _editingType ==  EditingType.AllStatValues;
    		 }
    	 }
    	return isEditable;
    }
    
    @Override
    public Class getColumnClass(int column) {
    	return String.class;
    }
		
	@Override
	public Object getValueAt(int row, int column) {
		Object retVal = null;
		// Rows past the collection, such as the blank last row in Full mode, show as empty. With 3
		// details, row 3 returns null.
		if (_statDetail == null || _statDetail.size() < row + 1)	
			return null;
		
		StatDetail record = _statDetail.get(row);

		switch(column) {
		case PROPERTY_STAT:// 0
			retVal = record.getStatToIncrease();
			break;
		case PROPERTY_VALUE:// 1
			retVal = record.getAmountToIncrease();
			break;
		case PROPERTY_EXTRA:// 2
			retVal = record.getExtraIncrease();
			break;
		case PROPERTY_TOTAL:// 3
			retVal = record.getTotalIncrease();
			break;
		default:
			retVal = new Object();
			break;
		}
		return retVal;
	}
	
	/*
	 * Requires a Stats value for the stat column and a number (or null for 0) for the value column.
	 * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		// Requires a collection and an existing row. The editor appends a row before editing the
		// blank last row.
		StatDetail record = _statDetail.get(row);

		switch(column) {
			case PROPERTY_STAT:// 0
			{
				Stats stat = (Stats)value;
				record.setStatToIncrease(stat);
				break;
			}
			case PROPERTY_VALUE:// 1
				if (value == null) { 
					record.setAmountToIncrease(0);
					break;
				}
				// The value is parsed from its string form, so text that is not an integer throws
				// NumberFormatException.
				int newIncrease = Integer.parseInt(value.toString());
				record.setAmountToIncrease(newIncrease);
				break;
			// The Extra and Total columns are not stored, but an update is still fired.
			default:
			break;
		}
		fireTableCellUpdated(row, column);
	}

	@Override
	public int getRowCount() {
		int rowCount;
		if (_statDetail == null || _statDetail.size() == 0)
			rowCount = 0;
		else
			rowCount = _statDetail.size();
		
		// Full mode adds one blank row. For example, 3 details give 4 rows, and a null collection
		// gives 1 row.
		if (_editingType == EditingType.Full)
			rowCount++;
		return rowCount;
	}

	@Override
	public int getColumnCount() {
		// Column order matches the PROPERTY_ constants. Without the additional columns only
		// Statistic and Value show, so 4 - 2 = 2.
		if (_includeAdditional)
			return _columnNames.length;
		else
			return _columnNames.length - 2;
	}
	
	/**
	 * Returns null if there is no collection or rowNum is out of range
	 */
	public StatDetail getRow(int rowNum) {
		StatDetail retVal = null;
		if (_statDetail != null && rowNum < _statDetail.size())
			retVal = _statDetail.get(rowNum);
		return retVal;
	}
	
	/**
	 * Inserts a new StatDetail into _statDetail and notifies listeners of the inserted row.
	 */
	public void addRow() {
		StatDetail row = StatDetail.create();
		addRow(row);
	}
	
	/**
	 * Inserts the row into _statDetail and notifies listeners of the inserted row.
	 */
	public void addRow(StatDetail row) {
		_statDetail.add(row);
		// Reports the inserted row at index size - 1.
		fireTableRowsInserted(_statDetail.size() - 1, _statDetail.size() - 1);
	}
	
	/**
	 * Removes the row from _statDetail and notifies listeners of a deleted row.
	 */
	public void deleteRow(StatDetail row) {
		// The index is found before the row goes, so listeners are told which row was deleted.
		int index = 0;
		while (index < _statDetail.size() && _statDetail.get(index) != row)
			index++;
		_statDetail.remove(row);
		fireTableRowsDeleted(index, index);
	}
}
