/*
 * Lets the user list, add, rename, delete and edit equipment items in an EquipmentCollection, then
 * save them to the file they were loaded from. The list on the left sets _currentEquipment, and
 * showEquipment fills the text fields, the combos, the two class lists and the stat and level
 * table models from it. Combo and text edits come back through updateData, the name through
 * renameEquipment, classes through moveClasses and table edits through InternalTableModelListener,
 * and each sets _dataChanged. The name is applied only when renameEquipment runs: on Enter, on
 * focus loss, and before a list pick, New or Save is carried out. Code that fills controls must
 * raise _isSystemChange first, or the handlers would take the fill for a user edit.
 */
package rendarix;


import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rendarix.details.Equipment;
import rendarix.details.EquipmentCollection;
import rendarix.details.EquipmentLevels;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentLevel;
import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.enums.WeaponType;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/**
 * Window for editing the equipment collection file. It loads the collection from the file given at
 * construction and writes it back to the same file on Save.
 */
public class EquipmentEditor extends javax.swing.JFrame
{
	/**
	 * The one path read by setupDisplay and written on Save, so Save and Cancel always address the
	 * file the data came from.
	 */
	private String _equipmentCollectionFile;
	/**
	 * Replaced by a new instance on every load or Cancel; after a failed load an empty collection
	 * is used.
	 */
	private EquipmentCollection _equipmentCollection;
	private FormControl _control;
	private static final String _iconFile="planner.png";
	/**
	 * Handed the current item's stat increases, while the levels model below is handed the item
	 * itself.
	 */
	private StatsTableModel _statsTableModel;
	private EquipmentLevelsTableModel _equipmentLevelsTableModel;

	/**
	 * Null means no item is selected, and the item's fields and tables are disabled.
	 */
	private Equipment _currentEquipment=null;
	/**
	 * While true the change handlers do nothing, so filling the fields does not write them back.
	 */
	private boolean _isSystemChange=false;
	/**
	 * Set by every edit, cleared on load and on a successful save. It drives Save, Cancel and the
	 * save prompt on closing.
	 */
	private boolean _dataChanged=false;

	// Used to trap changes made to the stat and level tables.
	private class InternalTableModelListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			// Events fired while showEquipment hands the models new data arrive with the flag set
			// and are ignored; a level deletion fires with the flag clear and counts as an edit.
			if (!_isSystemChange)
			{
				_dataChanged=true;
				// The list is repainted as well, so its entry is redrawn after a table edit.
				lstEquipment.repaint();
				checkButtons();
			}
		}
	}

	/**
	 * Same as the constructor; the window is built and loaded but not shown.
	 */
	public static EquipmentEditor create(String equipmentCollectionFile)
	{
		return new EquipmentEditor(equipmentCollectionFile);
	}

	/** Creates new form EquipmentEditor */
	public EquipmentEditor(String equipmentCollectionFile)
	{
		// initComponents must come first because setup configures its controls, and the path must
		// be set before setup, which ends by loading the file.
		initComponents();
		_equipmentCollectionFile=equipmentCollectionFile;
		setup();
	}

	private void setup()
	{
		// One renderer draws the item list, both class lists and the equipment type combo.
		IconListRenderer renderer=new IconListRenderer();
		lstEquipment.setCellRenderer(renderer);
		lstAvailableClasses.setCellRenderer(renderer);
		lstSelectedClasses.setCellRenderer(renderer);
		cmbEquipmentType.setRenderer(renderer);

		// Unlike the three combos below, the equipment type combo has no blank entry, so an item
		// cannot be set to no type from here.
		cmbEquipmentType.setModel(new DefaultComboBoxModel(EquipmentType.values()));
		// The blank first entry of these combos stands for no value.
		WindowUtils.setupBlankFirstCombo(cmbWeaponType,WeaponType.values());
		WindowUtils.setupBlankFirstCombo(cmbMaximumLevel,EquipmentLevel.values());
		WindowUtils.setupBlankFirstCombo(cmbArmourStat,Stats.values());
		lstEquipment.setModel(new DefaultListModel());

		TableModelListener tableListener=new InternalTableModelListener();
		// The stats model starts with no collection and the levels model with no item;
		// showEquipment supplies both once the file is loaded.
		_statsTableModel=StatsTableModel.create(null,false,StatsTableModel.EditingType.Full);
		_statsTableModel.addTableModelListener(tableListener);
		tblStatIncreases.setModel(_statsTableModel);
		// One editor instance serves every column of the stats table, and another every column of
		// the levels table; getColumnCount reflects the model just set.
		StatsCellEditor statsCellEditor=StatsCellEditor.create();
		for (int i=0;i<tblStatIncreases.getColumnCount();i++)
		{
			tblStatIncreases.getColumnModel().getColumn(i).setCellEditor(statsCellEditor);
		}

		_equipmentLevelsTableModel=EquipmentLevelsTableModel.create(null);
		_equipmentLevelsTableModel.addTableModelListener(tableListener);
		tblEquipmentLevels.setModel(_equipmentLevelsTableModel);
		EquipmentLevelsCellEditor levelsCellEditor=EquipmentLevelsCellEditor.create();
		for (int i=0;i<tblEquipmentLevels.getColumnCount();i++)
		{
			tblEquipmentLevels.getColumnModel().getColumn(i).setCellEditor(levelsCellEditor);
		}

		// Loading comes last because it fills the models and lists set up above.
		setupDisplay();
	}

	/**
	 * Loads, or on Cancel reloads, the collection from the file.
	 */
	private void setupDisplay()
	{
		try
		{
			_equipmentCollection=EquipmentCollection.create(_equipmentCollectionFile);
		}
		catch (Exception ex)
		{
			// The user is told of the failure and carries on with an empty collection.
			WindowUtils.showError(this,"An error occured loading equipment details",ex);
			_equipmentCollection=EquipmentCollection.create();
		}
		// The old current item belongs to the discarded collection, so it is cleared and
		// listEquipment picks the first item of the new one.
		_currentEquipment=null;
		_dataChanged=false;
		listEquipment();
	}

	/**
	 * Fills the list and selects _currentEquipment, or the first item when it is null.
	 */
	private void listEquipment()
	{
		// lstEquipmentValueChanged calls this method itself, so without the flag the refill's
		// selection events would re-enter it.
		_isSystemChange=true;
		DefaultListModel listModel=(DefaultListModel)lstEquipment.getModel();
		listModel.clear();
		for (Equipment equipment:_equipmentCollection.getEquipment())
		{
			listModel.addElement(equipment);
		}
		// Example: after a load with five items the first becomes current; with none it stays null
		// and checkButtons disables the form.
		if (_currentEquipment==null&&listModel.size()>0)
		{
			_currentEquipment=(Equipment)listModel.get(0);
		}
		lstEquipment.setSelectedValue(_currentEquipment,true);
		// The flag is dropped before showEquipment, which raises it again for its own filling.
		_isSystemChange=false;
		showEquipment();
	}

	private void showEquipment()
	{
		_isSystemChange=true;
		// Any open cell edit is ended before the models are switched to another item.
		stopEditingTables();
		Equipment equipment=_currentEquipment;
		boolean hasEquipment=equipment!=null;
		// setText fires caret events, which call updateData; the flag set above makes those calls
		// return at once.
		txtName.setText(hasEquipment?equipment.getName():"");
		txtImagePath.setText(hasEquipment?equipment.getImagePath():"");
		// With no item every text field is blanked and the three blank-first combos are given
		// null; only the equipment type combo keeps its last value.
		txtStandardSlots.setText(hasEquipment?Integer.toString(equipment.getStandardSlots()):"");
		txtMinimumCharacterLevel.setText(hasEquipment?Integer.toString(equipment.getMinimumCharacterLevel()):"");
		if (hasEquipment)
		{
			cmbEquipmentType.setSelectedItem(equipment.getEquipmentType());
		}
		WindowUtils.selectBlankFirst(cmbWeaponType,hasEquipment?equipment.getWeaponType():null);
		WindowUtils.selectBlankFirst(cmbMaximumLevel,hasEquipment?equipment.getMaximumLevel():null);
		WindowUtils.selectBlankFirst(cmbArmourStat,hasEquipment?equipment.getArmourStatToIncrease():null);
		// The class lists are refilled while the flag is still set.
		showClasses();
		_statsTableModel.setStatDetailCollection(hasEquipment?equipment.getStatIncreases():null);
		_equipmentLevelsTableModel.setEquipment(equipment);
		_isSystemChange=false;
		// Runs after the flag drops and sets the enabled state from the item now shown.
		checkButtons();
	}

	/**
	 * Splits the classes between the two lists. An item with no classes suits every class.
	 */
	private void showClasses()
	{
		// With no item, null is passed as the chosen classes.
		WindowUtils.splitBetweenLists(lstAvailableClasses,lstSelectedClasses,Classes.values(),_currentEquipment==null?null:_currentEquipment.getClassesApplicable());
	}

	private void stopEditingTables()
	{
		WindowUtils.stopEditing(tblStatIncreases,tblEquipmentLevels);
	}

	/**
	 * Copies the form fields, all but the name, into the current item. Numbers that do not parse
	 * leave the stored value as it was.
	 */
	private void updateData()
	{
		// Caret events call this on every keystroke and caret move in the three text fields, and
		// combo events on each selection; all fields are copied each time, whichever control
		// fired.
		if (_isSystemChange||_currentEquipment==null)
		{
			return;
		}
		_dataChanged=true;
		_currentEquipment.setEquipmentType((EquipmentType)cmbEquipmentType.getSelectedItem());
		// The blank-first combos are read through getBlankFirst, matching how showEquipment filled
		// them.
		_currentEquipment.setWeaponType((WeaponType)WindowUtils.getBlankFirst(cmbWeaponType));
		_currentEquipment.setMaximumLevel((EquipmentLevel)WindowUtils.getBlankFirst(cmbMaximumLevel));
		_currentEquipment.setArmourStatToIncrease((Stats)WindowUtils.getBlankFirst(cmbArmourStat));
		_currentEquipment.setImagePath(txtImagePath.getText());
		// Example: typing 1 then 2 parses after each keystroke, so the stored count goes to 1,
		// then to 12.
		if (WindowUtils.canParseToInt(txtStandardSlots.getText()))
		{
			_currentEquipment.setStandardSlots(Integer.parseInt(txtStandardSlots.getText()));
		}
		if (WindowUtils.canParseToInt(txtMinimumCharacterLevel.getText()))
		{
			_currentEquipment.setMinimumCharacterLevel(Integer.parseInt(txtMinimumCharacterLevel.getText()));
		}
		// Repainting lets the list entry reflect the edit without rebuilding the list.
		lstEquipment.repaint();
		checkButtons();
	}

	/**
	 * Applies the name field to the current item and its levels, which the build plan finds by the
	 * item's name. An empty name, or one another item has, is refused: the field goes back to the
	 * stored name and false is returned.
	 */
	private boolean renameEquipment()
	{
		// The untrimmed field is compared, so an unchanged name, or no current item, passes
		// without any lookup.
		if (_currentEquipment==null||txtName.getText().equals(_currentEquipment.getName()))
		{
			return true;
		}
		// Example: the field holds " Sword " for an item named Sword; the texts differ, the
		// trimmed name finds the item itself, and the rename goes ahead with the same name.
		String newName=txtName.getText().trim();
		// The lookup uses the trimmed name, the same one that would be stored.
		Equipment existing=_equipmentCollection.getEquipment(newName);
		String refusal=null;
		if (newName.equals(""))
		{
			refusal="Equipment must have a name";
		}
		else if (existing!=null&&existing!=_currentEquipment)
		{
			refusal="There is already equipment called "+existing.getName();
		}
		if (refusal!=null)
		{
			// The field is restored to the stored name, so leaving it again does not repeat the
			// refusal.
			txtName.setText(_currentEquipment.getName());
			WindowUtils.showMessage(this,"Equipment not renamed",refusal);
			return false;
		}
		_currentEquipment.setName(newName);
		// Each level entry carries the item's name, so every one is renamed along with the item.
		for (EquipmentLevels level:_currentEquipment.getEquipmentLevels())
		{
			level.setName(newName);
		}
		_dataChanged=true;
		// listEquipment refills and reselects the current item and shows it again, so the field
		// now holds the trimmed name.
		listEquipment();
		return true;
	}

	/**
	 * Asks for the name of the new item. The collection refuses a name already present.
	 */
	private void newEquipment()
	{
		// A pending rename of the current item is applied first; if it is refused, no new item is
		// made.
		if (!renameEquipment())
		{
			return;
		}
		String name=WindowUtils.getInput(this,"Name of the new equipment");
		// Null means the prompt was cancelled; a blank or all-space name is ignored.
		if (name==null||name.trim().equals(""))
		{
			return;
		}
		Equipment equipment=Equipment.create(name.trim());
		// The type is needed at once, because the list shows items by their type.
		equipment.setEquipmentType(EquipmentType.values()[0]);
		// On a duplicate name addEquipment returns false, the new item is dropped and the
		// selection stays as it was.
		if (_equipmentCollection.addEquipment(equipment))
		{
			// Setting the current item before the refill makes listEquipment select the new entry.
			_currentEquipment=equipment;
			_dataChanged=true;
			listEquipment();
		}
		else
		{
			WindowUtils.showMessage(this,"Equipment not added","There is already equipment called "+name.trim());
		}
	}

	private void deleteEquipment()
	{
		// The Delete button is only enabled while an item is current, so a non-null item is
		// removed here.
		if (WindowUtils.confirm(this,"Delete equipment?",true))
		{
			_equipmentCollection.deleteEquipment(_currentEquipment);
			// Clearing the current item lets the refill select the first remaining item, or leave
			// the form disabled if none remain.
			_currentEquipment=null;
			_dataChanged=true;
			listEquipment();
		}
	}

	private void deleteEquipmentLevel()
	{
		// getSelectedRow is -1 with no selection; nothing is done unless the model returns a level
		// for the index.
		EquipmentLevels level=_equipmentLevelsTableModel.getRow(tblEquipmentLevels.getSelectedRow());
		if (level!=null&&WindowUtils.confirm(this,"Delete equipment level?",true))
		{
			// Editing is ended before the level goes, so no open editor is left on the removed
			// row.
			stopEditingTables();
			_equipmentLevelsTableModel.deleteRow(level);
			// This event fires with the flag clear, so the shared listener marks the data changed
			// and repaints the list.
			_equipmentLevelsTableModel.fireTableDataChanged();
		}
	}

	/**
	 * True moves the selected available classes onto the item, false takes the selected chosen
	 * classes off it. The buttons that call it are only enabled with an item current and a
	 * selection in the source list.
	 */
	private void moveClasses(boolean add)
	{
		// Several classes can be moved at once, since the class lists keep the default selection
		// mode.
		for (Object value:(add?lstAvailableClasses:lstSelectedClasses).getSelectedValues())
		{
			if (add)
			{
				_currentEquipment.addClassesApplicable((Classes)value);
			}
			else
			{
				_currentEquipment.removeClassesApplicable((Classes)value);
			}
		}
		_dataChanged=true;
		// showClasses rebuilds both lists from the item, so the moved classes change sides.
		showClasses();
		checkButtons();
	}

	private void checkButtons()
	{
		boolean hasEquipment=_currentEquipment!=null;
		// Every child of the fields panel, labels included, is enabled only when an item is
		// current.
		for (java.awt.Component component:pnlEquipment.getComponents())
		{
			component.setEnabled(hasEquipment);
		}
		lstAvailableClasses.setEnabled(hasEquipment);
		lstSelectedClasses.setEnabled(hasEquipment);
		// The move buttons also need a selection in their source list; listChanged re-runs this on
		// each selection change.
		btnAddClass.setEnabled(hasEquipment&&lstAvailableClasses.getSelectedValue()!=null);
		btnRemoveClass.setEnabled(hasEquipment&&lstSelectedClasses.getSelectedValue()!=null);
		// Editing a table's blank row adds a row to the item, so the tables need one.
		tblStatIncreases.setEnabled(hasEquipment);
		tblEquipmentLevels.setEnabled(hasEquipment);
		btnDeleteEquipment.setEnabled(hasEquipment);
		// Delete Level also needs a selected level row; the stats table has no delete button.
		btnDeleteEquipmentLevel.setEnabled(hasEquipment&&tblEquipmentLevels.getSelectedRow()>=0);
		// Save and Cancel depend only on the changed flag.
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
    	scrlEquipment = new javax.swing.JScrollPane();
    	lstEquipment = new javax.swing.JList();
    	pnlEquipmentButtons = new javax.swing.JPanel();
    	btnNewEquipment = new javax.swing.JButton();
    	btnDeleteEquipment = new javax.swing.JButton();
    	pnlEquipment = new javax.swing.JPanel();
    	jLabel1 = new javax.swing.JLabel();
    	txtName = new javax.swing.JTextField();
    	jLabel2 = new javax.swing.JLabel();
    	cmbEquipmentType = new javax.swing.JComboBox();
    	jLabel3 = new javax.swing.JLabel();
    	cmbWeaponType = new javax.swing.JComboBox();
    	jLabel4 = new javax.swing.JLabel();
    	txtStandardSlots = new javax.swing.JTextField();
    	jLabel5 = new javax.swing.JLabel();
    	txtImagePath = new javax.swing.JTextField();
    	jLabel6 = new javax.swing.JLabel();
    	cmbMaximumLevel = new javax.swing.JComboBox();
    	jLabel7 = new javax.swing.JLabel();
    	txtMinimumCharacterLevel = new javax.swing.JTextField();
    	jLabel8 = new javax.swing.JLabel();
    	cmbArmourStat = new javax.swing.JComboBox();
    	pnlClasses = new javax.swing.JPanel();
    	scrlAvailableClasses = new javax.swing.JScrollPane();
    	lstAvailableClasses = new javax.swing.JList();
    	pnlClassButtons = new javax.swing.JPanel();
    	btnAddClass = new javax.swing.JButton();
    	btnRemoveClass = new javax.swing.JButton();
    	scrlSelectedClasses = new javax.swing.JScrollPane();
    	lstSelectedClasses = new javax.swing.JList();
    	pnlTables = new javax.swing.JPanel();
    	scrlStatIncreases = new javax.swing.JScrollPane();
    	tblStatIncreases = new javax.swing.JTable();
    	pnlEquipmentLevels = new javax.swing.JPanel();
    	scrlEquipmentLevels = new javax.swing.JScrollPane();
    	tblEquipmentLevels = new javax.swing.JTable();
    	btnDeleteEquipmentLevel = new javax.swing.JButton();
    	pnlButtons = new javax.swing.JPanel();
    	btnSave = new javax.swing.JButton();
    	btnCancel = new javax.swing.JButton();

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("Equipment Editor");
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

    	// One listener serves the four combos, so any of them runs updateData.
    	java.awt.event.ActionListener changeListener = new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			fieldChanged(evt);
    		}
    	};
    	// Serves the three text fields other than the name, which is applied only on Enter or
    	// focus loss.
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
    	// Shared by both class lists and the levels table so their buttons follow the selection.
    	javax.swing.event.ListSelectionListener listListener = new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			listChanged(evt);
    		}
    	};

    	lstEquipment.setName("lstEquipment"); // NOI18N
    	lstEquipment.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	lstEquipment.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			lstEquipmentValueChanged(evt);
    		}
    	});
    	scrlEquipment.setViewportView(lstEquipment);
    	scrlEquipment.setPreferredSize(new java.awt.Dimension(260, 400));

    	btnNewEquipment.setText("New");
    	btnNewEquipment.setName("btnNewEquipment"); // NOI18N
    	btnNewEquipment.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnNewEquipmentActionPerformed(evt);
    		}
    	});
    	pnlEquipmentButtons.add(btnNewEquipment);

    	btnDeleteEquipment.setText("Delete");
    	btnDeleteEquipment.setName("btnDeleteEquipment"); // NOI18N
    	btnDeleteEquipment.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteEquipmentActionPerformed(evt);
    		}
    	});
    	pnlEquipmentButtons.add(btnDeleteEquipment);

    	pnlEquipment.setBorder(javax.swing.BorderFactory.createTitledBorder("Equipment"));
    	// Zero rows with four columns gives two label and field pairs per row, so the eight pairs
    	// fill four rows.
    	pnlEquipment.setLayout(new java.awt.GridLayout(0, 4, 4, 4));

    	jLabel1.setText("Name");
    	pnlEquipment.add(jLabel1);
    	txtName.setName("txtName"); // NOI18N
    	// Enter in the name field applies the rename.
    	txtName.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			txtNameActionPerformed(evt);
    		}
    	});
    	// Leaving the field also applies it, so clicking elsewhere commits the name.
    	txtName.addFocusListener(new java.awt.event.FocusAdapter() {
    		@Override
    		public void focusLost(java.awt.event.FocusEvent evt) {
    			txtNameFocusLost(evt);
    		}
    	});
    	pnlEquipment.add(txtName);

    	jLabel2.setText("Equipment Type");
    	pnlEquipment.add(jLabel2);
    	cmbEquipmentType.setName("cmbEquipmentType"); // NOI18N
    	cmbEquipmentType.addActionListener(changeListener);
    	pnlEquipment.add(cmbEquipmentType);

    	jLabel3.setText("Weapon Type");
    	pnlEquipment.add(jLabel3);
    	cmbWeaponType.setName("cmbWeaponType"); // NOI18N
    	cmbWeaponType.addActionListener(changeListener);
    	pnlEquipment.add(cmbWeaponType);

    	jLabel4.setText("Standard Slots");
    	pnlEquipment.add(jLabel4);
    	txtStandardSlots.setName("txtStandardSlots"); // NOI18N
    	txtStandardSlots.addCaretListener(caretListener);
    	pnlEquipment.add(txtStandardSlots);

    	jLabel5.setText("Image Path");
    	pnlEquipment.add(jLabel5);
    	txtImagePath.setName("txtImagePath"); // NOI18N
    	txtImagePath.addCaretListener(caretListener);
    	pnlEquipment.add(txtImagePath);

    	jLabel6.setText("Maximum Level");
    	pnlEquipment.add(jLabel6);
    	cmbMaximumLevel.setName("cmbMaximumLevel"); // NOI18N
    	cmbMaximumLevel.addActionListener(changeListener);
    	pnlEquipment.add(cmbMaximumLevel);

    	jLabel7.setText("Min Char Level");
    	pnlEquipment.add(jLabel7);
    	txtMinimumCharacterLevel.setName("txtMinimumCharacterLevel"); // NOI18N
    	txtMinimumCharacterLevel.addCaretListener(caretListener);
    	pnlEquipment.add(txtMinimumCharacterLevel);

    	jLabel8.setText("Armour Stat");
    	pnlEquipment.add(jLabel8);
    	cmbArmourStat.setName("cmbArmourStat"); // NOI18N
    	cmbArmourStat.addActionListener(changeListener);
    	pnlEquipment.add(cmbArmourStat);

    	pnlClasses.setBorder(javax.swing.BorderFactory.createTitledBorder("Classes (none selected means every class)"));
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
    	pnlClasses.add(pnlClassButtons, new java.awt.GridBagConstraints());
    	lstSelectedClasses.setName("lstSelectedClasses"); // NOI18N
    	lstSelectedClasses.addListSelectionListener(listListener);
    	scrlSelectedClasses.setViewportView(lstSelectedClasses);
    	pnlClasses.add(scrlSelectedClasses, listConstraints);
    	pnlClasses.setPreferredSize(new java.awt.Dimension(620, 150));

    	pnlTables.setLayout(new java.awt.GridLayout(1, 2, 4, 4));
    	// The stats table gets no selection listener and no delete button.
    	tblStatIncreases.setName("tblStatIncreases"); // NOI18N
    	scrlStatIncreases.setBorder(javax.swing.BorderFactory.createTitledBorder("Stat Increases"));
    	scrlStatIncreases.setViewportView(tblStatIncreases);
    	pnlTables.add(scrlStatIncreases);
    	pnlEquipmentLevels.setLayout(new java.awt.BorderLayout());
    	tblEquipmentLevels.setName("tblEquipmentLevels"); // NOI18N
    	// Single selection, so Delete Level acts on one level.
    	tblEquipmentLevels.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	tblEquipmentLevels.getSelectionModel().addListSelectionListener(listListener);
    	scrlEquipmentLevels.setBorder(javax.swing.BorderFactory.createTitledBorder("Equipment Levels"));
    	scrlEquipmentLevels.setViewportView(tblEquipmentLevels);
    	pnlEquipmentLevels.add(scrlEquipmentLevels, java.awt.BorderLayout.CENTER);
    	btnDeleteEquipmentLevel.setText("Delete Level");
    	btnDeleteEquipmentLevel.setName("btnDeleteEquipmentLevel"); // NOI18N
    	btnDeleteEquipmentLevel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteEquipmentLevelActionPerformed(evt);
    		}
    	});
    	pnlEquipmentLevels.add(btnDeleteEquipmentLevel, java.awt.BorderLayout.SOUTH);
    	pnlTables.add(pnlEquipmentLevels);
    	pnlTables.setPreferredSize(new java.awt.Dimension(620, 180));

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

    	// The list and its buttons go west; the fields, class lists and tables stack in the
    	// centre; Save and Cancel go along the bottom.
    	javax.swing.JPanel pnlLeft = new javax.swing.JPanel(new java.awt.BorderLayout());
    	pnlLeft.add(scrlEquipment, java.awt.BorderLayout.CENTER);
    	pnlLeft.add(pnlEquipmentButtons, java.awt.BorderLayout.SOUTH);
    	javax.swing.JPanel pnlDetails = new javax.swing.JPanel(new java.awt.BorderLayout(4, 4));
    	pnlDetails.add(pnlEquipment, java.awt.BorderLayout.NORTH);
    	pnlDetails.add(pnlClasses, java.awt.BorderLayout.CENTER);
    	pnlDetails.add(pnlTables, java.awt.BorderLayout.SOUTH);
    	getContentPane().setLayout(new java.awt.BorderLayout(6, 6));
    	getContentPane().add(pnlLeft, java.awt.BorderLayout.WEST);
    	getContentPane().add(pnlDetails, java.awt.BorderLayout.CENTER);
    	getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);

    	pack();
    }// </editor-fold>//GEN-END:initComponents

	private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
	{//GEN-HEADEREND:event_formWindowOpened
		try
		{
			// A failure here is reported but leaves the editor open.
			_control=FormControl.create(this,"./",_iconFile);
		}
		catch (Exception ex)
		{
			WindowUtils.showError(this,"An error occured opening the equipment editor",ex);
		}
	}//GEN-LAST:event_formWindowOpened

	/**
	 * DISPOSE_ON_CLOSE still applies after this returns, so the window closes whatever the answer.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{//GEN-HEADEREND:event_formWindowClosing
		// No prompt appears when nothing has changed. If the name field holds a refused name, the
		// save returns without writing and the window still closes.
		if (_dataChanged&&WindowUtils.confirm(this,"Do you wish to save the changed data?",true))
		{
			btnSaveActionPerformed(null);
		}
	}//GEN-LAST:event_formWindowClosing

	private void fieldChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fieldChanged
	{//GEN-HEADEREND:event_fieldChanged
		updateData();
	}//GEN-LAST:event_fieldChanged

	/**
	 * Fires for caret moves as well as typing, so updateData runs even when only the cursor moved.
	 */
	private void txtCaretUpdate(javax.swing.event.CaretEvent evt)//GEN-FIRST:event_txtCaretUpdate
	{//GEN-HEADEREND:event_txtCaretUpdate
		updateData();
	}//GEN-LAST:event_txtCaretUpdate

	private void listChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_listChanged
	{//GEN-HEADEREND:event_listChanged
		checkButtons();
	}//GEN-LAST:event_listChanged

	private void txtNameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtNameActionPerformed
	{//GEN-HEADEREND:event_txtNameActionPerformed
		// The result is not needed: a refusal has already restored the field and shown its
		// message.
		renameEquipment();
	}//GEN-LAST:event_txtNameActionPerformed

	private void txtNameFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_txtNameFocusLost
	{//GEN-HEADEREND:event_txtNameFocusLost
		renameEquipment();
	}//GEN-LAST:event_txtNameFocusLost

	/**
	 * A pending rename is applied first; if it is refused the old item stays selected.
	 */
	private void lstEquipmentValueChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_lstEquipmentValueChanged
	{//GEN-HEADEREND:event_lstEquipmentValueChanged
		// Intermediate events of a mouse drag are skipped, so the rename is tried once per pick;
		// refill events are skipped through the flag.
		if (!_isSystemChange&&!evt.getValueIsAdjusting())
		{
			Equipment selected=(Equipment)lstEquipment.getSelectedValue();
			// Example: the name field holds a name another item has and the user clicks a third
			// item; the rename is refused, the current item stays, and the refill below selects it
			// again.
			if (renameEquipment()&&selected!=null)
			{
				_currentEquipment=selected;
			}
			// Runs even after a refusal, and that refill is what moves the selection back to the
			// current item.
			listEquipment();
		}
	}//GEN-LAST:event_lstEquipmentValueChanged

	private void btnNewEquipmentActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewEquipmentActionPerformed
	{//GEN-HEADEREND:event_btnNewEquipmentActionPerformed
		newEquipment();
	}//GEN-LAST:event_btnNewEquipmentActionPerformed

	private void btnDeleteEquipmentActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteEquipmentActionPerformed
	{//GEN-HEADEREND:event_btnDeleteEquipmentActionPerformed
		deleteEquipment();
	}//GEN-LAST:event_btnDeleteEquipmentActionPerformed

	private void btnDeleteEquipmentLevelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteEquipmentLevelActionPerformed
	{//GEN-HEADEREND:event_btnDeleteEquipmentLevelActionPerformed
		deleteEquipmentLevel();
	}//GEN-LAST:event_btnDeleteEquipmentLevelActionPerformed

	private void btnAddClassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnAddClassActionPerformed
	{//GEN-HEADEREND:event_btnAddClassActionPerformed
		moveClasses(true);
	}//GEN-LAST:event_btnAddClassActionPerformed

	private void btnRemoveClassActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnRemoveClassActionPerformed
	{//GEN-HEADEREND:event_btnRemoveClassActionPerformed
		moveClasses(false);
	}//GEN-LAST:event_btnRemoveClassActionPerformed

	/**
	 * Only a successful write clears the changed flag, so a failed save keeps Save enabled.
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		// Editing is ended first so no cell is still open while the collection is written.
		stopEditingTables();
		// A refused rename stops the save before anything is written, leaving the changed flag
		// set.
		if (!renameEquipment())
		{
			return;
		}
		try
		{
			_equipmentCollection.saveAsXMLFile(_equipmentCollectionFile);
			_dataChanged=false;
			// With the flag cleared, checkButtons disables Save and Cancel.
			checkButtons();
			WindowUtils.showMessage(this,"Equipment File Saved","Your changes have been saved");
		}
		catch (Exception ex)
		{
			WindowUtils.showError(this,"An error occured saving equipment details",ex);
		}
	}//GEN-LAST:event_btnSaveActionPerformed

	/**
	 * setupDisplay also clears the current item, so after Cancel the first item of the reloaded
	 * file is selected.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Discards the edits by reading the file again.
		setupDisplay();
	}//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddClass;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDeleteEquipment;
    private javax.swing.JButton btnDeleteEquipmentLevel;
    private javax.swing.JButton btnNewEquipment;
    private javax.swing.JButton btnRemoveClass;
    private javax.swing.JButton btnSave;
    private javax.swing.JComboBox cmbArmourStat;
    private javax.swing.JComboBox cmbEquipmentType;
    private javax.swing.JComboBox cmbMaximumLevel;
    private javax.swing.JComboBox cmbWeaponType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JList lstAvailableClasses;
    private javax.swing.JList lstEquipment;
    private javax.swing.JList lstSelectedClasses;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlClassButtons;
    private javax.swing.JPanel pnlClasses;
    private javax.swing.JPanel pnlEquipment;
    private javax.swing.JPanel pnlEquipmentButtons;
    private javax.swing.JPanel pnlEquipmentLevels;
    private javax.swing.JPanel pnlTables;
    private javax.swing.JScrollPane scrlAvailableClasses;
    private javax.swing.JScrollPane scrlEquipment;
    private javax.swing.JScrollPane scrlEquipmentLevels;
    private javax.swing.JScrollPane scrlSelectedClasses;
    private javax.swing.JScrollPane scrlStatIncreases;
    private javax.swing.JTable tblEquipmentLevels;
    private javax.swing.JTable tblStatIncreases;
    private javax.swing.JTextField txtImagePath;
    private javax.swing.JTextField txtMinimumCharacterLevel;
    private javax.swing.JTextField txtName;
    private javax.swing.JTextField txtStandardSlots;
    // End of variables declaration//GEN-END:variables
}
