/*
 * Holds a skill plan for one class and mode as a list of rows, each a level with either a chosen
 * skill level or a blank placeholder. Rows are ordered by SkillPlanRowComparator, and
 * addSkillPlanRow reruns calculatePointsRemaining, which walks the sorted rows keeping a running
 * point total and marks the plan invalid when it goes negative. fixMissingRows blanks rows whose
 * lower skill levels are absent and keeps one blank row at each level that still has skills to
 * take. The plan loads from and saves to XML through XMLHandler, writing filter state into the
 * shared SkillsCollection, and prints itself page by page as a Printable.
 */
package rendarix.details;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.utils.FileUtils;
import rendarix.utils.WindowUtils;
import rendarix.utils.XMLHandler;

/**
 * Iteration follows the list's current order, which is sorted only after reSort or a call that
 * triggers it.
 */
public class SkillPlan implements Printable, Iterable <SkillPlanRow> {
   /**
    * fixMissingRows checks every level from 1 to this value inclusive.
    */
   private final static int MAX_LEVEL = 60;
   
   private static final String XML_OBJECT_ATTR     = "SKILLPLAN";
   
   private static final String CLASS_ATTR          = "CLASS";
   private static final String MODE_ATTR           = "MODE";
   private static final String FILTERED_SKILL_ATTR = "FilteredSkill";
   private static final String INCLUDE_UNAVAILABLE_ATTR = "IncludeUnavailable";
     
   private String          _xmlFileName;
   private Classes         _planClass;
   private Modes           _mode;
   private boolean         _includeUnavailable;
   /**
    * Several rows may share a level, and a row whose skill level is null is a blank placeholder.
    */
   private ArrayList <SkillPlanRow> _skillPlanDetails = new ArrayList <SkillPlanRow> ();
   private SkillsCollection _loadedSkills;
   /**
    * Recomputed by calculatePointsRemaining and stays true unless a running point total falls
    * below zero.
    */
   private boolean _skillPlanIsValid = true;
   
   public static SkillPlan create (SkillsCollection loadedSkills, Classes planClass, Modes mode, boolean includeUnavailable) {
      return new SkillPlan (loadedSkills, planClass, mode, includeUnavailable);
   }
   
   /**
    * The plan starts with no rows, so fixMissingRows only adds one blank row for each level from 1
    * to 60 that has an available skill.
    */
   public SkillPlan (SkillsCollection loadedSkills, Classes planClass, Modes mode, boolean includeUnavailable) {
      _loadedSkills       = loadedSkills;
      _planClass          = planClass;
      _mode               = mode;
      _includeUnavailable = includeUnavailable;
      
      fixMissingRows();
   }
   
   public static SkillPlan create (String xmlFile, SkillsCollection loadedSkills) throws FileNotFoundException {
      return new SkillPlan (xmlFile, loadedSkills);
   }
   
   /**
    * Unlike the other constructor this does not call fixMissingRows, and loading keeps only rows
    * that hold a skill, so a loaded plan has no blank rows until fixMissingRows runs.
    */
   public SkillPlan (String xmlFile, SkillsCollection loadedSkills) throws FileNotFoundException {
      _loadedSkills  = loadedSkills;
      _xmlFileName   = xmlFile;
      
      loadFromXMLFile (_xmlFileName, true);
   }
   
   public Iterator <SkillPlanRow> iterator () {
      return _skillPlanDetails.iterator();
   }
   
   public int size () {
      return _skillPlanDetails.size ();
   }
   
   public SkillPlanRow get (int index) {
      return _skillPlanDetails.get (index);
   }
   
   public static int getMaxLevel () {
      return MAX_LEVEL;
   }

   public void setPlanClass (Classes value) {
      _planClass = value;
   }
   
   public Classes getPlanClass () {
      return _planClass;
   }
   
   public void setPlanMode (Modes value) {
      _mode = value;
   }
   
   public Modes getPlanMode () {
      return _mode;
   }
   
   public void setIncludeUnavailable (boolean value) {
      _includeUnavailable = value;
   }
   
   public boolean getIncludeUnavailable () {
      return _includeUnavailable;
   }
   
   public void reSort () {
      Collections.sort (_skillPlanDetails, new SkillPlanRowComparator (_loadedSkills));
   }
   
   /**
    * Sorts in place, then returns the live list, so a caller's changes alter the plan without
    * recalculating points.
    */
   public ArrayList <SkillPlanRow> getSkillPlanDetails () {
      this.reSort();
      return _skillPlanDetails;
   }
   
   /**
    * The list is used as given; points and validity are not recalculated until
    * calculatePointsRemaining or a method that calls it runs.
    */
   public void setSkillPlanDetails (ArrayList <SkillPlanRow> skillPlanDetails) {
      _skillPlanDetails = skillPlanDetails;
   }
   
   public ArrayList <SkillPlanRow> getNonBlankSkillPlanDetails () {
      ArrayList <SkillPlanRow> retVal = new ArrayList <SkillPlanRow> ();
      
      for (SkillPlanRow row : this.getSkillPlanDetails()) {
         if (row.getSkillLevel () != null) {
            retVal.add (row);
         }
      }
      
      return retVal;
   }
   
   public SkillsCollection getLoadedSkills () {
      return _loadedSkills;
   }
   
   public boolean getSkillPlanIsValid () {
      return _skillPlanIsValid;
   }
   
   /**
    * Unlike get, this never throws for a bad index: a negative index returns null directly, and an
    * index past the end is caught, its message printed, and null returned.
    */
   public SkillPlanRow getAt (int index) {
      SkillPlanRow value = null;
      if (index >= 0) {
         try {
            value = _skillPlanDetails.get (index);
         } catch (Exception ex) {
            System.out.println (ex.getMessage ());
         }
      }
      return value;
   }
   
   /**
    * Every add re-sorts the whole list through calculatePointsRemaining, so adding many rows costs
    * one sort each.
    */
   public void addSkillPlanRow (SkillPlanRow skillPlanRow) {
      if (_skillPlanDetails == null) _skillPlanDetails = new ArrayList <SkillPlanRow> ();
      _skillPlanDetails.add (skillPlanRow);
      calculatePointsRemaining ();
   }
   
   /**
    * Matches the name ignoring case and the level exactly, skipping blank rows; it goes through
    * getSkillPlanDetails, so each call re-sorts the list.
    */
   public boolean skillTaken (String skillName, int skillLevel) {
      boolean isTaken = false;
      
      for (SkillPlanRow row : this.getSkillPlanDetails ()) {
         if (row.getSkillLevel () != null) {
            if (row.getSkillLevel ().getSkillName ().equalsIgnoreCase (skillName)) {
               if (row.getSkillLevel ().getSkillLevel () == skillLevel) {
                  isTaken = true;
                  break;
               }
            }
         }
      }
      
      return isTaken;
   }
   
   /**
    * Returns at most one level per skill: the first level, in the order the skill lists them, that
    * is reachable at this level and not yet in the plan.
    */
   public ArrayList <SkillLevels> getAvailableSkills (int level) {
      ArrayList <SkillLevels> retVal = new ArrayList <SkillLevels> ();
      
      for (Skills skill : _loadedSkills.getSkills (_planClass, _mode, false, _includeUnavailable, false)) {
         for (SkillLevels skillLevel : skill.getSkillLevels(_mode)) {
            if (skillLevel.getRequiredLevel () <= level) {
               // A level already taken is skipped, so the walk moves on to the skill's next level.
               if (! skillTaken (skillLevel.getSkillName(), skillLevel.getSkillLevel ())) {
                  retVal.add (skillLevel);
                  break;
               }
            } else {
               // Stops at the first level whose required level exceeds the given level, so no
               // later level of that skill is looked at.
               break;
            }
         }
      }
      
      return retVal;
   }
   
   private int noOfBlankSkills (int level) {
      int noOfBlanks = 0;
      
      for (SkillPlanRow row : _skillPlanDetails) {
         if (row.getLevel () == level) {
            if (row.getSkillLevel () == null) {
               noOfBlanks++;
            }
         }
      }
      
      return noOfBlanks;
   }
   
   private boolean blankSkillExists (int level) {
      return (noOfBlankSkills (level) > 0);
   }
   
   /**
    * Removes at most one blank row; the break right after removal ends the loop before the
    * iterator touches the changed list.
    */
   private void removeBlankSkill (int level) {
      for (SkillPlanRow row : _skillPlanDetails) {
         if (row.getLevel () == level) {
            if (row.getSkillLevel () == null) {
               _skillPlanDetails.remove (row);
               break;
            }
         }
      }
   }
   
   /**
    * A row at skill level n is turned blank, not deleted, when any of levels 1 to n-1 of the same
    * skill has no row; for example a level 3 row with level 1 taken but not level 2 gets its skill
    * set to null.
    */
   public void removeInvalidRows () {
      // A copy is walked, because skillTaken re-sorts _skillPlanDetails, which counts as a change.
      for (SkillPlanRow row : new ArrayList <SkillPlanRow> (_skillPlanDetails)) {
        if (row.getSkillLevel () != null) {
            SkillLevels level = row.getSkillLevel ();
            if (level != null) {
               int skillLevel = level.getSkillLevel (); 
               for (int i = 1; i < skillLevel; i++) {
                  if (!skillTaken (level.getSkillName(), i)) {
                     row.setSkillLevel (null);
                     break;
                  }
               }
            }
         }
      }
   }
   
   public void fixMissingRows () {
      removeInvalidRows();
      
      for (int i = 1; i <= MAX_LEVEL; i++) {
         // Computed once per level and reused for both checks below.
         int availableSkillSize = getAvailableSkills (i).size();
         if (availableSkillSize > 0) {
            if (!blankSkillExists(i)) {
               addSkillPlanRow (SkillPlanRow.create(i,  null));
            }
         }
         // Drops one blank row when the level has nothing left to take or holds more than one
         // blank; each pass removes only one, so three blanks at a level would leave two.
         if ((availableSkillSize == 0 && blankSkillExists(i)) || noOfBlankSkills(i) > 1) {
            removeBlankSkill(i);
         }
      }      
      
      // Sorting and recalculating here also covers the case where no row was added and
      // addSkillPlanRow never ran.
      reSort();
      calculatePointsRemaining ();
   }
   
   /**
    * Starts at the mode's initial points at level 1, adds points per level for each level step
    * between rows and subtracts each chosen skill's cost; with 5 initial points, 2 per level, a
    * level 1 row costing 3 and a level 3 row costing 4, the rows get 2 and then 2 + 4 - 4 = 2.
    */
   public void calculatePointsRemaining () {
      // Without a mode there are no point rules, so rows keep their old pointsLeft and validity is
      // left as it was.
      if (_mode == null) return;
      
      _skillPlanIsValid = true;
      int currentLevel  = 1;
      int currentPoints = _mode.getInitialPoints();
      
      // The running total depends on rows being in level order.
      reSort();
      for (SkillPlanRow row : _skillPlanDetails) {
         // Rows sharing a level give a difference of zero, so points are granted once per level
         // step, not once per row.
         int levelsDifference = row.getLevel() - currentLevel;
         currentLevel = row.getLevel();
         currentPoints += levelsDifference * _mode.getPointsPerLevel();
         if (row.getSkillLevel() != null) {
            currentPoints -= row.getSkillLevel().getSkillPoints();
         }
         // Going negative marks the plan invalid, but the walk continues so every row still gets
         // its value.
         if (currentPoints < 0) {
            _skillPlanIsValid = false;
         }
         row.setPointsLeft (currentPoints);
      }
   
   }
   
   /**
    * Starts at the skill level's required level and moves past each row at or beyond it whose
    * points left are below the cost; with required level 10, cost 3 and rows at levels 10, 12 and
    * 14 holding 2, 5 and 1 points, the result moves to 11, stays, then becomes 15. Results depend
    * on pointsLeft being current.
    */
   public int getNextAvailableLevel (SkillLevels level) {
      int nextAvailableLevel = level.getRequiredLevel ();
      
      for (SkillPlanRow row : _skillPlanDetails) {
         if (row.getLevel() >= nextAvailableLevel) {
            if (row.getPointsLeft () < level.getSkillPoints ()) {
               nextAvailableLevel = row.getLevel() + 1;
            }
         }
      }
      
      return nextAvailableLevel;
   }
   
   /**
    * Serves as the printed page header and reads both class and mode, so both must be set.
    */
   @Override
   public String toString () {
      StringBuilder retVal = new StringBuilder ();
      
      retVal.append (_planClass.getRace ().getFaction ().toString());
      retVal.append (" ");
      retVal.append (_mode.toString ());
      retVal.append (" mode ");
      retVal.append (_planClass.toString ());
      if (!_skillPlanIsValid) {
         retVal.append (" PLAN IS INVALID");
      }
      
      return retVal.toString();
   }
   
   /**
    * Shows the platform print dialog and prints only if the user confirms; a PrinterException is
    * written to standard output, not thrown.
    */
   public void printPlan () {
      //  Get a PrinterJob
      PrinterJob printJob = PrinterJob.getPrinterJob();

         //  This object is the printable given to the PrinterJob
         printJob.setPrintable(this);
         //  Print only if the user confirms the print dialog
         if (printJob.printDialog()) {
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
   
   /**
    * Called by the PrinterJob once per page index; each call recomputes the whole layout from the
    * non-blank rows and draws only the rows of the requested page.
    */
   public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
      ArrayList <SkillPlanRow> planDetails = this.getNonBlankSkillPlanDetails();
      
      Font headerFont = new Font("Arial", Font.BOLD, 12);
      FontMetrics headerMetrics = graphics.getFontMetrics (headerFont);
      int headerLineHeight = headerMetrics.getHeight ();

      Font standardBoldFont = new Font("Arial", Font.BOLD, 10);
      FontMetrics standardBoldMetrics = graphics.getFontMetrics (standardBoldFont);
      int standardBoldLineHeight = standardBoldMetrics.getHeight ();

      Font standardFont = new Font("Arial", Font.PLAIN, 10);
      FontMetrics standardMetrics = graphics.getFontMetrics (standardFont);
      int standardMetricsHeight = standardMetrics.getHeight ();
      int standardLineHeight = standardMetricsHeight;
      // Row pitch is the font height or 22, whichever is larger.
      if (standardLineHeight < 22) standardLineHeight = 22;
      
     
      double pageHeight = pageFormat.getImageableHeight ();
      // Space below the title and column header lines decides how many rows fit; with 700 units of
      // imageable height, 15 and 13 unit header lines and 22 unit rows this gives 672 / 22 = 30.
      int linesPerPage = ((int) pageHeight - standardBoldLineHeight - headerLineHeight) / standardLineHeight;
      // With 50 rows and 30 per page this is 49 / 30 = 1 break at row 30, giving two pages; an
      // empty list gives -1 / 30 = 0 in integer division, so one page with only the headers.
      int numBreaks = (planDetails.size() - 1) / linesPerPage;
      int []pageBreaks = new int [numBreaks];
      
      for (int b = 0; b < numBreaks; b++) {
         pageBreaks[b] = (b + 1) * linesPerPage;
      }
      
      // Page indexes from 0 to numBreaks exist; the next one tells the printer job to stop.
      if (pageIndex > numBreaks) {
         return (NO_SUCH_PAGE);
      }
      
      Graphics2D g2d = (Graphics2D)graphics;
      // From here on, coordinates are relative to the top-left corner of the printable area.
      g2d.translate (pageFormat.getImageableX(), pageFormat.getImageableY());
      
      graphics.setFont (headerFont);      
      
      int y = 0;
      y += headerLineHeight;
      graphics.drawString (this.toString(), 0, y);
      graphics.setFont (standardFont);
       
      String pageDetails = String.format("Page %d of %d", pageIndex + 1, numBreaks + 1);
      graphics.drawString (pageDetails, (int) pageFormat.getImageableWidth() - 80, y);

      int start = (pageIndex == 0) ? 0 : pageBreaks [pageIndex - 1];
      // The last page runs to the end of the list, every other page up to its own break.
      int end = (pageIndex == pageBreaks.length) ? planDetails.size () : pageBreaks [pageIndex];

      int levelPos = 0;
      int pointsLeftPos = 35;
      int imagePos = 80;
      int descriptionPos = 110;
      
      graphics.setFont (standardBoldFont);
      y += standardBoldLineHeight;
      graphics.drawString ("Level", levelPos, y);
      graphics.drawString ("Pts Left", pointsLeftPos, y);
      graphics.drawString ("Description", descriptionPos, y);
      graphics.setFont (standardFont);
      
      for (int line = start; line < end; line++) {
         y += standardLineHeight;
         SkillPlanRow record = planDetails.get(line);
         Skills skill = _loadedSkills.getSkill(record.getSkillLevel().getSkillName());
         String imagePath = skill.getImagePath();
         BufferedImage img = WindowUtils.getScaledBufferedImage(imagePath);
         int imageHeight = img.getHeight();
         // Shifts the icon so its vertical middle lines up with the middle of the text line drawn
         // at baseline y.
         int imageOverlap = (imageHeight - standardMetricsHeight) / 2;
         graphics.drawImage (img, imagePos, y - imageHeight + imageOverlap, null);
         graphics.drawString (String.format("%d", record.getLevel()), levelPos, y);
         graphics.drawString(String.format("%d", record.getPointsLeft()), pointsLeftPos, y);
         graphics.drawString (record.getSkillLevel().toString(), descriptionPos, y);
      }
      return PAGE_EXISTS;
   }
   
   /**
    * With initialise false, loaded rows are appended to the existing ones instead of replacing
    * them.
    */
   public void loadFromXMLFile (String fileName, boolean initialise) throws FileNotFoundException {      
      if (initialise) {
         _skillPlanDetails = new ArrayList <SkillPlanRow> ();
      }      
      
      // Clears the shared collection's filter set, so filters from an earlier plan are replaced by
      // those in the file.
      _loadedSkills.clearFilteredSkills();
      
      XMLHandler handler = XMLHandler.create (XML_OBJECT_ATTR, fileName);
      
      for (XMLHandler.XMLObject object : handler.getObjects()) {
         if (object.getIsObjectType (CLASS_ATTR)) {
            // Enum valueOf throws IllegalArgumentException for a name that is not a constant.
            _planClass = Classes.valueOf (object.getObjectValue());
         } else if (object.getIsObjectType (MODE_ATTR)) {
            _mode = Modes.valueOf (object.getObjectValue());
         } else if (object.getIsObjectType (FILTERED_SKILL_ATTR)) {
            Skills skill = _loadedSkills.getSkill (object.getObjectValue()); 
            _loadedSkills.addFilteredSkill (skill);
         } else if (object.getIsObjectType (INCLUDE_UNAVAILABLE_ATTR)) {
            _includeUnavailable = object.getBoolValue ();
         } else if (SkillPlanRow.isSkillPlanRowObject (object)) {
            // Row creation throws a RuntimeException when its skill is no longer in the loaded
            // collection, which ends the whole load.
            SkillPlanRow skillPlanRow = SkillPlanRow.create (object, _loadedSkills);
            if (skillPlanRow.getSkillLevel () != null) {
               // Recalculation uses whatever mode has been read so far; if none yet, it returns
               // without changing the stored points.
               addSkillPlanRow (skillPlanRow);
            }
         }
         
      }
   }
      
   public void saveAsXMLFile(String fileName) throws Exception {
      // Any existing file is deleted first, so the write starts from an empty document.
      if (FileUtils.fileExists(fileName)) {
         FileUtils.deleteFileOrDirectoryRecursive(fileName);
      }
      
      XMLHandler handler = XMLHandler.create(XML_OBJECT_ATTR, fileName);
   
      // Blank rows give a null object and are left out of the file.
      for (SkillPlanRow skillPlanRow : _skillPlanDetails) {
         XMLHandler.XMLObject child = skillPlanRow.getXMLObject(handler);
         if (child != null) {
            handler.addObject(child);
         }
      }
   
      handler.addObject (handler.createXMLObject (CLASS_ATTR, _planClass.name ()));
      handler.addObject (handler.createXMLObject (MODE_ATTR,  _mode.name ()));
      handler.addObject (handler.createXMLObject (INCLUDE_UNAVAILABLE_ATTR, _includeUnavailable));
   
      // The shared collection's filtered skills are saved so loadFromXMLFile can restore them.
      for (Skills skill : _loadedSkills.getFilteredSkills (true)) {
         handler.addObject (handler.createXMLObject (FILTERED_SKILL_ATTR, skill.getSkillName()));
      }
   
      handler.writeXMLFile();
   }   
}
