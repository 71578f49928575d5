package rendarix;

import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import rendarix.details.BuildPlan;
import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.utils.WindowUtils;

/**
 * Rows are the plan's skill levels plus one trailing empty row for adding a new one. Columns are
 * image, skill and level.
 */
public class SkillLevelSelectionTableModel
    extends DefaultTableModel
{

    private static final long serialVersionUID = -7605522208458290991L;

    public static final int PROPERTY_IMAGE = 0;
    public static final int PROPERTY_SKILL = 1;
    public static final int PROPERTY_LEVEL = 2;

    private static final String[] _columnNames =
        { "", "Skill", "Level" };

    private SkillsCollection _allSkills;
    private BuildPlan _buildPlan;
    /**
     * Scaled icons cached by image path, so each repaint does not reload the image.
     */
    private Hashtable _iconTable = new Hashtable();

    /**
     * A skill picked in the skill column before its level is chosen. While _currentRow matches, it
     * is shown for that row in place of the record's skill.
     */
    private Skills _currentSkill = null;
    private int _currentRow = 0;

    public SkillLevelSelectionTableModel(SkillsCollection allSkills)
    {
        super(_columnNames, 0);

        _allSkills = allSkills;
    }

    public void setBuildPlan(BuildPlan buildPlan)
    {
        _buildPlan = buildPlan;
        // A skill picked in the previous plan is not carried over.
        _currentSkill = null;
        super.fireTableDataChanged();
    }

    public BuildPlan getBuildPlan()
    {
        return _buildPlan;
    }

    /**
     * Compares by reference, so only the same SkillLevels instance counts as present.
     */
    public boolean hasSkillLevel(SkillLevels level)
    {
        boolean retVal = false;
        for (SkillLevels levelTest : _buildPlan.getSkillLevels())
        {
            // Reference comparison, not equals.
            if (levelTest == level)
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    public static SkillLevelSelectionTableModel create(SkillsCollection allSkills)
    {
        return new SkillLevelSelectionTableModel(allSkills);
    }

    @Override
    public String getColumnName(int column)
    {
        return _columnNames[column];
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        // The image column is derived from the skill and cannot be edited.
        if (column == PROPERTY_IMAGE)
        {
            return false;
        }

        return true;
    }

    @Override
    public Class getColumnClass(int column)
    {
        if (column == PROPERTY_IMAGE)
        {
            return ImageIcon.class;
        } else
        {
            return String.class;
        }
    }

    /**
     * Return the value to display in the table
     * 
     * @param row -
     *            the row to display
     * @param column -
     *            the column to display
     */
    public Object getValueAt(int row, int column)
    {
        // Row == size is the trailing add row. It has no record, so only a pending _currentSkill
        // gives it a skill or image.
        if (_buildPlan != null && _buildPlan.getSkillLevels().size() >= row)
        {
            SkillLevels record = null;
            if (row < _buildPlan.getSkillLevels().size())
            {
                record = _buildPlan.getSkillLevels().get(row);
            }
            Skills skill = null;

            // A pending pick overrides the record, so a newly chosen skill shows before its level
            // is set.
            if (_currentRow == row && _currentSkill != null)
            {
                skill = _currentSkill;
            } else if (record != null)
            {
                // Otherwise the skill is found by the record's skill name in the full collection.
                skill = _allSkills.getSkill(record.getSkillName());
            }
            switch (column)
            {
                case PROPERTY_IMAGE:
                {
                    if (skill != null)
                    {
                        String imagePath = skill.getImagePath();
                        ImageIcon icon = null;
                        if (!imagePath.equals(""))
                        {
                            // don't create a fresh image icon object if
                            // we already have it stored
                            icon = (ImageIcon) _iconTable.get(imagePath);
                            // The cached icon is reused unless it is missing or failed to load
                            // (height 0 or less), in which case it is reloaded and replaced.
                            if (icon == null || icon.getIconHeight() <= 0)
                            {
                                icon = WindowUtils.getScaledImage(imagePath);
                                // A missing image gives no icon, and nothing is cached for it.
                                if (icon != null)
                                {
                                    _iconTable.put(imagePath, icon);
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
                    return skill;
                }
                case PROPERTY_LEVEL:
                {
                    return record;
                }
                default:
                {
                    return new Object();
                }
            }
        }
        return null;
    }

    /**
     * Update the list when a skill or skill level is selected
     */
    public void setValueAt(Object value, int row, int column)
    {
        switch (column)
        {
            case PROPERTY_SKILL:
            {
                // Recorded even for a blank choice, which clears the pending skill for this row.
                _currentRow = row;

                // a new skill has been selected
                if (value instanceof Skills)
                {
                    Skills skill = (Skills) value;
                    _currentSkill = skill;
                    // Choosing a new skill nulls the row's existing level, so a level must be
                    // picked again; the row's own skill keeps it. On the add row nothing enters
                    // the plan until a level is chosen.
                    if (row < _buildPlan.getSkillLevels().size() && _buildPlan.getSkillLevels().get(row) != null
                        && _allSkills.getSkill(_buildPlan.getSkillLevels().get(row).getSkillName()) != skill)
                    {
                        _buildPlan.getSkillLevels().set(row, null);

                    }
                } else
                {
                    // the blank value has been passed in
                    _currentSkill = null;
                    // A blank skill removes the row's level from the plan.
                    _buildPlan.deleteSkillLevel(row);
                }

                super.fireTableCellUpdated(row, SkillLevelSelectionTableModel.PROPERTY_IMAGE);
                super.fireTableDataChanged();
                break;
            }
            case PROPERTY_LEVEL:
            {
                // a new skill level has been selected
                if (value instanceof SkillLevels)
                {
                    SkillLevels skillLevel = (SkillLevels) value;
                    // An existing row is replaced in place. The add row appends a new level to the
                    // plan.
                    if (row < _buildPlan.getSkillLevels().size())
                    {
                        _buildPlan.getSkillLevels().set(row, skillLevel);
                    } else
                    {
                        _buildPlan.addSkillLevel(skillLevel);
                    }

                } else
                {
                    // the blank value has been passed in
                    if (row < _buildPlan.getSkillLevels().size())
                    {
                        // A blank level keeps the row but leaves it empty.
                        _buildPlan.getSkillLevels().set(row, null);
                    }
                }

                super.fireTableDataChanged();
                break;
            }
        }
        super.fireTableCellUpdated(row, column);
    }

    /**
     * Return the number of rows to show. The number of rows is the
     * number of selected skill level records plus one for the
     * "add new skill level" record
     */
    public int getRowCount()
    {
        // Always at least one row, so the add row is present even with no plan.
        if (_buildPlan == null || _buildPlan.getSkillLevels() == null)
        {
            return 1;
        }
        return (_buildPlan.getSkillLevels().size() + 1);
    }

    /**
     * Return the number of columns that will be shown on the table
     */
    public int getColumnCount()
    {
        return _columnNames.length;
    }

}
