/*
 * Holds one level of a skill: its name, level number, point cost and required level, optional text
 * attributes, element, status, minimum mode, a link to the parent skill and a collection of stat
 * details. The text setters store an empty string as null, so getDetailedDescription and
 * getXMLObject treat it as absent. getXMLObject writes the level as a LEVEL element with one child
 * per value, and setFromXMLObject reads those children back by tag name. Three text builders
 * format the level, and all of them show a minimum mode only when no parent is set or the parent's
 * mode differs.
 */
package rendarix.details;

import rendarix.enums.Elements;
import rendarix.enums.Modes;
import rendarix.enums.Status;
import rendarix.utils.CompareUtils;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

public class SkillLevels 
{
    /**
     * Same as the four-argument constructor: every optional field stays null, there is no parent,
     * and the stat collection starts empty from its field initializer.
     */
    public static SkillLevels create(String skillName, int level, int requiredLevel, int skillPoints)
    {
        return new SkillLevels(skillName, level, requiredLevel, skillPoints);
    }

    /**
     * Sets only the four core values; every other field keeps its declared default.
     */
    public SkillLevels(String skillName, int level, int requiredLevel, int skillPoints) 
    {
        _skillName = skillName;
        _skillLevel = level;
        _requiredLevel = requiredLevel;
        _skillPoints = skillPoints;
    }

    public static SkillLevels create(XMLObject object)
    {
        return new SkillLevels(object);
    }

    /**
     * Field initializers run before setFromXMLObject, so _stats starts empty and is replaced only
     * if the XML has a stat collection child; a non-LEVEL object makes this constructor throw
     * RuntimeException.
     */
    public SkillLevels(XMLObject object)
    {
        setFromXMLObject(object);
    }

    public void setSkillName(String value)
    {
        _skillName = value;
    }
    public String getSkillName()
    {
        return _skillName;
    }

    public void setSkillLevel(int value)
    {
        _skillLevel = value;
    }
    public int getSkillLevel()
    {
        return _skillLevel;
    }

    /**
     * An empty string is stored as null so it is treated as absent when formatting and writing
     * XML; a null argument throws NullPointerException because equals is called on it.
     */
    public void setLevelName(String value)
    {
        if (value.equals(""))
            _levelName = null;
        else
            _levelName = value;
    }
    public String getLevelName()
    {
        return _levelName;
    }

    public void setSkillPoints(int value)
    {
        _skillPoints = value;
    }
    public int getSkillPoints()
    {
        return _skillPoints;
    }

    public void setRequiredLevel(int value)
    {
        _requiredLevel = value;
    }
    public int getRequiredLevel()
    {
        return _requiredLevel;
    }

    /**
     * Same empty-to-null rule as setLevelName, which every String setter below also follows.
     */
    public void setDescription(String value)
    {
        if (value.equals(""))
            _description = null;
        else
            _description = value;
    }
    public String getDescription()
    {
        return _description;
    }

    public void setMpCost(String value)
    {
        if (value.equals(""))
            _mpCost = null;
        else
            _mpCost = value;
    }
    public String getMpCost()
    {
        return _mpCost;
    }

    public void setSpCost(String value)
    {
        if (value.equals(""))
            _spCost = null;
        else
            _spCost = value;
    }
    public String getSpCost()
    {
        return _spCost;
    }

    public void setRange(String value)
    {
        if (value.equals(""))
            _range = null;
        else
            _range = value;
    }
    public String getRange()
    {
        return _range;
    }

    public void setCastTime(String value)
    {
        if (value.equals(""))
            _castTime = null;
        else
            _castTime = value;
    }
    public String getCastTime()
    {
        return _castTime;
    }

    public void setCooldownTime(String value)
    {
        if (value.equals(""))
            _cooldownTime = null;
        else
            _cooldownTime = value;
    }
    public String getCooldownTime()
    {
        return _cooldownTime;
    }

    public void setElement(Elements value)
    {
        _element = value;
    }
    public Elements getElement()
    {
        return _element;
    }

    public void setStatus(Status value)
    {
        _status = value;
    }
    public Status getStatus()
    {
        return _status;
    }

    public void setMinimumMode(Modes value)
    {
        _minimumMode = value;
    }
    public Modes getMinimumMode()
    {
        return _minimumMode;
    }

    /**
     * The parent decides whether the level's minimum mode is printed, and it supplies the skill
     * type in toString; it is neither written to XML nor checked by isTheSameAs.
     */
    public void setParentSkill(Skills value)
    {
        _parentSkill = value;
    }
    public Skills getParentSkill()
    {
        return _parentSkill;
    }

    public void setStatDetails(StatDetailCollection value)
    {
        _stats = value;
    }
    public StatDetailCollection getStatDetails()
    {
        return _stats;
    }
    /**
     * Assigns a fresh empty collection rather than clearing the old one, so a collection obtained
     * earlier from getStatDetails keeps its entries.
     */
    public void resetStatDetails()
    {
        _stats = StatDetailCollection.create(0);
    }
    public void addStatDetail(StatDetail value)
    {
        // Recreates the collection if setStatDetails(null) left it unset.
        if (_stats == null)
            resetStatDetails();

        _stats.add(value);
    }
    /**
     * Unlike addStatDetail, this has no null check and needs _stats to be set; hasStats has the
     * same need.
     */
    public void removeStatDetail(StatDetail value)
    {
        _stats.remove(value);
    }
    public boolean hasStats()
    {
        return (_stats.size() > 0);
    }

    /**
     * Builds one line: an optional "name: " prefix and mode note, then the description, then a ",
     * Label: value" piece for each set cost, range, time, element and status, in that fixed order.
     * For example, level name "Rank 2", description "Heals" and MP "10" give "Rank 2: Heals, MP
     * Cost: 10". If there is no description, the first piece still begins with ", ".
     */
    public String getDetailedDescription()
    {	
        StringBuilder retVal = new StringBuilder();

        // Level name
        if (_levelName != null && !_levelName.equals(""))
        {
            retVal.append(_levelName);
            retVal.append(": ");
        }

        // Minimum mode
        if (_minimumMode != null && (_parentSkill == null || _parentSkill.getMinimumMode() != _minimumMode))
        {
            retVal.append("(");
            retVal.append(_minimumMode.name());
            retVal.append(" only) ");
        }

        // Description
        if (_description != null && !_description.equals(""))
            retVal.append(_description);

        // MP
        if (_mpCost != null && !_mpCost.equals(""))
        {
            retVal.append(", ");
            retVal.append(String.format("MP Cost: %s", _mpCost));
        }

        // SP
        if (_spCost != null && !_spCost.equals(""))
        {
            retVal.append(", ");
            retVal.append(String.format("SP Cost: %s", _spCost));
        }

        // Range
        if (_range != null && !_range.equals(""))
        {
            retVal.append(", ");
            retVal.append(String.format("Range: %s", _range));
        }

        // Cast time
        if (_castTime != null && !_castTime.equals(""))
        {
            retVal.append(", ");
            retVal.append(String.format("Cast Time: %s", _castTime));
        }

        // Cooldown time
        if (_cooldownTime != null && !_cooldownTime.equals(""))
        {
            retVal.append(", ");
            retVal.append(String.format("Cooldown: %s", _cooldownTime));
        }

        // Element
        if (_element != null)
        {
            retVal.append(", ");
            retVal.append(String.format("Element: %s", _element.toString()));
        }

        // Status
        if (_status != null)
        {
            retVal.append(", ");
            retVal.append(String.format("Status: %s", _status.toString()));
        }

        return retVal.toString();
    }

    /**
     * Example: name "Fireball", level 3, 2 points and required level 10 with no mode give
     * "Fireball 3 (2 points, Req level 10)"; any mode note goes between the name and the level
     * number.
     */
    public String getBriefDescription()
    {
        StringBuilder stringValue = new StringBuilder();

        stringValue.append(_skillName);
        stringValue.append(" ");

        // Minimum mode
        if (_minimumMode != null && (_parentSkill == null || _parentSkill.getMinimumMode() != _minimumMode))
        {
            stringValue.append("(");
            stringValue.append(_minimumMode.name());
            stringValue.append(" only) ");
        }

        stringValue.append(_skillLevel);

        // Requirements
        stringValue.append(" (");
        stringValue.append(_skillPoints);
        stringValue.append(" points, Req level ");
        stringValue.append(_requiredLevel);
        stringValue.append(")");

        return stringValue.toString();
    }

    /**
     * Extends the brief form with the level name, the parent's skill type and the parent's minimum
     * mode. Without a parent, "Fireball", level 3 and level name "Adept" give "Fireball 3 Adept (2
     * points, Req level 10)".
     */
    @Override
    public String toString()
    {
        StringBuilder stringValue = new StringBuilder();

        stringValue.append(_skillName);
        stringValue.append(" ");

        // Minimum mode
        if (_minimumMode != null && (_parentSkill == null || _parentSkill.getMinimumMode() != _minimumMode))
        {
            stringValue.append("(");
            stringValue.append(_minimumMode.name());
            stringValue.append(" only) ");
        }

        stringValue.append(_skillLevel);

        if (_levelName != null)
        {
            stringValue.append(" ");
            stringValue.append(_levelName);
        }

        stringValue.append(" (");
        if (_parentSkill != null)
        {
            stringValue.append(_parentSkill.getSkillType().toString());
            stringValue.append(" skill, ");
        }
        stringValue.append(_skillPoints);
        stringValue.append(" points, Req level ");
        stringValue.append(_requiredLevel);
        stringValue.append(")");

        // This check does not consider the level's own mode, so any parent mode other than Easy is
        // printed here even when a "(… only)" note was already printed.
        if (_parentSkill != null && _parentSkill.getMinimumMode() != Modes.Easy)
        {
            stringValue.append(" (minimum mode ");
            stringValue.append(_parentSkill.getMinimumMode().toString());
            stringValue.append(")");
        }

        return stringValue.toString();
    }

    /**
     * Compares every value field, using CompareUtils for the nullable ones. The parent skill and
     * the stat details are not compared, so two levels that differ only in their stats count as
     * the same. compareTo must not be null.
     */
    public boolean isTheSameAs(SkillLevels compareTo)
    {
        boolean isTheSame = 
            CompareUtils.isEqualTo(_skillName, compareTo.getSkillName()) &&
            (_skillLevel == compareTo.getSkillLevel()) &&
            CompareUtils.isEqualTo(_levelName, compareTo.getLevelName()) &&
            (_skillPoints == compareTo.getSkillPoints()) &&
            (_requiredLevel == compareTo.getRequiredLevel()) &&
            CompareUtils.isEqualTo(_description, compareTo.getDescription()) &&
            CompareUtils.isEqualTo(_mpCost, compareTo.getMpCost()) &&
            CompareUtils.isEqualTo(_spCost, compareTo.getSpCost()) &&
            CompareUtils.isEqualTo(_range, compareTo.getRange()) &&
            CompareUtils.isEqualTo(_castTime, compareTo.getCastTime()) &&
            CompareUtils.isEqualTo(_cooldownTime, compareTo.getCooldownTime()) &&
            CompareUtils.isEqualTo(_element, compareTo.getElement()) &&
            CompareUtils.isEqualTo(_status, compareTo.getStatus()) &&
            CompareUtils.isEqualTo(_minimumMode, compareTo.getMinimumMode());

        return isTheSame;
    }

    public static boolean isSkillLevelObject(XMLObject object)
    {
        return (object.getIsObjectType(XML_OBJECT_ATTR));
    }

    /**
     * The four core values are always written, with the integers as decimal text; optional values
     * are written only when non-null, and the stat collection child is always appended last.
     */
    public XMLObject getXMLObject(XMLHandler handler)
    {
        XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);

        object.addChild(handler.createXMLObject(SKILL_NAME_ATTR, _skillName));

        object.addChild(handler.createXMLObject(SKILL_LEVEL_ATTR, String.format("%d", _skillLevel)));

        object.addChild(handler.createXMLObject(REQUIRED_LEVEL_ATTR, String.format("%d", _requiredLevel)));

        object.addChild(handler.createXMLObject(SKILL_POINTS_ATTR, String.format("%d", _skillPoints)));

        if (_minimumMode != null)
            object.addChild(handler.createXMLObject(MINIMUM_MODE_ATTR, _minimumMode.name()));
        if (_levelName != null)
            object.addChild(handler.createXMLObject(LEVEL_NAME_ATTR, _levelName));
        if (_description != null)
            object.addChild(handler.createXMLObject(DESCRIPTION_ATTR, _description));
        if (_mpCost != null)
            object.addChild(handler.createXMLObject(MP_COST_ATTR, _mpCost));
        if (_spCost != null)
            object.addChild(handler.createXMLObject(SP_COST_ATTR, _spCost));
        if (_range != null)
            object.addChild(handler.createXMLObject(RANGE_ATTR, _range));
        if (_castTime != null)
            object.addChild(handler.createXMLObject(CAST_TIME_ATTR, _castTime));
        if (_cooldownTime != null)
            object.addChild(handler.createXMLObject(COOLDOWN_TIME_ATTR, _cooldownTime));
        if (_element != null)
            object.addChild(handler.createXMLObject(ELEMENT_ATTR, _element.toString()));
        if (_status != null)
            object.addChild(handler.createXMLObject(STATUS_ATTR, _status.toString()));

        // Needs _stats to be set; after setStatDetails(null) this call throws.
        object.addChild(_stats.getXMLObject(handler));

        return object;
    }

    /**
     * Each child is matched by tag name, and children that match no tag are skipped. A repeated
     * tag overwrites the earlier value, and a tag that is absent leaves its field untouched, so
     * calling this on an existing instance merges values into it.
     */
    public void setFromXMLObject(XMLObject object)
    {
        if (!isSkillLevelObject(object))
            throw new RuntimeException("Invalid Skill Level object");

        for (XMLObject child : object.getChildObjects())
        {
            if (child.getIsObjectType(SKILL_NAME_ATTR))
                _skillName = child.getObjectValue().trim();
            else if (child.getIsObjectType(SKILL_LEVEL_ATTR))
            {
                try
                {
                    // A value that is not an integer is printed and skipped, leaving the field
                    // unchanged; for skill level that means 0 on a new instance, which triggers
                    // the ID fallback below.
                    _skillLevel = Integer.parseInt(child.getObjectValue().trim());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (child.getIsObjectType(MINIMUM_MODE_ATTR))
                _minimumMode = Modes.valueOf(child.getObjectValue().trim());
            else if (child.getIsObjectType(REQUIRED_LEVEL_ATTR))
            {
                try
                {
                    _requiredLevel = Integer.parseInt(child.getObjectValue().trim());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (child.getIsObjectType(SKILL_POINTS_ATTR))
            {
                try
                {
                    _skillPoints = Integer.parseInt(child.getObjectValue().trim());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            else if (child.getIsObjectType(LEVEL_NAME_ATTR))
                _levelName = child.getObjectValue().trim();
            else if (child.getIsObjectType(DESCRIPTION_ATTR))
                _description = child.getObjectValue().trim();
            else if (child.getIsObjectType(MP_COST_ATTR))
                _mpCost = child.getObjectValue().trim();
            else if (child.getIsObjectType(SP_COST_ATTR))
                _spCost = child.getObjectValue().trim();
            else if (child.getIsObjectType(RANGE_ATTR))
                _range = child.getObjectValue().trim();
            else if (child.getIsObjectType(CAST_TIME_ATTR))
                _castTime = child.getObjectValue().trim();
            else if (child.getIsObjectType(COOLDOWN_TIME_ATTR))
                _cooldownTime = child.getObjectValue().trim();
            else if (child.getIsObjectType(ELEMENT_ATTR))
                _element = Elements.valueOf(child.getObjectValue().trim());
            else if (child.getIsObjectType(STATUS_ATTR))
            {
                // A blank status is ignored. "Bad luck" and "Death" match in any letter case; any
                // other value must be an exact Status constant name, or valueOf throws.
                String status = child.getObjectValue().trim();
                if (!status.trim().equals(""))
                {
                    if (status.equalsIgnoreCase("Bad luck"))
                        _status = Status.BadLuck;
                    else if (status.equalsIgnoreCase("Death"))
                        _status = Status.Death;
                    else
                        _status = Status.valueOf(child.getObjectValue().trim());
                }
            }
            else if (StatDetailCollection.isStatDetailCollectionObject(child))
                _stats = StatDetailCollection.create(child);
        }

        // Check for old style object with skill level as part of object ID,
        // for example <LEVEL ID="Magic Shield-1">
        if (_skillLevel == 0)
        {
            String id = object.getAttribute("ID");

            if (id != null)
            {
                // Read the ID and find the level for the skill.
                // The format in which this is stored is SkillName-LevelValue; the name may hold a hyphen too
                String level = id.substring(id.lastIndexOf("-") + 1);
                _skillLevel = Integer.parseInt(level);
            }
        }
    }

    /**
     * These tag names are shared by getXMLObject and setFromXMLObject, so renaming one stops
     * stored data from being read. Cooldown uses "TIME" while cast time uses "CASTTIME".
     */
    private static final String XML_OBJECT_ATTR = "LEVEL";
    private static final String SKILL_NAME_ATTR = "NAME";
    private static final String SKILL_LEVEL_ATTR = "SKILLLEVEL";
    private static final String LEVEL_NAME_ATTR = "LEVELNAME";
    private static final String SKILL_POINTS_ATTR = "POINTS";
    private static final String REQUIRED_LEVEL_ATTR = "REQLEVEL";
    private static final String DESCRIPTION_ATTR = "DESCRIPTION";
    private static final String MP_COST_ATTR = "MP";
    private static final String SP_COST_ATTR = "SP";
    private static final String RANGE_ATTR = "RANGE";
    private static final String CAST_TIME_ATTR = "CASTTIME";
    private static final String COOLDOWN_TIME_ATTR = "TIME";
    private static final String ELEMENT_ATTR = "ELEMENT";
    private static final String STATUS_ATTR = "STATUS";
    private static final String MINIMUM_MODE_ATTR = "MODE";

    private String _skillName;
    /**
     * A value of 0 means "not read" to the ID fallback in setFromXMLObject.
     */
    private int _skillLevel;
    private String _levelName;
    private int _skillPoints;
    private int _requiredLevel;
    private String _description;
    private String _mpCost;
    private String _spCost;
    private String _range;
    private String _castTime;
    private String _cooldownTime;
    private Elements _element;
    private Status _status;
    private Modes _minimumMode = null;
    private Skills _parentSkill = null;
    /**
     * Starts as an empty collection so hasStats and getXMLObject work before any stat is added.
     */
    private StatDetailCollection _stats = StatDetailCollection.create(0);
}
