package rendarix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rendarix.details.SkillLevels;
import rendarix.details.SkillPlanRow;

/**
 * Colours rows with negative points left in red, and shows the chosen level's description as a
 * tool tip.
 */
public class SkillPlanTableRenderer
    extends DefaultTableCellRenderer
{

    private static final long serialVersionUID = -3393011462332713317L;

    public static SkillPlanTableRenderer create()
    {
        return new SkillPlanTableRenderer();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex)
    {
        // The base class configures and returns this same component, so the settings below apply
        // to what is returned.
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);

        String theText = "";
        String toolTip = "";

        if (value != null)
        {
            theText = value.toString();
        }
        
        SkillPlanTableModel model = (SkillPlanTableModel) table.getModel();
        // The row comes from the model by this index, so the table's row index must match the
        // model's.
        SkillPlanRow skillPlanRow = model.getRow(rowIndex);
        
        // Both colours are set explicitly because one renderer component paints every cell.
        // Otherwise red would carry over to later rows.
        if (skillPlanRow.getPointsLeft() < 0)
        {
            renderer.setForeground(Color.red);
        }
        else
        {
            renderer.setForeground(Color.black);
        }
        
        // set the skill description as the tool tip
        if (skillPlanRow.getSkillLevel() != null)
        {
            // The tool tip starts as "" on each call, so rows without a level do not keep a
            // previous row's text.
            SkillLevels level = skillPlanRow.getSkillLevel();

            toolTip = level.getDescription();
        }

        
        // Overwrites the base text with value.toString(), or "" when the value is null.
        super.setText(theText);
        super.setToolTipText(toolTip);

        return renderer;

    }

    @Override
    public void validate()
    {
        // ignore - required to stop component from being rebuilt unless
        // a required property changes
    }

    @Override
    public void revalidate()
    {
        // ignore - required to stop component from being rebuilt unless
        // a required property changes
    }

    /**
     * Unlike the base renderer, this drops every property change event, including text changes.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        // ignore - required to stop component from being rebuilt unless a
        // required property changes
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
        // ignore - required to stop component from being rebuilt unless a
        // required property changes
    }

}
