package rendarix;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import rendarix.details.BuildPlan;
import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.utils.IconListRenderer;

/**
 * A single combo box edits both the skill and the skill level columns of
 * SkillLevelSelectionTableModel, and it is refilled on every edit.
 */
public class SkillLevelSelectionRowCellEditor
    extends AbstractCellEditor
    implements TableCellEditor
{

    private static final long serialVersionUID = -6781389353056457449L;

    private JComponent _component;
    private JComponent _componentCombo = new JComboBox<Object>();
    private SkillsCollection _allSkills;
    
    public static SkillLevelSelectionRowCellEditor create(SkillsCollection allSkills)
    {
        return new SkillLevelSelectionRowCellEditor(allSkills);
    }

    public SkillLevelSelectionRowCellEditor(SkillsCollection allSkills)
    {
        _allSkills = allSkills;
        
        IconListRenderer cellRenderer = IconListRenderer.create();
        JComboBox box = (JComboBox) _componentCombo;
        box.setRenderer(cellRenderer);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex)
    {
        // This cast ties the editor to tables backed by SkillLevelSelectionTableModel.
        SkillLevelSelectionTableModel model = (SkillLevelSelectionTableModel) table.getModel();

        _component = _componentCombo;
        JComboBox box = (JComboBox) _component;
        // The combo box is shared between edits, so it is cleared first. The leading " " entry
        // lets the user blank the cell, and the model treats any value that is not a skill or
        // level as a clear.
        box.removeAllItems();
        box.addItem(" ");

        // populate the list of skills available for this level - only
        // valid if this is the "skill" column, not the "skill level"
        // column
        BuildPlan plan = model.getBuildPlan();
        if (colIndex == SkillLevelSelectionTableModel.PROPERTY_SKILL)
        {
            Skills skillValue = (Skills) value;
            for (Skills skill : _allSkills.getSkillsWithStats(plan.getPlanClass(), model.getBuildPlan().getPlanMode(), null, model.getBuildPlan().getBuildToLevel(), false, false))
            {
                // Skills already in the plan are left out, but for this row's own, as are skills
                // whose equipment or weapon types the plan lacks.
                if ((skill == skillValue || !plan.hasSkill(skill)) && plan.hasEquipmentAndWeaponType(skill.getEquipmentType(), skill.getWeaponTypes()))
                {
                    box.addItem(skill);
                }
            }
            box.setSelectedItem(skillValue);
        } else
        {
            // populate the list of skill levels available to the current
            // skill - only valid for the "skill level" column
            SkillLevels skillValue = (SkillLevels) value;
            // Reads the skill column of the same row. The empty last row has no skill, so it has
            // no levels to offer.
            Skills skill = (Skills) model.getValueAt(rowIndex, SkillLevelSelectionTableModel.PROPERTY_SKILL);
            ArrayList<SkillLevels> levels = skill == null ? new ArrayList<SkillLevels>() : skill.getSkillLevels(plan.getPlanMode());

            for (int i = 0; i < levels.size(); i++)
            {
                SkillLevels level = levels.get(i);

                // Only levels whose required level is within the plan's build-to level are
                // offered.
                if (level.getRequiredLevel() <= plan.getBuildToLevel())
                {
                    box.addItem(level);
                }
            }
            box.setSelectedItem(skillValue);
        }
        return _component;
    }

    @Override
    public Object getCellEditorValue()
    {
        return ((JComboBox) _component).getSelectedItem();
    }

}
