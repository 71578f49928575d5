/*
 * Presents a skill plan as a four-column table of level, skill icon, chosen skill level and points
 * left, one table row per plan row. getValueAt hides repeated level numbers and caches scaled
 * icons by image path. Only the skill column is editable: setValueAt updates the row, may add an
 * empty row at the same level, recomputes points, re-sorts and fills missing rows in the plan,
 * then tells the table to redraw. setValueAt, getRow and addRow use the plan without a null check,
 * so setSkillPlan must come first.
 */
package rendarix;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import rendarix.details.SkillLevels;
import rendarix.details.SkillPlan;
import rendarix.details.SkillPlanRow;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.utils.WindowUtils;

public class SkillPlanTableModel
    extends DefaultTableModel
{
    private static final long serialVersionUID = -7605522208458290991L;
    /**
     * Column indices follow the order of _columnNames: level first, icon second.
     */
    public static final int PROPERTY_IMAGE = 1;
    public static final int PROPERTY_LEVEL = 0;
    public static final int PROPERTY_SKILL = 2;
    public static final int PROPERTY_POINTS_LEFT = 3;
    private SkillPlan _skillPlan = null;
    private static final String[] _columnNames =
        { "Level", "", "Skill", "Points Left" };
    /**
     * Cache from image path to scaled icon, shared by all rows so each image is loaded once.
     */
    private Hashtable _iconTable = new Hashtable();

    public SkillPlanTableModel()
    {
        // Starts with headers and no rows of its own; getRowCount reports the plan's size instead.
        super(_columnNames, 0);
    }

    public static SkillPlanTableModel create()
    {
        return new SkillPlanTableModel();
    }

    public void setSkillPlan(SkillPlan skillPlan)
    {
        this._skillPlan = skillPlan;
        // The whole table redraws for the new plan.
        super.fireTableDataChanged();
    }

    public SkillPlan getSkillPlan()
    {
        return _skillPlan;
    }

    @Override
    public String getColumnName(int column)
    {
        return _columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        boolean isEditable = false;
        // Level and points left come from the plan, so only the skill column is editable.
        if (column == PROPERTY_SKILL)
        {
            isEditable = true;
        }

        return isEditable;
    }

    @Override
    public Class getColumnClass(int column)
    {
        if (column == PROPERTY_IMAGE)
        {
            // Reporting ImageIcon lets JTable's default renderer draw the icon instead of text.
            return ImageIcon.class;
        } else
        {
            return String.class;
        }
    }

    /**
     * Return the value to display in the table
     * 
     * @param row
     *            - the row to display
     * @param column
     *            - the column to display
     */
    public Object getValueAt(int row, int column)
    {
        if (_skillPlan != null && _skillPlan.size() >= row - 1)
        {
            SkillPlanRow record = _skillPlan.getAt(row);
            switch (column)
            {
                case PROPERTY_LEVEL:
                {
                    // level
                    if (row > 0)
                    {
                        // The level shows only where it differs from the row above, so levels 1,
                        // 1, 2 display as 1, blank, 2.
                        SkillPlanRow previousRecord = _skillPlan.getAt(row - 1);
                        int currentLevel = record.getLevel();
                        int previousLevel = previousRecord.getLevel();
                        if (currentLevel != previousLevel)
                        {
                            return currentLevel;
                        } else
                        {
                            return "";
                        }
                    } else
                    {
                        // level of first row is always displayed
                        return record.getLevel();
                    }
                }
                case PROPERTY_IMAGE:
                {
                    // image
                    if (record != null)
                    {
                        String imagePath;
                        ImageIcon icon = null;
                        if (record.getSkillLevel() != null)
                        {
                            SkillsCollection loadedSkills = _skillPlan.getLoadedSkills();
                            Skills skill = loadedSkills.getSkill(record.getSkillLevel().getSkillName());
                            imagePath = skill.getImagePath();
                            if (!imagePath.equals(""))
                            {
                                // don't create a fresh image icon object if
                                // we already have it stored
                                icon = (ImageIcon) _iconTable.get(imagePath);
                                // A cached icon with no positive height is treated as not loaded
                                // and is fetched again.
                                if (icon == null || icon.getIconHeight() <= 0)
                                {
                                    icon = WindowUtils.getScaledImage(imagePath);
                                    // A failed load returns null and is not cached, so a later
                                    // read retries it.
                                    if (icon != null)
                                    {
                                        _iconTable.put(imagePath, icon);
                                    }
                                }
                            }
                        }
                        return icon;
                    } else
                    {
                        return null;
                    }
                }
                case PROPERTY_SKILL:
                {
                    // skill
                    return record.getSkillLevel();
                }
                case PROPERTY_POINTS_LEFT:
                {
                    // points left
                    return record.getPointsLeft();
                }
                default:
                {
                    return new Object();
                }
            }
        }
        return null;
    }

    public void setValueAt(Object value, int row, int column)
    {
        SkillPlanRow record = _skillPlan.getAt(row);
        switch (column)
        {
            case PROPERTY_LEVEL:
            {
                // The value's text is parsed as an integer; a non-numeric value throws
                // NumberFormatException.
                int level = Integer.parseInt(value.toString());
                record.setLevel(level);
                break;
            }
            case PROPERTY_SKILL:
            {
                // Kept to tell whether the row was empty before this edit.
                SkillLevels oldLevel = record.getSkillLevel();
                if (value instanceof SkillLevels)
                {
                    record.setSkillLevel((SkillLevels) value);
                } else
                {
                    // Any other value, such as the editor's blank entry, clears the row's skill
                    // level.
                    record.setSkillLevel(null);
                }
                // When a row with no skill level gets a skill level and more skills are available
                // at its level, an empty row at the same level is added for the next pick.
                if (oldLevel == null && _skillPlan.getAvailableSkills(record.getLevel()).size() > 0 && value instanceof SkillLevels)
                {
                    _skillPlan.addSkillPlanRow(SkillPlanRow.create(record.getLevel(), null));
                }
                // update the points remaining column
                _skillPlan.calculatePointsRemaining();

                // re-sort after editing
                _skillPlan.reSort();

                super.fireTableDataChanged();
                break;
            }
        }
        // Runs after every edit, including one to the level column.
        _skillPlan.fixMissingRows();
        super.fireTableCellUpdated(row, column);
    }

    /**
     * Return the number of rows to show.
     */
    public int getRowCount()
    {
        if (_skillPlan == null)
        {
            return 0;
        }
        return _skillPlan.size();
    }

    /**
     * Return the number of columns that will be shown on the table
     */
    public int getColumnCount()
    {
        return _columnNames.length;
    }

    public SkillPlanRow getRow(int rowNum)
    {
        // Returns null past the end of the plan, so callers must handle that.
        if (rowNum < _skillPlan.size())
        {
            return _skillPlan.getAt(rowNum);
        } else
        {
            return null;
        }
    }

    public void addRow(SkillPlanRow row)
    {
        _skillPlan.addSkillPlanRow(row);
        // Reports the insert at the last index of the enlarged plan.
        super.fireTableRowsInserted(_skillPlan.size() - 1, _skillPlan.size() - 1);
    }
}
