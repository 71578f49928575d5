/*
 * Edits a skills collection in one modal Swing dialog. The collection is read from its file into
 * memory, the current skill and level are copied into the form, and each form change is written
 * straight back into those objects until save writes the file. Display flows down through
 * listSkills, showSkill, listSkillLevels and showSkillLevel, and the two list methods pick the
 * first entry when nothing is current. checkButtons ends that chain by enabling only what the
 * current skill, level and unsaved state allow. The _isSystemChange flag is set while code fills
 * fields or lists, so the listeners ignore those programmatic events. The skill name is handled
 * apart from the other fields: renameSkill is run before switching skills, adding one or saving.
 */
package rendarix;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Elements;
import rendarix.enums.EquipmentType;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.enums.Status;
import rendarix.enums.WeaponType;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/**
 * Modal window for editing the skills collection file. Skills are on the left, the skill's fields
 * at the top and the selected level's fields below. Edits go straight into the in-memory objects,
 * and only Save (or Import) writes the file.
 */
public class SkillsEditor extends javax.swing.JDialog
{
	/**
	 * Owner of the dialog and of its message boxes; told to reloadSkills after each successful
	 * save and after an import.
	 */
	private LevelPlanner _parent;
	/**
	 * Path read by setupDisplay and written by save; the import dialog is given the same path.
	 */
	private String _skillsCollectionFile;
	/**
	 * Working copy of every skill; edits change these objects, so until save runs the file still
	 * holds the last saved state.
	 */
	private SkillsCollection _skillsCollection;
	/**
	 * Set when the window opens; stays null if FormControl.create throws.
	 */
	private FormControl _control;
	/**
	 * Icon file name handed to FormControl.create when the window opens.
	 */
	private static final String _iconFile="planner.png";
	/**
	 * Base for new skill names; newSkill appends a number from 2 upward until the name is free.
	 */
	private static final String NEW_SKILL_NAME="New Skill";
	/**
	 * One table model reused for every level: showSkillLevel swaps its stat collection in place,
	 * and a listener on it marks table edits as unsaved.
	 */
	private StatsTableModel _statsTableModel;

	/**
	 * Null means nothing is selected, and the fields it owns are disabled.
	 */
	private Skills _currentSkill=null;
	/**
	 * Level shown in the lower fields; null when the current skill has no levels, which disables
	 * those fields.
	 */
	private SkillLevels _currentSkillLevel=null;
	/**
	 * While true the change handlers do nothing, so filling the fields does not write them back.
	 */
	private boolean _isSystemChange=false;
	/**
	 * Set by every edit, cleared on load and on a successful save. It drives Save, Cancel and the
	 * save prompt on closing.
	 */
	private boolean _dataChanged=false;

	// Used to trap changes made to the stat table.
	private class InternalTableModelListener implements TableModelListener
	{
		/**
		 * Fires on every change to the stat table, including those caused by showSkillLevel
		 * swapping in another level's stats.
		 */
		@Override
		public void tableChanged(TableModelEvent e)
		{
			// showSkillLevel replaces the collection with _isSystemChange set, so loading a
			// level's stats does not count as an edit.
			if (!_isSystemChange)
			{
				_dataChanged=true;
				// Repaints the level list so its entries are redrawn from the changed level.
				lstSkillLevels.repaint();
				checkButtons();
			}
		}
	}

	/** Creates new form SkillsEditor, loading the collection from the file */
	public SkillsEditor(LevelPlanner parent, String skillsCollectionFile)
	{
		// Modal, so the caller's setVisible blocks until this dialog closes.
		super(parent, true);
		// Components must exist before setup installs models and renderers on them.
		initComponents();
		_parent=parent;
		// Both fields are set before setup, because setupDisplay reads the file path and reports
		// load errors against _parent.
		_skillsCollectionFile=skillsCollectionFile;
		setup();
	}

	/**
	 * Installs renderers and models and wires the stat table, then loads the data; setupDisplay
	 * comes last because it fills the models created here.
	 */
	private void setup()
	{
		// One renderer instance serves all four lists and three combos.
		IconListRenderer renderer=new IconListRenderer();
		lstSkills.setCellRenderer(renderer);
		lstSkillLevels.setCellRenderer(renderer);
		lstAvailableClasses.setCellRenderer(renderer);
		lstSelectedClasses.setCellRenderer(renderer);
		cmbMinimumMode.setRenderer(renderer);
		cmbLevelMode.setRenderer(renderer);
		cmbEquipmentType.setRenderer(renderer);

		// Skill type and skill minimum mode get plain enum lists with no blank entry, unlike the
		// four combos below.
		cmbSkillType.setModel(new DefaultComboBoxModel(SkillTypes.values()));
		cmbMinimumMode.setModel(new DefaultComboBoxModel(Modes.values()));
		// The blank first entry of these combos stands for no value.
		WindowUtils.setupBlankFirstCombo(cmbEquipmentType,EquipmentType.values());
		WindowUtils.setupBlankFirstCombo(cmbElement,Elements.values());
		WindowUtils.setupBlankFirstCombo(cmbStatus,Status.values());
		WindowUtils.setupBlankFirstCombo(cmbLevelMode,Modes.values());

		// listSkills and listSkillLevels clear and refill these models, and their casts to
		// DefaultListModel rely on them being set here.
		lstSkills.setModel(new DefaultListModel());
		lstSkillLevels.setModel(new DefaultListModel());

		// showSkillLevel later supplies each level's stat collection through
		// setStatDetailCollection.
		_statsTableModel=StatsTableModel.create(null,false,StatsTableModel.EditingType.Full);
		_statsTableModel.addTableModelListener(new InternalTableModelListener());
		tblStats.setModel(_statsTableModel);
		// Typing into a cell hands focus to the cell editor, so keystrokes go straight into the
		// edited value.
		tblStats.setSurrendersFocusOnKeystroke(true);
		tblStats.setRowHeight(20);
		// The same editor instance serves both the stat column and the value column.
		StatsCellEditor cellEditor=StatsCellEditor.create();
		tblStats.getColumnModel().getColumn(StatsTableModel.PROPERTY_STAT).setCellEditor(cellEditor);
		tblStats.getColumnModel().getColumn(StatsTableModel.PROPERTY_VALUE).setCellEditor(cellEditor);

		setupDisplay();
	}

	/**
	 * Loads, or on Cancel and after an import reloads, the collection from the file.
	 */
	private void setupDisplay()
	{
		// Called from setup, Cancel and importSkills; each reload drops any unsaved edits held in
		// memory.
		try
		{
			_skillsCollection=SkillsCollection.create(_skillsCollectionFile);
		}
		catch (Exception ex)
		{
			// On a failed read the error is shown and editing continues on an empty collection.
			WindowUtils.showError(_parent,"An error occured loading skill details",ex);
			_skillsCollection=SkillsCollection.create();
		}
		// Clearing the selection makes listSkills pick the first skill of the newly read
		// collection.
		_currentSkill=null;
		// Loaded data counts as saved, which disables Save and Cancel through checkButtons.
		_dataChanged=false;
		listSkills();
	}

	/**
	 * Fills the skill list by name and selects _currentSkill, or the first skill when it is null.
	 */
	private void listSkills()
	{
		// Clearing and refilling the model fires selection events; the flag makes
		// lstSkillsValueChanged ignore them.
		_isSystemChange=true;
		DefaultListModel listModel=(DefaultListModel)lstSkills.getModel();
		listModel.clear();
		for (Skills skill:_skillsCollection.getSkillsByName(true))
		{
			listModel.addElement(skill);
		}
		// A null current skill, after a load or a delete, falls back to the first entry; with an
		// empty collection it stays null and showSkill blanks and disables the fields.
		if (_currentSkill==null&&listModel.size()>0)
		{
			_currentSkill=(Skills)listModel.get(0);
		}
		// Scrolls so the selected skill is visible; after a rename this lands on the renamed entry
		// at its new position.
		lstSkills.setSelectedValue(_currentSkill,true);
		// Cleared before showSkill, which sets and clears the flag itself.
		_isSystemChange=false;
		showSkill();
	}

	/**
	 * Copies the current skill into the skill fields and both pairs of lists, then resets the
	 * level so listSkillLevels picks the skill's first level.
	 */
	private void showSkill()
	{
		_isSystemChange=true;
		boolean hasSkill=_currentSkill!=null;
		txtSkillName.setText(hasSkill?_currentSkill.getSkillName():"");
		txtImagePath.setText(hasSkill?_currentSkill.getImagePath():"");
		// With no skill the combos and checkbox keep their last values; checkButtons disables them
		// and updateData returns early while _currentSkill is null, so those values are not
		// written anywhere.
		if (hasSkill)
		{
			cmbSkillType.setSelectedItem(_currentSkill.getSkillType());
			cmbMinimumMode.setSelectedItem(_currentSkill.getMinimumMode());
			chkAvailable.setSelected(_currentSkill.getAvailable());
			// selectBlankFirst is used because the equipment type may be empty, which shows as the
			// blank first entry.
			WindowUtils.selectBlankFirst(cmbEquipmentType,_currentSkill.getEquipmentType());
		}
		showClasses();
		showWeaponTypes();
		// A level of the previous skill must not stay current, or the level fields would show it
		// under the new skill.
		_currentSkillLevel=null;
		listSkillLevels();
		// Stays true through listSkillLevels and showSkillLevel, which restore the flag rather
		// than clear it.
		_isSystemChange=false;
		checkButtons();
	}

	/**
	 * Splits every class between the available and selected lists according to the skill; with no
	 * skill, null is passed.
	 */
	private void showClasses()
	{
		WindowUtils.splitBetweenLists(lstAvailableClasses,lstSelectedClasses,Classes.values(),_currentSkill==null?null:_currentSkill.getClasses());
	}

	private void showWeaponTypes()
	{
		WindowUtils.splitBetweenLists(lstAvailableWeaponTypes,lstSelectedWeaponTypes,WeaponType.values(),_currentSkill==null?null:_currentSkill.getWeaponTypes());
	}

	/**
	 * Lists every level of the current skill, whatever its mode, and selects _currentSkillLevel,
	 * or the first level when it is null.
	 */
	private void listSkillLevels()
	{
		// The flag is saved and restored: under showSkill it stays set, and under newSkillLevel or
		// deleteSkillLevel it goes back to false afterwards.
		boolean wasSystemChange=_isSystemChange;
		_isSystemChange=true;
		DefaultListModel listModel=(DefaultListModel)lstSkillLevels.getModel();
		listModel.clear();
		if (_currentSkill!=null)
		{
			for (SkillLevels level:getAllSkillLevels())
			{
				listModel.addElement(level);
			}
		}
		// After a delete or a skill change the first level becomes current; a skill with no levels
		// leaves it null and the level fields disabled.
		if (_currentSkillLevel==null&&listModel.size()>0)
		{
			_currentSkillLevel=(SkillLevels)listModel.get(0);
		}
		lstSkillLevels.setSelectedValue(_currentSkillLevel,true);
		// showSkillLevel runs while the flag is still set, so filling the level fields writes
		// nothing back.
		showSkillLevel();
		_isSystemChange=wasSystemChange;
	}

	/**
	 * Requires a non-null _currentSkill; listSkillLevels, renameSkill, newSkillLevel and
	 * deleteSkillLevel all get the full level list here.
	 */
	private ArrayList<SkillLevels> getAllSkillLevels()
	{
		// Ultimate is the highest mode, so no level is filtered out.
		return _currentSkill.getSkillLevels(Modes.Ultimate);
	}

	/**
	 * Fills the level fields and the stat table from _currentSkillLevel, or blanks them when it is
	 * null.
	 */
	private void showSkillLevel()
	{
		boolean wasSystemChange=_isSystemChange;
		_isSystemChange=true;
		SkillLevels level=_currentSkillLevel;
		boolean hasLevel=level!=null;
		// Numbers are shown as text here and parsed back by updateData.
		txtSkillLevel.setText(hasLevel?Integer.toString(level.getSkillLevel()):"");
		txtRequiredLevel.setText(hasLevel?Integer.toString(level.getRequiredLevel()):"");
		txtSkillPoints.setText(hasLevel?Integer.toString(level.getSkillPoints()):"");
		txtLevelName.setText(hasLevel?level.getLevelName():"");
		txtDescription.setText(hasLevel?level.getDescription():"");
		txtMpCost.setText(hasLevel?level.getMpCost():"");
		txtSpCost.setText(hasLevel?level.getSpCost():"");
		txtRange.setText(hasLevel?level.getRange():"");
		txtCastTime.setText(hasLevel?level.getCastTime():"");
		txtCooldown.setText(hasLevel?level.getCooldownTime():"");
		WindowUtils.selectBlankFirst(cmbElement,hasLevel?level.getElement():null);
		WindowUtils.selectBlankFirst(cmbStatus,hasLevel?level.getStatus():null);
		WindowUtils.selectBlankFirst(cmbLevelMode,hasLevel?level.getMinimumMode():null);
		// Editing ends before the stat collection is replaced, while the table still shows the
		// previous level.
		WindowUtils.stopEditing(tblStats);
		_statsTableModel.setStatDetailCollection(hasLevel?level.getStatDetails():null);
		// Restored, not cleared, so a call from listSkillLevels inside showSkill keeps the guard
		// set.
		_isSystemChange=wasSystemChange;
		checkButtons();
	}

	/**
	 * Copies the form fields, all but the skill name, into the current skill and level. Numbers
	 * that do not parse leave the stored value as it was.
	 */
	private void updateData()
	{
		// Every caret event of the plain text fields and every combo or checkbox action lands
		// here; programmatic fills and the no-skill state are ignored.
		if (_isSystemChange||_currentSkill==null)
		{
			return;
		}
		// Marked changed before any value is compared, so any call past the guard counts as an
		// edit, even one that leaves every value as it was.
		_dataChanged=true;
		// All skill and level fields are written back on each call, not only the one that changed.
		_currentSkill.setSkillType((SkillTypes)cmbSkillType.getSelectedItem());
		_currentSkill.setMinimumMode((Modes)cmbMinimumMode.getSelectedItem());
		_currentSkill.setImagePath(txtImagePath.getText());
		_currentSkill.setAvailable(chkAvailable.isSelected());
		// getBlankFirst turns the blank first entry back into no value.
		_currentSkill.setEquipmentType((EquipmentType)WindowUtils.getBlankFirst(cmbEquipmentType));
		SkillLevels level=_currentSkillLevel;
		if (level!=null)
		{
			// Example: with the text 12a the check fails, the level keeps its previous number, and
			// the field still shows 12a until the level is shown again.
			if (WindowUtils.canParseToInt(txtSkillLevel.getText()))
			{
				level.setSkillLevel(Integer.parseInt(txtSkillLevel.getText()));
			}
			if (WindowUtils.canParseToInt(txtRequiredLevel.getText()))
			{
				level.setRequiredLevel(Integer.parseInt(txtRequiredLevel.getText()));
			}
			if (WindowUtils.canParseToInt(txtSkillPoints.getText()))
			{
				level.setSkillPoints(Integer.parseInt(txtSkillPoints.getText()));
			}
			// Text values are stored exactly as typed, empty strings included.
			level.setLevelName(txtLevelName.getText());
			level.setDescription(txtDescription.getText());
			level.setMpCost(txtMpCost.getText());
			level.setSpCost(txtSpCost.getText());
			level.setRange(txtRange.getText());
			level.setCastTime(txtCastTime.getText());
			level.setCooldownTime(txtCooldown.getText());
			level.setElement((Elements)WindowUtils.getBlankFirst(cmbElement));
			level.setStatus((Status)WindowUtils.getBlankFirst(cmbStatus));
			level.setMinimumMode((Modes)WindowUtils.getBlankFirst(cmbLevelMode));
		}
		// Both lists are repainted because their entries are drawn from the edited objects.
		lstSkills.repaint();
		lstSkillLevels.repaint();
		checkButtons();
	}

	/**
	 * Applies the name field to the current skill. The collection is keyed by the lower-cased
	 * name, so the skill is taken out, renamed and added again. An empty name, or one another skill
	 * has, is refused: the field goes back to the stored name and false is returned.
	 */
	private boolean renameSkill()
	{
		// Without a skill, or when the text matches the stored name exactly, there is nothing to
		// do, so true lets callers go on.
		if (_currentSkill==null||txtSkillName.getText().equals(_currentSkill.getSkillName()))
		{
			return true;
		}
		// Trimmed before the checks, so text such as " Fire " for a skill named Fire passes the
		// first test and is stored as Fire.
		String newName=txtSkillName.getText().trim();
		// A lookup that returns the current skill itself is not a clash, so the rename still goes
		// ahead.
		Skills existing=newName.equals("")?null:_skillsCollection.getSkill(newName);
		String refusal=null;
		if (newName.equals(""))
		{
			refusal="A skill must have a name";
		}
		else if (existing!=null&&existing!=_currentSkill)
		{
			refusal="There is already a skill called "+existing.getSkillName();
		}
		if (refusal!=null)
		{
			// Restoring the field first means a later renameSkill call sees matching text and
			// returns true.
			txtSkillName.setText(_currentSkill.getSkillName());
			WindowUtils.showMessage(_parent,"Skill not renamed",refusal);
			return false;
		}
		// Removing before the rename and adding after keeps the collection's entry in step with
		// the new name.
		_skillsCollection.deleteSkill(_currentSkill);
		_currentSkill.setSkillName(newName);
		_skillsCollection.addSkill(_currentSkill);
		// Each level carries the skill name too, so every level is renamed along with the skill.
		for (SkillLevels level:getAllSkillLevels())
		{
			level.setSkillName(newName);
		}
		_dataChanged=true;
		// Rebuilds the list so the renamed skill appears in order and stays selected.
		listSkills();
		return true;
	}

	/**
	 * A pending rename is committed first; if it is refused no skill is added.
	 */
	private void newSkill()
	{
		if (!renameSkill())
		{
			return;
		}
		// A new skill needs a type and mode at once, because its list entry and the file show them.
		String name=NEW_SKILL_NAME;
		// Example: with New Skill and New Skill 2 taken, the loop tries New Skill 2, then New
		// Skill 3, and stops there.
		for (int i=2;_skillsCollection.getSkill(name)!=null;i++)
		{
			name=NEW_SKILL_NAME+" "+i;
		}
		_currentSkill=Skills.create(name,SkillTypes.Basic,Modes.Easy);
		_skillsCollection.addSkill(_currentSkill);
		_dataChanged=true;
		listSkills();
		// Focus and selection on the name field let the user type over the default name, and
		// leaving the field applies it through renameSkill.
		txtSkillName.requestFocusInWindow();
		txtSkillName.selectAll();
	}

	/**
	 * Runs only after confirmation; the skill leaves the collection and listSkills then selects
	 * the first remaining skill.
	 */
	private void deleteSkill()
	{
		if (WindowUtils.confirm(_parent,"Delete skill?",true))
		{
			_skillsCollection.deleteSkill(_currentSkill);
			_currentSkill=null;
			_dataChanged=true;
			listSkills();
		}
	}

	/**
	 * Adds a level one above the highest, named after and linked to the current skill.
	 */
	private void newSkillLevel()
	{
		// Example: levels 1, 2 and 5 give 6, and a skill with no levels gets 1.
		int nextLevel=1;
		for (SkillLevels level:getAllSkillLevels())
		{
			nextLevel=Math.max(nextLevel,level.getSkillLevel()+1);
		}
		// Made current at once, so listSkillLevels selects and shows the new level.
		_currentSkillLevel=SkillLevels.create(_currentSkill.getSkillName(),nextLevel,1,1);
		// addSkillLevel does not link the level back, and the list renderer and the plans need it.
		_currentSkillLevel.setParentSkill(_currentSkill);
		_currentSkill.addSkillLevel(_currentSkillLevel);
		_dataChanged=true;
		listSkillLevels();
	}

	/**
	 * The current level is removed from the full list returned by getAllSkillLevels, and
	 * setSkillLevels stores the shortened list on the skill.
	 */
	private void deleteSkillLevel()
	{
		if (WindowUtils.confirm(_parent,"Delete skill level?",true))
		{
			ArrayList<SkillLevels> levels=getAllSkillLevels();
			levels.remove(_currentSkillLevel);
			_currentSkill.setSkillLevels(levels);
			// Null lets listSkillLevels fall back to the first remaining level.
			_currentSkillLevel=null;
			_dataChanged=true;
			listSkillLevels();
		}
	}

	/**
	 * Applies the selected entries of one list, from available to selected when add is true and
	 * back otherwise, then redraws both lists from the skill; the buttons are enabled only with a
	 * skill and a selection.
	 */
	private void moveClasses(boolean add)
	{
		for (Object value:(add?lstAvailableClasses:lstSelectedClasses).getSelectedValues())
		{
			if (add)
			{
				_currentSkill.addClass((Classes)value);
			}
			else
			{
				_currentSkill.removeClass((Classes)value);
			}
		}
		_dataChanged=true;
		showClasses();
		lstSkills.repaint();
		checkButtons();
	}

	/**
	 * Works like moveClasses for weapon types, except that the skill list is not repainted.
	 */
	private void moveWeaponTypes(boolean add)
	{
		for (Object value:(add?lstAvailableWeaponTypes:lstSelectedWeaponTypes).getSelectedValues())
		{
			if (add)
			{
				_currentSkill.addWeaponType((WeaponType)value);
			}
			else
			{
				_currentSkill.removeWeaponType((WeaponType)value);
			}
		}
		_dataChanged=true;
		showWeaponTypes();
		checkButtons();
	}

	/**
	 * Writes the whole collection to its file and tells the planner to reload it. Returns whether
	 * the save went through.
	 */
	private boolean save(boolean tellUser)
	{
		// A cell still being edited is ended first, so its value is in the collection before it is
		// written.
		WindowUtils.stopEditing(tblStats);
		// A pending name in the field is applied first; if it is refused nothing is written and
		// false is returned.
		if (!renameSkill())
		{
			return false;
		}
		try
		{
			_skillsCollection.saveAsXMLFile(_skillsCollectionFile);
			// Cleared only after the write succeeds; on an exception the edits stay marked as
			// unsaved.
			_dataChanged=false;
			checkButtons();
			// The planner reloads from the file just written.
			_parent.reloadSkills();
			if (tellUser)
			{
				WindowUtils.showMessage(_parent,"Skills File Saved","Your changes have been saved");
			}
			return true;
		}
		catch (Exception ex)
		{
			WindowUtils.showError(_parent,"An error occured saving skill details",ex);
			return false;
		}
	}

	/**
	 * ImportSkills rewrites the file, so pending edits are saved or discarded first, and the
	 * collection is read again afterwards.
	 */
	private void importSkills()
	{
		// Stops only when the user asks to save and the save fails; answering no goes on, and the
		// reload below then drops the unsaved edits.
		if (_dataChanged&&WindowUtils.confirm(_parent,"Save your changes before importing?",true)&&!save(false))
		{
			return;
		}
		ImportSkills importSkills=new ImportSkills(_parent,true,_skillsCollectionFile);
		importSkills.setVisible(true);
		// Re-reads the file as ImportSkills left it, clearing the selection and the unsaved flag.
		setupDisplay();
		_parent.reloadSkills();
	}

	/**
	 * Sets enabled states from three facts: whether a skill is current, whether a level is
	 * current, and whether there are unsaved edits.
	 */
	private void checkButtons()
	{
		boolean hasSkill=_currentSkill!=null;
		boolean hasLevel=_currentSkillLevel!=null;
		// Every component of the skill panel, labels and the name field included, is disabled when
		// no skill is current.
		for (java.awt.Component component:pnlSkill.getComponents())
		{
			component.setEnabled(hasSkill);
		}
		for (java.awt.Component component:pnlLevelFields.getComponents())
		{
			component.setEnabled(hasLevel);
		}
		lstAvailableClasses.setEnabled(hasSkill);
		lstSelectedClasses.setEnabled(hasSkill);
		lstAvailableWeaponTypes.setEnabled(hasSkill);
		lstSelectedWeaponTypes.setEnabled(hasSkill);
		// Move buttons also need a selected entry in their source list, which is why listChanged
		// calls this on each selection change.
		btnAddClass.setEnabled(hasSkill&&lstAvailableClasses.getSelectedValue()!=null);
		btnRemoveClass.setEnabled(hasSkill&&lstSelectedClasses.getSelectedValue()!=null);
		btnAddWeaponType.setEnabled(hasSkill&&lstAvailableWeaponTypes.getSelectedValue()!=null);
		btnRemoveWeaponType.setEnabled(hasSkill&&lstSelectedWeaponTypes.getSelectedValue()!=null);
		btnDeleteSkill.setEnabled(hasSkill);
		btnNewSkillLevel.setEnabled(hasSkill);
		btnDeleteSkillLevel.setEnabled(hasLevel);
		// The stat table adds a row when its blank row is edited, so it needs a level.
		tblStats.setEnabled(hasLevel);
		// Save and Cancel depend only on unsaved edits.
		btnSave.setEnabled(_dataChanged);
		btnCancel.setEnabled(_dataChanged);
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
    	scrlSkills = new javax.swing.JScrollPane();
    	lstSkills = new javax.swing.JList();
    	pnlSkillButtons = new javax.swing.JPanel();
    	btnNewSkill = new javax.swing.JButton();
    	btnDeleteSkill = new javax.swing.JButton();
    	btnImport = new javax.swing.JButton();
    	pnlDetails = new javax.swing.JPanel();
    	pnlSkill = new javax.swing.JPanel();
    	jLabel1 = new javax.swing.JLabel();
    	txtSkillName = new javax.swing.JTextField();
    	jLabel2 = new javax.swing.JLabel();
    	cmbSkillType = new javax.swing.JComboBox();
    	jLabel3 = new javax.swing.JLabel();
    	cmbMinimumMode = new javax.swing.JComboBox();
    	jLabel4 = new javax.swing.JLabel();
    	txtImagePath = new javax.swing.JTextField();
    	jLabel5 = new javax.swing.JLabel();
    	cmbEquipmentType = new javax.swing.JComboBox();
    	jLabel6 = new javax.swing.JLabel();
    	chkAvailable = new javax.swing.JCheckBox();
    	pnlClassesAndWeapons = new javax.swing.JPanel();
    	pnlClasses = new javax.swing.JPanel();
    	scrlAvailableClasses = new javax.swing.JScrollPane();
    	lstAvailableClasses = new javax.swing.JList();
    	pnlClassButtons = new javax.swing.JPanel();
    	btnAddClass = new javax.swing.JButton();
    	btnRemoveClass = new javax.swing.JButton();
    	scrlSelectedClasses = new javax.swing.JScrollPane();
    	lstSelectedClasses = new javax.swing.JList();
    	pnlWeaponTypes = new javax.swing.JPanel();
    	scrlAvailableWeaponTypes = new javax.swing.JScrollPane();
    	lstAvailableWeaponTypes = new javax.swing.JList();
    	pnlWeaponTypeButtons = new javax.swing.JPanel();
    	btnAddWeaponType = new javax.swing.JButton();
    	btnRemoveWeaponType = new javax.swing.JButton();
    	scrlSelectedWeaponTypes = new javax.swing.JScrollPane();
    	lstSelectedWeaponTypes = new javax.swing.JList();
    	pnlLevels = new javax.swing.JPanel();
    	pnlLevelList = new javax.swing.JPanel();
    	scrlSkillLevels = new javax.swing.JScrollPane();
    	lstSkillLevels = new javax.swing.JList();
    	pnlLevelButtons = new javax.swing.JPanel();
    	btnNewSkillLevel = new javax.swing.JButton();
    	btnDeleteSkillLevel = new javax.swing.JButton();
    	pnlLevelFields = new javax.swing.JPanel();
    	jLabel7 = new javax.swing.JLabel();
    	txtSkillLevel = new javax.swing.JTextField();
    	jLabel8 = new javax.swing.JLabel();
    	txtRequiredLevel = new javax.swing.JTextField();
    	jLabel9 = new javax.swing.JLabel();
    	txtSkillPoints = new javax.swing.JTextField();
    	jLabel10 = new javax.swing.JLabel();
    	txtLevelName = new javax.swing.JTextField();
    	jLabel11 = new javax.swing.JLabel();
    	txtDescription = new javax.swing.JTextField();
    	jLabel12 = new javax.swing.JLabel();
    	txtMpCost = new javax.swing.JTextField();
    	jLabel13 = new javax.swing.JLabel();
    	txtSpCost = new javax.swing.JTextField();
    	jLabel14 = new javax.swing.JLabel();
    	txtRange = new javax.swing.JTextField();
    	jLabel15 = new javax.swing.JLabel();
    	txtCastTime = new javax.swing.JTextField();
    	jLabel16 = new javax.swing.JLabel();
    	txtCooldown = new javax.swing.JTextField();
    	jLabel17 = new javax.swing.JLabel();
    	cmbElement = new javax.swing.JComboBox();
    	jLabel18 = new javax.swing.JLabel();
    	cmbStatus = new javax.swing.JComboBox();
    	jLabel19 = new javax.swing.JLabel();
    	cmbLevelMode = new javax.swing.JComboBox();
    	scrlStats = new javax.swing.JScrollPane();
    	tblStats = new javax.swing.JTable();
    	pnlButtons = new javax.swing.JPanel();
    	btnSave = new javax.swing.JButton();
    	btnCancel = new javax.swing.JButton();

    	// With DISPOSE_ON_CLOSE the dialog is disposed after the windowClosing handler has run.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("Skills Editor");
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

    	// Shared by the combos and the checkbox; each action runs updateData.
    	java.awt.event.ActionListener changeListener = new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			fieldChanged(evt);
    		}
    	};
    	// Shared by the text fields other than the skill name; each caret event, from typing or
    	// from setText, runs updateData, where the _isSystemChange guard screens it.
    	javax.swing.event.CaretListener caretListener = new javax.swing.event.CaretListener() {
    		public void caretUpdate(javax.swing.event.CaretEvent evt) {
    			txtCaretUpdate(evt);
    		}
    	};
    	// The two lists of a pair share the width; the move buttons keep their own size.
    	java.awt.GridBagConstraints listConstraints = new java.awt.GridBagConstraints();
    	listConstraints.fill = java.awt.GridBagConstraints.BOTH;
    	listConstraints.weightx = 1.0;
    	listConstraints.weighty = 1.0;
    	// Shared by the four class and weapon type lists; it only refreshes the buttons.
    	javax.swing.event.ListSelectionListener listListener = new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			listChanged(evt);
    		}
    	};

    	lstSkills.setName("lstSkills"); // NOI18N
    	// Single selection keeps one current skill; the level list is set the same way.
    	lstSkills.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	lstSkills.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			lstSkillsValueChanged(evt);
    		}
    	});
    	scrlSkills.setViewportView(lstSkills);
    	scrlSkills.setPreferredSize(new java.awt.Dimension(260, 400));

    	btnNewSkill.setText("New");
    	btnNewSkill.setName("btnNewSkill"); // NOI18N
    	btnNewSkill.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnNewSkillActionPerformed(evt);
    		}
    	});
    	pnlSkillButtons.add(btnNewSkill);

    	btnDeleteSkill.setText("Delete");
    	btnDeleteSkill.setName("btnDeleteSkill"); // NOI18N
    	btnDeleteSkill.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteSkillActionPerformed(evt);
    		}
    	});
    	pnlSkillButtons.add(btnDeleteSkill);

    	btnImport.setText("Import...");
    	btnImport.setName("btnImport"); // NOI18N
    	btnImport.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnImportActionPerformed(evt);
    		}
    	});
    	pnlSkillButtons.add(btnImport);

    	pnlSkill.setBorder(javax.swing.BorderFactory.createTitledBorder("Skill"));
    	// Zero rows and four columns: rows grow as needed with two label and field pairs each, so
    	// the six pairs take three rows.
    	pnlSkill.setLayout(new java.awt.GridLayout(0, 4, 4, 4));

    	jLabel1.setText("Skill Name");
    	pnlSkill.add(jLabel1);
    	txtSkillName.setName("txtSkillName"); // NOI18N
    	// The name is applied on Enter or when the field loses focus, not on each keystroke,
    	// because renameSkill takes the skill out of the collection and adds it back.
    	txtSkillName.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			txtSkillNameActionPerformed(evt);
    		}
    	});
    	txtSkillName.addFocusListener(new java.awt.event.FocusAdapter() {
    		@Override
    		public void focusLost(java.awt.event.FocusEvent evt) {
    			txtSkillNameFocusLost(evt);
    		}
    	});
    	pnlSkill.add(txtSkillName);

    	jLabel2.setText("Skill Type");
    	pnlSkill.add(jLabel2);
    	cmbSkillType.setName("cmbSkillType"); // NOI18N
    	cmbSkillType.addActionListener(changeListener);
    	pnlSkill.add(cmbSkillType);

    	jLabel3.setText("Minimum Mode");
    	pnlSkill.add(jLabel3);
    	cmbMinimumMode.setName("cmbMinimumMode"); // NOI18N
    	cmbMinimumMode.addActionListener(changeListener);
    	pnlSkill.add(cmbMinimumMode);

    	jLabel4.setText("Image Path");
    	pnlSkill.add(jLabel4);
    	txtImagePath.setName("txtImagePath"); // NOI18N
    	txtImagePath.addCaretListener(caretListener);
    	pnlSkill.add(txtImagePath);

    	jLabel5.setText("Equipment Type");
    	pnlSkill.add(jLabel5);
    	cmbEquipmentType.setName("cmbEquipmentType"); // NOI18N
    	cmbEquipmentType.addActionListener(changeListener);
    	pnlSkill.add(cmbEquipmentType);

    	jLabel6.setText("Available");
    	pnlSkill.add(jLabel6);
    	chkAvailable.setName("chkAvailable"); // NOI18N
    	chkAvailable.addActionListener(changeListener);
    	pnlSkill.add(chkAvailable);

    	pnlClassesAndWeapons.setLayout(new java.awt.GridLayout(2, 1, 4, 4));

    	pnlClasses.setBorder(javax.swing.BorderFactory.createTitledBorder("Classes (available / selected)"));
    	pnlClasses.setLayout(new java.awt.GridBagLayout());
    	lstAvailableClasses.setName("lstAvailableClasses"); // NOI18N
    	lstAvailableClasses.addListSelectionListener(listListener);
    	scrlAvailableClasses.setViewportView(lstAvailableClasses);
    	pnlClasses.add(scrlAvailableClasses, listConstraints);
    	pnlClassButtons.setLayout(new java.awt.GridLayout(2, 1, 4, 4));
    	btnAddClass.setText(">>");
    	btnAddClass.setName("btnAddClass"); // NOI18N
    	btnAddClass.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnAddClassActionPerformed(evt);
    		}
    	});
    	pnlClassButtons.add(btnAddClass);
    	btnRemoveClass.setText("<<");
    	btnRemoveClass.setName("btnRemoveClass"); // NOI18N
    	btnRemoveClass.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnRemoveClassActionPerformed(evt);
    		}
    	});
    	pnlClassButtons.add(btnRemoveClass);
    	// Default constraints keep the move buttons at their preferred size between the two lists.
    	pnlClasses.add(pnlClassButtons, new java.awt.GridBagConstraints());
    	lstSelectedClasses.setName("lstSelectedClasses"); // NOI18N
    	lstSelectedClasses.addListSelectionListener(listListener);
    	scrlSelectedClasses.setViewportView(lstSelectedClasses);
    	pnlClasses.add(scrlSelectedClasses, listConstraints);
    	pnlClassesAndWeapons.add(pnlClasses);

    	pnlWeaponTypes.setBorder(javax.swing.BorderFactory.createTitledBorder("Weapon Types (available / selected)"));
    	pnlWeaponTypes.setLayout(new java.awt.GridBagLayout());
    	lstAvailableWeaponTypes.setName("lstAvailableWeaponTypes"); // NOI18N
    	lstAvailableWeaponTypes.addListSelectionListener(listListener);
    	scrlAvailableWeaponTypes.setViewportView(lstAvailableWeaponTypes);
    	pnlWeaponTypes.add(scrlAvailableWeaponTypes, listConstraints);
    	pnlWeaponTypeButtons.setLayout(new java.awt.GridLayout(2, 1, 4, 4));
    	btnAddWeaponType.setText(">>");
    	btnAddWeaponType.setName("btnAddWeaponType"); // NOI18N
    	btnAddWeaponType.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnAddWeaponTypeActionPerformed(evt);
    		}
    	});
    	pnlWeaponTypeButtons.add(btnAddWeaponType);
    	btnRemoveWeaponType.setText("<<");
    	btnRemoveWeaponType.setName("btnRemoveWeaponType"); // NOI18N
    	btnRemoveWeaponType.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnRemoveWeaponTypeActionPerformed(evt);
    		}
    	});
    	pnlWeaponTypeButtons.add(btnRemoveWeaponType);
    	pnlWeaponTypes.add(pnlWeaponTypeButtons, new java.awt.GridBagConstraints());
    	lstSelectedWeaponTypes.setName("lstSelectedWeaponTypes"); // NOI18N
    	lstSelectedWeaponTypes.addListSelectionListener(listListener);
    	scrlSelectedWeaponTypes.setViewportView(lstSelectedWeaponTypes);
    	pnlWeaponTypes.add(scrlSelectedWeaponTypes, listConstraints);
    	pnlClassesAndWeapons.add(pnlWeaponTypes);
    	pnlClassesAndWeapons.setPreferredSize(new java.awt.Dimension(760, 260));

    	pnlLevels.setBorder(javax.swing.BorderFactory.createTitledBorder("Skill Levels"));
    	pnlLevels.setLayout(new java.awt.BorderLayout(4, 4));
    	pnlLevelList.setLayout(new java.awt.BorderLayout());
    	lstSkillLevels.setName("lstSkillLevels"); // NOI18N
    	lstSkillLevels.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	lstSkillLevels.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			lstSkillLevelsValueChanged(evt);
    		}
    	});
    	scrlSkillLevels.setViewportView(lstSkillLevels);
    	scrlSkillLevels.setPreferredSize(new java.awt.Dimension(300, 150));
    	pnlLevelList.add(scrlSkillLevels, java.awt.BorderLayout.CENTER);
    	btnNewSkillLevel.setText("New");
    	btnNewSkillLevel.setName("btnNewSkillLevel"); // NOI18N
    	btnNewSkillLevel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnNewSkillLevelActionPerformed(evt);
    		}
    	});
    	pnlLevelButtons.add(btnNewSkillLevel);
    	btnDeleteSkillLevel.setText("Delete");
    	btnDeleteSkillLevel.setName("btnDeleteSkillLevel"); // NOI18N
    	btnDeleteSkillLevel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteSkillLevelActionPerformed(evt);
    		}
    	});
    	pnlLevelButtons.add(btnDeleteSkillLevel);
    	pnlLevelList.add(pnlLevelButtons, java.awt.BorderLayout.SOUTH);
    	pnlLevels.add(pnlLevelList, java.awt.BorderLayout.WEST);

    	// Four columns again: the thirteen label and field pairs fill seven rows, the last one
    	// half full.
    	pnlLevelFields.setLayout(new java.awt.GridLayout(0, 4, 4, 4));
    	jLabel7.setText("Skill Level");
    	pnlLevelFields.add(jLabel7);
    	txtSkillLevel.setName("txtSkillLevel"); // NOI18N
    	txtSkillLevel.addCaretListener(caretListener);
    	pnlLevelFields.add(txtSkillLevel);
    	jLabel8.setText("Required Level");
    	pnlLevelFields.add(jLabel8);
    	txtRequiredLevel.setName("txtRequiredLevel"); // NOI18N
    	txtRequiredLevel.addCaretListener(caretListener);
    	pnlLevelFields.add(txtRequiredLevel);
    	jLabel9.setText("Skill Points");
    	pnlLevelFields.add(jLabel9);
    	txtSkillPoints.setName("txtSkillPoints"); // NOI18N
    	txtSkillPoints.addCaretListener(caretListener);
    	pnlLevelFields.add(txtSkillPoints);
    	jLabel10.setText("Level Name");
    	pnlLevelFields.add(jLabel10);
    	txtLevelName.setName("txtLevelName"); // NOI18N
    	txtLevelName.addCaretListener(caretListener);
    	pnlLevelFields.add(txtLevelName);
    	jLabel11.setText("Description");
    	pnlLevelFields.add(jLabel11);
    	txtDescription.setName("txtDescription"); // NOI18N
    	txtDescription.addCaretListener(caretListener);
    	pnlLevelFields.add(txtDescription);
    	jLabel12.setText("MP");
    	pnlLevelFields.add(jLabel12);
    	txtMpCost.setName("txtMpCost"); // NOI18N
    	txtMpCost.addCaretListener(caretListener);
    	pnlLevelFields.add(txtMpCost);
    	jLabel13.setText("SP");
    	pnlLevelFields.add(jLabel13);
    	txtSpCost.setName("txtSpCost"); // NOI18N
    	txtSpCost.addCaretListener(caretListener);
    	pnlLevelFields.add(txtSpCost);
    	jLabel14.setText("Range");
    	pnlLevelFields.add(jLabel14);
    	txtRange.setName("txtRange"); // NOI18N
    	txtRange.addCaretListener(caretListener);
    	pnlLevelFields.add(txtRange);
    	jLabel15.setText("Cast Time");
    	pnlLevelFields.add(jLabel15);
    	txtCastTime.setName("txtCastTime"); // NOI18N
    	txtCastTime.addCaretListener(caretListener);
    	pnlLevelFields.add(txtCastTime);
    	jLabel16.setText("Cooldown");
    	pnlLevelFields.add(jLabel16);
    	txtCooldown.setName("txtCooldown"); // NOI18N
    	txtCooldown.addCaretListener(caretListener);
    	pnlLevelFields.add(txtCooldown);
    	jLabel17.setText("Element");
    	pnlLevelFields.add(jLabel17);
    	cmbElement.setName("cmbElement"); // NOI18N
    	cmbElement.addActionListener(changeListener);
    	pnlLevelFields.add(cmbElement);
    	jLabel18.setText("Status");
    	pnlLevelFields.add(jLabel18);
    	cmbStatus.setName("cmbStatus"); // NOI18N
    	cmbStatus.addActionListener(changeListener);
    	pnlLevelFields.add(cmbStatus);
    	jLabel19.setText("Minimum Mode");
    	pnlLevelFields.add(jLabel19);
    	cmbLevelMode.setName("cmbLevelMode"); // NOI18N
    	cmbLevelMode.addActionListener(changeListener);
    	pnlLevelFields.add(cmbLevelMode);
    	pnlLevels.add(pnlLevelFields, java.awt.BorderLayout.CENTER);

    	// The model and cell editors are installed later, in setup.
    	tblStats.setName("tblStats"); // NOI18N
    	scrlStats.setViewportView(tblStats);
    	scrlStats.setPreferredSize(new java.awt.Dimension(760, 120));
    	pnlLevels.add(scrlStats, java.awt.BorderLayout.SOUTH);

    	pnlDetails.setLayout(new java.awt.BorderLayout(4, 4));
    	pnlDetails.add(pnlSkill, java.awt.BorderLayout.NORTH);
    	pnlDetails.add(pnlClassesAndWeapons, java.awt.BorderLayout.CENTER);
    	pnlDetails.add(pnlLevels, java.awt.BorderLayout.SOUTH);

    	btnSave.setText("Save");
    	btnSave.setName("btnSave"); // NOI18N
    	btnSave.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnSaveActionPerformed(evt);
    		}
    	});
    	pnlButtons.add(btnSave);

    	btnCancel.setText("Cancel");
    	btnCancel.setName("btnCancel"); // NOI18N
    	btnCancel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnCancelActionPerformed(evt);
    		}
    	});
    	pnlButtons.add(btnCancel);

    	// The skill list sits above its buttons on the left; details take the centre and Save and
    	// Cancel the bottom.
    	javax.swing.JPanel pnlLeft = new javax.swing.JPanel(new java.awt.BorderLayout());
    	pnlLeft.add(scrlSkills, java.awt.BorderLayout.CENTER);
    	pnlLeft.add(pnlSkillButtons, java.awt.BorderLayout.SOUTH);
    	getContentPane().setLayout(new java.awt.BorderLayout(6, 6));
    	getContentPane().add(pnlLeft, java.awt.BorderLayout.WEST);
    	getContentPane().add(pnlDetails, java.awt.BorderLayout.CENTER);
    	getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);

    	// Sizes the dialog from the preferred sizes set above.
    	pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Failure to create the form control is reported, and the dialog stays open with _control
	 * null.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
	{//GEN-HEADEREND:event_formWindowOpened
		try
		{
			_control=FormControl.create(this,"./",_iconFile);
		}
		catch (Exception ex)
		{
			WindowUtils.showError(_parent,"An error occured opening the skills editor",ex);
		}
	}//GEN-LAST:event_formWindowOpened

	/**
	 * DISPOSE_ON_CLOSE still applies after this returns, so the window closes whatever the answer.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{//GEN-HEADEREND:event_formWindowClosing
		// Asked only with unsaved edits; a failed save shows its error and the window still
		// closes.
		if (_dataChanged&&WindowUtils.confirm(_parent,"Do you wish to save the changed data?",true))
		{
			save(true);
		}
	}//GEN-LAST:event_formWindowClosing

	/**
	 * One handler for every combo and checkbox action.
	 */
	private void fieldChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fieldChanged
	{//GEN-HEADEREND:event_fieldChanged
		updateData();
	}//GEN-LAST:event_fieldChanged

	private void txtCaretUpdate(javax.swing.event.CaretEvent evt)//GEN-FIRST:event_txtCaretUpdate
	{//GEN-HEADEREND:event_txtCaretUpdate
		updateData();
	}//GEN-LAST:event_txtCaretUpdate

	/**
	 * Selection in the class and weapon type lists only changes which move buttons are enabled.
	 */
	private void listChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_listChanged
	{//GEN-HEADEREND:event_listChanged
		checkButtons();
	}//GEN-LAST:event_listChanged

	private void txtSkillNameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtSkillNameActionPerformed
	{//GEN-HEADEREND:event_txtSkillNameActionPerformed
		// The result is ignored; a refused rename has already restored the field and shown the
		// reason.
		renameSkill();
	}//GEN-LAST:event_txtSkillNameActionPerformed

	private void txtSkillNameFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtSkillNameFocusLost
	{//GEN-HEADEREND:event_txtSkillNameFocusLost
		renameSkill();
	}//GEN-LAST:event_txtSkillNameFocusLost

	/**
	 * A pending rename is applied first; if it is refused the old skill stays selected.
	 */
	private void lstSkillsValueChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_lstSkillsValueChanged
	{//GEN-HEADEREND:event_lstSkillsValueChanged
		// Programmatic selections and the intermediate events of a drag are ignored.
		if (!_isSystemChange&&!evt.getValueIsAdjusting())
		{
			Skills selected=(Skills)lstSkills.getSelectedValue();
			// selected is read before renameSkill, because a successful rename rebuilds the list
			// and resets its selection.
			if (renameSkill()&&selected!=null)
			{
				_currentSkill=selected;
			}
			// Rebuilds the list in every case, which also puts the selection back on the old skill
			// after a refused rename or a cleared selection.
			listSkills();
		}
	}//GEN-LAST:event_lstSkillsValueChanged

	private void lstSkillLevelsValueChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_lstSkillLevelsValueChanged
	{//GEN-HEADEREND:event_lstSkillLevelsValueChanged
		// A null selection, as when the list is cleared, leaves the current level as it was.
		if (!_isSystemChange&&lstSkillLevels.getSelectedValue()!=null)
		{
			_currentSkillLevel=(SkillLevels)lstSkillLevels.getSelectedValue();
			showSkillLevel();
		}
	}//GEN-LAST:event_lstSkillLevelsValueChanged

	private void btnNewSkillActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewSkillActionPerformed
	{//GEN-HEADEREND:event_btnNewSkillActionPerformed
		newSkill();
	}//GEN-LAST:event_btnNewSkillActionPerformed

	private void btnDeleteSkillActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteSkillActionPerformed
	{//GEN-HEADEREND:event_btnDeleteSkillActionPerformed
		deleteSkill();
	}//GEN-LAST:event_btnDeleteSkillActionPerformed

	private void btnImportActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnImportActionPerformed
	{//GEN-HEADEREND:event_btnImportActionPerformed
		importSkills();
	}//GEN-LAST:event_btnImportActionPerformed

	private void btnAddClassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAddClassActionPerformed
	{//GEN-HEADEREND:event_btnAddClassActionPerformed
		moveClasses(true);
	}//GEN-LAST:event_btnAddClassActionPerformed

	private void btnRemoveClassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnRemoveClassActionPerformed
	{//GEN-HEADEREND:event_btnRemoveClassActionPerformed
		moveClasses(false);
	}//GEN-LAST:event_btnRemoveClassActionPerformed

	private void btnAddWeaponTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAddWeaponTypeActionPerformed
	{//GEN-HEADEREND:event_btnAddWeaponTypeActionPerformed
		moveWeaponTypes(true);
	}//GEN-LAST:event_btnAddWeaponTypeActionPerformed

	private void btnRemoveWeaponTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnRemoveWeaponTypeActionPerformed
	{//GEN-HEADEREND:event_btnRemoveWeaponTypeActionPerformed
		moveWeaponTypes(false);
	}//GEN-LAST:event_btnRemoveWeaponTypeActionPerformed

	private void btnNewSkillLevelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewSkillLevelActionPerformed
	{//GEN-HEADEREND:event_btnNewSkillLevelActionPerformed
		newSkillLevel();
	}//GEN-LAST:event_btnNewSkillLevelActionPerformed

	private void btnDeleteSkillLevelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteSkillLevelActionPerformed
	{//GEN-HEADEREND:event_btnDeleteSkillLevelActionPerformed
		deleteSkillLevel();
	}//GEN-LAST:event_btnDeleteSkillLevelActionPerformed

	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		// Tells the user on success; save shows any error itself.
		save(true);
	}//GEN-LAST:event_btnSaveActionPerformed

	/**
	 * Cancel is enabled only while there are unsaved edits.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Discards the edits by reading the file again.
		setupDisplay();
	}//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddClass;
    private javax.swing.JButton btnAddWeaponType;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDeleteSkill;
    private javax.swing.JButton btnDeleteSkillLevel;
    private javax.swing.JButton btnImport;
    private javax.swing.JButton btnNewSkill;
    private javax.swing.JButton btnNewSkillLevel;
    private javax.swing.JButton btnRemoveClass;
    private javax.swing.JButton btnRemoveWeaponType;
    private javax.swing.JButton btnSave;
    private javax.swing.JCheckBox chkAvailable;
    private javax.swing.JComboBox cmbElement;
    private javax.swing.JComboBox cmbEquipmentType;
    private javax.swing.JComboBox cmbLevelMode;
    private javax.swing.JComboBox cmbMinimumMode;
    private javax.swing.JComboBox cmbSkillType;
    private javax.swing.JComboBox cmbStatus;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JList lstAvailableClasses;
    private javax.swing.JList lstAvailableWeaponTypes;
    private javax.swing.JList lstSelectedClasses;
    private javax.swing.JList lstSelectedWeaponTypes;
    /**
     * Holds the current skill's levels and is repainted after edits, since its entries are drawn
     * from the level objects.
     */
    private javax.swing.JList lstSkillLevels;
    private javax.swing.JList lstSkills;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlClassButtons;
    private javax.swing.JPanel pnlClasses;
    private javax.swing.JPanel pnlClassesAndWeapons;
    private javax.swing.JPanel pnlDetails;
    private javax.swing.JPanel pnlLevelButtons;
    private javax.swing.JPanel pnlLevelFields;
    private javax.swing.JPanel pnlLevelList;
    private javax.swing.JPanel pnlLevels;
    private javax.swing.JPanel pnlSkill;
    private javax.swing.JPanel pnlSkillButtons;
    private javax.swing.JPanel pnlWeaponTypeButtons;
    private javax.swing.JPanel pnlWeaponTypes;
    private javax.swing.JScrollPane scrlAvailableClasses;
    private javax.swing.JScrollPane scrlAvailableWeaponTypes;
    private javax.swing.JScrollPane scrlSelectedClasses;
    private javax.swing.JScrollPane scrlSelectedWeaponTypes;
    private javax.swing.JScrollPane scrlSkillLevels;
    private javax.swing.JScrollPane scrlSkills;
    private javax.swing.JScrollPane scrlStats;
    /**
     * Enabled only while a level is current.
     */
    private javax.swing.JTable tblStats;
    private javax.swing.JTextField txtCastTime;
    private javax.swing.JTextField txtCooldown;
    private javax.swing.JTextField txtDescription;
    private javax.swing.JTextField txtImagePath;
    private javax.swing.JTextField txtLevelName;
    private javax.swing.JTextField txtMpCost;
    private javax.swing.JTextField txtRange;
    private javax.swing.JTextField txtRequiredLevel;
    private javax.swing.JTextField txtSkillLevel;
    /**
     * Handled apart from the other fields; renameSkill reads it on Enter, on focus loss, on a
     * skill change, on New and on save.
     */
    private javax.swing.JTextField txtSkillName;
    private javax.swing.JTextField txtSkillPoints;
    private javax.swing.JTextField txtSpCost;
    // End of variables declaration//GEN-END:variables
}
