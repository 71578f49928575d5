/*
 * Main window of a character planner. One faction, class and mode selection drives three tabs: a
 * skill plan, a build plan of stats, equipment and lapis, and a class skills tab that lists the
 * class's skills by type. The constructor builds the controls, then setup loads the skill,
 * equipment, lapis and PvP collections from XML files in the working directory and fills the
 * combos and tables; the preference store is created later, when the window opens. User edits
 * reach the build plan through combo, caret and table events that end in updateBuildPlanData,
 * which commits pending edits, copies control values into the plan and recalculates. The shared
 * _systemChange flag marks changes made by code so those events do not write half-filled controls
 * back into the plan, checkButtons is rerun after each state change, and faction must always be
 * set before class because choosing a faction rebuilds the class list.
 */
package rendarix;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import rendarix.details.BuildPlan;
import rendarix.details.BuildPlanRow;
import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.details.EquipmentLevels;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;
import rendarix.details.PvPStatPoints;
import rendarix.details.PvPStatPointsCollection;
import rendarix.details.SkillLevels;
import rendarix.details.SkillPlan;
import rendarix.details.SkillPlanRow;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentLevel;
import rendarix.enums.Factions;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/*
 * LevelPlanner.java
 */
public class LevelPlanner extends javax.swing.JFrame {
    /**
     * Fixed serialization version for this frame; JFrame is Serializable, so without this field
     * the compiler would derive a version from the class's shape.
     */
    private static final long serialVersionUID = -4939558506087104521L;
    
    /**
     * Preference key for the skill plan split pane divider: written from the divider location in
     * formWindowClosing and read back in windowOpened with 400 as the default.
     */
    private static final String DIVIDER_POS_ATTR = "DividerPosition";
    /**
     * Preference key for the Show Unavailable Skills menu state: saved on close and restored in
     * windowOpened with false as the default.
     */
    private static final String SHOW_UNAVAILABLE_ATTR = "ShowUnavailableSkills";
    /**
     * These indices must match the order in which initComponents adds the tabs: Skill Plan, Build
     * Plan, Class skills. checkButtons, tabChanged and setClassSkillsHeader address tabs only by
     * these numbers, so reordering the tabs without changing these would retitle, colour and test
     * the wrong tabs.
     */
    private static final int TAB_SKILL_PLAN = 0;
    private static final int TAB_BUILD_PLAN = 1;
    private static final int TAB_CLASS_SKILLS = 2;
    /**
     * Icon file name handed to FormControl, the help window and the signature maker.
     */
    private static final String _iconFile = "planner.png";
    
    /**
     * Created in windowOpened, not in the constructor, so it is still null while setup runs. The
     * two file choosers and formWindowClosing read and write preferences through it, so they
     * depend on the window having been opened first.
     */
    private FormControl _control;
    
    /**
     * Installed on the skill plan table: each selection change rebuilds the available skill panel
     * for the newly anchored row and then reevaluates which controls are enabled.
     */
    private class SkillPlanTableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // The anchor is the row last clicked or moved to; it is -1 when nothing has been
            // anchored yet, and showAvailableSkills does nothing for a negative row.
            javax.swing.ListSelectionModel lsm = (javax.swing.ListSelectionModel)e.getSource();
            showAvailableSkills(lsm.getAnchorSelectionIndex());
            checkButtons();
        }
    }
    
    /** Listener for all table selection changes.  Used to enable/disable any buttons */
    private class InternalTableSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Selecting a cell changes no plan data, so only the enabled state of the controls is
            // refreshed, with no recalculation.
            checkButtons();
        }
    }
    
    /** Listeners for all table change events */
    private class BuildPlanTableModelListener implements TableModelListener {
        /**
         * Shared by all five build plan table models. Events raised while _systemChange is up, as
         * when showBuildPlan or setupBuildPlan install new stat collections, are ignored here, so
         * those fills do not write back into a plan or start a recalculation.
         */
        public void tableChanged(TableModelEvent e) {
            if(!_systemChange) {
                TableModel modelSource = (TableModel)e.getSource();
                
                if(modelSource instanceof StatsTableModel) {
                    StatsTableModel model = (StatsTableModel)e.getSource();
                    
                    // Compared by identity, since the main and equipment stat tables use the same
                    // model class. Only the fixed build table feeds the per-level label, and
                    // calling showSkillDistribution directly refreshes that label even when no
                    // build plan exists, a case in which updateBuildPlanData returns at once.
                    if(model == _fixedBuildStatsTableModel) {
                        showSkillDistribution();
                    }
                }
                
                // updateBuildPlanData raises _systemChange while it recalculates, so table events
                // raised by that work come back into this listener and stop at the flag check
                // above.
                updateBuildPlanData();
                checkButtons();
            }
        }
    }
    
    /**
     * Collection files are resolved against the working directory the program was started from.
     * Setup reads the skill, lapis, equipment and PvP files; the class file path is only handed on
     * to BuildPlan.create and to the class editor.
     */
    private String _skillsCollectionFile = "./SkillsCollection.xml";
    private String _lapisCollectionFile = "./LapisCollection.xml";
    private String _equipmentCollectionFile = "./EquipmentCollection.xml";
    private String _classCollectionFile = "./ClassCollection.xml";
    private String _pvpStatPointCollectionFile = "./PvPStatPointCollection.xml";
    /**
     * The current skill plan, or null when none exists; checkButtons, the save paths and the skill
     * panel refresh all branch on this.
     */
    private SkillPlan _skillPlan;
    /**
     * Path the skill plan was loaded from or saved to, ending in .xml. Null marks an unsaved plan,
     * which makes the next Save ask for a name and makes the tab title read new plan.
     */
    private String _skillPlanFile;
    /**
     * The current build plan, or null; updateBuildPlanData does nothing while it is null.
     */
    private BuildPlan _buildPlan;
    /**
     * Same role as _skillPlanFile, for the build plan and the Build Plan tab title.
     */
    private String _buildPlanFile;
    private SkillPlanTableModel _skillPlanTableModel;
    /**
     * Null when the skills file failed to load. createSkillPlan, loadSkillPlan, showClassSkills
     * and setupFilteredSkillsMenu test for that before using it.
     */
    private SkillsCollection _allSkills;
    /**
     * Null when the equipment file failed to load; openBuildPlan then returns without loading a
     * plan.
     */
    private EquipmentCollection _allEquipment;
    private LapisCollection _allLapis;
    private PvPStatPointsCollection _pvpCollection;
    /**
     * Panel under the skill plan table showing the skills open to the selected row. It stays null
     * if its creation in setup failed, which modeChanged tests for.
     */
    private AvailableSkillDisplay _pnlSkills;
    /**
     * Serves both as the text of the clear-all entry in the filtered skills menu and as the value
     * skillMenuItemActionPerformed compares the clicked text against, so the two stay in step
     * through this one field.
     */
    private String _showAllSkillsText = "Remove all filtered skills";
    /**
     * Starts false and is restored from preferences only in windowOpened, after setup has already
     * built the first class skill view and the available skill panel with false. The menu handler
     * changes this field and passes it to the skill plan; other views read it when they are next
     * rebuilt.
     */
    private boolean _includeUnavailable;
    /**
     * Build plan row shown in the equipment controls, set by showBuildPlanRow from the list
     * selection. The item, level, slot and lapis controls all read from and write into this row.
     */
    private BuildPlanRow _currentPlanRow;
    /**
     * Holds the build plan's rows in the plan's own iteration order; getPopupRow relies on a list
     * index and a model index naming the same row.
     */
    private DefaultListModel _buildPlanListModel;
    /**
     * Stat model for the fixed per-level build. It and the main build model allow only the
     * modifiable stat values to be edited, and showBuildPlan refills both from the plan.
     */
    private StatsTableModel _fixedBuildStatsTableModel;
    private StatsTableModel _mainStatsTableModel;
    /**
     * Stats of the selected equipment row; unlike the two build models, every value in it can be
     * edited.
     */
    private StatsTableModel _equipmentStatsTableModel;
    /**
     * Lapis choices of the current build plan row; it is handed the row in showBuildPlanRow and
     * cleared with null in setupBuildPlan.
     */
    private LapisSelectionTableModel _lapisSelectionTableModel;
    /**
     * Skill levels chosen for the whole build plan, built on the skills collection loaded in
     * setup.
     */
    private SkillLevelSelectionTableModel _skillLevelSelectionTableModel;
    /**
     * Raised while code, not the user, changes controls or models. Every combo, caret, list and
     * table handler that writes into the build plan tests it first, so a method that raises it
     * must lower it again, or restore the value it found, before it returns.
     */
    private boolean _systemChange = false;
    /**
     * Row chosen with Copy lapis scheme. It holds the row itself, so a paste uses the lapis that
     * row has at paste time, not at copy time.
     */
    private BuildPlanRow _copiedPlanRow = null;
    /**
     * Click point of the last equipment popup, in list coordinates; copy and paste act on the row
     * under this point, which need not be the selected row.
     */
    private Point _equipmentMenuPoint = null;
    /**
     * Click point of the last lapis popup, in lapis table coordinates; applyLapisToAllItems turns
     * it back into a table row.
     */
    private Point _lapisMenuPoint = null;
    
    /** Creates new form LevelPlanner */
    public LevelPlanner() {
        // Controls must exist before setup fills and wires them. Both steps run before the frame
        // is shown, so the work in windowOpened always comes after them.
        initComponents();
        setup();
    }
    
    /** Starts the program: the main window is created and shown on the event thread */
    public static void main(String args[]) {
        // Swing components must be created and used on the event dispatch thread, so the frame is
        // built and shown from a task queued there instead of on the main thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new LevelPlanner().setVisible(true);
            }
        });
    }
    
    /** Check to see if the skills collection exists */
    private boolean skillsOk() {
        // Only tests that the file exists. A file that exists but cannot be parsed passes this
        // check; getSkillsCollection has then already shown its own error and left _allSkills
        // null.
        File file = new File(_skillsCollectionFile);
        return file.exists();
    }
    
    /**
     * These two tests and the two tab tests below are combined in checkButtons to decide which
     * controls are usable.
     */
    private boolean skillPlanCreated() {
        return _skillPlan != null;
    }
    
    private boolean buildPlanCreated() {
        return _buildPlan != null;
    }
    
    private boolean skillPlanTabSelected() {
        return tabMain.getSelectedIndex() == TAB_SKILL_PLAN;
    }
    
    private boolean buildPlanTabSelected() {
        return tabMain.getSelectedIndex() == TAB_BUILD_PLAN;
    }
    
    /** Check what form controls should be enabled and updates the plan tab headers */
    private void checkButtons() {
        // Character details can only be changed while the selected tab has no plan
        boolean canChangeCharacter = true;
        
        // Faction, class and mode are fixed once the plan on the current tab exists, and
        // tabChanged puts that plan's values into the combos. Example: with only a skill plan, the
        // combos are locked on the Skill Plan tab but free on the Build Plan and Class skills
        // tabs.
        if(skillPlanTabSelected() && skillPlanCreated()) {
            canChangeCharacter = false;
        }
        
        if(buildPlanTabSelected() && buildPlanCreated()) {
            canChangeCharacter = false;
        }
        
        cmbClass.setEnabled(canChangeCharacter);
        cmbFaction.setEnabled(canChangeCharacter);
        cmbMode.setEnabled(canChangeCharacter);
        
        // Build plan controls
        txtLevel.setEnabled(buildPlanCreated());
        // The build plan inputs are usable only once a build plan exists; the item, level and slot
        // controls below also need a selected row.
        cmbPvPRank.setEnabled(buildPlanCreated());
        
        txtFixedBuildNoOfRows.setEnabled(buildPlanCreated());
        
        lstBuildPlanRows.setEnabled(buildPlanCreated());
        
        // instanceof is false for null, so an empty selection counts as no row.
        boolean rowSelected = (lstBuildPlanRows.getSelectedValue() instanceof BuildPlanRow);
        
        // The & operator on booleans evaluates both sides but gives the same result as && here.
        txtNoOfSlots.setEnabled(buildPlanCreated() & rowSelected);
        cmbEquipmentItem.setEnabled(buildPlanCreated() & rowSelected);
        cmbItemLevel.setEnabled(buildPlanCreated() & rowSelected);
        
        // Open stays enabled in both branches; the items labelled Clear, Save and Save As need a
        // plan to act on.
        if(skillPlanCreated()) {
            mnuOpenLevelPlan.setEnabled(true);
            mnuNewLevelPlan.setEnabled(true);
            mnuSaveLevelPlan.setEnabled(true);
            mnuSaveLevelPlanAs.setEnabled(true);
        } else {
            mnuOpenLevelPlan.setEnabled(true);
            mnuNewLevelPlan.setEnabled(false);
            mnuSaveLevelPlan.setEnabled(false);
            mnuSaveLevelPlanAs.setEnabled(false);
        }
        
        if(buildPlanCreated()) {
            mnuOpenBuildPlan.setEnabled(true);
            mnuNewBuildPlan.setEnabled(true);
            mnuSaveBuildPlan.setEnabled(true);
            mnuSaveBuildPlanAs.setEnabled(true);
        } else {
            mnuOpenBuildPlan.setEnabled(true);
            mnuNewBuildPlan.setEnabled(false);
            mnuSaveBuildPlan.setEnabled(false);
            mnuSaveBuildPlanAs.setEnabled(false);
        }
        
        // Skill plan tab
        btnCreatePlan.setEnabled(!skillPlanCreated());
        btnPrintPlan.setEnabled(skillPlanCreated());
        tblPlan.setEnabled(skillPlanCreated());
        
        lstBuildPlanRows.setEnabled(buildPlanCreated());
        
        // Set the copy skills from skill plan button on the build plan skills tab
        btnCopySkills.setEnabled(false);
        
        // Title example: a plan saved to plans/a.xml that fails validation reads Skill Plan -
        // editing plans/a.xml (Invalid) in red, while an unsaved valid plan reads Skill Plan - new
        // plan in black.
        String skillPlanTitle = "Skill Plan";
        
        if(_skillPlan != null) {
            if(_skillPlanFile == null) {
                skillPlanTitle += " - new plan";
            } else {
                skillPlanTitle += " - editing " + _skillPlanFile;
            }
            
            if(!_skillPlan.getSkillPlanIsValid()) {
                skillPlanTitle += " (Invalid)";
                tabMain.setForegroundAt(TAB_SKILL_PLAN, java.awt.Color.red);
            } else {
                tabMain.setForegroundAt(TAB_SKILL_PLAN, java.awt.Color.black);
            }
        }
        
        tabMain.setTitleAt(TAB_SKILL_PLAN, skillPlanTitle);
        
        // The build plan title carries no validity mark and no colour change.
        String buildPlanTitle = "Build Plan";
        
        if(_buildPlan != null) {
            if(_buildPlanFile == null) {
                buildPlanTitle += " - new plan";
            } else {
                buildPlanTitle += " - editing " + _buildPlanFile;
            }
        }
        
        tabMain.setTitleAt(TAB_BUILD_PLAN, buildPlanTitle);
    }
    
    /** Adds a skill to the list of filtered skills.  This is called from outside
     *  of this form
     */
    public void addToFilteredSkills(Skills value) {
        // Adds the skill to the collection's filter list, then rebuilds the filtered skills menu
        // and the available skill panel for the selected row so the change shows at once.
        _allSkills.addFilteredSkill(value);
        showAvailableSkills();
    }
    
    /** Setup the form for use */
    private void setup() {
        // Each loader shows its own error and returns null on failure, so setup carries on with
        // whatever data loaded and the fields for failed files stay null.
        _allSkills = getSkillsCollection();
        _allEquipment = getEquipmentCollection();
        _allLapis = getLapisCollection();
        _pvpCollection = getPvPStatPointsCollection();
        // The rows list gets its own model here; showBuildPlan and setupBuildPlan fill and clear
        // it, and getPopupRow indexes into it.
        _buildPlanListModel = new DefaultListModel();
        lstBuildPlanRows.setModel(_buildPlanListModel);
        String errorMessage = "";

        // Only warns; the form is still built, without skill data.
        if(!skillsOk()) {
            errorMessage = "There is no skill data to load\n";
            
            JOptionPane.showMessageDialog(this,
                errorMessage,
                "Warning",
                JOptionPane.INFORMATION_MESSAGE);
        }

        // Filling the faction and mode combos in here fires their action handlers, so the class
        // list and the first class skill tiles are built during this call.
        setupControls();
        
        // Sets the controls for the starting state, in which neither plan exists.
        checkButtons();
        
        // Rebuilds the class skill tiles for the class and mode the combos now show.
        showClassSkills();
        
        try {
            // The panel starts with an empty collection; showAvailableSkills fills it when a skill
            // plan row is selected. _includeUnavailable is still false here, since preferences are
            // read only in windowOpened.
            Modes currentMode = (Modes)cmbMode.getSelectedItem();
            _pnlSkills = AvailableSkillDisplay.create(SkillsCollection.create(), this, _includeUnavailable, currentMode);
            pnlAvailableSkills.add(_pnlSkills);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occured loading skill details", ex);
        }
    }
    
    /** Displays classes based on the selected faction */
    private void showClasses() {
        // Rebuilds the class list from every class whose race belongs to the selected faction, in
        // enum order. Clearing and refilling the model changes the combo's selection, which fires
        // the class combo's action; showClassSkills returns early while no class is selected. A
        // faction with no classes would make the final setSelectedIndex(0) throw
        // IllegalArgumentException.
        DefaultComboBoxModel model = (DefaultComboBoxModel)cmbClass.getModel();
        model.removeAllElements();
        Factions faction = (Factions)cmbFaction.getSelectedItem();
        
        for(Classes theClass : Classes.values()) {
            if(theClass.getRace().getFaction() == faction) {
                model.addElement(theClass);
            }
        }
        
        // Selects the first item in the list to trigger a reload of the class skills
        cmbClass.setSelectedIndex(0);
    }
    
    /** Reloads the skills collection */
    public void reloadSkills() {
        // Rereads the skills file, then rebuilds the class skill tiles and the control states from
        // the new collection.
        _allSkills = getSkillsCollection();
        showClassSkills();
        checkButtons();
    }
    
    /** Opens the skill editor window */
    private void openSkillEditor() {
        // The editor gets the frame and the collection file path; the collection is reread from
        // that file as soon as setVisible returns.
        SkillsEditor editor = new SkillsEditor(this, _skillsCollectionFile);
        editor.setVisible(true);
        reloadSkills();
    }
    
    /** Saves the current skill plan */
    private void saveSkillPlan(boolean forceNewFileName) {
        // A plan that has never been saved always asks for a file name; Save As always asks.
        // Cancel saves nothing and keeps the plan's file name.
        if((_skillPlanFile == null || forceNewFileName) && !getSkillPlanFile(true)) {
            return;
        }
        
        try {
            // Precondition: _skillPlan is not null, which holds because the save items are enabled
            // only while a plan exists. If writing fails the error is shown, while a name picked
            // in this call stays in _skillPlanFile and appears in the tab title.
            _skillPlan.saveAsXMLFile(_skillPlanFile);

            WindowUtils.showMessage(
                this,
                "Skill Plan Saved",
                "Your skill plan has been saved as " + _skillPlanFile);
        } catch(Exception ex) {
            WindowUtils.showError(
                this,
                "An error occured saving skill plan details",
                ex);
        }
        
        // Runs after success and failure alike, so the tab title shows whichever file name is now
        // held.
        checkButtons();
    }
    
    /** Saves the current build plan */
    private void saveBuildPlan(boolean forceNewFileName) {
        // A plan without a file name, or Save As, asks for a name first; cancelling that dialog
        // returns without saving and keeps the old name, since the chooser sets the field only on
        // approval.
        if((_buildPlanFile == null || forceNewFileName) && !getBuildPlanFile(true)) {
            return;
        }
        
        try {
            // Precondition: a build plan exists, which holds because the save items are enabled
            // only then.
            _buildPlan.saveAsXMLFile(_buildPlanFile);

            WindowUtils.showMessage(
                this,
                "Build Plan Saved",
                "Your build plan has been saved as " + _buildPlanFile);
        } catch(Exception ex) {
            WindowUtils.showError(
                this,
                "An error occured loading build plan details",
                ex);
        }
        
        checkButtons();
    }
    
    /** Prompt the user and save the level plan if they choose */
    private void checkForSkillPlanSave() {
        // Asks only when a plan exists and returns nothing, so callers go on to discard or replace
        // the plan whatever was answered. Saving follows Save's rules: an unsaved plan asks for a
        // file name, and cancelling that dialog saves nothing.
        if(skillPlanCreated()) {
            if(WindowUtils.confirm(this, "Do you wish to save this level plan?", true)) {
                saveSkillPlan(false);
            }
        }
    }
    
    /** Prompt the user nd save the build plan if they choose */
    private void checkForBuildPlanSave() {
        // Same as checkForSkillPlanSave, for the build plan.
        if(buildPlanCreated()) {
            if(WindowUtils.confirm(this, "Do you wish to save this build plan?", true)) {
                saveBuildPlan(false);
            }
        }
    }

    /** Shows the given skill plan and its character details as a new, unsaved plan */
    public void setSkillPlan(SkillPlan plan, Factions faction, Classes theClass, Modes theMode) {
        // Faction goes first since it rebuilds the class list; each selection fires its combo's
        // action and refreshes the class skills. The plan is then shown as new and unsaved: its
        // file name is cleared, so the next Save asks for one, and the skill filter list is
        // emptied.
        cmbFaction.setSelectedItem(faction);
        cmbClass.setSelectedItem(theClass);
        cmbMode.setSelectedItem(theMode);
        
        _skillPlan = plan;
        _skillPlanFile = null;
        _skillPlanTableModel.setSkillPlan(_skillPlan);
        _allSkills.clearFilteredSkills();
        checkButtons();
    }
    
    /** Triggers the form setup for a new skill plan */
    private void setupSkillPlan() {
        // Clears the skill plan and its file name, empties the table and the skill filter list,
        // and refreshes the controls so Create Plan is enabled again.
        _skillPlan = null;
        _skillPlanFile = null;
        _skillPlanTableModel.setSkillPlan(_skillPlan);
        _allSkills.clearFilteredSkills();
        checkButtons();
    }
    
    /** Loads a plan from a saved file */
    private void loadSkillPlan() {
        // Order matters: the old plan is offered for saving, the Skill Plan tab is selected, which
        // puts the old plan's values in the combos through tabChanged, the form is cleared, and
        // only then is a file asked for. Cancelling therefore leaves no plan at all.
        checkForSkillPlanSave();
        
        tabMain.setSelectedIndex(TAB_SKILL_PLAN);
        setupSkillPlan();
        // The result is not used; a cancelled dialog is detected below because setupSkillPlan just
        // set _skillPlanFile to null and only an approved dialog sets it again.
        getSkillPlanFile(false);

        // Cancelled
        if(_skillPlanFile == null) {
            return;
        }

        // Without a skills collection the plan cannot be built, so the method returns with no plan
        // and no message.
        if(_allSkills == null) {
            return;
        }
        
        try {
            // Points remaining and missing rows are settled before the table model receives the
            // plan, so the table shows the completed plan.
            _skillPlan = SkillPlan.create(_skillPlanFile, _allSkills);
            _skillPlan.calculatePointsRemaining();
            _skillPlan.fixMissingRows();
            _skillPlanTableModel.setSkillPlan(_skillPlan);
            // Faction has to be set before class. Selecting a faction rebuilds the class list and
            // selects its first class, so a class set earlier would be replaced. Each of these
            // selections also fires the combo's action and refreshes the class skills. A file
            // that is not a skill plan gives a plan with no class, which fails here.
            cmbFaction.setSelectedItem(_skillPlan.getPlanClass().getRace().getFaction());
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occured creating skill plan", ex);
            // A file that fails to load is forgotten with its plan, so the title does not claim it
            // is being edited and a later save asks for a name.
            _skillPlan = null;
            _skillPlanFile = null;
            _skillPlanTableModel.setSkillPlan(_skillPlan);
            return;
        }
        
        // Class and mode follow outside the try block; the faction selection above has already
        // rebuilt the class list they are chosen from.
        cmbClass.setSelectedItem(_skillPlan.getPlanClass());
        cmbMode.setSelectedItem(_skillPlan.getPlanMode());

        // Refreshes the filtered skills menu and, if a table row is selected, the available skill
        // panel.
        showAvailableSkills();
        checkButtons();
    }
    
    /** Triggers the form setup for a new skill plan */
    private void newPlan() {
        // Clear Skill Plan: offers to save the current plan, then clears it from the form.
        checkForSkillPlanSave();
        setupSkillPlan();
    }
    
    /**
     * Loads a build plan in the same order as loadSkillPlan: offer to save the current plan,
     * select the Build Plan tab, clear the form, then ask for a file. Cancelling leaves the form
     * cleared with no plan.
     */
    private void openBuildPlan() {
        checkForBuildPlanSave();
        
        tabMain.setSelectedIndex(TAB_BUILD_PLAN);
        setupBuildPlan();
        // The result is ignored; setupBuildPlan cleared _buildPlanFile, so it is non-null below
        // only if a file was approved.
        getBuildPlanFile(false);
        
        // Cancelled instead of a file name
        if(_buildPlanFile == null) {
            return;
        }

        // Without equipment data no plan is loaded and no message is shown.
        if(_allEquipment == null) {
            return;
        }
        
        try {
            // The plan is built from the file against the loaded collections; the class collection
            // is passed as a file path, not as loaded data.
            _buildPlan = BuildPlan.create(_buildPlanFile,
                _allLapis, _classCollectionFile, _pvpCollection, _allEquipment, _allSkills);
            // Same order as for a skill plan: faction first, because it rebuilds the class list,
            // then class, then mode. A file that is not a build plan gives a plan with no class,
            // which fails here like any other file that fails to load.
            cmbFaction.setSelectedItem(_buildPlan.getPlanClass().getRace().getFaction());
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occured creating the build plan", ex);
            // A failed load leaves the form cleared and forgets the plan and the file name.
            _buildPlan = null;
            _buildPlanFile = null;
            return;
        }

        cmbClass.setSelectedItem(_buildPlan.getPlanClass());
        cmbMode.setSelectedItem(_buildPlan.getPlanMode());
        // The skills table gets the plan before showBuildPlan fills the other controls. Its change
        // event must not store the level boxes, which still hold the previous plan's values.
        _systemChange = true;
        _skillLevelSelectionTableModel.setBuildPlan(_buildPlan);
        _systemChange = false;
        // showBuildPlan fills the level, row count, PvP rank, stats and rows with the flag raised,
        // then recalculates once at its end.
        showBuildPlan();
    }
    /** Clears build plan data in preparation for a new build plan */
    private void setupBuildPlan() {
        // Raised so that emptying the list and the models fires no handler that writes into a
        // plan; it is lowered before the label and control refresh that follow.
        _systemChange = true;
        _buildPlan = null;
        _buildPlanFile = null;
        _buildPlanListModel.clear();
        _fixedBuildStatsTableModel.setStatDetailCollection(null);
        _mainStatsTableModel.setStatDetailCollection(null);
        _equipmentStatsTableModel.setStatDetailCollection(null);
        _lapisSelectionTableModel.setBuildPlanRow(null);
        _skillLevelSelectionTableModel.setBuildPlan(null);
        _systemChange = false;
        // With no plan the main label reads You have distributed 0 of 0 points, and the per-level
        // label shows 0 distributed.
        showSkillDistribution();
        checkButtons();
    }
    
    /** Triggers the form setup for a new build plan */
    private void newBuildPlan() {
        // Clear Build Plan: offers to save the current plan, then clears the form.
        checkForBuildPlanSave();
        setupBuildPlan();
    }
    
    /** Gets the skill collection from disk */
    private SkillsCollection getSkillsCollection() {
        // Returns null after showing the error if the file cannot be read or parsed; the caller
        // stores the null, so code using the field must allow for it.
        try {
            return SkillsCollection.create(_skillsCollectionFile);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occured loading skills details", ex);
            return null;
        }
    }
    
    /** Gets the equipment collection from disk */
    private EquipmentCollection getEquipmentCollection() {
        // Same contract as getSkillsCollection: on failure the error is shown and null returned.
        // The lapis and PvP loaders below follow it too.
        try {
            return EquipmentCollection.create(_equipmentCollectionFile);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occurred when loading equipment data", ex);
            return null;
        }
    }
    
    /** Gets the lapis collection from disk */
    private LapisCollection getLapisCollection() {
        try {
            return LapisCollection.create(_lapisCollectionFile);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occurred when loading lapis data", ex);
            return null;
        }
    }
    
    /** Gets the PvP Stat Point collection from disk */
    private PvPStatPointsCollection getPvPStatPointsCollection() {
        try {
            return PvPStatPointsCollection.create(_pvpStatPointCollectionFile);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occurred when loading PvP stat point data", ex);
            return null;
        }
    }
    
    /** Creates a skill plan for the selected class */
    private void createSkillPlan() {
        // Builds a fresh plan from the selected class and mode; without a skills collection
        // nothing happens. Any current plan would be replaced without a save prompt, though
        // checkButtons enables Create Plan only while no skill plan exists.
        if(_allSkills == null) {
            return;
        }
        
        _skillPlan = SkillPlan.create(_allSkills,
            (Classes)cmbClass.getSelectedItem(),
            (Modes)cmbMode.getSelectedItem(),
            _includeUnavailable);
        
        _skillPlanTableModel.setSkillPlan(_skillPlan);    
        tblPlan.repaint();
        
        checkButtons();
    }
    
    /** Changes the header of the class skills tab */
    private void setClassSkillsHeader() {
        // Title examples: with a mode abbreviated X and a class described as Y the tab reads Class
        // skills (X Y); with a mode but no class, Class skills (X); with no mode, just Class
        // skills.
        StringBuilder header = new StringBuilder();
        header.append("Class skills");
        
        Modes currentMode = (Modes)cmbMode.getSelectedItem();
        
        if(currentMode != null) {
            header.append(" (");
            header.append(currentMode.getAbbreviation());
            
            Classes currentClass = (Classes)cmbClass.getSelectedItem();
            
            if(currentClass != null) {
                header.append(" ");
                header.append(currentClass.getDescription());
            }
            
            header.append(")");
        }
        
        tabMain.setTitleAt(TAB_CLASS_SKILLS, header.toString());
    }
    
    /** Reloads details when the tab changes */
    private void tabChanged() {
        // Switching to a plan tab puts that plan's faction, class and mode back into the combos,
        // faction first since it rebuilds the class list. Each selection fires its combo's action,
        // so the class skill tiles follow the plan. On the class skills tab, or on a plan tab
        // without a plan, the combos keep their current values.
        int sel = tabMain.getSelectedIndex();
        
        if(sel == TAB_SKILL_PLAN) {
            if(skillPlanCreated()) {
                cmbFaction.setSelectedItem(_skillPlan.getPlanClass().getRace().getFaction());
                cmbClass.setSelectedItem(_skillPlan.getPlanClass());
                cmbMode.setSelectedItem(_skillPlan.getPlanMode());
            }
        } else if(sel == TAB_BUILD_PLAN) {
            if(buildPlanCreated()) {
                cmbFaction.setSelectedItem(_buildPlan.getPlanClass().getRace().getFaction());
                cmbClass.setSelectedItem(_buildPlan.getPlanClass());
                cmbMode.setSelectedItem(_buildPlan.getPlanMode());
            }
        }
        
        // Runs on every tab change, including changes where nothing was selected above.
        setClassSkillsHeader();
    }
    
    /** Setup controls */
    private void setupControls() {
        // Create the combo box renderer
        final IconListRenderer cellRenderer = IconListRenderer.create();
        
        // Added after initComponents has created the tabs, so adding them fired no tabChanged.
        tabMain.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                tabChanged();
            }
        });
        
        cmbClass.setRenderer(cellRenderer);
        cmbFaction.setRenderer(cellRenderer);
        cmbMode.setRenderer(cellRenderer);
        cmbEquipmentItem.setRenderer(cellRenderer);
        lstBuildPlanRows.setCellRenderer(cellRenderer);
        cmbItemLevel.setRenderer(cellRenderer);
        cmbPvPRank.setRenderer(cellRenderer);
        
        // combo boxes
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // The class combo needs its model before the faction combo is filled, because selecting a
        // faction below fires showClasses, which fills this model.
        cmbClass.setModel(model);
        
        model = new DefaultComboBoxModel();
        model.removeAllElements();
        
        for(Factions faction : Factions.values()) {
            model.addElement(faction);
        }
        
        cmbFaction.setModel(model);
        // Fires the faction action: showClasses fills the class list, and the class action's
        // showClassSkills returns early because the mode combo is still empty.
        cmbFaction.setSelectedIndex(0);
        
        model = new DefaultComboBoxModel();
        model.removeAllElements();
        
        for(Modes mode : Modes.values()) {
            model.addElement(mode);
        }
        
        cmbMode.setModel(model);
        
        // The second mode in enum order is the starting mode, so Modes needs at least two values.
        // This selection fires modeChanged before the skill panel and the stat models exist, which
        // is why modeChanged and showSkillDistribution test them for null.
        cmbMode.setSelectedIndex(1);
        
        model = new DefaultComboBoxModel();
        // Empty models for the item and level combos; showBuildPlanRow and loadEquipmentLevels
        // cast them to DefaultComboBoxModel and refill them for each row.
        cmbEquipmentItem.setModel(model);
        
        model = new DefaultComboBoxModel();
        cmbItemLevel.setModel(model);
        
        model = new DefaultComboBoxModel();
        // The blank first entry stands for no PvP rank; updateBuildPlanData stores null for any
        // selection that is not a PvPStatPoints.
        model.addElement(" ");
        
        try {
            // If the PvP collection failed to load it is null and the loop throws; the error is
            // caught here and the combo keeps only the blank entry.
            for(PvPStatPoints pvpStatPoints : _pvpCollection) {
                model.addElement(pvpStatPoints);
            }
        } catch(Exception ex) {
            WindowUtils.showError(this, "Error loading PvP ranks", ex);
        }
        
        cmbPvPRank.setModel(model);
        
        // text boxes.
        txtLevel.setValue(SkillPlan.getMaxLevel());
        
        // Called again now that a mode is selected; the faction selection above has already filled
        // the list once.
        showClasses();
        _skillPlanTableModel = SkillPlanTableModel.create();
        // The skill plan table's selection drives the available skill panel through its listener;
        // null is passed for the model listener, so edits in this table trigger no build plan
        // update.
        WindowUtils.setupTable(tblPlan, _skillPlanTableModel, new SkillPlanTableSelectionListener(), null);
        tblPlan.setRowHeight(22);

        // Setup the build plan related tables
        _fixedBuildStatsTableModel = StatsTableModel.create(null, true, StatsTableModel.EditingType.ModifiableStatValues);
        _mainStatsTableModel = StatsTableModel.create(null, true, StatsTableModel.EditingType.ModifiableStatValues);
        _equipmentStatsTableModel = StatsTableModel.create(null, true, StatsTableModel.EditingType.AllStatValues);
        _lapisSelectionTableModel = LapisSelectionTableModel.create(_allLapis);
        _skillLevelSelectionTableModel = SkillLevelSelectionTableModel.create(_allSkills);
        
        // One selection listener and one model listener serve all five build plan tables; the
        // model listener tells the fixed build table apart by identity.
        InternalTableSelectionListener listListener = new InternalTableSelectionListener();
        BuildPlanTableModelListener statsListener = new BuildPlanTableModelListener();
        WindowUtils.setupTable(tblFixedBuild, _fixedBuildStatsTableModel, listListener, statsListener);
        WindowUtils.setupTable(tblMainStats, _mainStatsTableModel, listListener, statsListener);
        WindowUtils.setupTable(tblEquipmentStats, _equipmentStatsTableModel, listListener, statsListener);
        WindowUtils.setupTable(tblEquipmentLapis, _lapisSelectionTableModel, listListener, statsListener);
        WindowUtils.setupTable(tblBuildPlanSkills, _skillLevelSelectionTableModel, listListener, statsListener);

        // Taller rows for the tables whose cells show lapis and skill choices.
        tblEquipmentLapis.setRowHeight(30);
        tblBuildPlanSkills.setRowHeight(30);
        
        // Must follow the models above: the column indices used there refer to the columns these
        // models provide, not those of the placeholder models from initComponents.
        setupColumns();
        // First build of the filtered skills menu; showAvailableSkills rebuilds it after each
        // later change.
        setupFilteredSkillsMenu();
    }
    
    /**
     * Sets a column's editor and renderer when they are given, and its width. Width, preferred
     * width and maximum width all get the same number, so the column starts at that size and can
     * be dragged narrower but never wider; the skill plan's column 2, for example, is capped at
     * 1000.
     */
    private void setupCol(TableColumn col, int colWidths, TableCellEditor cellEditor, TableCellRenderer cellRenderer) {
        if(cellEditor != null) {
            col.setCellEditor(cellEditor);
        }
        
        if(cellRenderer != null) {
            col.setCellRenderer(cellRenderer);
        }
        
        col.setResizable(true);
        col.setWidth(colWidths);
        col.setPreferredWidth(colWidths);
        col.setMaxWidth(colWidths);
    }
    
    /** Setup the columns to use the correct editor and display renderers */
    private void setupColumns() {
        // Each editor and renderer instance is shared by several columns, and the stat ones by
        // three tables.
        SkillPlanRowCellEditor skillPlanRowEditor = SkillPlanRowCellEditor.create();
        SkillPlanTableRenderer skillPlanRenderer = SkillPlanTableRenderer.create();
        StatsCellEditor statsEditor = StatsCellEditor.create();
        StatsTableRenderer statsRenderer = StatsTableRenderer.create();
        LapisSelectionRowCellEditor lapisSelectionEditor = LapisSelectionRowCellEditor.create(_allLapis);
        SkillLevelSelectionRowCellEditor skillSelectionEditor = SkillLevelSelectionRowCellEditor.create(_allSkills);
        
        // Skill plan table
        int totalColWidth = 1000;
        
        // Skill plan widths: column 2 up to 1000, columns 3 and 0 at 75, and column 1 at 30 with
        // no renderer of its own.
        javax.swing.table.TableColumn col = tblPlan.getColumnModel().getColumn(2);
        setupCol(col, totalColWidth, skillPlanRowEditor, skillPlanRenderer);
        
        col = tblPlan.getColumnModel().getColumn(3);
        int colWidths = 75;
        setupCol(col, colWidths, skillPlanRowEditor, skillPlanRenderer);

        col = tblPlan.getColumnModel().getColumn(0);
        setupCol(col, colWidths, skillPlanRowEditor, skillPlanRenderer);
        
        colWidths = 30;
        col = tblPlan.getColumnModel().getColumn(1);
        setupCol(col, colWidths, skillPlanRowEditor, null);
        
        // Build plan skill table
        col = tblBuildPlanSkills.getColumnModel().getColumn(0);
        // colWidths still holds 30 from the skill plan's column 1, so the first build plan skill
        // column is 30 wide as well.
        setupCol(col, colWidths, skillSelectionEditor, null);
        
        // Build plan stat tables
        colWidths = 300;
        // Column 0 of each stat table is 300 wide; the same value then serves lapis columns 1 and
        // 2.
        col = tblFixedBuild.getColumnModel().getColumn(0);
        setupCol(col, colWidths, statsEditor, statsRenderer);
        col = tblMainStats.getColumnModel().getColumn(0);
        setupCol(col, colWidths, statsEditor, statsRenderer);
        
        col = tblEquipmentStats.getColumnModel().getColumn(0);
        setupCol(col, colWidths, statsEditor, statsRenderer);
        
        // Build plan lapis table
        col = tblEquipmentLapis.getColumnModel().getColumn(1);
        setupCol(col, colWidths, lapisSelectionEditor, null);
        
        col = tblEquipmentLapis.getColumnModel().getColumn(2);
        setupCol(col, colWidths, lapisSelectionEditor, null);

        // Build plan skill table
        colWidths = 600;
        // Skill level columns 1 and 2 use the skill selection editor at 600.
        col = tblBuildPlanSkills.getColumnModel().getColumn(1);
        setupCol(col, colWidths, skillSelectionEditor, null);

        col = tblBuildPlanSkills.getColumnModel().getColumn(2);
        setupCol(col, colWidths, skillSelectionEditor, null);
        
        // Build plan lapis table
        colWidths = 50;
        // The first lapis column gets neither an editor nor a renderer of its own, only a width of
        // 50.
        col = tblEquipmentLapis.getColumnModel().getColumn(0);
        setupCol(col, colWidths, null, null);
        
        // Build plan stat tables
        colWidths = 75;
        // Columns 1 to 3 of all three stat tables share the stats editor and renderer at 75.
        col = tblFixedBuild.getColumnModel().getColumn(1);
        setupCol(col, colWidths, statsEditor, statsRenderer);
                
        col = tblFixedBuild.getColumnModel().getColumn(2);
        setupCol(col, colWidths, statsEditor, statsRenderer);    
        
        col = tblFixedBuild.getColumnModel().getColumn(3);
        setupCol(col, colWidths, statsEditor, statsRenderer);
                
        col = tblMainStats.getColumnModel().getColumn(1);
        setupCol(col, colWidths, statsEditor, statsRenderer);    
                
        col = tblMainStats.getColumnModel().getColumn(2);
        setupCol(col, colWidths, statsEditor, statsRenderer);    
        
        col = tblMainStats.getColumnModel().getColumn(3);
        setupCol(col, colWidths, statsEditor, statsRenderer);

        col = tblEquipmentStats.getColumnModel().getColumn(1);
        setupCol(col, colWidths, statsEditor, statsRenderer);    
                
        col = tblEquipmentStats.getColumnModel().getColumn(2);
        setupCol(col, colWidths, statsEditor, statsRenderer);    
        
        col = tblEquipmentStats.getColumnModel().getColumn(3);
        setupCol(col, colWidths, statsEditor, statsRenderer);

    }
    
    /** Displays the filtered skills in the filtered skills menu */
    private void setupFilteredSkillsMenu() {
        // Rebuilt from scratch on each call. With nothing filtered it holds one entry with no
        // listener; otherwise a clear-all entry, a separator and one entry per filtered skill, so
        // two filtered skills give four entries.
        mnuSkillsRemoveFiltered.removeAll();
        
        if((_allSkills == null) || (_allSkills.getFilteredSkills(_includeUnavailable).size() == 0)) {
            JMenuItem menu = new JMenuItem();
            menu.setText("No filtered skills");
            mnuSkillsRemoveFiltered.add(menu);
        } else {
            JMenuItem menu = new JMenuItem();
            menu.setText(_showAllSkillsText);
            
            menu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    skillMenuItemActionPerformed(evt);
                }
            });
            
            mnuSkillsRemoveFiltered.add(menu);
            
            JSeparator separator = new javax.swing.JSeparator();
            mnuSkillsRemoveFiltered.add(separator);
            
            // The filtered list is asked for with the current unavailable-skills setting, the same
            // as in the emptiness test above.
            for(Skills skill : _allSkills.getFilteredSkills(_includeUnavailable)) {
                menu = new JMenuItem();
                menu.setText(skill.getSkillName());
    
                menu.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        skillMenuItemActionPerformed(evt);
                    }
                });
    
                mnuSkillsRemoveFiltered.add(menu);                
            }
        }
    }

    /** Removes skills from the filtered list when the filtered menu items are clicked
     *  Pattern is to remove one at a time.
     */
    private void skillMenuItemActionPerformed(java.awt.event.ActionEvent evt) {                                              
        // No action command is set on these items, so Swing returns the item's text. The clear-all
        // entry is recognised by _showAllSkillsText, and every other entry by the skill name it
        // shows.
        String action = evt.getActionCommand();
        
        if(action.equals(_showAllSkillsText)) {
            _allSkills.clearFilteredSkills();
        } else {
            _allSkills.removeFilteredSkill(action);
        }
        
        // Rebuilding through showAvailableSkills removes the clicked entry from the menu at once.
        showAvailableSkills();
    }

    /** Get the file name for the skill plan file; false when the chooser is cancelled */
    private boolean getSkillPlanFile(boolean isSave) {
        // A new chooser is built on each call; its starting folder comes from the InitialSkillDir
        // preference, or ./SkillPlans when none is stored.
        JFileChooser fc = new JFileChooser();
        
        if(isSave) {
            fc.setDialogTitle("Enter the file name that you want to save to");
        } else {
            fc.setDialogTitle("Select file to import");
        }
        
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        // Get the last used directory
        String extraName = "InitialSkillDir";
        String initialDirectory = _control.getExtra(extraName, "./SkillPlans");
        // The stored value is the path of the last chosen file, not its folder. JFileChooser opens
        // the parent folder of an existing file and falls back to its default folder for a path
        // that does not exist.
        fc.setCurrentDirectory(new File(initialDirectory));
        
        String filterDescription = "XML Files (*.xml)";
        // The filter only limits what the dialog lists; a typed name without an extension is
        // completed below.
        javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileNameExtensionFilter(filterDescription, "xml");
        
        fc.setFileFilter(fileFilter);
        
        int result;
        
        if(isSave) {
            result = fc.showSaveDialog(this);
        } else {
            result = fc.showOpenDialog(this);
        }

        // Only an approved dialog changes the file field or the stored path; cancel leaves both as
        // they were.
        if(result == JFileChooser.APPROVE_OPTION) {
            initialDirectory = fc.getSelectedFile().getAbsolutePath();
            _skillPlanFile = initialDirectory;
            
            // Make sure this is a skill plans file
            if(!_skillPlanFile.toLowerCase().endsWith(".xml")) {
                _skillPlanFile += ".xml";
            }
            
            // Remember the selected path for the next dialog
            _control.setExtra(extraName, initialDirectory);
        }
        return result == JFileChooser.APPROVE_OPTION;
    }
    
    /** Get the file name for the build plan file; false when the chooser is cancelled */
    private boolean getBuildPlanFile(boolean isSave) {
        JFileChooser fc = new JFileChooser();
        
        if(isSave) {
            fc.setDialogTitle("Enter the file name that you want to save to");
        } else {
            fc.setDialogTitle("Select file to import");
        }
        
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        
        // Get the last used directory
        String extraName = "InitialBuildDir";
        // Starting folder from the InitialBuildDir preference, or ./BuildPlans when none is
        // stored.
        String initialDirectory = _control.getExtra(extraName, "./BuildPlans");
        File initDirFile = new File(initialDirectory);
        
        // Ensure that the initial directory exists
        while(!initDirFile.exists()) {
            initDirFile = initDirFile.getParentFile();
        }
        
        fc.setCurrentDirectory(initDirFile);
        
        String filterDescription = "XML Files (*.xml)";
        javax.swing.filechooser.FileFilter fileFilter = new javax.swing.filechooser.FileNameExtensionFilter(filterDescription, "xml");
        
        fc.setFileFilter(fileFilter);
        
        int result;
        
        if(isSave) {
            result = fc.showSaveDialog(this);
        } else {
            result = fc.showOpenDialog(this);
        }

        // As for skill plans, only an approved dialog sets the file and the preference, and a
        // missing .xml ending is added to the file name only.
        if(result == JFileChooser.APPROVE_OPTION) {
            initialDirectory = fc.getSelectedFile().getAbsolutePath();
            _buildPlanFile = initialDirectory;
            
            // Make sure this is a build plans file
            if(!_buildPlanFile.toLowerCase().endsWith(".xml")) {
                _buildPlanFile += ".xml";
            }
            
            // Remember the selected path for the next dialog
            _control.setExtra(extraName, initialDirectory);
        }
        return result == JFileChooser.APPROVE_OPTION;
    }
    
    /** Calls showAvailableSkills based on the selected row */
    private void showAvailableSkills() {
        // getSelectedRow gives -1 with no selection, which the overload below ignores.
        int rowNumber = tblPlan.getSelectedRow();
        showAvailableSkills(rowNumber);
    }
    
    /** Shows the skills available for the row type selected.  It will exclude filtered skill names */
    private void showAvailableSkills(int rowNumber) {
        // The filtered skills menu is rebuilt even when there is no row or no plan.
        setupFilteredSkillsMenu();
        
        // Without a selected row or a plan, the panel keeps whatever it showed before.
        if(rowNumber >= 0 && _skillPlan != null) {
            SkillPlanRow row = _skillPlan.getAt(rowNumber);
            // Asks the plan which skill levels are available at the selected row's level.
            ArrayList<SkillLevels> skillsAvailable = _skillPlan.getAvailableSkills(row.getLevel());
            SkillsCollection availableSkills = SkillsCollection.create();
            
            // Each available level whose skill name is in the collection adds one entry: the skill
            // built with Skills.create, its levels reset and only that level added. Only the first
            // listed level of each skill name appears, and names missing from the collection are
            // skipped.
            for(SkillLevels level : skillsAvailable) {
                Skills skill = _allSkills.getSkill(level.getSkillName());
                
                if(skill != null) {
                    if(availableSkills.getSkill(level.getSkillName()) == null) {
                        Skills skillToAdd = Skills.create(skill);
                        skillToAdd.resetSkillLevels();
                        skillToAdd.addSkillLevel(level);
                        availableSkills.addSkill(skillToAdd);
                    }
                }
            }
            
            // Any exception from the panel update is discarded without a message.
            try {
                _pnlSkills.setSkills(availableSkills);
                _pnlSkills.repaint();
                repaint();
            } catch(Exception ex) {}
        }
    }
    
    /** Shows how many points have been distributed */
    private void showSkillDistribution() {
        // Both labels are reset to black first and turned red only when their source currently
        // reports an error.
        Modes currentMode = (Modes)cmbMode.getSelectedItem();
        lblNoOfStats.setForeground(java.awt.Color.black);
        lblMainBuildNoOfStats.setForeground(java.awt.Color.black);
        
        StringBuilder noOfStats = new StringBuilder();
        noOfStats.append("You have distributed ");
        
        // The per-level label reads 0 before the stat models exist, during setup, and while no
        // plan has filled the fixed build model. Example: 3 points placed in a mode granting 5 per
        // level reads You have distributed 3 of 5 points per level.
        if(_fixedBuildStatsTableModel == null || _fixedBuildStatsTableModel.getStatDetailCollection() == null) {
            noOfStats.append(0);
        } else {
            noOfStats.append(_fixedBuildStatsTableModel.getTotalStatsAdded());
            
            if(_fixedBuildStatsTableModel.getIsInError()) {
                lblNoOfStats.setForeground(java.awt.Color.red);
            }
        }
        
        noOfStats.append(" of ");
        // Requires a selected mode; setup selects one before the first call reaches here.
        noOfStats.append(currentMode.getNoOfStatPointsPerLevel());
        noOfStats.append(" points per level");
        lblNoOfStats.setText(noOfStats.toString());
        
        noOfStats = new StringBuilder();
        noOfStats.append("You have distributed ");
        
        // Main build label: allocated of available points from the plan, for example 12 of 40, or
        // 0 of 0 when there is no plan.
        if(_buildPlan == null) {
            noOfStats.append("0 of 0");
        }
        else {
            noOfStats.append(_buildPlan.getAllocatedPoints());
            noOfStats.append(" of ");
            noOfStats.append(_buildPlan.getPointsAvailable());
            
            if(_buildPlan.getIsInError()) {
                lblMainBuildNoOfStats.setForeground(java.awt.Color.red);
            }
        }
        
        noOfStats.append(" points");
        lblMainBuildNoOfStats.setText(noOfStats.toString());
    }
    
    /** Updates the available skills with the mode change and repopulate class skills */
    private void modeChanged() {
        // The skill panel is null until the end of setup, and the first mode selection in
        // setupControls comes before that.
        if(_pnlSkills != null) {
            Modes currentMode = (Modes)cmbMode.getSelectedItem();  
            
            try {
                _pnlSkills.setModeRequired(currentMode);
            } catch(Exception ex) {
                WindowUtils.showError(this, "Error loading skills", ex);
            }
        }
        
        // The class skill tiles and the per-level point total both depend on the mode.
        showClassSkills();
        showSkillDistribution();
    }
    
    /** Structured to display even rows in each grid.  Used a Java GridLayout to do this. */
    private void showClassSkills() {
        // Rebuilds the four class skill tabs for the selected class and mode. With no collection,
        // class or mode it returns before clearing, so the previous tiles stay.
        Classes currentClass = (Classes)cmbClass.getSelectedItem();
        Modes currentMode = (Modes)cmbMode.getSelectedItem();

        if(_allSkills == null || currentClass == null || currentMode == null) {
            return;
        }
        
        pnlPassiveDetail.removeAll();
        pnlBasicDetail.removeAll();
        pnlCombatDetail.removeAll();
        pnlSpecialDetail.removeAll();
        
        // Passive
        ArrayList<Skills> skills = _allSkills.getSkills(
            currentClass,
            currentMode,
            SkillTypes.Passive,
            true,
            _includeUnavailable,
            false);
        
        // GridLayout keeps the row count and derives the columns as (n + rows - 1) / rows,
        // ignoring the 2. So 5 skills give 3 rows of 2, 4 skills give 3 rows of 2 with one row
        // empty, and 2 skills give 2 rows of 1.
        int noOfRows = (skills.size() / 2) + 1;
        
        pnlPassiveDetail.setLayout(new GridLayout(noOfRows, 2));
        
        // A tile that fails to build shows an error and is left out; the remaining tiles are still
        // added.
        for(Skills skill : skills) {
            try {
                SkillDetailDisplay display = SkillDetailDisplay.create(skill, false,  null, 0, currentMode);
                pnlPassiveDetail.add(display);
            } catch(Exception ex) {
                WindowUtils.showError(this, "An error occurred when loading skill details", ex);
            }
        }
        
        // Basic
        skills = _allSkills.getSkills(
            currentClass,
            currentMode,
            SkillTypes.Basic,
            true,
            _includeUnavailable,
            false);
        
        noOfRows = (skills.size() / 2) + 1;
        
        pnlBasicDetail.setLayout(new GridLayout(noOfRows, 2));
        
        for(Skills skill : skills) {
            try {
                SkillDetailDisplay display = SkillDetailDisplay.create(skill, false, null, 0, currentMode);
                pnlBasicDetail.add(display);
            } catch(Exception ex) {
                WindowUtils.showError(this, "An error occurred when loading skill details", ex);
            }
        }
        
        // Combat
        skills = _allSkills.getSkills(
            currentClass,
            currentMode,
            SkillTypes.Combat,
            true,
            _includeUnavailable,
            false);
        
        noOfRows = (skills.size() / 2) + 1;
        
        pnlCombatDetail.setLayout(new GridLayout(noOfRows, 2));
        
        for(Skills skill : skills) {
            try {
                SkillDetailDisplay display = SkillDetailDisplay.create(skill, false, null, 0, currentMode);
                pnlCombatDetail.add(display);
            } catch(Exception ex) {
                WindowUtils.showError(this, "An error occurred when loading skill details", ex);
            }
        }
        
        // Special
        skills = _allSkills.getSkills(
            currentClass,
            currentMode,
            SkillTypes.Special,
            true,
            _includeUnavailable,
            false);
        
        noOfRows = (skills.size() / 2) + 1;
        
        pnlSpecialDetail.setLayout(new GridLayout(noOfRows, 2));
        
        for(Skills skill : skills) {
            try {
                SkillDetailDisplay display = SkillDetailDisplay.create(skill, false, null, 0, currentMode);
                pnlSpecialDetail.add(display);
            } catch(Exception ex) {
                WindowUtils.showError(this, "An error occurred when loading skill details", ex);
            }
        }
        // The new tiles are laid out and drawn now, not only when the tab's title changes.
        pnlClassSkills.revalidate();
        pnlClassSkills.repaint();
    }
    
    /** Displays the build plan on the controls */
    private void showBuildPlan() {
        // Everything set below happens with the flag raised, so the list, caret, combo and table
        // events it fires do not write back into the plan; one updateBuildPlanData call after
        // lowering the flag then recalculates.
        _systemChange = true;
        _buildPlanListModel.clear();
        _fixedBuildStatsTableModel.setStatDetailCollection(_buildPlan.getFixedStats());
        _mainStatsTableModel.setStatDetailCollection(_buildPlan.getStats());
        txtLevel.setValue(_buildPlan.getBuildToLevel());
        txtFixedBuildNoOfRows.setValue(_buildPlan.getFixedBuildNoOfRows());
        // A non-editable combo selects only an item equal to one in its list; a plan without a
        // rank passes null, which clears the selection and is read back as no rank.
        cmbPvPRank.setSelectedItem(_buildPlan.getPvpRank());

        // The disclaimer wording depends on whether the plan's class stats are complete.
        if(_buildPlan.getClassStatsComplete()) {
            lblDisclaimer.setText("Values for HP, MP, SP are approximate.  They will vary with bless levels.");
        } else {
            lblDisclaimer.setText("Values for HP, MP, SP may be wildly inaccurate due to incomplete data.");
        }
        
        // Rows are listed in the plan's iteration order and none is selected afterwards, so the
        // item, level and slot controls stay disabled until the user picks a row.
        for(BuildPlanRow buildPlanRow : _buildPlan) {
            _buildPlanListModel.addElement(buildPlanRow);
        }
        
        _systemChange = false;
        updateBuildPlanData();
        checkButtons();
    }
    
    /**
     * Builds a new build plan for the selected class and mode against the loaded collections. Any
     * current build plan is replaced without the save prompt that newBuildPlan gives.
     */
    private void createBuildPlan() { 
        try {
            _buildPlan = BuildPlan.create(
                (Classes)cmbClass.getSelectedItem(),
                (Modes)cmbMode.getSelectedItem(),
                _allLapis, _classCollectionFile, _pvpCollection, _allEquipment, _allSkills);
            // The new plan has no file yet, so saving it asks for one.
            _buildPlanFile = null;
            
            // The skills table is given the plan before showBuildPlan fills the other controls and
            // recalculates.
            _skillLevelSelectionTableModel.setBuildPlan(_buildPlan);
            showBuildPlan();
        } catch(Exception ex) {
            // The fields are assigned only after create returns, so on failure the previous plan
            // and file name are kept.
            WindowUtils.showError(this, "An error occurred when creating the build plan", ex);
        }
    }
    
    /** Update build plan data when changes have been made */
    private void updateBuildPlanData() {
        // Re-entry guard. Committing edits, setting combo values and recalculating all raise
        // table, caret and combo events, and every one of those leads back here. Any call made
        // while _systemChange is true, or while there is no build plan, does nothing. Callers that
        // set the flag themselves must clear it before calling this, or their update is silently
        // skipped.
        if(!_systemChange && _buildPlan != null) {
            _systemChange = true;
            // Call the cell editor stop cell editing first to ensure that the latest values are committed
            stopEditingTables();
            // updateNoOfSlots copies the slot box into the current row. It saves and restores
            // _systemChange, so the flag stays raised here, and with no current row its failure is
            // caught inside it.
            updateNoOfSlots();
        
            try {
                // commitEdit throws for text the formatter cannot parse; the empty catch then
                // leaves the plan's level unchanged, so typing letters into the box does not alter
                // the plan.
                txtLevel.commitEdit();
                int level = Integer.parseInt(txtLevel.getText());
                _buildPlan.setBuildToLevel(level);
            } catch(Exception ex) {}
            
            // Same rule for the number of fixed build rows.
            try {
                txtFixedBuildNoOfRows.commitEdit();
                int noOfRows = Integer.parseInt(txtFixedBuildNoOfRows.getText());
                _buildPlan.setFixedBuildNoOfRows(noOfRows);
            } catch(Exception ex) {}
    
            // The blank entry and an empty selection both store null.
            if(cmbPvPRank.getSelectedItem() instanceof PvPStatPoints) {
                _buildPlan.setPvpRank((PvPStatPoints)cmbPvPRank.getSelectedItem());
            } else {
                _buildPlan.setPvpRank(null);
            }

            // Recalculation runs after all inputs are stored, and the labels are refreshed from
            // its result before the flag is lowered.
            _buildPlan.recalculateStats();
            showSkillDistribution();
            _systemChange = false;
            
            // Repainting only schedules drawing, so it runs after the flag is lowered.
            repaintBuildPlanTables();
        }
    }
    
    /** Redraws the build plan tables whose values a recalculation changes */
    private void repaintBuildPlanTables() {
        // Redraws the four tables showing values that a recalculation can change.
        tblEquipmentLapis.repaint();
        tblEquipmentStats.repaint();
        tblFixedBuild.repaint();
        tblMainStats.repaint();
    }
    
    /** Creates a skill plan using the auto plan window */
    private void openAutoPlan() {
        // The auto-plan window gets the current faction, class, mode, skills collection and
        // unavailable-skills setting; nothing here reads a result back after setVisible.
        Factions factionRequired = (Factions)cmbFaction.getSelectedItem();
        Classes classRequired = (Classes)cmbClass.getSelectedItem();
        Modes modeRequired = (Modes)cmbMode.getSelectedItem();
        
        AutoPlan autoPlan = AutoPlan.create(this, true, factionRequired, classRequired, modeRequired, _allSkills, _includeUnavailable);
        autoPlan.setVisible(true);
    }
    
    /** Setup the planner */
    private void windowOpened() {
        try {
             // The preference store is set up against the working directory with the icon and the
             // window title; the preferences below are read through it.
             _control = FormControl.create(
                this,
                "./",
                _iconFile,
                "Shaiya Level Planner");
                
            // Defaults to 400 when no preference is stored, replacing the 300 set in
            // initComponents.
            int dividerPosition = _control.getExtra(DIVIDER_POS_ATTR, 400);
            splitSkillPlan.setDividerLocation(dividerPosition);
            
            _includeUnavailable = _control.getExtra(SHOW_UNAVAILABLE_ATTR, false);
            // setSelected on a check box menu item fires no action event, so the menu handler does
            // not run; views built in setup keep the false setting until they are next rebuilt.
            mnuchkShowUnavailableSkills.setSelected(_includeUnavailable);
        } catch(Exception ex) {
            WindowUtils.showError(this, "An error occurred opening the planner", ex);
        }
    }
    
    /** Opens the help window */
    private void openHelp() {
        // Prints the absolute working directory to standard output before opening help.
        File me = new File("./");
        System.out.println(me.getAbsolutePath());
        // The help page is looked up on the system class path; getSystemResource returns null when
        // nothing is found, and that value is passed on unchanged.
        URL index = ClassLoader.getSystemResource("./Help/index.html");
        HelpWindow.create("Skill Planner Help", index, "./", _iconFile);
    }
    
    /** Stop editing each of the tables in the build plan tab */
    private void stopEditingTables() {
        // JTable.editingStopped copies the active editor's value into the model and removes the
        // editor, and does nothing when the table is not editing. It does not read its event
        // argument, so null is passed.
        tblEquipmentLapis.editingStopped(null);
        tblFixedBuild.editingStopped(null);
        tblEquipmentStats.editingStopped(null);
        tblMainStats.editingStopped(null);
    }
    
    /** Displays the currently selected build plan row */
    private void showBuildPlanRow() {
        // The flag keeps the equipment and level combos from writing back to the row while they
        // are filled with its values. Without it, rebuilding the item list would pass through the
        // blank entry and clear the row's equipment. The editors are stopped before it is raised,
        // so a value still being edited goes into the previous row and the totals are recalculated.
        stopEditingTables();
        _systemChange = true;

        // The item combo is rebuilt as a blank entry followed by the equipment valid for the
        // class, this row's equipment type and the planned character level.
        DefaultComboBoxModel model = (DefaultComboBoxModel)cmbEquipmentItem.getModel();
        model.removeAllElements();
        Classes classRequired = (Classes)cmbClass.getSelectedItem();
        // Precondition: a row is selected; the list handler tests for a selection before calling
        // this.
        _currentPlanRow = (BuildPlanRow)lstBuildPlanRows.getSelectedValue();
            
        // requiredBuildPlanCharacterLevel commits the level box first, so a level typed but not
        // yet committed is already used here.
        ArrayList<Equipment> validEquipment = _allEquipment.getEquipment(classRequired, _currentPlanRow.getEquipmentType(), requiredBuildPlanCharacterLevel());
        model.addElement(" ");
        
        for(Equipment equipment : validEquipment) {
            model.addElement(equipment);
        }
        
        // If the row has no item the selection is cleared; if its item is not in the rebuilt list,
        // the blank entry, selected when it was first added, stays selected. Either way the raised
        // flag keeps the row's stored item unchanged.
        cmbEquipmentItem.setSelectedItem(_currentPlanRow.getEquipment());
        model = (DefaultComboBoxModel)cmbItemLevel.getModel();
        model.removeAllElements();
        
        // Time to load the equipment levels
        loadEquipmentLevels();
        // The stat and lapis models switch to this row with the flag raised, so their change
        // events start no recalculation.
        _equipmentStatsTableModel.setStatDetailCollection(_currentPlanRow.getStats());
        _lapisSelectionTableModel.setBuildPlanRow(_currentPlanRow);
        // Shows the row's slot count; updateNoOfSlots copies the box back into the row during the
        // next update.
        txtNoOfSlots.setValue(_currentPlanRow.getNoOfSlots());
        _systemChange = false;
        checkButtons();
    }

    /** Returns the current character level required */
    private int requiredBuildPlanCharacterLevel() {
        // A failed commit is ignored and the last valid value is used. From setupControls on the
        // box holds a value, and its toString is a plain integer such as 60 that parses directly.
        try {
            txtLevel.commitEdit();
        } catch(Exception ex) {
            
        }
        
        return Integer.parseInt(txtLevel.getValue().toString());
    }

    /** Loads the levels for the current equipment item */
    private void loadEquipmentLevels() {
        // Items with their own level list offer those EquipmentLevels. Otherwise the combo falls
        // back to the general EquipmentLevel values this item can take in the current mode. Both
        // types end up in the same combo, and updateEquipmentLevel tells them apart with
        // instanceof.
        if(cmbEquipmentItem.getSelectedItem() instanceof Equipment) {
            Equipment equipment = (Equipment)cmbEquipmentItem.getSelectedItem();
            // The slot count is reset from the row before levels are listed. updateEquipmentLevel
            // only sets it when the user picks a level.
            txtNoOfSlots.setValue(_currentPlanRow.getNoOfSlots());
            // The item's own levels are fetched for the planned character level.
            ArrayList<EquipmentLevels> levels = equipment.getEquipmentLevels(requiredBuildPlanCharacterLevel());
            DefaultComboBoxModel model = (DefaultComboBoxModel)cmbItemLevel.getModel();
            model.removeAllElements();
            
            // The callers keep the flag raised, so these combo changes do not write into the row.
            // Filling the model selects its first entry: an unlisted stored choice leaves that
            // first level showing, and a null one clears the selection, while the row keeps its
            // own value.
            if(levels.size() > 0) {
                for(EquipmentLevels level : levels) {
                    model.addElement(level);
                }
            
                cmbItemLevel.setSelectedItem(_currentPlanRow.getEquipmentLevelSelected());
            } else {
                // General levels are offered only where canEquip accepts them for this item's
                // maximum level and the build's mode.
                Modes buildMode = (Modes)cmbMode.getSelectedItem();
                // This equipment uses the default levels
                for(EquipmentLevel level : EquipmentLevel.values()) {
                    if(level.canEquip(equipment.getMaximumLevel(), buildMode)) {
                        model.addElement(level);
                    }
                }
                
                cmbItemLevel.setSelectedItem(_currentPlanRow.getEquipmentLevel());
            }
        } else {
            // Nothing to load, and the previous item's levels go. No item has no slots, so the
            // row's lapis go with it.
            ((DefaultComboBoxModel)cmbItemLevel.getModel()).removeAllElements();
            cmbItemLevel.setSelectedItem(EquipmentLevel.Standard);
            txtNoOfSlots.setValue(_currentPlanRow.getNoOfSlots());
        }
    }

    /** Changes the equipment name */    
    private void equipmentSelected() {
        // Writes the chosen item into the current row; the blank entry clears the row's item. The
        // flag is raised while the level list is reloaded so those combo events do not run
        // updateEquipmentLevel, then lowered so updateBuildPlanData can recalculate.
        if(!_systemChange) {
            _systemChange = true;
                
            if(cmbEquipmentItem.getSelectedItem() instanceof Equipment) {
                Equipment equipment = (Equipment)cmbEquipmentItem.getSelectedItem();
                _currentPlanRow.setEquipment(equipment);
            } else {
                _currentPlanRow.setEquipment(null);
            }
            
            loadEquipmentLevels();
            _systemChange = false;
            updateBuildPlanData();
        }
    }
    
    /** Changes the equipment item level */
    private void updateEquipmentLevel() {
        // The flag makes any caret event from setting the slot box be ignored. The slot value set
        // here reaches the row only when updateBuildPlanData calls updateNoOfSlots at the end.
        _systemChange = true;
        
        // A general level fills the slot box with its own slot count, or with the item's standard
        // slots for Standard; an item-specific level uses the item's standard slots. After this at
        // most one of the row's two level fields is set and the other is cleared.
        if(cmbItemLevel.getSelectedItem() instanceof EquipmentLevel) {
            EquipmentLevel level = (EquipmentLevel)cmbItemLevel.getSelectedItem();
            
            if(level == EquipmentLevel.Standard) {
                // The cast relies on general levels being listed only while an item is selected,
                // which loadEquipmentLevels ensures.
                Equipment equipment = (Equipment)cmbEquipmentItem.getSelectedItem();
                txtNoOfSlots.setValue(equipment.getStandardSlots());
            } else {
                txtNoOfSlots.setValue(level.getNoOfSlots());
            }
            
            _currentPlanRow.setEquipmentLevel(level);
            _currentPlanRow.setEquipmentLevelSelected(null);
        } else if(cmbItemLevel.getSelectedItem() instanceof EquipmentLevels) {
            Equipment equipment = (Equipment)cmbEquipmentItem.getSelectedItem();
            EquipmentLevels level = (EquipmentLevels)cmbItemLevel.getSelectedItem();
            txtNoOfSlots.setValue(equipment.getStandardSlots());
            _currentPlanRow.setEquipmentLevel(null);
            _currentPlanRow.setEquipmentLevelSelected(level);
        } else {
            _currentPlanRow.setEquipmentLevel(null);
            _currentPlanRow.setEquipmentLevelSelected(null);
        }
        
        _systemChange = false;
        updateBuildPlanData();
    }


    /** Update the number of equipment slots */    
    private void updateNoOfSlots() {
        // Take note of the current value of system change
        boolean oldSystemChange = _systemChange;
        
        // The flag is raised so any table model event from the lapis refresh below is ignored.
        try {
            _systemChange = true;
            // An unparsable entry makes commitEdit throw; the catch below then leaves the row's
            // slot count unchanged.
            txtNoOfSlots.commitEdit();
            String noOfSlotsStr = txtNoOfSlots.getValue().toString();
            
            if(WindowUtils.canParseToInt(noOfSlotsStr)) {
                int noOfSlots = Integer.parseInt(noOfSlotsStr);
                _currentPlanRow.setNoOfSlots(noOfSlots);
                // The lapis table is told its data changed so its rows follow the new slot count.
                _lapisSelectionTableModel.fireTableDataChanged();
                tblEquipmentLapis.repaint();
            }

            _systemChange = false;
        } catch(Exception ex) {
            
        }
        
        // The caller's flag value comes back whatever happened above; updateBuildPlanData calls
        // this with the flag raised and relies on it staying raised.
        _systemChange = oldSystemChange;
    }
    
    /** Returns the row from the popup menu */
    private BuildPlanRow getPopupRow() {
        // Selection has to be worked out from the mouse position when the popup menu is right clicked
        int itemNo = lstBuildPlanRows.locationToIndex(_equipmentMenuPoint);
        // JList.locationToIndex returns the nearest row even for a point below the last entry, and
        // -1 only when the list is empty, which gives no row.
        return itemNo < 0 ? null : (BuildPlanRow)_buildPlanListModel.get(itemNo);
    }
    
    /** Shows the popup edit menu */
    private void showEquipmentPopupMenu(int x, int y) {
        // Selection has to be worked out from the mouse position when the popup menu is right clicked
        _equipmentMenuPoint = new Point(x, y);
        BuildPlanRow row = getPopupRow();

        // Don't display this menu if there is no row or no slots for lapis
        if(row != null && row.getNoOfSlots() > 0) {
            // Paste is hidden until a row has been copied.
            if(_copiedPlanRow == null) {
                mnuPasteLapis.setVisible(false);
            } else {
                mnuPasteLapis.setVisible(true);
            }
        
            popmnuEquipment.show(lstBuildPlanRows, x, y);
        }
    }
    
    /** Copies the selected build plan rows lapis levels */
    private void copyLapis() {
        // Keeps the row under the click, not a snapshot of its lapis.
        _copiedPlanRow = getPopupRow();   
    }
    
    /** Pastes the selected row to the popup lapis */
    private void pasteLapis() {
        if(_copiedPlanRow != null) {
            // The popup only opens over a row with slots, so the row here is not null.
            BuildPlanRow row = getPopupRow();
            // The copied lapis are read before the target's are cleared, since the target may be
            // the copied row itself. They are added in their original order into the next free
            // slots. A target with fewer slots than the source ends up with only as many as it
            // has free.
            ArrayList<LapisLevel> copiedLapisLevels = new ArrayList<LapisLevel>(_copiedPlanRow.getLapisLevels());
            row.clearLapisLevels();
            
            for(LapisLevel lapisLevel : copiedLapisLevels) {
                row.addLapisInNextFreeSlot(lapisLevel);
            }
            
            // The plan is recalculated before the form is refreshed, so showBuildPlanRow shows the
            // updated values.
            _buildPlan.recalculateStats();
            
            // Now refresh the form
            showBuildPlanRow();
        }
    }
    
    /** Shows the popup edit menu */
    private void showLapisPopupMenu(int x, int y) {
        // Opens on any right-click in the lapis table, whatever row is under the point.
        _lapisMenuPoint = new Point(x, y);
        popmnuLapis.show(tblEquipmentLapis, x, y);
    }
    
    /** Applies the selcted lapis to all other equipment */
    private void applyLapisToAllItems() {
        // The table row under the click is used as an index into the current row's lapis list.
        int rowNumber = tblEquipmentLapis.rowAtPoint(_lapisMenuPoint);
                
        // Get the selected lpais
        LapisLevel lapisLevel = _currentPlanRow.getLapisLevels().get(rowNumber);
        
        // Now add this lapis to each build plan row
        for(BuildPlanRow row : _buildPlan) {
            // Every row of the plan, the current one included, is handed the same LapisLevel
            // object through addLapisInNextFreeSlot.
            row.addLapisInNextFreeSlot(lapisLevel);
        }
        
        // Recalculates once after all rows have changed, then redraws the stat and lapis tables.
        _buildPlan.recalculateStats();
        repaintBuildPlanTables();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every control, wires each listener to a handler method below and lays out the
        // frame. It runs before setup, which replaces the placeholder table models and the empty
        // combo models made here.
        popmnuEquipment = new javax.swing.JPopupMenu();
        mnuCopyLapis = new javax.swing.JMenuItem();
        mnuPasteLapis = new javax.swing.JMenuItem();
        popmnuLapis = new javax.swing.JPopupMenu();
        mnuApplyLapisToAll = new javax.swing.JMenuItem();
        pnlCreatePlan = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        cmbFaction = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        cmbClass = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        cmbMode = new javax.swing.JComboBox<>();
        tabMain = new javax.swing.JTabbedPane();
        pnlSkillPlan = new javax.swing.JPanel();
        splitSkillPlan = new javax.swing.JSplitPane();
        scrlplan = new javax.swing.JScrollPane();
        tblPlan = new javax.swing.JTable();
        pnlAvailableSkills = new javax.swing.JPanel();
        btnCreatePlan = new javax.swing.JButton();
        btnPrintPlan = new javax.swing.JButton();
        btnAutoPlan = new javax.swing.JButton();
        pnlBuildPlan = new javax.swing.JPanel();
        btnCreateBuildPlan = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        txtLevel = new javax.swing.JFormattedTextField();
        cmbPvPRank = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        lblFixedBuild = new javax.swing.JLabel();
        lblNoOfStats = new javax.swing.JLabel();
        txtFixedBuildNoOfRows = new javax.swing.JFormattedTextField();
        jScrollPane7 = new javax.swing.JScrollPane();
        tblFixedBuild = new javax.swing.JTable();
        jScrollPane5 = new javax.swing.JScrollPane();
        tblMainStats = new javax.swing.JTable();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        lblMainBuildNoOfStats = new javax.swing.JLabel();
        lblDisclaimer = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        lstBuildPlanRows = new javax.swing.JList<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtNoOfSlots = new javax.swing.JFormattedTextField();
        cmbEquipmentItem = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        cmbItemLevel = new javax.swing.JComboBox<>();
        jScrollPane8 = new javax.swing.JScrollPane();
        tblEquipmentLapis = new javax.swing.JTable();
        jScrollPane4 = new javax.swing.JScrollPane();
        tblEquipmentStats = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        btnCopySkills = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblBuildPlanSkills = new javax.swing.JTable();
        pnlClassSkills = new javax.swing.JPanel();
        tabClassSkills = new javax.swing.JTabbedPane();
        pnlPassive = new javax.swing.JPanel();
        scrlPassiveDetail = new javax.swing.JScrollPane();
        pnlPassiveDetail = new javax.swing.JPanel();
        pnlBasic = new javax.swing.JPanel();
        scrlBasicDetail = new javax.swing.JScrollPane();
        pnlBasicDetail = new javax.swing.JPanel();
        pnlCombat = new javax.swing.JPanel();
        scrlCombatDetail = new javax.swing.JScrollPane();
        pnlCombatDetail = new javax.swing.JPanel();
        pnlSpecial = new javax.swing.JPanel();
        scrlspecialDetail = new javax.swing.JScrollPane();
        pnlSpecialDetail = new javax.swing.JPanel();
        mnuMain = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        mnuOpenLevelPlan = new javax.swing.JMenuItem();
        mnuNewLevelPlan = new javax.swing.JMenuItem();
        mnuSaveLevelPlan = new javax.swing.JMenuItem();
        mnuSaveLevelPlanAs = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        mnuOpenBuildPlan = new javax.swing.JMenuItem();
        mnuNewBuildPlan = new javax.swing.JMenuItem();
        mnuSaveBuildPlan = new javax.swing.JMenuItem();
        mnuSaveBuildPlanAs = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JSeparator();
        mnuSigMaker = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        mnuExit = new javax.swing.JMenuItem();
        mnuSkills = new javax.swing.JMenu();
        mnuSkillsRemoveFiltered = new javax.swing.JMenu();
        jSeparator3 = new javax.swing.JSeparator();
        mnuchkShowUnavailableSkills = new javax.swing.JCheckBoxMenuItem();
        jSeparator4 = new javax.swing.JSeparator();
        mnuchkShowUnavailableLapis = new javax.swing.JCheckBoxMenuItem();
        mnuMaintenance = new javax.swing.JMenu();
        mnuEditSkills = new javax.swing.JMenuItem();
        mnuEditLapis = new javax.swing.JMenuItem();
        mnuEditEquipment = new javax.swing.JMenuItem();
        mnuEditClasses = new javax.swing.JMenuItem();
        mnuEditPvPStatPoints = new javax.swing.JMenuItem();
        mnuHelp = new javax.swing.JMenu();
        mnuContents = new javax.swing.JMenuItem();
        mnuAbout = new javax.swing.JMenuItem();

        mnuCopyLapis.setText("Copy lapis scheme");
        mnuCopyLapis.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCopyLapisActionPerformed(evt);
            }
        });
        popmnuEquipment.add(mnuCopyLapis);

        mnuPasteLapis.setText("Paste selected lapis scheme");
        mnuPasteLapis.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPasteLapisActionPerformed(evt);
            }
        });
        popmnuEquipment.add(mnuPasteLapis);

        mnuApplyLapisToAll.setText("Copy this lapis to all equipment");
        mnuApplyLapisToAll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuApplyLapisToAllActionPerformed(evt);
            }
        });
        popmnuLapis.add(mnuApplyLapisToAll);

        // With EXIT_ON_CLOSE the frame first runs its window listeners, so the save prompts in
        // formWindowClosing come before the program exits; no answer to them keeps the window
        // open.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Shaiya Level Planner");
        // The open event creates the preference store; the closing event saves preferences and
        // offers to save both plans.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            @Override
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        jLabel3.setText("Faction");

        cmbFaction.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFactionActionPerformed(evt);
            }
        });

        jLabel1.setText("Class");

        cmbClass.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbClassActionPerformed(evt);
            }
        });

        jLabel2.setText("Mode");

        cmbMode.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbModeActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlCreatePlanLayout = new javax.swing.GroupLayout(pnlCreatePlan);
        pnlCreatePlan.setLayout(pnlCreatePlanLayout);
        pnlCreatePlanLayout.setHorizontalGroup(
            pnlCreatePlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCreatePlanLayout.createSequentialGroup()
                .addComponent(jLabel3)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbFaction, javax.swing.GroupLayout.PREFERRED_SIZE, 152, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbClass, javax.swing.GroupLayout.PREFERRED_SIZE, 164, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cmbMode, javax.swing.GroupLayout.PREFERRED_SIZE, 125, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(363, Short.MAX_VALUE))
        );
        pnlCreatePlanLayout.setVerticalGroup(
            pnlCreatePlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlCreatePlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(cmbFaction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1)
                .addComponent(cmbClass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2)
                .addComponent(cmbMode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Replaced in windowOpened by the stored divider position.
        splitSkillPlan.setDividerLocation(300);
        splitSkillPlan.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        // Placeholder model; setupControls installs the skill plan table model.
        tblPlan.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        scrlplan.setViewportView(tblPlan);

        splitSkillPlan.setLeftComponent(scrlplan);

        pnlAvailableSkills.setLayout(new java.awt.GridLayout(1, 1));
        splitSkillPlan.setRightComponent(pnlAvailableSkills);

        btnCreatePlan.setText("Create Plan");
        btnCreatePlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCreatePlanActionPerformed(evt);
            }
        });

        btnPrintPlan.setText("Print Plan");
        btnPrintPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintPlanActionPerformed(evt);
            }
        });

        btnAutoPlan.setText("Auto Plan");
        btnAutoPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAutoPlanActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlSkillPlanLayout = new javax.swing.GroupLayout(pnlSkillPlan);
        pnlSkillPlan.setLayout(pnlSkillPlanLayout);
        pnlSkillPlanLayout.setHorizontalGroup(
            pnlSkillPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSkillPlanLayout.createSequentialGroup()
                .addComponent(btnCreatePlan)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnPrintPlan)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnAutoPlan)
                .addContainerGap())
            .addComponent(splitSkillPlan, javax.swing.GroupLayout.DEFAULT_SIZE, 905, Short.MAX_VALUE)
        );
        pnlSkillPlanLayout.setVerticalGroup(
            pnlSkillPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlSkillPlanLayout.createSequentialGroup()
                .addGroup(pnlSkillPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCreatePlan)
                    .addComponent(btnPrintPlan)
                    .addComponent(btnAutoPlan))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(splitSkillPlan, javax.swing.GroupLayout.DEFAULT_SIZE, 566, Short.MAX_VALUE))
        );

        tabMain.addTab("Skill Plan", pnlSkillPlan);

        btnCreateBuildPlan.setText("Create Plan");
        btnCreateBuildPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCreateBuildPlanActionPerformed(evt);
            }
        });

        jLabel4.setText("What level are you planning for?");

        // Integer-only formatter. Each caret move, typing included, runs caretUpdate, so the plan
        // is recalculated while the user types unless code is changing the box.
        txtLevel.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));
        txtLevel.addCaretListener(new javax.swing.event.CaretListener() {
            @Override
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                LevelPlanner.this.caretUpdate(evt);
            }
        });

        cmbPvPRank.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbPvPRankActionPerformed(evt);
            }
        });

        jLabel8.setText("PvP Rank");

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Statistics"));

        lblFixedBuild.setText("If you want to use a fixed build (i.e. set points per level), use the table below.");

        // Placeholder text; showSkillDistribution replaces it.
        lblNoOfStats.setText("You have 5 points to distribute");

        txtFixedBuildNoOfRows.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));
        txtFixedBuildNoOfRows.addCaretListener(new javax.swing.event.CaretListener() {
            @Override
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                LevelPlanner.this.caretUpdate(evt);
            }
        });

        tblFixedBuild.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane7.setViewportView(tblFixedBuild);

        tblMainStats.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane5.setViewportView(tblMainStats);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel9.setText("Main build");

        jLabel10.setText("Modifying the fixed build will make the stats unavailable in the main build.");

        lblMainBuildNoOfStats.setText("You have 0 points to distribute");

        lblDisclaimer.setText("  ");

        jLabel11.setText("Use this for ");

        jLabel12.setText("levels");

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane7, 0, 0, Short.MAX_VALUE)
                    .addComponent(jLabel10)
                    .addComponent(jLabel9)
                    .addComponent(lblMainBuildNoOfStats)
                    .addComponent(lblDisclaimer)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(jScrollPane5, javax.swing.GroupLayout.Alignment.LEADING, 0, 0, Short.MAX_VALUE)
                        .addComponent(lblFixedBuild, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFixedBuildNoOfRows, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel12))
                    .addComponent(lblNoOfStats))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(lblFixedBuild)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel10)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(txtFixedBuildNoOfRows, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addGap(7, 7, 7)
                .addComponent(lblNoOfStats)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane7, javax.swing.GroupLayout.PREFERRED_SIZE, 122, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblMainBuildNoOfStats)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblDisclaimer)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane5, javax.swing.GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
        );

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Equipment"));

        // A right-button release opens the equipment popup; selection changes show the chosen row.
        lstBuildPlanRows.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                lstBuildPlanRowsMouseReleased(evt);
            }
        });
        lstBuildPlanRows.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lstBuildPlanRowsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(lstBuildPlanRows);

        jLabel5.setText("Item");

        jLabel7.setText("No of slots");

        txtNoOfSlots.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(java.text.NumberFormat.getIntegerInstance())));
        txtNoOfSlots.addCaretListener(new javax.swing.event.CaretListener() {
            @Override
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                LevelPlanner.this.caretUpdate(evt);
            }
        });

        cmbEquipmentItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbEquipmentItemActionPerformed(evt);
            }
        });

        jLabel6.setText("Level");

        cmbItemLevel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbItemLevelActionPerformed(evt);
            }
        });

        tblEquipmentLapis.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // A right-button release opens the popup that copies one lapis to all equipment.
        tblEquipmentLapis.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tblEquipmentLapisMouseReleased(evt);
            }
        });
        jScrollPane8.setViewportView(tblEquipmentLapis);

        tblEquipmentStats.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane4.setViewportView(tblEquipmentStats);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 216, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                    .addComponent(jScrollPane8, javax.swing.GroupLayout.DEFAULT_SIZE, 244, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addGap(21, 21, 21)
                        .addComponent(txtNoOfSlots, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addGap(47, 47, 47)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cmbItemLevel, 0, 172, Short.MAX_VALUE)
                            .addComponent(cmbEquipmentItem, 0, 172, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cmbEquipmentItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(cmbItemLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtNoOfSlots, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane8, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane4, javax.swing.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 522, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab("Equipment", jPanel1);

        btnCopySkills.setText("Copy skills from current skill plan");

        tblBuildPlanSkills.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane2.setViewportView(tblBuildPlanSkills);

        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(btnCopySkills)
                .addContainerGap(299, Short.MAX_VALUE))
            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(btnCopySkills)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 519, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Skills", jPanel6);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 493, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 573, Short.MAX_VALUE)
        );

        jTabbedPane1.getAccessibleContext().setAccessibleName("Equipment");

        javax.swing.GroupLayout pnlBuildPlanLayout = new javax.swing.GroupLayout(pnlBuildPlan);
        pnlBuildPlan.setLayout(pnlBuildPlanLayout);
        pnlBuildPlanLayout.setHorizontalGroup(
            pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(btnCreateBuildPlan)
                    .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                        .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addComponent(jLabel4))
                            .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel8)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(txtLevel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(cmbPvPRank, javax.swing.GroupLayout.PREFERRED_SIZE, 207, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlBuildPlanLayout.setVerticalGroup(
            pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlBuildPlanLayout.createSequentialGroup()
                .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(pnlBuildPlanLayout.createSequentialGroup()
                        .addComponent(btnCreateBuildPlan)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel4)
                            .addComponent(txtLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(pnlBuildPlanLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(cmbPvPRank, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        tabMain.addTab("Build Plan", pnlBuildPlan);

        pnlPassive.setLayout(new java.awt.GridLayout(1, 1));

        pnlPassiveDetail.setLayout(new java.awt.GridLayout(1, 2));
        scrlPassiveDetail.setViewportView(pnlPassiveDetail);

        pnlPassive.add(scrlPassiveDetail);

        tabClassSkills.addTab("Passive", pnlPassive);

        pnlBasic.setLayout(new java.awt.GridLayout(1, 1));

        pnlBasicDetail.setLayout(new java.awt.GridLayout(1, 2));
        scrlBasicDetail.setViewportView(pnlBasicDetail);

        pnlBasic.add(scrlBasicDetail);

        tabClassSkills.addTab("Basic", pnlBasic);

        pnlCombat.setLayout(new java.awt.GridLayout(1, 1));

        pnlCombatDetail.setLayout(new java.awt.GridLayout(1, 2));
        scrlCombatDetail.setViewportView(pnlCombatDetail);

        pnlCombat.add(scrlCombatDetail);

        tabClassSkills.addTab("Combat", pnlCombat);

        pnlSpecial.setLayout(new java.awt.GridLayout(1, 1));

        pnlSpecialDetail.setLayout(new java.awt.GridLayout(1, 2));
        scrlspecialDetail.setViewportView(pnlSpecialDetail);

        pnlSpecial.add(scrlspecialDetail);

        tabClassSkills.addTab("Special", pnlSpecial);

        javax.swing.GroupLayout pnlClassSkillsLayout = new javax.swing.GroupLayout(pnlClassSkills);
        pnlClassSkills.setLayout(pnlClassSkillsLayout);
        pnlClassSkillsLayout.setHorizontalGroup(
            pnlClassSkillsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tabClassSkills, javax.swing.GroupLayout.DEFAULT_SIZE, 905, Short.MAX_VALUE)
        );
        pnlClassSkillsLayout.setVerticalGroup(
            pnlClassSkillsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(tabClassSkills, javax.swing.GroupLayout.DEFAULT_SIZE, 595, Short.MAX_VALUE)
        );

        // Third tab, index TAB_CLASS_SKILLS; setClassSkillsHeader rewrites its title.
        tabMain.addTab("Class skills", pnlClassSkills);

        mnuFile.setMnemonic('f');
        mnuFile.setText("File");

        mnuOpenLevelPlan.setText("Open Skill Plan");
        mnuOpenLevelPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenLevelPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuOpenLevelPlan);

        // Labelled Clear but wired to newPlan, which offers to save and then discards the plan.
        mnuNewLevelPlan.setText("Clear Skill Plan");
        mnuNewLevelPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewLevelPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuNewLevelPlan);

        mnuSaveLevelPlan.setText("Save Skill Plan");
        mnuSaveLevelPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveLevelPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveLevelPlan);

        mnuSaveLevelPlanAs.setText("Save Skill Plan As...");
        mnuSaveLevelPlanAs.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveLevelPlanAsActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveLevelPlanAs);
        mnuFile.add(jSeparator1);

        mnuOpenBuildPlan.setText("Open Build Plan");
        mnuOpenBuildPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuOpenBuildPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuOpenBuildPlan);

        mnuNewBuildPlan.setText("Clear Build Plan");
        mnuNewBuildPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuNewBuildPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuNewBuildPlan);

        mnuSaveBuildPlan.setText("Save Build plan");
        mnuSaveBuildPlan.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveBuildPlanActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveBuildPlan);

        mnuSaveBuildPlanAs.setText("Save Build Plan As...");
        mnuSaveBuildPlanAs.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSaveBuildPlanAsActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSaveBuildPlanAs);
        mnuFile.add(jSeparator2);

        mnuSigMaker.setText("Create Sig");
        mnuSigMaker.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuSigMakerActionPerformed(evt);
            }
        });
        mnuFile.add(mnuSigMaker);
        mnuFile.add(jSeparator5);

        mnuExit.setText("Exit");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });
        mnuFile.add(mnuExit);

        mnuMain.add(mnuFile);

        mnuSkills.setMnemonic('s');
        // The Misc menu holds the filtered skills submenu and the two show-unavailable switches.
        mnuSkills.setText("Misc");

        // Its entries are replaced at run time by setupFilteredSkillsMenu.
        mnuSkillsRemoveFiltered.setText("Remove Filtered Item");
        mnuSkills.add(mnuSkillsRemoveFiltered);
        mnuSkills.add(jSeparator3);

        mnuchkShowUnavailableSkills.setText("Show Unavailable Skills");
        mnuchkShowUnavailableSkills.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuchkShowUnavailableSkillsActionPerformed(evt);
            }
        });
        mnuSkills.add(mnuchkShowUnavailableSkills);
        mnuSkills.add(jSeparator4);

        mnuchkShowUnavailableLapis.setText("Show Unavailable Lapis");
        mnuchkShowUnavailableLapis.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuchkShowUnavailableLapisActionPerformed(evt);
            }
        });
        mnuSkills.add(mnuchkShowUnavailableLapis);

        mnuMain.add(mnuSkills);

        mnuMaintenance.setMnemonic('m');
        mnuMaintenance.setText("Maintenance");

        mnuEditSkills.setText("Edit Skills");
        mnuEditSkills.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditSkillsActionPerformed(evt);
            }
        });
        mnuMaintenance.add(mnuEditSkills);

        mnuEditLapis.setText("Edit Lapis");
        mnuEditLapis.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditLapisActionPerformed(evt);
            }
        });
        mnuMaintenance.add(mnuEditLapis);

        mnuEditEquipment.setText("Edit Equipment");
        mnuEditEquipment.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditEquipmentActionPerformed(evt);
            }
        });
        mnuMaintenance.add(mnuEditEquipment);

        mnuEditClasses.setText("Edit Classes");
        mnuEditClasses.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditClassesActionPerformed(evt);
            }
        });
        mnuMaintenance.add(mnuEditClasses);

        mnuEditPvPStatPoints.setText("Edit PvP Stat Points");
        mnuEditPvPStatPoints.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEditPvPStatPointsActionPerformed(evt);
            }
        });
        mnuMaintenance.add(mnuEditPvPStatPoints);

        mnuMain.add(mnuMaintenance);

        mnuHelp.setMnemonic('h');
        mnuHelp.setText("Help");

        mnuContents.setText("Contents");
        mnuContents.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuContentsActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuContents);

        mnuAbout.setText("About");
        mnuAbout.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuAboutActionPerformed(evt);
            }
        });
        mnuHelp.add(mnuAbout);

        mnuMain.add(mnuHelp);

        setJMenuBar(mnuMain);

        // Character selection panel above the main tabs, both stretching with the frame.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(tabMain, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 1120, Short.MAX_VALUE)
                    .addComponent(pnlCreatePlan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlCreatePlan, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tabMain, javax.swing.GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to its layout's preferred size.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    private void mnuContentsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuContentsActionPerformed
        openHelp();
    }//GEN-LAST:event_mnuContentsActionPerformed
    
    /**
     * Preferences are stored before the save prompts. The program exits once this returns because
     * of EXIT_ON_CLOSE, so a plan whose prompt is answered no is not kept.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        _control.setExtra(DIVIDER_POS_ATTR, splitSkillPlan.getDividerLocation());
        _control.setExtra(SHOW_UNAVAILABLE_ATTR, _includeUnavailable);

        checkForSkillPlanSave();
        checkForBuildPlanSave();
    }//GEN-LAST:event_formWindowClosing
    
    /**
     * Only the field and the skill plan's setting change here; the class skill tiles and the
     * available skill panel use the new value when next rebuilt, and the value is saved on close.
     */
    private void mnuchkShowUnavailableSkillsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuchkShowUnavailableSkillsActionPerformed
        _includeUnavailable = mnuchkShowUnavailableSkills.isSelected();
        
        if(_skillPlan != null) {
            _skillPlan.setIncludeUnavailable(_includeUnavailable);
        }
    }//GEN-LAST:event_mnuchkShowUnavailableSkillsActionPerformed
    
    /**
     * The lapis editor works on the file; nothing here rereads the lapis collection afterwards.
     */
    private void mnuEditLapisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditLapisActionPerformed
        LapisEditor lapisEditor = LapisEditor.create(_lapisCollectionFile);
        lapisEditor.setVisible(true);
    }//GEN-LAST:event_mnuEditLapisActionPerformed
    
    /**
     * The equipment editor works on the file; the loaded equipment collection is not reread
     * afterwards.
     */
    private void mnuEditEquipmentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditEquipmentActionPerformed
        EquipmentEditor equipmentEditor = EquipmentEditor.create(_equipmentCollectionFile);
        equipmentEditor.setVisible(true);
    }//GEN-LAST:event_mnuEditEquipmentActionPerformed
    
    /**
     * The class editor gets the class file path, the same path later build plans are created with.
     */
    private void mnuEditClassesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditClassesActionPerformed
        ClassEditor classEditor = ClassEditor.create(_classCollectionFile);
        classEditor.setVisible(true);
    }//GEN-LAST:event_mnuEditClassesActionPerformed
    
    /**
     * The PvP editor works on the file; the PvP rank combo keeps the ranks loaded at setup.
     */
    private void mnuEditPvPStatPointsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditPvPStatPointsActionPerformed
        PvPStatPointEditor statPointEditor = PvPStatPointEditor.create(_pvpStatPointCollectionFile);
        statPointEditor.setVisible(true);
    }//GEN-LAST:event_mnuEditPvPStatPointsActionPerformed
    
    private void btnCreateBuildPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCreateBuildPlanActionPerformed
        createBuildPlan();
    }//GEN-LAST:event_btnCreateBuildPlanActionPerformed
    
    private void lstBuildPlanRowsValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_lstBuildPlanRowsValueChanged
        // Ignored while the list is cleared and refilled from code. The selection events raised
        // then do not stand for a user's choice of row, nor does a row being deselected.
        if(!_systemChange && lstBuildPlanRows.getSelectedValue() != null) {
            showBuildPlanRow();
        }
    }//GEN-LAST:event_lstBuildPlanRowsValueChanged
    
    private void cmbEquipmentItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbEquipmentItemActionPerformed
        if(!_systemChange) {
            equipmentSelected();
        }
    }//GEN-LAST:event_cmbEquipmentItemActionPerformed
    
    private void mnuOpenBuildPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuOpenBuildPlanActionPerformed
        openBuildPlan();
    }//GEN-LAST:event_mnuOpenBuildPlanActionPerformed
    
    private void mnuNewBuildPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuNewBuildPlanActionPerformed
        newBuildPlan();
    }//GEN-LAST:event_mnuNewBuildPlanActionPerformed
    
    private void mnuSaveBuildPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveBuildPlanActionPerformed
        saveBuildPlan(false);
    }//GEN-LAST:event_mnuSaveBuildPlanActionPerformed
    
    private void mnuSaveBuildPlanAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveBuildPlanAsActionPerformed
        saveBuildPlan(true);
    }//GEN-LAST:event_mnuSaveBuildPlanAsActionPerformed
    
    /**
     * A mode change updates the skill panel, the class skill tiles and the point label, then the
     * class skills tab title.
     */
    private void cmbModeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbModeActionPerformed
        modeChanged();
        setClassSkillsHeader();
    }//GEN-LAST:event_cmbModeActionPerformed
    
    /**
     * Combo changes made by code while the level list is filled are ignored here.
     */
    private void cmbItemLevelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbItemLevelActionPerformed
        if(!_systemChange) {
            updateEquipmentLevel();
        }
    }//GEN-LAST:event_cmbItemLevelActionPerformed
    
    /**
     * Shared by the level, fixed build row count and slot boxes; each caret move recalculates the
     * build plan unless code is setting the text.
     */
    private void caretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_caretUpdate
        if(!_systemChange) {
            updateBuildPlanData();
        }
    }//GEN-LAST:event_caretUpdate
    
    /**
     * Selecting a rank, the blank one included, recalculates the plan.
     */
    private void cmbPvPRankActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbPvPRankActionPerformed
        if(!_systemChange) {
            updateBuildPlanData();
        }
    }//GEN-LAST:event_cmbPvPRankActionPerformed
    
    /**
     * Only the lapis model is told; this setting is not saved with the other preferences.
     */
    private void mnuchkShowUnavailableLapisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuchkShowUnavailableLapisActionPerformed
        boolean showUnavailableLapis = mnuchkShowUnavailableLapis.isSelected();

        if(_lapisSelectionTableModel != null) {
            _lapisSelectionTableModel.setShowUnavailableLapis(showUnavailableLapis);
        }
    }//GEN-LAST:event_mnuchkShowUnavailableLapisActionPerformed
    
    private void btnCreatePlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCreatePlanActionPerformed
        createSkillPlan();
    }//GEN-LAST:event_btnCreatePlanActionPerformed
    
    /**
     * Enabled only while a skill plan exists, so the plan is not null here.
     */
    private void btnPrintPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrintPlanActionPerformed
        _skillPlan.printPlan();
    }//GEN-LAST:event_btnPrintPlanActionPerformed
    
    private void btnAutoPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAutoPlanActionPerformed
        openAutoPlan();
    }//GEN-LAST:event_btnAutoPlanActionPerformed
    
    private void mnuSaveLevelPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveLevelPlanActionPerformed
        saveSkillPlan(false);
    }//GEN-LAST:event_mnuSaveLevelPlanActionPerformed
    
    private void mnuSaveLevelPlanAsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSaveLevelPlanAsActionPerformed
        saveSkillPlan(true);
    }//GEN-LAST:event_mnuSaveLevelPlanAsActionPerformed
    
    /**
     * A class change rebuilds the class skill tiles and the tab title; it does not alter an
     * existing plan.
     */
    private void cmbClassActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbClassActionPerformed
        showClassSkills();
        setClassSkillsHeader();
    }//GEN-LAST:event_cmbClassActionPerformed
    
    /**
     * Rebuilding the class list selects its first class, which fires cmbClassActionPerformed in
     * turn.
     */
    private void cmbFactionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFactionActionPerformed
        showClasses();
    }//GEN-LAST:event_cmbFactionActionPerformed
    
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        windowOpened();
    }//GEN-LAST:event_formWindowOpened
    
    private void mnuAboutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuAboutActionPerformed
        About about = new About(this, true);
        about.setVisible(true);
    }//GEN-LAST:event_mnuAboutActionPerformed
    
    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuExitActionPerformed
        // Goes through the same closing path as the window's close box.
        dispatchEvent(new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }//GEN-LAST:event_mnuExitActionPerformed
    
    private void mnuNewLevelPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuNewLevelPlanActionPerformed
        newPlan();
    }//GEN-LAST:event_mnuNewLevelPlanActionPerformed
    
    private void mnuOpenLevelPlanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuOpenLevelPlanActionPerformed
        loadSkillPlan();
    }//GEN-LAST:event_mnuOpenLevelPlanActionPerformed
    
    private void mnuEditSkillsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEditSkillsActionPerformed
        openSkillEditor();
    }//GEN-LAST:event_mnuEditSkillsActionPerformed
    
    private void lstBuildPlanRowsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lstBuildPlanRowsMouseReleased
        // Only a right-click or the popup trigger opens the menu, and it opens at the click point.
        if(evt.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(evt)) {
            showEquipmentPopupMenu(evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_lstBuildPlanRowsMouseReleased
    
    private void mnuCopyLapisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCopyLapisActionPerformed
        copyLapis();
    }//GEN-LAST:event_mnuCopyLapisActionPerformed
    
    private void mnuPasteLapisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPasteLapisActionPerformed
        pasteLapis();
    }//GEN-LAST:event_mnuPasteLapisActionPerformed
    
    private void tblEquipmentLapisMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblEquipmentLapisMouseReleased
        if(evt.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(evt)) {
            showLapisPopupMenu(evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_tblEquipmentLapisMouseReleased
    
    private void mnuApplyLapisToAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuApplyLapisToAllActionPerformed
        applyLapisToAllItems();
    }//GEN-LAST:event_mnuApplyLapisToAllActionPerformed
    
    /**
     * The signature maker gets the icon file and the PvP collection, which is null if its file
     * failed to load.
     */
    private void mnuSigMakerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuSigMakerActionPerformed
        SigMaker sigMaker = SigMaker.create(_iconFile, _pvpCollection);
        sigMaker.setVisible(true);
    }//GEN-LAST:event_mnuSigMakerActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAutoPlan;
    private javax.swing.JButton btnCopySkills;
    private javax.swing.JButton btnCreateBuildPlan;
    private javax.swing.JButton btnCreatePlan;
    private javax.swing.JButton btnPrintPlan;
    /**
     * Declared with raw types; setupControls gives each a DefaultComboBoxModel, and several
     * methods cast the models to that class.
     */
    private javax.swing.JComboBox cmbClass;
    private javax.swing.JComboBox cmbEquipmentItem;
    private javax.swing.JComboBox cmbFaction;
    private javax.swing.JComboBox cmbItemLevel;
    private javax.swing.JComboBox cmbMode;
    private javax.swing.JComboBox cmbPvPRank;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane7;
    private javax.swing.JScrollPane jScrollPane8;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel lblDisclaimer;
    private javax.swing.JLabel lblFixedBuild;
    private javax.swing.JLabel lblMainBuildNoOfStats;
    private javax.swing.JLabel lblNoOfStats;
    /**
     * Holds the BuildPlanRow objects of _buildPlanListModel.
     */
    private javax.swing.JList lstBuildPlanRows;
    private javax.swing.JMenuItem mnuAbout;
    private javax.swing.JMenuItem mnuApplyLapisToAll;
    private javax.swing.JMenuItem mnuContents;
    private javax.swing.JMenuItem mnuCopyLapis;
    private javax.swing.JMenuItem mnuEditClasses;
    private javax.swing.JMenuItem mnuEditEquipment;
    private javax.swing.JMenuItem mnuEditLapis;
    private javax.swing.JMenuItem mnuEditPvPStatPoints;
    private javax.swing.JMenuItem mnuEditSkills;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JMenu mnuHelp;
    private javax.swing.JMenuBar mnuMain;
    private javax.swing.JMenu mnuMaintenance;
    private javax.swing.JMenuItem mnuNewBuildPlan;
    private javax.swing.JMenuItem mnuNewLevelPlan;
    private javax.swing.JMenuItem mnuOpenBuildPlan;
    private javax.swing.JMenuItem mnuOpenLevelPlan;
    private javax.swing.JMenuItem mnuPasteLapis;
    private javax.swing.JMenuItem mnuSaveBuildPlan;
    private javax.swing.JMenuItem mnuSaveBuildPlanAs;
    private javax.swing.JMenuItem mnuSaveLevelPlan;
    private javax.swing.JMenuItem mnuSaveLevelPlanAs;
    private javax.swing.JMenuItem mnuSigMaker;
    private javax.swing.JMenu mnuSkills;
    private javax.swing.JMenu mnuSkillsRemoveFiltered;
    private javax.swing.JCheckBoxMenuItem mnuchkShowUnavailableLapis;
    private javax.swing.JCheckBoxMenuItem mnuchkShowUnavailableSkills;
    private javax.swing.JPanel pnlAvailableSkills;
    private javax.swing.JPanel pnlBasic;
    private javax.swing.JPanel pnlBasicDetail;
    private javax.swing.JPanel pnlBuildPlan;
    private javax.swing.JPanel pnlClassSkills;
    private javax.swing.JPanel pnlCombat;
    private javax.swing.JPanel pnlCombatDetail;
    private javax.swing.JPanel pnlCreatePlan;
    private javax.swing.JPanel pnlPassive;
    private javax.swing.JPanel pnlPassiveDetail;
    private javax.swing.JPanel pnlSkillPlan;
    private javax.swing.JPanel pnlSpecial;
    private javax.swing.JPanel pnlSpecialDetail;
    private javax.swing.JPopupMenu popmnuEquipment;
    private javax.swing.JPopupMenu popmnuLapis;
    private javax.swing.JScrollPane scrlBasicDetail;
    private javax.swing.JScrollPane scrlCombatDetail;
    private javax.swing.JScrollPane scrlPassiveDetail;
    private javax.swing.JScrollPane scrlplan;
    private javax.swing.JScrollPane scrlspecialDetail;
    private javax.swing.JSplitPane splitSkillPlan;
    private javax.swing.JTabbedPane tabClassSkills;
    /**
     * The order of its tabs is what the TAB_ constants index.
     */
    private javax.swing.JTabbedPane tabMain;
    private javax.swing.JTable tblBuildPlanSkills;
    private javax.swing.JTable tblEquipmentLapis;
    private javax.swing.JTable tblEquipmentStats;
    private javax.swing.JTable tblFixedBuild;
    private javax.swing.JTable tblMainStats;
    private javax.swing.JTable tblPlan;
    private javax.swing.JFormattedTextField txtFixedBuildNoOfRows;
    private javax.swing.JFormattedTextField txtLevel;
    /**
     * Staging box for the current row's slot count; updateNoOfSlots writes it into the row.
     */
    private javax.swing.JFormattedTextField txtNoOfSlots;
    // End of variables declaration//GEN-END:variables
    
}
