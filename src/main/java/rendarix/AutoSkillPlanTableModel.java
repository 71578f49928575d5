/*
 * Holds the rows of an automatic skill plan for a JTable, each a skill, the level to take it to
 * and what that costs, and keeps running point totals against a budget set by the mode and the
 * maximum level. Edits arrive through setValueAt, and changing the mode, class, skill collection
 * or maximum level reruns recalculatePoints, which rewrites every row's used and remaining points.
 * addBlankRow keeps the list ending in one skill-less row for the user to fill, removing any other
 * skill-less rows. The _systemGeneratedRow flag stops addRow and addBlankRow from calling each
 * other without end. getAvailableSkills feeds the cell editor's skill list.
 */
package rendarix;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import rendarix.details.SkillLevels;
import rendarix.details.SkillPlan;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.utils.WindowUtils;

public class AutoSkillPlanTableModel extends DefaultTableModel {
    
    private static final long serialVersionUID = -7605522208458290991L;

    // <editor-fold defaultstate="collapsed" desc="--Definitions--">
    public class AutoSkillPlanRow
    {
        private Skills _skill;
        private int _levelTo;
        /**
         * Filled by recalculatePoints with the skill points for levels 1 to _levelTo.
         */
        private int _pointsUsed;
        /**
         * Points left after this row and every row above it, so it goes negative once the plan
         * overspends, which the renderer shows in red.
         */
        private int _pointsLeft;
        
        public AutoSkillPlanRow(Skills skill, int levelTo) {
            _skill = skill;
            _levelTo = levelTo;
        }
        
        /**
         * A row with no skill counts as the blank entry row and is removed by deleteBlankRows.
         */
        public AutoSkillPlanRow() {
        }
        
        public Skills getSkill()
        {
            return _skill;
        }
        
        public void setSkill(Skills value)
        {
            _skill = value;
        }
        
        public int getLevelTo()
        {
            return _levelTo;
        }
        
        public void setLevelTo(int value)
        {
            _levelTo = value;
        }
        
        public int getPointsUsed()
        {
            return _pointsUsed;
        }
        
        public void setPointsUsed(int value)
        {
            _pointsUsed = value;
        }
        
        public int getPointsLeft()
        {
            return _pointsLeft;
        }
        
        public void setPointsLeft(int value)
        {
            _pointsLeft = value;
        }
    }
    
    /**
     * Column indices; each matches the position of its header in _columnNames.
     */
    public static final int PROPERTY_IMAGE = 0;
    public static final int PROPERTY_SKILL = 1;
    public static final int PROPERTY_LEVEL = 2;
    public static final int PROPERTY_POINTS_USED = 3;
    public static final int PROPERTY_POINTS_LEFT = 4;
    // </editor-fold>
    
    private ArrayList<AutoSkillPlanRow> _autoSkillPlan = new ArrayList<>();
    
    private static final String[] _columnNames = {
        "",
        "Skill",
        "Level To",
        "Points Used",
        "Points Left"
    };
    
    /**
     * Replaced by the constructor's argument.
     */
    private int _maxLevel = SkillPlan.getMaxLevel();
    private SkillsCollection _allSkills;
    private Classes _classRequired;
    private Modes _modeRequired;
    /**
     * Sum of every row's points used, rebuilt by recalculatePoints.
     */
    private int _pointsUsed = 0;
    
    /**
     * Set only while addBlankRow runs, so that its own addRow call does not start another blank
     * row.
     */
    private boolean _systemGeneratedRow = false;
    private boolean _includeUnavailable;
    
    /**
     * Cache from image path to loaded ImageIcon, used by the image column.
     */
    private Hashtable _iconTable = new Hashtable();
    
    public static AutoSkillPlanTableModel create(int maxLevel, SkillsCollection allSkills, Classes classRequired, Modes modeRequired, boolean includeUnavailable) {
        return new AutoSkillPlanTableModel(maxLevel, allSkills, classRequired, modeRequired, includeUnavailable);
    }
    
    public AutoSkillPlanTableModel(int maxLevel, SkillsCollection allSkills, Classes classRequired, Modes modeRequired, boolean includeUnavailable) {
        super(_columnNames, 0);
        
        _maxLevel = maxLevel;
        _allSkills = allSkills;
        _classRequired = classRequired;
        _modeRequired = modeRequired;
        _includeUnavailable = includeUnavailable;
        // A new model starts with a single blank row to type into.
        addBlankRow();
    }
    
    public int getMaxLevel() {
        return _maxLevel;
    }
    
    public void setMaxLevel(int value) {
        _maxLevel = value;
        recalculatePoints();
        
    }
    
    public SkillsCollection getAllSkills() {
        return _allSkills;
    }
    
    public void setAllSkills(SkillsCollection value) {
        _allSkills = value;
        recalculatePoints();
    }
    
    public Classes getClassRequired() {
        return _classRequired;
    }
    
    public void setClassRequired(Classes value) {
        _classRequired = value;
        recalculatePoints();
    }
    
    public Modes getModeRequired() {
        return _modeRequired;
    }
    
    public void setModeRequired(Modes value) {
        _modeRequired = value;
        // Level To may not point past the levels the new mode gives each row's skill.
        for (AutoSkillPlanRow row : _autoSkillPlan) {
            if (row.getSkill() != null) {
                row.setLevelTo(Math.min(row.getLevelTo(), row.getSkill().getSkillLevels(value).size()));
            }
        }
        
        recalculatePoints();
    }
    
    public ArrayList<AutoSkillPlanRow> getAutoSkillPlan() {
        return _autoSkillPlan;
    }

    /**
     * Each row's cost is the sum of getSkillPoints over the first getLevelTo() entries of its
     * skill's levels for the current mode, so getLevelTo() must not exceed that list's size or get
     * throws. Points left are cumulative: with 23 available, a first row costing 10 leaves 13, and
     * a second costing 15 leaves -2.
     */
    private void recalculatePoints() {
        
        _pointsUsed = 0;
        
        for (AutoSkillPlanRow row : _autoSkillPlan) {
            
            int pointsForRow = 0;
            
            for (int i = 0; i < row.getLevelTo(); i++) {
                
                if (row.getSkill() != null) {
                    SkillLevels level = row.getSkill().getSkillLevels(_modeRequired).get(i);
                    pointsForRow += level.getSkillPoints();
                }
            }
            
            row.setPointsUsed(pointsForRow);
            _pointsUsed += pointsForRow;
            row.setPointsLeft(getPointsAvailable() - _pointsUsed);
        }
        
    }
    
    public int getPointsAvailable() {
        // Initial points plus a per-level grant for every level after the first; for example, 5
        // initial and 2 per level at maximum level 10 gives 5 + 2 × 9 = 23.
        return _modeRequired.getInitialPoints() + (_modeRequired.getPointsPerLevel() * (_maxLevel - 1));
    }
    
    public int getPointsRemaining() {
        return getPointsAvailable() - _pointsUsed;
    }
    
    public int getPointsUsed() {
        return _pointsUsed;
    }
    
    /**
     * Starts from the skill list filtered by class and mode and drops any skill already in a row,
     * compared by reference, so the editor offers each skill to only one row.
     */
    public SkillsCollection getAvailableSkills() {
        
        SkillsCollection availableSkills = SkillsCollection.create();
        ArrayList<Skills> allSkills = _allSkills.getSkills(_classRequired, _modeRequired, true, _includeUnavailable, false);
        
        for (Skills skill : allSkills) {
            boolean includeSkill = true;
            
            for (AutoSkillPlanRow row : _autoSkillPlan) {
                if (row.getSkill() == skill) {
                    includeSkill = false;
                    break;
                }
            }
            
            if (includeSkill) {
                availableSkills.addSkill(skill);
            }
        }
        
        
        return availableSkills;
    }

    @Override
    public String getColumnName(int column) {
        return _columnNames[column];
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        
        boolean isEditable = false;
        
        // Only skill and level are edited by the user; the point columns are derived.
        if (column == PROPERTY_SKILL || column == PROPERTY_LEVEL) {
            isEditable = true;
        }
        
        return isEditable;
        
    }
    
    @Override
    public Class getColumnClass(int column) {
        if (column == PROPERTY_IMAGE) {
            return ImageIcon.class;
        }

        return String.class;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        
        if (_autoSkillPlan == null || _autoSkillPlan.size() < row - 1) {
            return null;
        }
        
        AutoSkillPlanRow record = _autoSkillPlan.get(row);

        switch(column)
        {
            case AutoSkillPlanTableModel.PROPERTY_IMAGE:
                if (record != null) {
                    
                    ImageIcon icon = null;
                    
                    if (record.getSkill() != null) {
                        Skills skill = record.getSkill();
                        String imagePath = skill.getImagePath();
                        
                        // An empty path leaves the icon null, so the cell shows nothing.
                        if (!imagePath.equals("")) {
                            icon = (ImageIcon)_iconTable.get(imagePath);

                            // A cached icon with no height is reloaded, and only non-null loads
                            // are cached.
                            if (icon == null || icon.getIconHeight() <= 0) {
                                icon = WindowUtils.getScaledImage(imagePath);

                                if (icon != null) {
                                    _iconTable.put(imagePath, icon);
                                }
                            }
                        }
                    }
                    
                    return icon;
                }
                else
                {
                    return null;
                }
            case AutoSkillPlanTableModel.PROPERTY_SKILL:
                return record.getSkill();
            case AutoSkillPlanTableModel.PROPERTY_LEVEL:
                return record.getLevelTo();
            case AutoSkillPlanTableModel.PROPERTY_POINTS_USED:
                return record.getPointsUsed();
            case AutoSkillPlanTableModel.PROPERTY_POINTS_LEFT:
                return record.getPointsLeft();
            default:
                return new Object();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        
        AutoSkillPlanRow record = _autoSkillPlan.get(row);
        
        switch(column)
        {
            case AutoSkillPlanTableModel.PROPERTY_SKILL:
                Skills oldSkill = record.getSkill();
                Skills newSkill = null;
                
                if (value instanceof Skills) {
                    newSkill = (Skills)value;
                }
                // Any value that is not a Skills, such as the editor's blank string, clears the
                // skill.
                record.setSkill(newSkill);
                // Level To may not point past the new skill's levels.
                if (newSkill != null) {
                    record.setLevelTo(Math.min(record.getLevelTo(), newSkill.getSkillLevels(_modeRequired).size()));
                }
                
                // Filling a previously blank row adds a fresh blank row behind it; addBlankRow
                // below then removes the extra blank rows, so only one is left at the end.
                if (oldSkill == null && newSkill != null) {
                    _autoSkillPlan.add(new AutoSkillPlanRow());
                }
                recalculatePoints();
                fireTableDataChanged();
                break;
            case AutoSkillPlanTableModel.PROPERTY_LEVEL:
                if (value == null) {
                    record.setLevelTo(0);
                }
                else
                {
                    // The level's text form must parse as an integer, otherwise parseInt throws
                    // NumberFormatException.
                    int level = Integer.parseInt(value.toString());
                    record.setLevelTo(level);
                }
                recalculatePoints();
                fireTableDataChanged();
                break;
            
        }
        // Runs after every edit, so a row whose skill was cleared is removed and the list still
        // ends in one blank row.
        addBlankRow();
        fireTableCellUpdated(row, column);
    }
    
    @Override
    public int getRowCount() {
        if (_autoSkillPlan == null) {
            return 0;
        }
        
        return _autoSkillPlan.size();
    }
    
    @Override
    public int getColumnCount() {
        return _columnNames.length;
    }
    
    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public AutoSkillPlanRow getRow(int rowNum) {
        
        if (rowNum < _autoSkillPlan.size())
            return _autoSkillPlan.get(rowNum);
        else
            return null;
        
    }
    
    public void addRow(Skills skill, int levelTo) {
        AutoSkillPlanRow row = new AutoSkillPlanRow(skill, levelTo);
        addRow(row);
    }
    
    public void addRow(AutoSkillPlanRow row) {
        _autoSkillPlan.add(row);
        // Totals are recomputed before the insert event, so listeners see current points.
        recalculatePoints();
        
        fireTableRowsInserted(_autoSkillPlan.size() - 1, _autoSkillPlan.size() - 1);
        
        // A row added from outside gets a blank row after it; the blank row's own addRow skips
        // this step to avoid recursion.
        if (!_systemGeneratedRow) {
            addBlankRow();
        }
    }
    
    private void deleteBlankRows() {
        
        // Walks from the end so that removals do not shift indexes still to be visited.
        for (int i = _autoSkillPlan.size() - 1; i >= 0; i--) {
            AutoSkillPlanRow row = _autoSkillPlan.get(i);
            
            if (row.getSkill() == null) {
                _autoSkillPlan.remove(row);
            }
        }
        
    }
    
    /**
     * Deletes every skill-less row and then appends a new one, so repeated calls still leave
     * exactly one blank row, always last.
     */
    public void addBlankRow() {
        
        _systemGeneratedRow = true;
        
        deleteBlankRows();
        
        AutoSkillPlanRow row = new AutoSkillPlanRow();
        addRow(row);
        _systemGeneratedRow = false;
        
    }
}
