/*
 * Draws each cell as its text with the same text as a tooltip. The text is black, and the
 * background is white for editable cells or light grey for read-only ones, decided per cell by
 * asking the table model. Several revalidation and property-change methods are left empty.
 */
package rendarix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ModeCompleteTableRenderer
	extends DefaultTableCellRenderer 
{
	private static final long serialVersionUID = -3393011462332713317L;

	public static ModeCompleteTableRenderer create()
	{
		return new ModeCompleteTableRenderer();
	}
	
	public Component getTableCellRendererComponent(	JTable table, 
													Object value, 
													boolean isSelected, 
													boolean hasFocus, 
													int rowIndex, 
													int colIndex) 
	{		
		// The superclass applies its selection colours and value first; the colours and text set
		// below replace them.
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);
		
		String theText = "";
		
		// A null value shows as empty text and an empty tooltip.
		if (value != null)
		{
			theText = value.toString();
		}
		
		// Any table model will do: only its editable flag for the cell is read.
		javax.swing.table.TableModel model = table.getModel();
		
		renderer.setForeground(Color.black);
		
		if (model.isCellEditable(rowIndex, colIndex))
		{
			renderer.setBackground(Color.white);
		}
		else
		{
			renderer.setBackground(new Color(220,220,220));
		}
		
		super.setText(theText);
		super.setToolTipText(theText);
		
		return renderer;
	}
	
	// overridden to improve performance.
	public void validate() {}
	public void revalidate() {}
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
