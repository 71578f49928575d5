package rendarix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;

/**
 * The purpose of this class is simply to extend the DefaultTableCellRenderer
 * so we can attach a tooltip to each value in the table.  We need to get
 * the skill value of the current object to do this, and then it's simply
 * attached via the SkillLevels object's getDescription method.
 */
public class AutoSkillPlanTableRenderer extends DefaultTableCellRenderer {
    
    private static final long serialVersionUID = -3393011462332713317L;

    public static AutoSkillPlanTableRenderer create() {
        return new AutoSkillPlanTableRenderer();
    }
    
    public AutoSkillPlanTableRenderer() {
        super();
    }
    
    /**
     * One renderer component paints every cell, so each branch below sets the foreground.
     * Otherwise the previous cell's colour would carry over.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int colIndex) {
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, colIndex);
        
        String theText = "";
        String toolTip = "";
        
        if (value != null) {
            theText = value.toString();
        }

        AutoSkillPlanTableModel model = (AutoSkillPlanTableModel)table.getModel();
        AutoSkillPlanTableModel.AutoSkillPlanRow autoSkillPlanRow = model.getRow(rowIndex);

        // Red marks rows whose running total has gone past the available points, and it takes
        // precedence over the selection colour.
        if (autoSkillPlanRow.getPointsLeft() < 0)
        {
            renderer.setForeground(Color.red);
        }
        else if (isSelected)
        {
            renderer.setForeground(Color.white);
        }
        else
        {
            renderer.setForeground(Color.black);
        }
        
        if (autoSkillPlanRow.getSkill() != null)
        {
            Skills skill = autoSkillPlanRow.getSkill();
            // The tooltip describes the level the row plans to reach; it stays empty if the skill
            // has no such level.
            SkillLevels level = skill.getSkillLevel(autoSkillPlanRow.getLevelTo());
            
            if (level != null) {
                toolTip = level.getDescription();
            }
        }

        super.setText(theText);
        super.setToolTipText(toolTip);
        
        return renderer;
    }
    

    
    /**
     * Layout and property-change events are dropped, as DefaultTableCellRenderer does, since the
     * component only paints cells.
     */
    @Override
    public void validate() {}
    @Override
    public void revalidate() {}
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
}
