package rendarix;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import rendarix.details.Equipment;
import rendarix.details.EquipmentLevels;

/**
 * One editor serves all three columns, and a single number box is reused for every cell it edits.
 */
public class EquipmentLevelsCellEditor extends AbstractCellEditor implements TableCellEditor 
{
	private static final long serialVersionUID = -6781389353056457449L;

	private JComponent _component;
	private JComponent _componentFormattedText = new JFormattedTextField();
	
	public static EquipmentLevelsCellEditor create()
	{
		return new EquipmentLevelsCellEditor();
	}
	
	public EquipmentLevelsCellEditor()
	{
		super();

		// set up the number box
		JFormattedTextField formatField = (JFormattedTextField)_componentFormattedText;
		// Only whole numbers are accepted. The integer format may show grouping, so 1234 can
		// appear as "1,234" while the value stays 1234.
		formatField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
	}
	
    public Component getTableCellEditorComponent	(	JTable 	table,
    													Object 	value, 
    													boolean 	isSelected, 
    													int 	rowIndex,
    													int 	colIndex 
    												)
    {
    		EquipmentLevelsTableModel model = (EquipmentLevelsTableModel)table.getModel();
    	Equipment equipment = model.getEquipment();
    	EquipmentLevels row = model.getRow(rowIndex);
    	// The trailing blank row has no record yet. Editing it appends a level at
    	// equipment.getNextLevel() and then reads that new record back.
    	if (row==null)
    	{
    		model.addRow(equipment.getNextLevel());
    		row = model.getRow(rowIndex);
    	}

    	_component = _componentFormattedText;
		JFormattedTextField box = (JFormattedTextField)_component;

		if(colIndex==EquipmentLevelsTableModel.PROPERTY_LEVEL)
			box.setValue(row.getLevel());
		else
		if(colIndex==EquipmentLevelsTableModel.PROPERTY_MIN_CHAR_LEVEL)
			box.setValue(row.getMinimumCharacterLevel());
		else
			box.setValue(row.getAmountToIncrease());
		
        // select its contents
    	box.setSelectionStart(0);
		// With all the text selected, the first keystroke replaces the old number.
		box.setSelectionEnd(box.getText().length());
        
        return _component;
    }
    
    public Object getCellEditorValue	(	)	
    {
    	// get the text value and return it, this value will be set back in the table model
    	JFormattedTextField txtField = (JFormattedTextField)_component;
    	
    	// pressing enter doesnt generate event
    	// getting parse errors while typing sometimes, so ignore errors if they occur
    	// it doesnt seem to prevent it from returning the correct answer
    	try
    	{
    		// If the text cannot be parsed, the box keeps its previous value and that value is
    		// returned.
    		txtField.commitEdit();
    	}
    	catch(Exception ex) {}
    	
    	// The result is a Number. setValueAt turns it back into an int through toString().
    	return txtField.getValue(); 
    }
}
