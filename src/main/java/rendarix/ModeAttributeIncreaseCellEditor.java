/*
 * Edits the cells of a mode attribute increase table. A shared combo box handles the mode and stat
 * columns, and a shared formatted text field handles the numeric columns. When editing starts on
 * the trailing blank row, a new record is first appended through the model, so the edit lands on a
 * real record. getCellEditorValue reads back from whichever component the last call chose.
 */
package rendarix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.ModeAttributeIncrease;
import rendarix.enums.Modes;
import rendarix.enums.Stats;

public class ModeAttributeIncreaseCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
{
	private static final long serialVersionUID = -6781389353056457449L;

	private JComponent _component;
	private JComponent _componentCombo = new JComboBox();
	private JComponent _componentText = new JFormattedTextField();
	
	public static ModeAttributeIncreaseCellEditor create()
	{
		return new ModeAttributeIncreaseCellEditor();
	}
	
	
	public Component getTableCellEditorComponent(	JTable table, 
													Object value, 
													boolean isSelected,
													int rowIndex,
													int colIndex)
	{
		// The cast requires the table's model to be a ModeAttributeIncreaseTableModel.
		ModeAttributeIncreaseTableModel model = (ModeAttributeIncreaseTableModel)table.getModel();
		ModeAttributeIncrease row = model.getRow(rowIndex);
		
		// The model's extra last row has no record behind it. getRow returns null for it, and
		// addRow appends a record at that index.
		if (row == null) 
		{
			model.addRow();
			row = model.getRow(rowIndex);
		}
		
		if (colIndex == ModeAttributeIncreaseTableModel.PROPERTY_MODE)
		{
			_component = _componentCombo;
			JComboBox box = (JComboBox)_component;
		
			box.removeAllItems();
			for (Modes mode : Modes.values())
			{
				box.addItem(mode);
			}
			
			box.setSelectedItem(row.getMode());
		}
		else if (colIndex == ModeAttributeIncreaseTableModel.PROPERTY_STAT)
		{
			_component = _componentCombo;
			JComboBox box = (JComboBox)_component;
		
			box.removeAllItems();
			
			// A null first entry lets the stat be cleared; the mode list has no such entry.
			box.addItem(null);
			for (Stats stat : Stats.values())
			{
				box.addItem(stat);
			}
			
			box.setSelectedItem(row.getStat());
		}
		else
		{
			_component = _componentText;
			JFormattedTextField txt = (JFormattedTextField)_component;
			
			if (colIndex == ModeAttributeIncreaseTableModel.PROPERTY_AMOUNT)
			{
				txt.setValue(row.getAmountOfIncrease());
			}
			else
			{
				txt.setValue(row.getLevelToIncrease());
			}
			
			// Selects all of the text, so typing replaces the current number.
			txt.setSelectionStart(0);
			txt.setSelectionEnd(txt.getText().length());
		}
		
		return _component;
	}

	public Object getCellEditorValue()
	{
		Object retVal = null;
		
		if (_component == _componentCombo)
		{
			retVal = ((JComboBox)_component).getSelectedItem();
		}
		else
		{
			JFormattedTextField txtField = (JFormattedTextField)_component;
			
			// commitEdit parses the typed text into the field's value. A parse failure is ignored
			// and getValue keeps the last committed value, which the model casts to Integer.
			try
			{
				txtField.commitEdit();
			}
			catch (Exception ex)
			{
			}
					
			retVal = txtField.getValue();
		}
		
		return retVal;
	}
}
