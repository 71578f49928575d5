/*
 * One entry of a skill plan: a level, the points left after it, and an optional skill level, where
 * null marks a blank placeholder. Rows serialise to XML only when they hold a skill, and reading
 * one back replaces the stored skill level with the matching instance from the loaded
 * SkillsCollection.
 */
package rendarix.details;

import rendarix.utils.XMLHandler;

public class SkillPlanRow {
   private final static String XML_OBJECT_ATTR = "SKILLPLANROW";
   private final static String SKILL_LEVEL_ATTR = "SKILLLEVEL";
   private final static String POINTS_LEFT_ATTR = "PointsLeft";

   private int _level;
   /**
    * Filled in by SkillPlan.calculatePointsRemaining or read from XML.
    */
   private int _pointsLeft;
   private SkillLevels _skillLevel;
   
   public static SkillPlanRow create (int level, SkillLevels skillLevel) {
      return new SkillPlanRow (level, skillLevel);
   }
   
   public SkillPlanRow (int level, SkillLevels skillLevel) {
      _level      = level;
      _skillLevel = skillLevel;
   }
   
   public static SkillPlanRow create (XMLHandler.XMLObject object, SkillsCollection loadedSkills) {
      return new SkillPlanRow (object, loadedSkills);
   }
   
   public SkillPlanRow (XMLHandler.XMLObject object, SkillsCollection loadedSkills) {
      setFromXMLObject (object, loadedSkills);
   }
   
   public static boolean isSkillPlanRowObject (XMLHandler.XMLObject object) {
      return object.getIsObjectType(XML_OBJECT_ATTR);
   }

   public void setLevel (int value) {
      _level = value;
   }
   
   public int getLevel () {
      return _level;
   }
   
   public void setPointsLeft (int value) {
      _pointsLeft = value;
   }
   
   public int getPointsLeft () {
      return _pointsLeft;
   }

   public void setSkillLevel (SkillLevels value) {
      _skillLevel = value;
   }
   
   public SkillLevels getSkillLevel () {
      return _skillLevel;
   }
   
   /**
    * Returns null for a blank row, so a caller writing a file must skip nulls.
    */
   public XMLHandler.XMLObject getXMLObject (XMLHandler handler) {
      XMLHandler.XMLObject object;
      
      if (_skillLevel != null) {
         object = handler.createXMLObject (XML_OBJECT_ATTR);
         object.addChild (handler.createXMLObject (SKILL_LEVEL_ATTR, _level));
         object.addChild (handler.createXMLObject (POINTS_LEFT_ATTR, _pointsLeft));
         object.addChild (_skillLevel.getXMLObject (handler));
      } else {
         object = null;
      }
      
      return object;
   }
   
   /**
    * Throws a RuntimeException when the object is not a row, or when its skill name or level no
    * longer exists in the loaded skills.
    */
   public void setFromXMLObject (XMLHandler.XMLObject object, SkillsCollection loadedSkills) {
      if (! isSkillPlanRowObject (object)) {
         throw new RuntimeException ("Invalid Skill Plan object");
      }
      
      // Cleared first, so an object without a skill level child yields a blank row.
      _skillLevel = null;
      
      for (XMLHandler.XMLObject child : object.getChildObjects ()) {
         // This child holds the row's level; a bad value prints a stack trace and leaves the
         // previous level, 0 for a new row.
         if (child.getIsObjectType (SKILL_LEVEL_ATTR)) {
            try {
               _level = child.getIntValue ();
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
         if (child.getIsObjectType (POINTS_LEFT_ATTR)) {
            try {
               _pointsLeft = child.getIntValue ();
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         } else if (SkillLevels.isSkillLevelObject (child)) {
            _skillLevel = SkillLevels.create (child);
         }
      }
      
      if (_skillLevel != null) {
         // A stored skill name equal, ignoring case, to "Wild Shock" is replaced by "Wide Shock"
         // before the lookup.
         if (_skillLevel.getSkillName().equalsIgnoreCase ("Wild Shock")) {
            _skillLevel.setSkillName("Wide Shock");
         }
         Skills skill = loadedSkills.getSkill (_skillLevel.getSkillName());
         SkillLevels skillLevel = 
            loadedSkills.getSkillLevel (_skillLevel.getSkillName(), 
                                        _skillLevel.getSkillLevel());
         
         if ((skill == null) || (skillLevel == null)) {
            throw new RuntimeException ("Skill information has changed since this plan was made");
         } else {
            // The row keeps the collection's own instance instead of the one parsed from the file.
            _skillLevel = skillLevel;
         }
      }
   }
}
