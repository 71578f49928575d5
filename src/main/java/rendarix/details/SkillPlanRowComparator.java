package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders rows by level, ascending.
 */
public class SkillPlanRowComparator implements Comparator <SkillPlanRow>, Serializable {
   private static final long serialVersionUID = 781790199440999282L;

   private SkillsCollection _skills;
   
   public SkillPlanRowComparator (SkillsCollection skills) {
      _skills = skills;
   }
   
   public int compare (SkillPlanRow skillFrom, SkillPlanRow skillTo) {
      int retVal;
      
      // At equal levels, rows are ordered by their skill's minimum level. Blank rows count as 99,
      // so they sort after any skill whose minimum level is below 99.
      if (skillFrom.getLevel () == skillTo.getLevel ()) {
         Integer levelFrom = new Integer (99);
         if (skillFrom.getSkillLevel() != null) {
            levelFrom = new Integer (_skills.getSkill(skillFrom.getSkillLevel ().getSkillName ()).getMinimumLevel());
         }
         Integer levelTo = new Integer (99);
         if (skillTo.getSkillLevel() != null) {
            levelTo = new Integer (_skills.getSkill(skillTo.getSkillLevel ().getSkillName ()).getMinimumLevel());
         }
         retVal = levelFrom.compareTo (levelTo);
      } else {
         Integer levelFrom = new Integer (skillFrom.getLevel ());
         Integer levelTo = new Integer (skillTo.getLevel ());
         retVal = levelFrom.compareTo (levelTo);
      }
      return retVal;
   }
}
