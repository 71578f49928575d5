package rendarix;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.StatDetail;
import rendarix.enums.Stats;
import rendarix.utils.WindowUtils;

/**
 * The editor for the StatDetail table columns.  The first column is edited with a JComboBox of stats,
 * the other columns with a number-only text field.
 */
public class StatsCellEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = -6781389353056457449L;
	private JComponent _component;
	/**
	 * _component holds whichever shared component was last returned for editing, so
	 * getCellEditorValue can tell which column is being edited.
	 */
	private JComponent _componentCombo = new JComboBox();
	private JComponent _componentText = new JFormattedTextField();
	
	public static StatsCellEditor create() {
		return new StatsCellEditor();
	}
	
	public StatsCellEditor() {
		_componentText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				checkForNumber(evt);
			}
		});
	}
	
	/**
	 * Returns the stat JComboBox for the first column, otherwise the amount text field.
	 * A new row is added to the model when editing starts on the empty last row.
	 */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
    	// Assumes the table uses a StatsTableModel.
    	StatsTableModel model = (StatsTableModel) table.getModel();
    	StatDetail row = model.getRow(rowIndex);
    	// In Full editing mode the model shows a blank last row with no StatDetail behind it.
    	// Editing that row first appends a new StatDetail and then reads the row again.
    	if (row == null) {
    		model.addRow();
    		row = model.getRow(rowIndex);
    	}
    	if (colIndex == StatsTableModel.PROPERTY_STAT) {
    		_component = _componentCombo;
        	JComboBox box = (JComboBox)_component;
        	// The items are rebuilt on every edit. The leading null item offers an empty choice
        	// before the stats.
        	box.removeAllItems();
        	box.addItem(null);
        	for (Stats stat : Stats.values()) {
        		box.addItem(stat);
        	}
        	box.setSelectedItem(row.getStatToIncrease());    		
    	}
    	else {
    		_component = _componentText;
    		JFormattedTextField txt = (JFormattedTextField)_component;
    		txt.setValue(row.getAmountToIncrease());
    		// The whole text is selected so that typing replaces the current amount.
    		txt.setSelectionStart(0);
    		txt.setSelectionEnd(txt.getText().length());
    	}
    	return _component;
    }
    
    /**
     * Consumes key presses whose key code WindowUtils.isNumber rejects.
     */
    private void checkForNumber(KeyEvent evt) {       
    	if (!WindowUtils.isNumber(evt.getKeyCode()))
    		evt.consume();
    }
    
	/**
	 * Returns the JComboBox's selected item, or the committed value of the text field.
	 */
    @Override
    public Object getCellEditorValue() {
    	if (_component == _componentCombo)
    		return ((JComboBox)_component).getSelectedItem();
    	else {
    		JFormattedTextField txtField = (JFormattedTextField)_component;
    		try {
    		// If the text cannot be committed, the exception is ignored and the last committed
    		// value is returned, which is the amount set when editing started.
    		txtField.commitEdit();
    		} catch (Exception ex) {}
    		return txtField.getValue();
    	}

	}
}
