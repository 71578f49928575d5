/*
 * Orders plan rows by their level, and rows at the same level by the minimum level of their skill,
 * looked up by name in the loaded collection.
 */
package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

public class SkillPlanRowComparator implements Comparator <SkillPlanRow>, Serializable {
   private static final long serialVersionUID = 781790199440999282L;

   private SkillsCollection _skills;
   
   public SkillPlanRowComparator (SkillsCollection skills) {
      _skills = skills;
   }
   
   public int compare (SkillPlanRow skillFrom, SkillPlanRow skillTo) {
      int retVal;
      
      if (skillFrom.getLevel () == skillTo.getLevel ()) {
         // A blank row compares as 99, which puts it after filled rows at the same level whose
         // skills have a lower minimum level.
         int levelFrom = 99;
         if (skillFrom.getSkillLevel() != null) {
            levelFrom = _skills.getSkill(skillFrom.getSkillLevel ().getSkillName ()).getMinimumLevel();
         }
         int levelTo = 99;
         if (skillTo.getSkillLevel() != null) {
            levelTo = _skills.getSkill(skillTo.getSkillLevel ().getSkillName ()).getMinimumLevel();
         }
         retVal = Integer.compare (levelFrom, levelTo);
      } else {
         retVal = Integer.compare (skillFrom.getLevel (), skillTo.getLevel ());
      }
      return retVal;
   }
}
