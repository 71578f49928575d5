/*
 * Edits one mode's completion flag in a class detail with a single reused check box. The box is
 * set from the class detail for the mode in the row's mode column, rather than from the value
 * passed in, and its checked state is returned as a Boolean for the model to store.
 */
package rendarix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.ClassDetail;
import rendarix.enums.Modes;

public class ModeCompleteCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
{
	private static final long serialVersionUID = -6781389353056457449L;

	private JComponent _component;
	private JComponent _componentCheck = new JCheckBox();
	
	public static ModeCompleteCellEditor create()
	{
		return new ModeCompleteCellEditor();
	}
	
	
	public Component getTableCellEditorComponent(	JTable table, 
													Object value, 
													boolean isSelected,
													int rowIndex,
													int colIndex)
	{
		ModeCompleteTableModel model = (ModeCompleteTableModel)table.getModel();
		ClassDetail detail = model.getClassDetail();
		// The mode is read from the model's mode column for this row. The model must hold a
		// non-null class detail.
		Modes mode = (Modes)model.getValueAt(rowIndex, ModeCompleteTableModel.PROPERTY_MODE);
		
		_component = _componentCheck;
		JCheckBox box = (JCheckBox)_component;
		
		box.setSelected(detail.getModeIsComplete(mode));
		
		return _component;
	}

	public Object getCellEditorValue()
	{
		JCheckBox chkField = ((JCheckBox)_component);
		
		return chkField.isSelected();
	}
}
