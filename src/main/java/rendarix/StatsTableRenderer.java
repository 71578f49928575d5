package rendarix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer for the Stats table columns.  Editable cells are shown white, the others grey.
 */
public class StatsTableRenderer extends DefaultTableCellRenderer
{			
	private static final long serialVersionUID = -3393011462332713317L;

	public static StatsTableRenderer create() {
		return new StatsTableRenderer(); 
	}

    // This method is called each time a cell in a column
    // using this renderer needs to be rendered.
    @Override
    public Component getTableCellRendererComponent(
                          JTable table, Object value,
                          boolean isSelected, boolean hasFocus,
                          int rowIndex, int colIndex) {

        // 'value' is value contained in the cell located at
        // (rowIndex, colIndex)
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);
        // Null values show as empty text, not "null". The same text is used for the tooltip.
        String theText = "";

        if (value != null)
        	theText = value.toString();

        // Assumes a StatsTableModel. The background follows isCellEditable, so the shading matches
        // the editing type.
        StatsTableModel model = (StatsTableModel)table.getModel();
        
        
        // One renderer component paints every cell, so the colours are set again on each call.
        renderer.setForeground(Color.black);
        if (model.isCellEditable(rowIndex, colIndex))
        	renderer.setBackground(Color.white);
        else 
        	renderer.setBackground(new Color(220,220,220));
        
        super.setText(theText);
        super.setToolTipText(theText);
        return renderer;
        }
    
    /**
     * Empty overrides skip layout and property-change work, because the component is only painted
     * and never placed in a container.
     */
    public void validate() {}
    public void revalidate() {}
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
