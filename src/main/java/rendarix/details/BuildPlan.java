/*
 * Holds one character build plan: a chosen class and mode, one row per equipment slot, fixed
 * per-level stat allocations, extra stat points, a PvP rank and chosen skill levels. It is built
 * either fresh from a class and mode, or by reading an XML file through XMLHandler, and it can be
 * written back in the same tag layout. recalculateStats gathers the extra increases from rows,
 * class data, fixed stats and skills into the main stat collection. getPointsAvailable and
 * getAllocatedPoints compare the points a level allows with those spent, and getIsInError reports
 * when more are spent than allowed. Both constructors run setup first so the class detail lookup
 * is ready before a plan is created or loaded.
 */
package rendarix.details;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.Stats;
import rendarix.enums.WeaponType;
import rendarix.utils.FileUtils;
import rendarix.utils.XMLHandler;

public class BuildPlan implements Printable, Iterable<BuildPlanRow>
{
    /**
     * Tag names used in the saved XML file; loadFromXMLFile and saveAsXMLFile must agree on them
     * for a saved plan to load again.
     */
    private static final String XML_OBJECT_ATTR = "BUILDPLAN";
    private static final String CLASS_ATTR = "CLASS";
    private static final String MODE_ATTR = "MODE";
    private static final String FIXED_BUILD_STATS_ATTR = "FIXEDBUILDSTATS";
    private static final String FIXED_BUILD_NO_OF_ROWS_ATTR = "FIXEDBUILDNOOFROWS";
    private static final String BUILD_TO_LEVEL_ATTR = "BUILDTOLEVEL";
    private static final String PVP_RANK_NO_ATTR = "PVPRANKNO";
    private static final String SKILL_ATTR = "SKILL";
    private static final String SKILL_LEVEL_ATTR = "SKILLLEVEL";

    private String _xmlFileName;
    private Classes _planClass;
    private Modes _mode;
    private ClassDetail _classDetail;
    private PvPStatPoints _pvpRank;
    /**
     * Plans target the maximum level from SkillPlan unless a loaded file or setBuildToLevel
     * changes it.
     */
    private int _buildToLevel = SkillPlan.getMaxLevel();
    private StatDetailCollection _fixedStats = StatDetailCollection.create(0);
    private StatDetailCollection _stats = StatDetailCollection.create(0);
    private ArrayList<BuildPlanRow> _buildPlanDetails = new ArrayList<>();
    private ArrayList<SkillLevels> _skillLevels = new ArrayList<>();
    private EquipmentCollection _allEquipment;
    private LapisCollection _allLapis;
    private PvPStatPointsCollection _pvpStatPoints;
    private ClassDetailCollection _allClasses;
    private boolean _buildPlanIsValid = true;
    private String _classCollectionFile;
    private SkillsCollection _allSkills;
    /**
     * Field initialisers run in declaration order, so this takes the starting value of
     * _buildToLevel; a later change to _buildToLevel does not follow into it.
     */
    private int _fixedBuildNoOfRows = _buildToLevel;

    public static BuildPlan create(
        Classes planClass,
        Modes mode,
        LapisCollection lapisCollection,
        String classCollectionFile,
        PvPStatPointsCollection pvpCollection,
        EquipmentCollection allEquipment,
        SkillsCollection allSkills) throws FileNotFoundException
    {
        return new BuildPlan(
            planClass,
            mode,
            lapisCollection,
            classCollectionFile,
            pvpCollection,
            allEquipment,
            allSkills);
    }

    /**
     * Order matters here: _mode must be set before resetMaximumStats reads its points per level,
     * and setup must load the class collection before createPlan adds the rows.
     */
    public BuildPlan(
        Classes planClass,
        Modes mode,
        LapisCollection lapisCollection,
        String classCollectionFile,
        PvPStatPointsCollection pvpCollection,
        EquipmentCollection allEquipment,
        SkillsCollection allSkills) throws FileNotFoundException
    {
        _planClass = planClass;
        _mode = mode;
        resetMaximumStats();
        _allLapis = lapisCollection;
        _classCollectionFile = classCollectionFile;
        _pvpStatPoints = pvpCollection;
        _allEquipment = allEquipment;
        _allSkills = allSkills;
        setup();
        createPlan();
    }

    public static BuildPlan create(
        String xmlFile,
        LapisCollection lapisCollection,
        String classCollectionFile,
        PvPStatPointsCollection pvpCollection,
        EquipmentCollection allEquipment,
        SkillsCollection allSkills) throws FileNotFoundException
    {
        return new BuildPlan(
            xmlFile,
            lapisCollection,
            classCollectionFile,
            pvpCollection,
            allEquipment,
            allSkills);
    }

    /**
     * The class, mode and stats come from the file, so only the shared collections are set before
     * setup; setup looks up a class detail for a still-unset class, and the CLASS entry in the
     * file replaces it during loading.
     */
    public BuildPlan(
        String xmlFile,
        LapisCollection lapisCollection,
        String classCollectionFile,
        PvPStatPointsCollection pvpCollection,
        EquipmentCollection allEquipment,
        SkillsCollection allSkills) throws FileNotFoundException
    {
        _xmlFileName = xmlFile;
        _allLapis = lapisCollection;
        _classCollectionFile = classCollectionFile;
        _pvpStatPoints = pvpCollection;
        _allEquipment = allEquipment;
        _allSkills = allSkills;
        setup();
        loadFromXMLFile(_xmlFileName, true);
    }

    //<editor-fold defaultstate="collapsed" desc="Collection Methods">
    @Override
    public Iterator<BuildPlanRow> iterator()
    {
        return _buildPlanDetails.iterator();
    }

    public int size()
    {
        return _buildPlanDetails.size();
    }

    /**
     * Unlike getAt, an out-of-range index here throws from the list.
     */
    public BuildPlanRow get(int index)
    {
        return _buildPlanDetails.get(index);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Properties">
    public void setPlanClass(Classes value)
    {
        _planClass = value;
    }

    public Classes getPlanClass()
    {
        return _planClass;
    }

    /**
     * Changing mode also resets the fixed-stat maximum, because the cap is the mode's number of
     * stat points per level.
     */
    public void setPlanMode(Modes value)
    {
        _mode = value;
        resetMaximumStats();
    }

    public Modes getPlanMode()
    {
        return _mode;
    }

    /**
     * Sorts in place with BuildPlanRowComparator and returns the live list, so callers see and can
     * change the plan's own rows.
     */
    public ArrayList<BuildPlanRow> getBuildPlanDetails()
    {
        reSort();
        return _buildPlanDetails;
    }

    public void setBuildPlanDetails(ArrayList<BuildPlanRow> buildPlanDetails)
    {
        _buildPlanDetails = buildPlanDetails;
    }

    public boolean getBuildPlanIsValid()
    {
        return _buildPlanIsValid;
    }

    public StatDetailCollection getFixedStats()
    {
        return _fixedStats;
    }

    public void setFixedStats(StatDetailCollection value)
    {
        _fixedStats = value;
    }

    public StatDetailCollection getStats()
    {
        return _stats;
    }

    public void setStats(StatDetailCollection value)
    {
        _stats = value;
    }

    public ClassDetail getClassDetail()
    {
        return _classDetail;
    }

    public void setClassDetail(ClassDetail value)
    {
        _classDetail = value;
    }

    public PvPStatPoints getPvpRank()
    {
        return _pvpRank;
    }

    public void setPvpRank(PvPStatPoints value)
    {
        _pvpRank = value;
    }

    public int getBuildToLevel()
    {
        return _buildToLevel;
    }

    public void setBuildToLevel(int value)
    {
        _buildToLevel = value;
    }

    public int getFixedBuildNoOfRows()
    {
        return _fixedBuildNoOfRows;
    }

    public void setFixedBuildNoOfRows(int value)
    {
        _fixedBuildNoOfRows = value;
    }

    public ArrayList<SkillLevels> getSkillLevels()
    {
        return _skillLevels;
    }

    public void setSkillLevels(ArrayList<SkillLevels> value)
    {
        _skillLevels = value;
    }

    public void addSkillLevel(SkillLevels skillLevel)
    {
        _skillLevels.add(skillLevel);
    }

    public void deleteSkillLevel(SkillLevels skillLevel)
    {
        _skillLevels.remove(skillLevel);
    }

    /**
     * Row numbers at or beyond the list size are ignored instead of throwing.
     */
    public void deleteSkillLevel(int row)
    {
        if (row < _skillLevels.size())
            _skillLevels.remove(row);
    }

    public boolean hasSkill(Skills skill)
    {
        boolean retVal = false;

        for (SkillLevels level : _skillLevels)
        {
            // A row whose level is still to be chosen holds null.
            if (level != null && skill == level.getParentSkill())
            {
                retVal = true;
                break;
            }
        }

        return retVal;
    }

    /**
     * Returns true when no equipment type is asked for. Otherwise the first row of that type with
     * equipment decides: a non-weapon gives true, and a weapon gives true only if its weapon type
     * is in the list, so an empty list gives false for a weapon. If no such row has equipment the
     * result is false.
     */
    public boolean hasEquipmentAndWeaponType(EquipmentType equipmentType, ArrayList<WeaponType> weaponTypes)
    {
        boolean retVal = true;

        if (equipmentType != null)
        {
            retVal = false;
            for (BuildPlanRow row : _buildPlanDetails)
            {
                if (row.getEquipmentType() == equipmentType && row.getEquipment() != null)
                {
                    retVal = true;
                    Equipment equipment = row.getEquipment();
                    if (equipment.getEquipmentType() == EquipmentType.Weapon)
                    {
                        retVal = false;
                        for (WeaponType weaponType : weaponTypes)
                        {
                            if (equipment.getWeaponType() == weaponType)
                            {
                                retVal = true;
                                break;
                            }
                        }
                    }

                    // Only the first matching row is checked, even when a type such as a weapon
                    // slot has several rows.
                    break;
                }
            }
        }

        return retVal;
    }

    /**
     * Without a class detail the stats cannot be complete, so this answers false instead of asking
     * the class.
     */
    public boolean getClassStatsComplete()
    {
        if (_classDetail == null)
            return false;
        else
            return _classDetail.getModeIsComplete(_mode);
    }
    //</editor-fold>

    public void reSort()
    {
        Collections.sort(_buildPlanDetails, new BuildPlanRowComparator());
    }

    public void resetMaximumStats()
    {
        // The cap on fixed stats per level equals the mode's points per level, so fixed
        // allocations cannot use more than one level's points.
        _fixedStats.setMaximumStats(_mode.getNoOfStatPointsPerLevel());
    }

    /**
     * Stats that cannot be modified get their hand-entered amount cleared, so only derived extra
     * increases remain on them.
     */
    private void clearNonModifiableStats()
    {
        for (StatDetail testStat : _stats)
        {
            if (!testStat.getStatToIncrease().getModifiable())
                testStat.setAmountToIncrease(0);
        }
    }

    private void clearExtraStats()
    {
        for (StatDetail testStat : _stats)
        {
            testStat.setExtraIncrease(0);
        }
    }

    /**
     * Rebuilds every extra increase from scratch: it clears the extras, then adds in order the row
     * bonuses, one class stat point per level above 1, the class level table, the fixed stats
     * times their levels, and the skill bonuses, and finally the standard derived extras. The
     * class detail must already be set. Running it twice gives the same result because of the
     * clearing at the start.
     */
    public void recalculateStats()
    {
        clearNonModifiableStats();
        clearExtraStats();
        for (BuildPlanRow buildPlanRow : _buildPlanDetails)
        {
            buildPlanRow.recalculateStats();
            //<editor-fold defaultstate="collapsed" desc="Add to extra stats">
            for (StatDetail stat : buildPlanRow.getStats())
            {
                // Only positive row totals are added, so a row that adds nothing or a negative
                // amount leaves the main stat alone.
                if (stat.getTotalIncrease() > 0)
                {
                    StatDetail mainStat = _stats.getStatDetail(stat.getStatToIncrease());
                    mainStat.setExtraIncrease(mainStat.getExtraIncrease() + stat.getTotalIncrease());
                }
            }
            //</editor-fold>
        }
        StatDetail classStat = _stats.getStatDetail(_classDetail.getStandardLevelIncrease());
        //<editor-fold defaultstate="collapsed" desc="Stat per level">
        if (classStat != null)
            classStat.setExtraIncrease(classStat.getExtraIncrease() + getRealNoOfLevels(_buildToLevel));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Class level stats">
        StatDetailCollection classStats = _classDetail.getStatsForLevel(_mode, _buildToLevel);
        for (StatDetail classStatDetail : classStats)
        {
            StatDetail mainStat = _stats.getStatDetail(classStatDetail.getStatToIncrease());
            mainStat.setExtraIncrease(mainStat.getExtraIncrease() + classStatDetail.getAmountToIncrease() + classStatDetail.getExtraIncrease());
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Fixed class stats">
        for (StatDetail fixedStat : _fixedStats)
        {
            StatDetail mainStat = _stats.getStatDetail(fixedStat.getStatToIncrease());
            // A fixed stat applies once for each level above 1 in the fixed rows; 2 points with
            // _fixedBuildNoOfRows of 10 gives 2 × 9 = 18.
            int noOfPoints = fixedStat.getAmountToIncrease() * getRealNoOfLevels(_fixedBuildNoOfRows);
            mainStat.setExtraIncrease(mainStat.getExtraIncrease() + noOfPoints);
        }
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add from SkillLevels">
        for (SkillLevels skillLevel : _skillLevels)
        {
            if (skillLevel != null)
            {
                for (StatDetail stat : skillLevel.getStatDetails())
                {
                    // A skill bonus to Attack is added in full to both minimum and maximum attack,
                    // and MagicAttack likewise to both magic bounds, because the main collection
                    // keeps the bounds as separate stats.
                    if (stat.getStatToIncrease() == Stats.Attack)
                    {
                        addStat(_stats.getStatDetail(Stats.MinAttack), stat.getAmountToIncrease());
                        addStat(_stats.getStatDetail(Stats.MaxAttack), stat.getAmountToIncrease());
                    }
                    else if (stat.getStatToIncrease() == Stats.MagicAttack)
                    {
                        addStat(_stats.getStatDetail(Stats.MagicMinAttack), stat.getAmountToIncrease());
                        addStat(_stats.getStatDetail(Stats.MagicMaxAttack), stat.getAmountToIncrease());
                    }
                    else
                        addStat(_stats.getStatDetail(stat.getStatToIncrease()), stat.getAmountToIncrease());
                }
            }
        }
        //</editor-fold>
        _stats.addStandardExtraStats(_classDetail);
    }

    private void addStat(StatDetail mainStat, int amount)
    {
        if (mainStat != null)
            mainStat.setExtraIncrease(mainStat.getExtraIncrease() + amount);
    }

    /**
     * A negative index gives null, and so does an index past the end: the exception is caught and
     * its message printed.
     */
    public BuildPlanRow getAt(int index)
    {
        BuildPlanRow value = null;
        if (index >= 0)
        {
            try
            {
                value = _buildPlanDetails.get(index);
            }
            catch (Exception ex)
            {
                System.out.println(ex.getMessage());
            }
        }

        return value;
    }

    /**
     * The class collection is loaded from its file on every construction, and a missing file
     * surfaces as FileNotFoundException from the constructor.
     */
    private void setup() throws FileNotFoundException
    {
        //<editor-fold defaultstate="collapsed" desc="Set up Class details">
        _allClasses = ClassDetailCollection.create(_classCollectionFile);
        _classDetail = _allClasses.getClassDetail(_planClass);
        //</editor-fold>
    }

    /**
     * A fresh plan gets the standard stats in both collections and one empty row for each equipped
     * slot, so a type equipped twice gets two rows.
     */
    private void createPlan()
    {
        //<editor-fold defaultstate="collapsed" desc="Create stats">
        _fixedStats.addStandardStats(true);
        _stats.addStandardStats();
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add BuildPlanRows for each piece of equipment">
        for (EquipmentType equipmentType : EquipmentType.values())
        {
            for (int i = 0; i < equipmentType.getNumberEquipped(); i++)
            {
                BuildPlanRow newRow = BuildPlanRow.create(equipmentType, _allLapis, _allEquipment);
                addBuildPlanRow(newRow);
            }
        }
        //</editor-fold>
    }

    public void addBuildPlanRow(BuildPlanRow buildPlanRow)
    {
        if (_buildPlanDetails == null)
            _buildPlanDetails = new ArrayList<>();

        _buildPlanDetails.add(buildPlanRow);
    }

    /**
     * The plan is in error when the points spent exceed those available.
     */
    public boolean getIsInError()
    {
        return getAllocatedPoints() > getPointsAvailable();
    }

    private int getRealNoOfLevels(int levelRequired)
    {
        // Level 1 gives no stat points, so only the levels above it count; level 10 gives 9.
        return levelRequired - 1;
    }

    /**
     * Available points are the mode's points per level times the levels above 1, plus any PvP rank
     * points, minus what the fixed stats already use. With 5 points per level, level 10, no PvP
     * rank and 2 fixed points over 10 rows, that is 5 × 9 + 0 − 2 × 9 = 27.
     */
    public int getPointsAvailable()
    {
        int pvpStatPoints = 0;
        // A plan without a PvP rank gets no PvP points, and the PvP collection is not consulted.
        if (_pvpRank != null)
            pvpStatPoints = _pvpStatPoints.getTotalStatPoints(_pvpRank, _mode);

        //<editor-fold defaultstate="collapsed" desc="Points allocated above level 1">
        int pointsAllocated = _fixedStats.getTotalStatsAdded(true) * getRealNoOfLevels(_fixedBuildNoOfRows);
        int retVal = (_mode.getNoOfStatPointsPerLevel() * getRealNoOfLevels(_buildToLevel)) + pvpStatPoints - pointsAllocated;
        //</editor-fold>

        return retVal;
    }

    public int getAllocatedPoints()
    {
        return _stats.getTotalStatsAdded(true);
    }

    @Override
    public String toString()
    {
        StringBuilder retVal = new StringBuilder();
        // Needs both the class and the mode set; the text reads faction, mode, then class name.
        retVal.append(_planClass.getRace().getFaction().toString());
        retVal.append(" ");
        retVal.append(_mode.toString());
        retVal.append(" mode ");
        retVal.append(_planClass.toString());
        if (!_buildPlanIsValid)
            retVal.append(" PLAN IS INVALID");

        return retVal.toString();
    }

    /**
     * Prints only when the user accepts the print dialog; a printer error is written to standard
     * output and not thrown.
     */
    public void printPlan()
    {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this);
        if (printJob.printDialog())
        {
            try
            {
                printJob.print();
            }
            catch (PrinterException pe)
            {
                System.out.println("Error printing: " + pe);
            }

        }
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
        return NO_SUCH_PAGE;
    }

    /**
     * With initialise set, only the row list starts empty; skill levels already held are kept, so
     * the loaded skills are added after them. The CLASS entry relies on the class collection from
     * setup to find its class detail, and later entries of the same kind replace earlier ones.
     */
    public void loadFromXMLFile(String fileName, boolean initialise) throws FileNotFoundException
    {
        if (initialise)
            _buildPlanDetails = new ArrayList<>();
        XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
        for (XMLHandler.XMLObject object : handler.getObjects())
        {
            if (object.getIsObjectType(CLASS_ATTR))
            {
                // Tag values are enum constant names, matching the name() calls in saveAsXMLFile;
                // an unknown name makes valueOf throw IllegalArgumentException.
                _planClass = Classes.valueOf(object.getObjectValue());
                _classDetail = _allClasses.getClassDetail(_planClass);
            }
            else if (object.getIsObjectType(MODE_ATTR))
                _mode = Modes.valueOf(object.getObjectValue());
            else if (object.getIsObjectType(FIXED_BUILD_STATS_ATTR))
            {
                //<editor-fold defaultstate="collapsed" desc="Fixed build stats">
                for (XMLHandler.XMLObject child : object.getChildObjects())
                    if (StatDetailCollection.isStatDetailCollectionObject(child))
                        _fixedStats = StatDetailCollection.create(child);
                //</editor-fold>
            }
            else if (BuildPlanRow.isBuildPlanRowObject(object))
            {
                //<editor-fold defaultstate="collapsed" desc="Build plan row">
                BuildPlanRow buildPlanRow = BuildPlanRow.create(object, _allLapis, _allEquipment);
                addBuildPlanRow(buildPlanRow);
                //</editor-fold>
            }
            else if (StatDetailCollection.isStatDetailCollectionObject(object))
            {
                //<editor-fold defaultstate="collapsed" desc="Stat Detail Collection">
                _stats = StatDetailCollection.create(object);
                //</editor-fold>
            }
            else if (object.getIsObjectType(PVP_RANK_NO_ATTR))
            {
                //<editor-fold defaultstate="collapsed" desc="PVP rank">
                int rankNo = object.getIntValue();
                // The rank number is resolved through the PvP collection, so the plan keeps that
                // collection's own entry.
                _pvpRank = _pvpStatPoints.getPvPStat(rankNo);
                //</editor-fold>
            }
            else if (object.getIsObjectType(BUILD_TO_LEVEL_ATTR))
            {
                //<editor-fold defaultstate="collapsed" desc="Build to level">
                _buildToLevel = object.getIntValue();
                //</editor-fold>
            }
            else if (object.getIsObjectType(FIXED_BUILD_NO_OF_ROWS_ATTR))
            {
                //<editor-fold defaultstate="collapsed" desc="Fixed build number of rows">
                _fixedBuildNoOfRows = object.getIntValue();
                //</editor-fold>
            }
            else if (object.getIsObjectType(SKILL_ATTR))
            {
                //<editor-fold defaultstate="collapsed" desc="Skills">
                String skillName = "";
                int level = 0;
                for (XMLHandler.XMLObject child : object.getChildObjects())
                {
                    if (child.getIsObjectType(SKILL_ATTR))
                        skillName = child.getObjectValue();
                    else if (child.getIsObjectType(SKILL_LEVEL_ATTR))
                        level = child.getIntValue();
                }
                Skills skill = _allSkills.getSkill(skillName);
                // Skills not found in the skills collection are dropped without error.
                if (skill != null)
                {
                    SkillLevels skillLevel = skill.getSkillLevel(level);
                    _skillLevels.add(skillLevel);
                }
                //</editor-fold>
            }
        }
    }

    /**
     * Any existing file or directory at the path is deleted first, so the file is written fresh
     * and not merged. Tags go out as the rows, class, mode, build level, fixed row count, PvP rank
     * if set, fixed stats, main stats, then one entry per skill.
     */
    public void saveAsXMLFile(String fileName) throws Exception
    {
        if (FileUtils.fileExists(fileName))
            FileUtils.deleteFileOrDirectoryRecursive(fileName);

        XMLHandler handler = XMLHandler.create(
            XML_OBJECT_ATTR,
            fileName);
        //<editor-fold defaultstate="collapsed" desc="Add individual build plan rows">
        for (BuildPlanRow buildPlanRow : _buildPlanDetails)
            handler.addObject(buildPlanRow.getXMLObject(handler));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add class name">
        handler.addObject(handler.createXMLObject(
            CLASS_ATTR,
            _planClass.name()));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add mode">
        handler.addObject(handler.createXMLObject(
            MODE_ATTR,
            _mode.name()));
        //</editor-fold>
        XMLHandler.XMLObject fixedStats = handler.createXMLObject(
            FIXED_BUILD_STATS_ATTR);
        //<editor-fold defaultstate="collapsed" desc="Add build to level">
        handler.addObject(handler.createXMLObject(
            BUILD_TO_LEVEL_ATTR,
            _buildToLevel));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add number of rows at level">
        handler.addObject(handler.createXMLObject(
            FIXED_BUILD_NO_OF_ROWS_ATTR,
            _fixedBuildNoOfRows));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Add PvP rank">
        if (_pvpRank != null)
            handler.addObject(handler.createXMLObject(
                PVP_RANK_NO_ATTR,
                _pvpRank.getRankNo()));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Fixed stats">
        fixedStats.addChild(_fixedStats.getXMLObject(handler));
        handler.addObject(fixedStats);
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Stats">
        handler.addObject(_stats.getXMLObject(handler));
        //</editor-fold>
        //<editor-fold defaultstate="collapsed" desc="Skills">
        for (SkillLevels skillLevel : _skillLevels)
        {
            // Null skill slots are not saved, so a reloaded plan has only the chosen skills.
            if (skillLevel != null)
            {
                // The outer skill entry and its name child share the SKILL tag; the loader looks
                // at the children for the name and the level.
                XMLHandler.XMLObject object = handler.createXMLObject(SKILL_ATTR);
                object.addChild(handler.createXMLObject(SKILL_ATTR, skillLevel.getSkillName()));
                object.addChild(handler.createXMLObject(SKILL_LEVEL_ATTR, skillLevel.getSkillLevel()));
                handler.addObject(object);
            }
        }
        //</editor-fold>
        handler.writeXMLFile();
    }
}
