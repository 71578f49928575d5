/*
 * A Swing dialog where the user picks a faction, class, mode and maximum level, browses the
 * class's skills on four tabs (Passive, Basic, Combat, Special), and collects chosen skill levels
 * in a table backed by AutoSkillPlanTableModel. The model is the shared state: showClassSkills
 * pushes the current class, mode and max level into it and rebuilds the tabs from its available
 * skills. Listeners on the model and on the table selection re-run that refresh, the button checks
 * and the points label after every change. Create Plan expands each table row into one
 * SkillPlanRow per skill level and hands the sorted SkillPlan, with the chosen faction, class and
 * mode, to the parent LevelPlanner.
 */
package rendarix;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import rendarix.details.SkillLevels;
import rendarix.details.SkillPlan;
import rendarix.details.SkillPlanRow;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Factions;
import rendarix.enums.Modes;
import rendarix.enums.SkillTypes;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/**
 *
 * This dialog is used to create auto skill plans
 *
 */
public class AutoPlan extends JDialog {
	/** Serial version id */
	private static final long serialVersionUID = 6579887071280457115L;
	/** Extra attribute for divider position */
	private final static String DIVIDER_POS_ATTR = "DividerPosition";

	/** Last faction required - used for storing */
	private Factions _factionRequired;
	/** Last class required - used for storing */
	private Classes _classRequired;
	/** Last mode required - used for storing */
	private Modes _modeRequired;

	/** Listener for the main table - do updates after selections, etc. */
	private class AutoSkillPlanTableSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Selection changes alter no plan data, so only the button state and the points text
			// are refreshed.
			checkButtons();
			setRemainingPointsLabel();
		}
	}

	/** Listener for the auto plan table - sets up the remaining available skills */
	private class AutoSkillPlanTableModelListener implements TableModelListener {
		@Override
		public void tableChanged(TableModelEvent e) {
			// Any edit to the plan rows rebuilds the skill tabs from the model's available skills,
			// so the tabs and the points label follow each change to the table.
			showClassSkills();
			checkButtons();
			setRemainingPointsLabel();
		}
	}

	/** Maximum level required */
	private int _maxLevel = SkillPlan.getMaxLevel();
	/** All skills - used for storing on a new skills plan */
	private SkillsCollection _allSkills;
	/** Filename for this form's icon */
	private final static String _iconFile = "planner.png";
	/** Used for storing form details and positions */
	private FormControl _control;
	/** Auto skill plan model for table */
	private AutoSkillPlanTableModel _skillPlanTableModel;
	/** A system change of the max level so the listener should ignore */
	private boolean _systemChange = false;
	/** Parent window */
	private LevelPlanner _parent;
	/** Flag - whether to include unavailable skills in plan */
	private boolean _includeUnavailable;

	/**
	 * This is used to create a new form
	 * @param parent The parent form
	 * @param modal Whether the form should be modal
	 * @param factionRequired The required faction
	 * @param classRequired The required class
	 * @param modeRequired The required mode
	 * @param allSkills The skills required to complete this plan
	 * @param includeUnavailable Flag - whether to include unavailable skills in list
	 * @return The new AutoPlan
	 */
	public static AutoPlan create(LevelPlanner parent, boolean modal, Factions factionRequired, Classes classRequired, Modes modeRequired, SkillsCollection allSkills, boolean includeUnavailable) {
		// Delegates straight to the constructor with the same arguments.
		return new AutoPlan(parent, modal, factionRequired, classRequired, modeRequired, allSkills, includeUnavailable);
	}

	/**
	 * This is used to create a new form
	 * @param parent The parent form
	 * @param modal Whether the form should be modal
	 * @param factionRequired The required faction
	 * @param classRequired The required class
	 * @param modeRequired The required mode
	 * @param allSkills The skills required to complete this plan
	 * @param includeUnavailable Flag - whether to include unavailable skills in list
	 */
	public AutoPlan(LevelPlanner parent, boolean modal, Factions factionRequired, Classes classRequired, Modes modeRequired, SkillsCollection allSkills, boolean includeUnavailable) {
		super(parent, modal);
		// The widgets must exist before setup runs, and the fields must be assigned before setup,
		// because setup builds the table model from them.
		initComponents();
		_parent = parent;

		_factionRequired = factionRequired;
		_classRequired = classRequired;
		_modeRequired = modeRequired;
		_allSkills = allSkills;
		_includeUnavailable = includeUnavailable;

		setup();
		// Refreshes the tabs and the points label once every combo and the max level field hold
		// their starting values.
		showClassSkills();
		setRemainingPointsLabel();
	}

	/**
	 * Set up the form
	 */
	private void setup() {
		cmbClass.setRenderer(new IconListRenderer());
		cmbFaction.setRenderer(new IconListRenderer());
		cmbMode.setRenderer(new IconListRenderer());

		// The model is created from the starting selections; later changes reach it through the
		// setters in showClassSkills.
		_skillPlanTableModel = AutoSkillPlanTableModel.create(_maxLevel, 
																_allSkills, 
																_classRequired,
																_modeRequired,
																_includeUnavailable);
		// The listener is attached before the model is installed, so every later change to the
		// plan rows triggers the refresh.
		_skillPlanTableModel.addTableModelListener(new AutoSkillPlanTableModelListener());
		tblAutoPlan.setModel(_skillPlanTableModel);
		tblAutoPlan.setSurrendersFocusOnKeystroke(true);
		tblAutoPlan.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		tblAutoPlan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With single selection plus both row and column selection enabled, one cell at a time is
		// selected.
		tblAutoPlan.setColumnSelectionAllowed(true);
		tblAutoPlan.setRowSelectionAllowed(true);
		tblAutoPlan.getSelectionModel().addListSelectionListener(new AutoSkillPlanTableSelectionListener());
		tblAutoPlan.setRowHeight(22);
		// This must follow setModel. The placeholder model from initComponents has only four
		// columns (0 to 3), so fetching column 4 would fail against it.
		setColumnDetails();

		// Lists every faction in enum order. The stored faction is then selected, and showClasses
		// narrows the class combo to that faction.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (Factions faction : Factions.values()) {
			model.addElement(faction);
		}
		cmbFaction.setModel(model);	
		cmbFaction.setSelectedItem(_factionRequired);
		showClasses();

		// Lists every mode in enum order, with the stored mode selected.
		model = new DefaultComboBoxModel();
		for (Modes mode : Modes.values()) {
			model.addElement(mode);
		}
		cmbMode.setModel(model);	
		cmbMode.setSelectedItem(_modeRequired);

		// Shows the current cap in the field as a plain integer.
		txtMaxLevel.setText(String.format("%d", _maxLevel));
		checkButtons();
	}

	/**
	 * Sets up the details for a particular column
	 * @param col The column to set up
	 * @param editor The editor used
	 * @param renderer The renderer used
	 * @param colWidths Width details
	 */
	private void setColumn(TableColumn col, TableCellEditor editor, TableCellRenderer renderer, int colWidths) {
		// Each column's maximum width equals its preferred width. Under AUTO_RESIZE_ALL_COLUMNS a
		// column can shrink below that size but never grow past it.
		col.setCellEditor(editor);
		col.setCellRenderer(renderer);
		col.setResizable(true);
		col.setWidth(colWidths);
		col.setPreferredWidth(colWidths);
		col.setMaxWidth(colWidths);
	}

	/**
	 * Sets up the details for each of the columns
	 */
	private void setColumnDetails() {
		// One editor and one renderer instance are shared by columns 1 to 4.
		AutoSkillPlanRowCellEditor editor = AutoSkillPlanRowCellEditor.create(_includeUnavailable);
		AutoSkillPlanTableRenderer renderer = AutoSkillPlanTableRenderer.create();

		// Column 1 gets the widest slot at 700; columns 2 to 4 get 100 each.
		int colWidths = 700;
		TableColumn col = tblAutoPlan.getColumnModel().getColumn(1);
		setColumn(col, editor, renderer, colWidths);

		colWidths = 100;
		col = tblAutoPlan.getColumnModel().getColumn(2);
		setColumn(col, editor, renderer, colWidths);
		col = tblAutoPlan.getColumnModel().getColumn(3);
		setColumn(col, editor, renderer, colWidths);
		col = tblAutoPlan.getColumnModel().getColumn(4);
		setColumn(col, editor, renderer, colWidths);

		colWidths = 22;
		col = tblAutoPlan.getColumnModel().getColumn(0);
		// A null editor and renderer make the table fall back to its defaults for that column's
		// class; the width of 22 matches the row height set in setup.
		setColumn(col, null, null, colWidths);
	}

	/**
	 * Enable/Disable the various buttons
	 */
	private void checkButtons() {
		// Up to one row counts as not started. With two or more rows the faction, class, mode and
		// max level controls are locked, so those settings cannot change under an existing plan.
		boolean planStarted = _skillPlanTableModel.getRowCount() > 1;
		cmbFaction.setEnabled(!planStarted);
		cmbClass.setEnabled(!planStarted);
		cmbMode.setEnabled(!planStarted);
		txtMaxLevel.setEnabled(!planStarted);

		// For example, 3 points remaining keeps Create Plan enabled with a black label; -2
		// remaining disables it and turns the label red.
		boolean planValid = _skillPlanTableModel.getPointsRemaining() >= 0;
		btnOk.setEnabled(planValid);

		if (planValid) {
			lblRemainingPoints.setForeground(Color.BLACK);
		} else {
			lblRemainingPoints.setForeground(Color.red);			
		}
	}

	/**
	 * Shows the classes for the given faction
	 */
	private void showClasses() {
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Reading the selection here rather than trusting the field keeps the faction in step with
		// the combo, whichever path led to this call.
		Factions faction = (Factions) cmbFaction.getSelectedItem();
		_factionRequired = faction;
		// A class is listed only when its race belongs to the selected faction.
		for (Classes theClass : Classes.values()) {
			if (theClass.getRace().getFaction() == faction) {
				model.addElement(theClass);
			}
		}
		cmbClass.setModel(model);	
		// If the stored class is not in this faction's list, the uneditable combo keeps its
		// current entry instead, and that entry becomes the class required.
		cmbClass.setSelectedItem(_classRequired);	
		_classRequired = (Classes) cmbClass.getSelectedItem();
		// The class may have changed, so the skill tabs are rebuilt for it.
		showClassSkills();
	}

	/**
	 * Determines if the skill should be added.  This depends on the mode and class selected and the max level of the plan
	 * @param skill The skill to call
	 * @return True if the skill should be added
	 */
	private boolean skillOkayToAdd(Skills skill) {
		// Finds the lowest required level among the skill's levels for the current mode, starting
		// from the plan cap. For example, levels needing 5, 12 and 20 give 5, which passes with a
		// max level of 10 and fails with 3. A skill with no levels for the mode keeps the cap as
		// its minimum, so it passes only when the max level equals the cap.
		int skillMinLevel = SkillPlan.getMaxLevel();
		for (SkillLevels level : skill.getSkillLevels(_modeRequired)) {
			int testLevel = level.getRequiredLevel();
			if (testLevel < skillMinLevel) {
				skillMinLevel = testLevel;
			}
		}
		return skillMinLevel <= _maxLevel;
	}

	/**
	 * Shows all the skills for the spefified class
	 */
	private void showClassSkills() {
		// Returns without touching the tabs when any of these is missing, for example when the
		// class combo holds no entry.
		if (_allSkills == null || _classRequired == null || _modeRequired == null) {
			return;
		}

		// The model must receive the current class, mode and cap before its available skills are
		// fetched, otherwise the tabs would reflect stale selections.
		_skillPlanTableModel.setClassRequired(_classRequired);
		_skillPlanTableModel.setModeRequired(_modeRequired);
		_skillPlanTableModel.setMaxLevel(_maxLevel);

		// Each rebuild starts from empty panels, so displays from the previous class, mode or
		// level never remain.
		pnlPassiveDetail.removeAll();
		pnlBasicDetail.removeAll();
		pnlCombatDetail.removeAll();
		pnlSpecialDetail.removeAll();

		SkillsCollection skillsColl = _skillPlanTableModel.getAvailableSkills();
		ArrayList<Skills> skills = skillsColl.getSkills(_classRequired, _modeRequired, SkillTypes.Passive, true, _includeUnavailable, false);
		// Sets up a two-column grid: 7 skills give 4 rows and 8 give 5. GridLayout derives the
		// column count from the rows and the number of components actually added, so if
		// skillOkayToAdd filters out enough skills the grid can drop to one column.
		int noOfRows = skills.size()/2 + 1;
		// This replaces the GroupLayout that initComponents installed on the panel.
		pnlPassiveDetail.setLayout(new GridLayout(noOfRows, 2));
		for (Skills skill : skills) {
			if (skillOkayToAdd(skill)) {
				try {
					// Each display receives this dialog, the current cap and the current mode.
					SkillDetailDisplay display = SkillDetailDisplay.create(skill, true, this, _maxLevel, _modeRequired);
					pnlPassiveDetail.add(display);
				} catch (Exception ex) {
					// A failure on one skill is reported and the loop moves on, so the remaining
					// skills still appear.
					WindowUtils.showError(_parent, "An error occurred when loading skill details", ex);
				}
			}
		}

		// The same steps repeat for the Basic tab.
		skills = skillsColl.getSkills(_classRequired, _modeRequired, SkillTypes.Basic, true, _includeUnavailable, false);
		noOfRows = skills.size()/2 + 1;
		pnlBasicDetail.setLayout(new GridLayout(noOfRows, 2));
		for (Skills skill : skills) {
			if (skillOkayToAdd(skill)) {
				try {
					SkillDetailDisplay display = SkillDetailDisplay.create(skill, true, this, _maxLevel, _modeRequired);
					pnlBasicDetail.add(display);
				} catch (Exception ex) {
					WindowUtils.showError(_parent, "An error occurred when loading skill details", ex);
				}
			}
		}

		// The same steps repeat for the Combat tab.
		skills = skillsColl.getSkills(_classRequired, _modeRequired, SkillTypes.Combat, true, _includeUnavailable, false);
		noOfRows = skills.size()/2 + 1;
		pnlCombatDetail.setLayout(new GridLayout(noOfRows, 2));
		for (Skills skill : skills) {
			if (skillOkayToAdd(skill)) {
				try {
					SkillDetailDisplay display = SkillDetailDisplay.create(skill, true, this, _maxLevel, _modeRequired);
					pnlCombatDetail.add(display);
				} catch (Exception ex) {
					WindowUtils.showError(_parent, "An error occurred when loading skill details", ex);
				}
			}
		}

		// The same steps repeat for the Special tab.
		skills = skillsColl.getSkills(_classRequired, _modeRequired, SkillTypes.Special, true, _includeUnavailable, false);
		noOfRows = skills.size()/2 + 1;
		pnlSpecialDetail.setLayout(new GridLayout(noOfRows, 2));
		for (Skills skill : skills) {
			if (skillOkayToAdd(skill)) {
				try {
					SkillDetailDisplay display = SkillDetailDisplay.create(skill, true, this, _maxLevel, _modeRequired);
					pnlSpecialDetail.add(display);
				} catch (Exception ex) {
					WindowUtils.showError(_parent, "An error occurred when loading skill details", ex);
				}
			}
		}

		// Repaints each panel, then the whole dialog, after the contents change.
		pnlPassiveDetail.repaint();
		pnlBasicDetail.repaint();
		pnlCombatDetail.repaint();
		pnlSpecialDetail.repaint();
		setRemainingPointsLabel();
		repaint();
	}

	/**
	 * Sets the details on remnaining points
	 */
	private void setRemainingPointsLabel() {
		// All three figures come from the model, for example "Used 12 points out of 10, leaving
		// -2".
		String text = String.format("Used %d points out of %d, leaving %d", 
										_skillPlanTableModel.getPointsUsed(), 
										_skillPlanTableModel.getPointsAvailable(), 
										_skillPlanTableModel.getPointsRemaining());
		lblRemainingPoints.setText(text);		
		lblRemainingPoints.repaint();
	}

	/**
	 * Add the specified skill to the table model
	 * @param skill The skill to add
	 * @param level The level to increase at
	 */
	public void addRow(Skills skill, int level) {
		// Public entry point for adding one skill at a given level. After the model changes, the
		// tabs, the label and the buttons are refreshed.
		_skillPlanTableModel.addRow(skill, level);
		showClassSkills();
		setRemainingPointsLabel();
		checkButtons();
	}

	/**
	 * Creates a new SkillPlan based on the given details
	 */
	private void createPlan() {
		// The new plan uses the same skills, class, mode and unavailable-skill flag as the table
		// model.
		SkillPlan plan = SkillPlan.create(_allSkills, _classRequired, _modeRequired, _includeUnavailable);
		for (AutoSkillPlanTableModel.AutoSkillPlanRow row : _skillPlanTableModel.getAutoSkillPlan()) {
			Skills skill = row.getSkill();
			// Adds one plan row per skill level from index 0 up to levelTo - 1. For example,
			// levelTo 3 adds the skill's first three levels in order.
			for (int i = 0; i < row.getLevelTo(); i++) {
				// levelTo must not exceed the number of levels the skill has for this mode, or get
				// throws IndexOutOfBoundsException.
				SkillLevels level = skill.getSkillLevels(_modeRequired).get(i);
				// The plan chooses the character level at which this skill level can go in, based
				// on the rows already added; that is why levels are added lowest first.
				int levelAvailable = plan.getNextAvailableLevel(level);

				SkillPlanRow planRow = SkillPlanRow.create(levelAvailable, level);
				plan.addSkillPlanRow(planRow);
			}
		}		
		// The plan is sorted once, after all rows are in.
		plan.reSort();

		// The parent receives the plan along with the selections that produced it. The dialog is
		// then hidden, not disposed.
		_parent.setSkillPlan(plan, _factionRequired, _classRequired, _modeRequired);
		setVisible(false);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Builds the widget tree only. Models, renderers and data are installed afterwards by
		// setup.
		splitMain = new JSplitPane();
		pnlSkills = new JPanel();
		pnlCreatePlan = new JPanel();
		jLabel3 = new JLabel();
		cmbFaction = new JComboBox<Factions>();
		jLabel1 = new JLabel();
		cmbClass = new JComboBox<Classes>();
		jLabel2 = new JLabel();
		cmbMode = new JComboBox<Modes>();
		jLabel4 = new JLabel();
		txtMaxLevel = new JFormattedTextField();
		tabSkills = new JTabbedPane();
		pnlPassive = new JPanel();
		scrlPassive = new JScrollPane();
		pnlPassiveDetail = new JPanel();
		pnlBasic = new JPanel();
		scrlBasic = new JScrollPane();
		pnlBasicDetail = new JPanel();
		pnlCombat = new JPanel();
		scrlCombat = new JScrollPane();
		pnlCombatDetail = new JPanel();
		pnlSpecial = new JPanel();
		scrlSpecial = new JScrollPane();
		pnlSpecialDetail = new JPanel();
		pnlSelectedItems = new JPanel();
		scrlAutoPlan = new JScrollPane();
		tblAutoPlan = new JTable();
		pnlButtons = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();
		lblRemainingPoints = new JLabel();

		// Closing the window disposes the dialog; Cancel and Create Plan only hide it.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Auto Planner");
		// On opening, the saved divider position is restored; on closing, it is stored again.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
			public void windowOpened(WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		// The default of 400 matches the fallback used when no stored position exists.
		splitMain.setDividerLocation(400);
		splitMain.setOrientation(JSplitPane.VERTICAL_SPLIT);

		jLabel3.setText("Faction");

		cmbFaction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbFactionActionPerformed(evt);
			}
		});

		jLabel1.setText("Class");

		cmbClass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbClassActionPerformed(evt);
			}
		});

		jLabel2.setText("Mode");

		cmbMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbModeActionPerformed(evt);
			}
		});

		jLabel4.setText("Max Level");

		// The field accepts whole numbers through an integer formatter.
		txtMaxLevel.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
		// The handler runs on every caret move, not only on edits; the _systemChange flag stops
		// its own rewrites from looping.
		txtMaxLevel.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent evt) {
				txtMaxLevelCaretUpdate(evt);
			}
		});

		GroupLayout pnlCreatePlanLayout = new GroupLayout(pnlCreatePlan);
		pnlCreatePlan.setLayout(pnlCreatePlanLayout);
		pnlCreatePlanLayout.setHorizontalGroup(
				pnlCreatePlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlCreatePlanLayout.createSequentialGroup()
						.addComponent(jLabel3)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbFaction, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbClass, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel2)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cmbMode, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel4)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(txtMaxLevel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(20, Short.MAX_VALUE))
				);
		pnlCreatePlanLayout.setVerticalGroup(
				pnlCreatePlanLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlCreatePlanLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel3)
						.addComponent(cmbFaction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel1)
						.addComponent(cmbClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel2)
						.addComponent(cmbMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jLabel4)
						.addComponent(txtMaxLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				);

		pnlPassive.setLayout(new GridLayout(1, 1));

		GroupLayout pnlPassiveDetailLayout = new GroupLayout(pnlPassiveDetail);
		pnlPassiveDetail.setLayout(pnlPassiveDetailLayout);
		pnlPassiveDetailLayout.setHorizontalGroup(
				pnlPassiveDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 711, Short.MAX_VALUE)
				);
		pnlPassiveDetailLayout.setVerticalGroup(
				pnlPassiveDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 332, Short.MAX_VALUE)
				);

		scrlPassive.setViewportView(pnlPassiveDetail);

		pnlPassive.add(scrlPassive);

		tabSkills.addTab("Passive", pnlPassive);

		pnlBasic.setLayout(new GridLayout(1, 1));

		GroupLayout pnlBasicDetailLayout = new GroupLayout(pnlBasicDetail);
		pnlBasicDetail.setLayout(pnlBasicDetailLayout);
		pnlBasicDetailLayout.setHorizontalGroup(
				pnlBasicDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 711, Short.MAX_VALUE)
				);
		pnlBasicDetailLayout.setVerticalGroup(
				pnlBasicDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 332, Short.MAX_VALUE)
				);

		scrlBasic.setViewportView(pnlBasicDetail);

		pnlBasic.add(scrlBasic);

		tabSkills.addTab("Basic", pnlBasic);

		pnlCombat.setLayout(new GridLayout(1, 1));

		GroupLayout pnlCombatDetailLayout = new GroupLayout(pnlCombatDetail);
		pnlCombatDetail.setLayout(pnlCombatDetailLayout);
		pnlCombatDetailLayout.setHorizontalGroup(
				pnlCombatDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 711, Short.MAX_VALUE)
				);
		pnlCombatDetailLayout.setVerticalGroup(
				pnlCombatDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 332, Short.MAX_VALUE)
				);

		scrlCombat.setViewportView(pnlCombatDetail);

		pnlCombat.add(scrlCombat);

		tabSkills.addTab("Combat", pnlCombat);

		pnlSpecial.setLayout(new GridLayout(1, 1));

		GroupLayout pnlSpecialDetailLayout = new GroupLayout(pnlSpecialDetail);
		pnlSpecialDetail.setLayout(pnlSpecialDetailLayout);
		pnlSpecialDetailLayout.setHorizontalGroup(
				pnlSpecialDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 711, Short.MAX_VALUE)
				);
		pnlSpecialDetailLayout.setVerticalGroup(
				pnlSpecialDetailLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 332, Short.MAX_VALUE)
				);

		scrlSpecial.setViewportView(pnlSpecialDetail);

		pnlSpecial.add(scrlSpecial);

		tabSkills.addTab("Special", pnlSpecial);

		GroupLayout pnlSkillsLayout = new GroupLayout(pnlSkills);
		pnlSkills.setLayout(pnlSkillsLayout);
		pnlSkillsLayout.setHorizontalGroup(
				pnlSkillsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(tabSkills, GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE)
				.addGroup(pnlSkillsLayout.createSequentialGroup()
						.addComponent(pnlCreatePlan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(51, Short.MAX_VALUE))
				);
		pnlSkillsLayout.setVerticalGroup(
				pnlSkillsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlSkillsLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(pnlCreatePlan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(tabSkills, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE))
				);

		splitMain.setLeftComponent(pnlSkills);

		// A placeholder model only; setup replaces it with the auto plan model.
		tblAutoPlan.setModel(new DefaultTableModel(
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
		scrlAutoPlan.setViewportView(tblAutoPlan);

		btnOk.setText("Create Plan");
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		GroupLayout pnlButtonsLayout = new GroupLayout(pnlButtons);
		pnlButtons.setLayout(pnlButtonsLayout);
		pnlButtonsLayout.setHorizontalGroup(
				pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(pnlButtonsLayout.createSequentialGroup()
						.addComponent(btnOk)
						.addGroup(pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(pnlButtonsLayout.createSequentialGroup()
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 617, Short.MAX_VALUE)
										.addComponent(lblRemainingPoints)
										.addContainerGap())
										.addGroup(pnlButtonsLayout.createSequentialGroup()
												.addGap(49, 49, 49)
												.addComponent(btnCancel)
												.addContainerGap()))
						)
				);
		pnlButtonsLayout.setVerticalGroup(
				pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(lblRemainingPoints)
				.addGroup(pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(btnOk)
						.addComponent(btnCancel))
				);

		GroupLayout pnlSelectedItemsLayout = new GroupLayout(pnlSelectedItems);
		pnlSelectedItems.setLayout(pnlSelectedItemsLayout);
		pnlSelectedItemsLayout.setHorizontalGroup(
				pnlSelectedItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(pnlButtons, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(scrlAutoPlan, GroupLayout.DEFAULT_SIZE, 718, Short.MAX_VALUE)
				);
		pnlSelectedItemsLayout.setVerticalGroup(
				pnlSelectedItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, pnlSelectedItemsLayout.createSequentialGroup()
						.addComponent(scrlAutoPlan, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(pnlButtons, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
				);

		splitMain.setRightComponent(pnlSelectedItems);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(splitMain, GroupLayout.DEFAULT_SIZE, 720, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(splitMain, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
				);

		// Sizes the dialog to the preferred sizes given in the layouts above.
		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
		try {
			// Loads the stored window details for this form, then applies the saved divider
			// position, or 400 if none is stored.
			_control = FormControl.create(this, "./", _iconFile, "Auto Planner");
			int dividerPosition = _control.getExtra(DIVIDER_POS_ATTR, 400);
			splitMain.setDividerLocation(dividerPosition);
		} catch (Exception ex) {
			// A failure here is reported, and the dialog stays open with the default layout.
			WindowUtils.showError(_parent, "An error occurred loading the form", ex);				
		}
	}//GEN-LAST:event_formWindowOpened

	private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
		createPlan();
	}//GEN-LAST:event_btnOkActionPerformed

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		// Hides the dialog without building a plan or changing the parent.
		setVisible(false);
	}//GEN-LAST:event_btnCancelActionPerformed

	private void cmbFactionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbFactionActionPerformed
		// showClasses reads the combo again and rebuilds the class list, which can also change the
		// selected class.
		_factionRequired = (Factions) cmbFaction.getSelectedItem();
		showClasses();
	}//GEN-LAST:event_cmbFactionActionPerformed

	private void cmbClassActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbClassActionPerformed
		// Rebuilds the skill tabs for the newly chosen class.
		_classRequired = (Classes) cmbClass.getSelectedItem();
		showClassSkills();
	}//GEN-LAST:event_cmbClassActionPerformed

	private void cmbModeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmbModeActionPerformed
		// Rebuilds the skill tabs for the newly chosen mode.
		_modeRequired = (Modes) cmbMode.getSelectedItem();
		showClassSkills();
	}//GEN-LAST:event_cmbModeActionPerformed

	private void txtMaxLevelCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_txtMaxLevelCaretUpdate
		// Events caused by the deferred rewrite below are ignored.
		if (_systemChange) {
			return;
		}

		String text = txtMaxLevel.getText();
		try {
			// Text that does not parse, such as an empty field, leaves the previous max level in
			// place.
			_maxLevel = Integer.parseInt(text);
		} catch (Exception ex) {
			// Do Nothing - just default it
		}

		// Clamps to the range 1 to the plan cap. For example, 0 becomes 1 and any value above the
		// cap becomes the cap.
		if (_maxLevel < 1) {
			_maxLevel = 1;
		} else if (_maxLevel > SkillPlan.getMaxLevel()) {
			_maxLevel = SkillPlan.getMaxLevel();
		}

		try {
			// The selection is captured now so the rewrite can restore it, which keeps the caret
			// where the user was typing.
			final int oldSelStart = txtMaxLevel.getSelectionStart();
			final int oldSelEnd = txtMaxLevel.getSelectionEnd();
			final String maxText = String.format("%d", _maxLevel);
			// invokeLater runs this on the event thread.
			Runnable worker = new Runnable() {
				@Override
				public void run() {
					// The flag is raised around setText so the caret events that setText produces
					// return early in this handler.
					_systemChange = true;
					txtMaxLevel.setText(maxText);
					txtMaxLevel.setSelectionStart(oldSelStart);
					txtMaxLevel.setSelectionEnd(oldSelEnd);
					_systemChange = false;
				}
			};
			// The rewrite is queued rather than done inside the current caret event.
			SwingUtilities.invokeLater(worker);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The tabs are rebuilt with the clamped value at once, before the queued rewrite updates
		// the field's text.
		showClassSkills();
	}//GEN-LAST:event_txtMaxLevelCaretUpdate

	private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
		// Stores the divider position so the next opening can restore it.
		_control.setExtra(DIVIDER_POS_ATTR, splitMain.getDividerLocation());
	}//GEN-LAST:event_formWindowClosing


	// Variables declaration//GEN-BEGIN:variables
	private JButton btnCancel;
	private JButton btnOk;
	/**
	 * The combo boxes are raw types, so each read of the selected item is cast to its enum.
	 */
	private JComboBox cmbClass;
	private JComboBox cmbFaction;
	private JComboBox cmbMode;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel lblRemainingPoints;
	private JPanel pnlBasic;
	private JPanel pnlBasicDetail;
	private JPanel pnlButtons;
	private JPanel pnlCombat;
	private JPanel pnlCombatDetail;
	private JPanel pnlCreatePlan;
	private JPanel pnlPassive;
	private JPanel pnlPassiveDetail;
	private JPanel pnlSelectedItems;
	private JPanel pnlSkills;
	private JPanel pnlSpecial;
	private JPanel pnlSpecialDetail;
	private JScrollPane scrlAutoPlan;
	private JScrollPane scrlBasic;
	private JScrollPane scrlCombat;
	private JScrollPane scrlPassive;
	private JScrollPane scrlSpecial;
	private JSplitPane splitMain;
	private JTabbedPane tabSkills;
	private JTable tblAutoPlan;
	private JFormattedTextField txtMaxLevel;
	// End of variables declaration//GEN-END:variables

}
