/*
 * Edits the skill and level columns of the automatic skill plan table with a combo box, and any
 * other column with an integer-only text field. Both components are created once and refilled on
 * each edit. getTableCellEditorComponent reads the row and the limits from
 * AutoSkillPlanTableModel, loads the matching component and records it in _component.
 * getCellEditorValue then reads back from whichever component was handed out last, so it depends
 * on that earlier call, and the model's setValueAt receives the value it returns.
 */
package rendarix;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.utils.IconListRenderer;

public class AutoSkillPlanRowCellEditor extends AbstractCellEditor implements TableCellEditor {
    
    private static final long serialVersionUID = -6781389353056457449L;

    /**
     * Whichever of the two shared components the last getTableCellEditorComponent call returned;
     * getCellEditorValue checks it against _componentCombo by identity to decide how to read it.
     */
    private JComponent _component;
    
    private JComponent _componentCombo = new JComboBox();
    private JComponent _componentFormattedText = new JFormattedTextField();
    
    /**
     * Passed to SkillsCollection.getSkills when the skill list is filled.
     */
    private boolean _includeUnavailable;
    
     public static AutoSkillPlanRowCellEditor create(boolean includeUnavailable) {
        return new AutoSkillPlanRowCellEditor(includeUnavailable);
     }
    
    /** Creates a new instance of AutoSkillPlanRowCellEditor */
    public AutoSkillPlanRowCellEditor(boolean includeUnavailable) {
        
        _includeUnavailable = includeUnavailable;
        
        JComboBox box = (JComboBox)_componentCombo;
        box.setRenderer(new IconListRenderer());
        
        JFormattedTextField formatField = (JFormattedTextField)_componentFormattedText;
        // The integer formatter makes commitEdit reject text that is not an integer, leaving the
        // field's last valid value in place.
        formatField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int rowIndex, int colIndex) {
        
        AutoSkillPlanTableModel model = (AutoSkillPlanTableModel)table.getModel();

        AutoSkillPlanTableModel.AutoSkillPlanRow planRow = model.getRow(rowIndex);
        int maxLevel = model.getMaxLevel();
        
        if (colIndex == AutoSkillPlanTableModel.PROPERTY_SKILL)
        {
            _component = _componentCombo;
            JComboBox box = (JComboBox)_component;
        
            // The combo is shared by both columns, so it is emptied before each fill.
            box.removeAllItems();
            // The blank string lets the user clear the skill; since it is not a Skills, the
            // model's setValueAt stores null for it, and that row is then dropped as a blank row.
            box.addItem(" ");
            
            // getAvailableSkills leaves out skills already used by any row, this one included, so
            // the current skill is added back here and selected.
            if (planRow.getSkill() != null) {
                box.addItem(planRow.getSkill());
                box.setSelectedItem(planRow.getSkill());
            }
            SkillsCollection skills = model.getAvailableSkills();
            
            ArrayList<Skills> list = skills.getSkills(_includeUnavailable);
            for (Skills skill : list)
            {
                box.addItem(skill);
            }
        }
        else if (colIndex == AutoSkillPlanTableModel.PROPERTY_LEVEL)
        {
            _component = _componentCombo;
            JComboBox box = (JComboBox)_component;
        
            box.removeAllItems();
            // A null entry maps to level 0 in the model's setValueAt.
            box.addItem(null);
            
            if (planRow.getSkill() != null) {
                ArrayList<SkillLevels> levels = planRow.getSkill().getSkillLevels(model.getModeRequired());
                for (int i = 0; i < levels.size(); i++) {
                
                    SkillLevels level = levels.get(i);
                    // Only levels whose required character level is within the model's maximum are
                    // offered; with a maximum of 10, a level requiring 12 is left out.
                    if (level.getRequiredLevel() <= maxLevel) {
                        box.addItem(level.getSkillLevel());
                    }
                }
            }
            
            
            // The stored level is selected only after the list is built, so it can match one of
            // the entries just added.
            box.setSelectedItem(planRow.getLevelTo());
        }
        else
        {
            _component = _componentFormattedText;
            JFormattedTextField box = (JFormattedTextField)_component;
            
            if (colIndex == AutoSkillPlanTableModel.PROPERTY_POINTS_LEFT)
            {
                box.setValue(planRow.getPointsLeft());
            }
            else
            {
                box.setValue(planRow.getPointsUsed());
            }
            
            // Selecting all of the text means typing replaces the number shown.
            box.setSelectionStart(0);
            box.setSelectionEnd(box.getText().length());
        }

        return _component;
    }

    public Object getCellEditorValue() {
        if (_component == _componentCombo) {
            return ((JComboBox)_component).getSelectedItem();
        }
        else
        {
            JFormattedTextField txtField = (JFormattedTextField)_component;
            try
            {
                // commitEdit pushes the typed text into the value and throws when the text cannot
                // be parsed; the exception is swallowed, so the last committed value is returned
                // instead.
                txtField.commitEdit();
            }
            catch (Exception ex)
            {
                //don't actually do anything, get the value anyway.
            }
            return txtField.getValue();
        }
        
    }
}
