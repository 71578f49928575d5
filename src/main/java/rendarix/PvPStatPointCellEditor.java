/*
 * Supplies the editing component for the editable cells of the PvP stat points table. The image
 * path gets a plain text field, and rank, kills and per-mode reward points get a formatted field.
 * The table first calls getTableCellEditorComponent, which loads the row's current value and
 * records the chosen field in _component. getCellEditorValue then reads back from that same field,
 * so the two calls must come in that order.
 */
package rendarix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import rendarix.details.PvPStatPoints;

public class PvPStatPointCellEditor extends AbstractCellEditor implements TableCellEditor
{
	private static final long serialVersionUID = -6781389353056457449L;
	/**
	 * The field handed out by the latest getTableCellEditorComponent call; both fields are created
	 * once and reused for every cell.
	 */
	private JComponent _component;
	private JComponent _componentTextNumber=new JFormattedTextField();
	private JComponent _componentText=new JTextField();



	public static PvPStatPointCellEditor create()
	{
		return new PvPStatPointCellEditor();
	}



	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex)
	{
		PvPStatPointTableModel model=(PvPStatPointTableModel)table.getModel();
		PvPStatPoints row=model.getRow(rowIndex);
		JFormattedTextField box;
		JTextField textBox;

		// The model reports one more row than it holds, so editing the trailing blank row finds no
		// record; a new record is appended and fetched again at the same index.
		if (row==null)
		{
			model.addRow();
			row=model.getRow(rowIndex);
		}
		if (colIndex==PvPStatPointTableModel.PROPERTY_IMAGE_PATH)
		{
			_component=_componentText;
			textBox=(JTextField)_component;
			textBox.setText(row.getImagePath());
		}
		else
		if (colIndex==PvPStatPointTableModel.PROPERTY_RANK_NO)
		{
			_component=_componentTextNumber;
			box=(JFormattedTextField)_component;
			box.setValue(row.getRankNo());
			// Selecting the whole text lets typing replace the old number instead of adding to it.
			box.setSelectionStart(0);
			box.setSelectionEnd(box.getText().length());
		}
		else
		if (colIndex==PvPStatPointTableModel.PROPERTY_NO_OF_KILLS)
		{
			_component=_componentTextNumber;
			box=(JFormattedTextField)_component;
			box.setValue(row.getNoOfKills());
			box.setSelectionStart(0);
			box.setSelectionEnd(box.getText().length());
		}
		else
		if (colIndex==PvPStatPointTableModel.PROPERTY_IMAGE_PATH)
		{
			_component=_componentText;
			textBox=(JTextField)_component;
			textBox.setText(row.getImagePath());
			textBox.setSelectionStart(0);
			textBox.setSelectionEnd(textBox.getText().length());
		}
		else
		{
			_component=_componentTextNumber;
			box=(JFormattedTextField)_component;
			// Reward columns follow the fixed ones, so with four fixed columns, column 5 edits
			// reward entry 1.
			int colNumber=colIndex-PvPStatPointTableModel.FIXED_COLUMNS;
			box.setValue(row.getRewardPoints()[colNumber]);
			box.setSelectionStart(0);
			box.setSelectionEnd(box.getText().length());
		}
		return _component;
	}



	@Override
	public Object getCellEditorValue()
	{
		if (_component==_componentText)
		{
			return ((JTextField)_component).getText();
		}
		JFormattedTextField txtField=(JFormattedTextField)_component;
		try
		{
			// If the typed text does not parse, commitEdit throws and the value set when editing
			// began is returned instead.
			txtField.commitEdit();
		}
		catch(Exception ex)
		{
			// Ignore;
		}
		return txtField.getValue();
	}
}
