/*
 * Edits the lapis and level cells of a lapis selection table with one reused combo box that is
 * refilled each time editing starts. The choices come from the shared lapis collection, filtered
 * by the equipment type of the model's build plan row and by the model's show-unavailable flag.
 * The level column lists the levels of the lapis already chosen in the same row, leaving out
 * levels that other slots of the row hold. The selected combo item is what the table passes back
 * to the model's setValueAt.
 */
package rendarix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.Lapis;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;
import rendarix.utils.IconListRenderer;

public class LapisSelectionRowCellEditor
	extends AbstractCellEditor
	implements TableCellEditor
{
	private static final long serialVersionUID = -6781389353056457449L;

	private JComponent _component;
	/**
	 * One combo instance serves every edit, so the renderer set in the constructor stays in place
	 * across edits.
	 */
	private JComponent _componentCombo = new JComboBox();
	private LapisCollection _allLapis;
	
	public static LapisSelectionRowCellEditor create(LapisCollection allLapis)
	{
		return new LapisSelectionRowCellEditor(allLapis);
	}
	
	public LapisSelectionRowCellEditor(LapisCollection allLapis)
	{
		_allLapis = allLapis;
		
		IconListRenderer cellRenderer = IconListRenderer.create();
		JComboBox box = (JComboBox)_componentCombo;
		box.setRenderer(cellRenderer);
	}

	public Component getTableCellEditorComponent(	JTable table, 
													Object value, 
													boolean isSelected,
													int rowIndex,
													int colIndex)
	{
		// The cast requires the table's model to be a LapisSelectionTableModel; any other model
		// throws ClassCastException here.
		LapisSelectionTableModel model = (LapisSelectionTableModel)table.getModel();
		boolean showUnavailable = model.getShowUnavailableLapis();
		
		_component = _componentCombo;
		JComboBox box = (JComboBox)_component;
		
		// Items from the previous edit are cleared first. The blank string added next lets the
		// user pick no value, which the model's setValueAt treats as clearing because it is
		// neither a Lapis nor a LapisLevel.
		box.removeAllItems();
		box.addItem(" ");
		
		// Lapis column - initially call with a Lapis
		if (colIndex == LapisSelectionTableModel.PROPERTY_LAPIS)
		{
			Lapis lapisValue = (Lapis)value;
			
			for (Lapis lapis : _allLapis.getLapis(model.getBuildPlanRow().getEquipmentType(), showUnavailable))
			{
				box.addItem(lapis);
			}
			
			box.setSelectedItem(lapisValue);
		}
		else
		{
			LapisLevel levelValue = (LapisLevel)value;
			// The level choices depend on the lapis stored in this row's lapis column, so a lapis
			// must be chosen first; the model only makes the level cell editable once that lapis
			// is non-null.
			Lapis lapis = (Lapis)model.getValueAt(rowIndex, LapisSelectionTableModel.PROPERTY_LAPIS);
			
			for (LapisLevel level : lapis.getLapisLevels(model.getBuildPlanRow().getEquipmentType(), showUnavailable))
			{
				// Only add the level if it has not been used already or it is 
				// the level selected in this row
				if (model.hasLapisLevel(level) && level != levelValue) { continue; }
				
				box.addItem(level);
			}
			
			box.setSelectedItem(levelValue);
		}
						
		return _component;
	}

	public Object getCellEditorValue()
	{
		// Returns whatever item is selected, which may be the blank string entry.
		return ((JComboBox)_component).getSelectedItem();
	}
}
