package rendarix;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.SkillLevels;
import rendarix.details.SkillPlan;
import rendarix.details.SkillPlanRow;
import rendarix.utils.IconListRenderer;

/**
 * Combo box editor for the skill column of SkillPlanTableModel, refilled from the plan each time
 * editing starts.
 */
public class SkillPlanRowCellEditor
    extends AbstractCellEditor
    implements TableCellEditor
{

    private static final long serialVersionUID = -6781389353056457449L;

    private JComponent _component;
    private JComponent _componentCombo = new JComboBox<Object>();

    public static SkillPlanRowCellEditor create()
    {
        return new SkillPlanRowCellEditor();
    }
    
    public SkillPlanRowCellEditor()
    {
        JComboBox box = (JComboBox) _componentCombo;
        box.setRenderer(new IconListRenderer());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex)
    {

        SkillPlanTableModel model = (SkillPlanTableModel) table.getModel();

        SkillPlan skillPlan = model.getSkillPlan();
        // getRow returns null past the end of the plan, so the edited row must be one the plan
        // holds.
        SkillPlanRow planRow = model.getRow(rowIndex);

        // use the combo box as the editor component
        _component = _componentCombo;

        // populate the list of available skills
        JComboBox box = (JComboBox) _component;
        box.removeAllItems();

        // blank entry for those records which don't use a skill
        box.addItem(" ");

        // add the current skill, if it has one
        if (planRow.getSkillLevel() != null)
        {
            // The row's current level is added and selected before the available ones, so the
            // existing choice is shown as selected.
            box.addItem(planRow.getSkillLevel());
            box.setSelectedItem(planRow.getSkillLevel());
        }

        // add the skills available to this point
        for (SkillLevels levelsAvailable : skillPlan.getAvailableSkills(planRow.getLevel()))
        {
            box.addItem(levelsAvailable);
        }

        return _component;

    }

    public Object getCellEditorValue()
    {
        return ((JComboBox) _component).getSelectedItem();
    }

}
