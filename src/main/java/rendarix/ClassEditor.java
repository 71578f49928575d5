/*
 * Lets the user list, add, delete and edit class details held in a ClassDetailCollection, then
 * save them to the file they were loaded from. The list on the left sets _currentClassDetail, and
 * showClassDetail pushes it into the two combos, the check box and three table models. Field edits
 * are written straight into that detail by updateData, and table edits are caught by
 * InternalTableModelListener. Both set _dataChanged, which checkButtons turns into the enabled
 * state of Save and Cancel. Any code that fills controls must raise _isSystemChange first, or the
 * handlers would take the fill for a user edit.
 */
package rendarix;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import rendarix.details.ClassDetail;
import rendarix.details.ClassDetailCollection;
import rendarix.details.ModeAttributeIncrease;
import rendarix.enums.Classes;
import rendarix.enums.Stats;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/**
 * Window for editing the class details file that every build plan reads. It loads the collection
 * from the file given at construction and writes it back to the same file on Save.
 */
public class ClassEditor extends javax.swing.JFrame
{
	/**
	 * The one path read by setupDisplay and written by btnSaveActionPerformed, so Save and Cancel
	 * always address the file the data came from.
	 */
	private String _classCollectionFile;
	/**
	 * Replaced by a new instance on every load or Cancel; after a failed load an empty collection
	 * is used so the window stays usable.
	 */
	private ClassDetailCollection _classDetailCollection;
	private FormControl _control;
	private static final String _iconFile="planner.png";
	/**
	 * This and the next model share one type and are told apart only by the flag passed to create
	 * in setup; showClassDetail hands both of them the current detail.
	 */
	private ModeAttributeIncreaseTableModel _initialStatsTableModel;
	private ModeAttributeIncreaseTableModel _attributeIncreaseTableModel;
	/**
	 * Given the current detail like the other two models; its mode column has a renderer of its
	 * own.
	 */
	private ModeCompleteTableModel _modeCompleteTableModel;

	/**
	 * Null means no class detail is selected, and its fields and tables are disabled.
	 */
	private ClassDetail _currentClassDetail=null;
	/**
	 * While true the change handlers do nothing, so filling the fields does not write them back.
	 */
	private boolean _isSystemChange=false;
	/**
	 * Set by every edit, cleared on load and on a successful save. It drives Save, Cancel and the
	 * save prompt on closing.
	 */
	private boolean _dataChanged=false;

	// Used to trap changes made to the three tables.
	private class InternalTableModelListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			// Events fired while showClassDetail hands the models a detail arrive with the flag
			// set and are ignored, while a row deletion fires with the flag clear and so counts as
			// an edit.
			if (!_isSystemChange)
			{
				_dataChanged=true;
				checkButtons();
			}
		}
	}

	/**
	 * Same as the constructor; the window is built and loaded but not shown.
	 */
	public static ClassEditor create(String classCollectionFile)
	{
		return new ClassEditor(classCollectionFile);
	}

	/** Creates new form ClassEditor */
	public ClassEditor(String classCollectionFile)
	{
		// initComponents must come first because setup configures the controls it creates, and the
		// path must be set before setup, since setup ends by loading the file.
		initComponents();
		_classCollectionFile=classCollectionFile;
		setup();
	}

	private void setup()
	{
		// One renderer draws both the detail list and the class combo.
		IconListRenderer renderer=new IconListRenderer();
		lstClassDetails.setCellRenderer(renderer);
		cmbClass.setRenderer(renderer);
		// The combos are filled from the enum values, in declaration order.
		cmbClass.setModel(new DefaultComboBoxModel(Classes.values()));
		cmbStandardLevelIncrease.setModel(new DefaultComboBoxModel(Stats.values()));
		lstClassDetails.setModel(new DefaultListModel());

		TableModelListener tableListener=new InternalTableModelListener();
		// The models start with no detail; showClassDetail gives them one once the file is loaded.
		_initialStatsTableModel=ModeAttributeIncreaseTableModel.create(null,true);
		_attributeIncreaseTableModel=ModeAttributeIncreaseTableModel.create(null,false);
		_modeCompleteTableModel=ModeCompleteTableModel.create(null);
		// Each table gets its own editor instance, but all three models report to the one
		// listener.
		setupTable(tblInitialStats,_initialStatsTableModel,ModeAttributeIncreaseCellEditor.create(),tableListener);
		setupTable(tblAttributeIncrease,_attributeIncreaseTableModel,ModeAttributeIncreaseCellEditor.create(),tableListener);
		setupTable(tblModeComplete,_modeCompleteTableModel,ModeCompleteCellEditor.create(),tableListener);
		// Only the mode column of the completion table gets this renderer; its other columns keep
		// the default.
		tblModeComplete.getColumnModel().getColumn(ModeCompleteTableModel.PROPERTY_MODE).setCellRenderer(ModeCompleteTableRenderer.create());

		// Loading comes last because it fills the models and the list set up above.
		setupDisplay();
	}

	private void setupTable(JTable table,javax.swing.table.TableModel model,javax.swing.table.TableCellEditor cellEditor,TableModelListener listener)
	{
		// The listener is attached to the model, so it hears every change made through the model,
		// whether from a cell edit or from code such as deleteRow.
		model.addTableModelListener(listener);
		table.setModel(model);
		table.setSurrendersFocusOnKeystroke(true);
		table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// getColumnCount reflects the model just set, and the same editor instance serves every
		// column.
		for (int i=0;i<table.getColumnCount();i++)
		{
			table.getColumnModel().getColumn(i).setCellEditor(cellEditor);
		}
	}

	/**
	 * Loads, or on Cancel reloads, the collection from the file.
	 */
	private void setupDisplay()
	{
		try
		{
			_classDetailCollection=ClassDetailCollection.create(_classCollectionFile);
		}
		catch (Exception ex)
		{
			// The user is told of the failure and carries on with an empty collection.
			WindowUtils.showError(this,"An error occured loading class details",ex);
			_classDetailCollection=ClassDetailCollection.create();
		}
		// The old current detail belongs to the discarded collection, so it is cleared and
		// listClassDetails picks the first detail of the new one.
		_currentClassDetail=null;
		_dataChanged=false;
		listClassDetails();
	}

	/**
	 * Fills the list and selects _currentClassDetail, or the first detail when it is null.
	 */
	private void listClassDetails()
	{
		// Clearing and refilling the list fires selection events; the flag keeps
		// lstClassDetailsValueChanged from treating them as a user pick.
		_isSystemChange=true;
		DefaultListModel listModel=(DefaultListModel)lstClassDetails.getModel();
		listModel.clear();
		for (ClassDetail detail:_classDetailCollection.getClassDetails())
		{
			listModel.addElement(detail);
		}
		// Example: after a load with three details the first becomes current; with none it stays
		// null and checkButtons disables the form.
		if (_currentClassDetail==null&&listModel.size()>0)
		{
			_currentClassDetail=(ClassDetail)listModel.get(0);
		}
		// Also scrolls the entry into view; a null current detail leaves nothing selected.
		lstClassDetails.setSelectedValue(_currentClassDetail,true);
		// The flag is dropped before showClassDetail, which raises it again for its own filling.
		_isSystemChange=false;
		showClassDetail();
	}

	private void showClassDetail()
	{
		_isSystemChange=true;
		// Any open cell edit is ended before the models are switched to another detail.
		stopEditingTables();
		ClassDetail detail=_currentClassDetail;
		// With no detail the combos and check box keep their last values; checkButtons disables
		// them instead of clearing them.
		if (detail!=null)
		{
			cmbClass.setSelectedItem(detail.getClasses());
			cmbStandardLevelIncrease.setSelectedItem(detail.getStandardLevelIncrease());
			chkLuckGivesAttack.setSelected(detail.getLuckGivesAttack());
		}
		_initialStatsTableModel.setClassDetail(detail);
		_attributeIncreaseTableModel.setClassDetail(detail);
		_modeCompleteTableModel.setClassDetail(detail);
		_isSystemChange=false;
		// Runs after the flag drops and sets the enabled state from the detail now shown.
		checkButtons();
	}

	private void stopEditingTables()
	{
		WindowUtils.stopEditing(tblInitialStats,tblAttributeIncrease,tblModeComplete);
	}

	/**
	 * Copies the form fields into the current detail. A class that another detail already has is
	 * refused, and the combo goes back to the detail's class.
	 */
	private void updateData()
	{
		// Combo and check-box action events also fire while the form fills the fields; the flag
		// makes those calls return at once, and so does the lack of a current detail.
		if (_isSystemChange||_currentClassDetail==null)
		{
			return;
		}
		Classes theClass=(Classes)cmbClass.getSelectedItem();
		// Example: details exist for two classes and the user switches the first one's combo to
		// the second class; the lookup finds the other detail, so the change is undone.
		// Re-selecting the detail's own class finds the detail itself and passes.
		ClassDetail existing=_classDetailCollection.getClassDetail(theClass);
		if (existing!=null&&existing!=_currentClassDetail)
		{
			// setSelectedItem fires the combo's action event, which would re-enter this method, so
			// the revert runs under the flag.
			_isSystemChange=true;
			cmbClass.setSelectedItem(_currentClassDetail.getClasses());
			_isSystemChange=false;
			WindowUtils.showMessage(this,"Class not changed","There are already details for "+theClass.getDescription());
			return;
		}
		// Every field is copied on each event, whichever control fired it.
		_dataChanged=true;
		_currentClassDetail.setClasses(theClass);
		_currentClassDetail.setStandardLevelIncrease((Stats)cmbStandardLevelIncrease.getSelectedItem());
		_currentClassDetail.setLuckGivesAttack(chkLuckGivesAttack.isSelected());
		// Repainting lets the list entry reflect the edited detail without rebuilding the list.
		lstClassDetails.repaint();
		checkButtons();
	}

	/**
	 * A new detail starts as Archer, so its class is asked for before it is added. The collection
	 * refuses a class that is already present.
	 */
	private void newClassDetail()
	{
		// The dialog offers every class with the first preselected; null means it was cancelled
		// and nothing is created.
		Classes theClass=(Classes)JOptionPane.showInputDialog(this,"Class","New Class Details",JOptionPane.QUESTION_MESSAGE,null,Classes.values(),Classes.values()[0]);
		if (theClass==null)
		{
			return;
		}
		ClassDetail detail=ClassDetail.create();
		detail.setClasses(theClass);
		// The standard stat is written on save, so it starts with a value.
		detail.setStandardLevelIncrease(Stats.values()[0]);
		// On a duplicate class addClassDetail returns false, the new detail is dropped and the
		// selection stays as it was.
		if (_classDetailCollection.addClassDetail(detail))
		{
			// Setting the current detail before the refill makes listClassDetails select the new
			// entry.
			_currentClassDetail=detail;
			_dataChanged=true;
			listClassDetails();
		}
		else
		{
			WindowUtils.showMessage(this,"Class details not added","There are already details for "+theClass.getDescription());
		}
	}

	private void deleteClassDetail()
	{
		// The Delete button is only enabled while a detail is current, so a non-null detail is
		// removed here.
		if (WindowUtils.confirm(this,"Delete class details?",true))
		{
			_classDetailCollection.deleteClassDetail(_currentClassDetail);
			// Clearing the current detail lets the refill select the first remaining detail, or
			// leave the form disabled if none remain.
			_currentClassDetail=null;
			_dataChanged=true;
			listClassDetails();
		}
	}

	private void deleteRow(JTable table,ModeAttributeIncreaseTableModel model)
	{
		// getSelectedRow is -1 with no selection; nothing is done unless the model returns a row
		// for the index.
		ModeAttributeIncrease row=model.getRow(table.getSelectedRow());
		if (row!=null&&WindowUtils.confirm(this,"Delete row?",true))
		{
			// Editing is ended before the row goes, so no open editor is left on the removed row.
			stopEditingTables();
			model.deleteRow(row);
			// This event fires with the flag clear, so the shared listener marks the data changed
			// and updates the buttons.
			model.fireTableDataChanged();
		}
	}

	private void checkButtons()
	{
		// Every field, table and delete button depends on a current detail; Save and Cancel depend
		// only on the changed flag.
		boolean hasDetail=_currentClassDetail!=null;
		cmbClass.setEnabled(hasDetail);
		cmbStandardLevelIncrease.setEnabled(hasDetail);
		chkLuckGivesAttack.setEnabled(hasDetail);
		// Editing a blank row adds a row to the detail, so the tables need one.
		tblInitialStats.setEnabled(hasDetail);
		tblAttributeIncrease.setEnabled(hasDetail);
		tblModeComplete.setEnabled(hasDetail);
		btnDeleteClassDetail.setEnabled(hasDetail);
		// Row-delete buttons also need a selected row; listChanged re-runs this on each selection
		// change in those two tables.
		btnDeleteInitialStat.setEnabled(hasDetail&&tblInitialStats.getSelectedRow()>=0);
		btnDeleteAttributeIncrease.setEnabled(hasDetail&&tblAttributeIncrease.getSelectedRow()>=0);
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
    	scrlClassDetails = new javax.swing.JScrollPane();
    	lstClassDetails = new javax.swing.JList();
    	pnlClassDetailButtons = new javax.swing.JPanel();
    	btnNewClassDetail = new javax.swing.JButton();
    	btnDeleteClassDetail = new javax.swing.JButton();
    	pnlClassDetail = new javax.swing.JPanel();
    	jLabel1 = new javax.swing.JLabel();
    	cmbClass = new javax.swing.JComboBox();
    	jLabel2 = new javax.swing.JLabel();
    	cmbStandardLevelIncrease = new javax.swing.JComboBox();
    	jLabel3 = new javax.swing.JLabel();
    	chkLuckGivesAttack = new javax.swing.JCheckBox();
    	pnlTables = new javax.swing.JPanel();
    	pnlInitialStats = new javax.swing.JPanel();
    	scrlInitialStats = new javax.swing.JScrollPane();
    	tblInitialStats = new javax.swing.JTable();
    	btnDeleteInitialStat = new javax.swing.JButton();
    	pnlAttributeIncrease = new javax.swing.JPanel();
    	scrlAttributeIncrease = new javax.swing.JScrollPane();
    	tblAttributeIncrease = new javax.swing.JTable();
    	btnDeleteAttributeIncrease = new javax.swing.JButton();
    	scrlModeComplete = new javax.swing.JScrollPane();
    	tblModeComplete = new javax.swing.JTable();
    	pnlButtons = new javax.swing.JPanel();
    	btnSave = new javax.swing.JButton();
    	btnCancel = new javax.swing.JButton();

    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("Class Editor");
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

    	// One listener serves the class combo, the stat combo and the check box, so any of them
    	// runs updateData.
    	java.awt.event.ActionListener changeListener = new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			fieldChanged(evt);
    		}
    	};
    	// Shared by the selection models of the two editable tables so their delete buttons follow
    	// the selection.
    	javax.swing.event.ListSelectionListener listListener = new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			listChanged(evt);
    		}
    	};

    	lstClassDetails.setName("lstClassDetails"); // NOI18N
    	lstClassDetails.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    	lstClassDetails.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
    		public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
    			lstClassDetailsValueChanged(evt);
    		}
    	});
    	scrlClassDetails.setViewportView(lstClassDetails);
    	scrlClassDetails.setPreferredSize(new java.awt.Dimension(180, 400));

    	btnNewClassDetail.setText("New");
    	btnNewClassDetail.setName("btnNewClassDetail"); // NOI18N
    	btnNewClassDetail.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnNewClassDetailActionPerformed(evt);
    		}
    	});
    	pnlClassDetailButtons.add(btnNewClassDetail);

    	btnDeleteClassDetail.setText("Delete");
    	btnDeleteClassDetail.setName("btnDeleteClassDetail"); // NOI18N
    	btnDeleteClassDetail.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteClassDetailActionPerformed(evt);
    		}
    	});
    	pnlClassDetailButtons.add(btnDeleteClassDetail);

    	pnlClassDetail.setBorder(javax.swing.BorderFactory.createTitledBorder("Class"));
    	// Zero rows with six columns puts the three label and field pairs on a single row.
    	pnlClassDetail.setLayout(new java.awt.GridLayout(0, 6, 4, 4));
    	jLabel1.setText("Class");
    	pnlClassDetail.add(jLabel1);
    	cmbClass.setName("cmbClass"); // NOI18N
    	cmbClass.addActionListener(changeListener);
    	pnlClassDetail.add(cmbClass);
    	jLabel2.setText("Stat raised each level");
    	pnlClassDetail.add(jLabel2);
    	cmbStandardLevelIncrease.setName("cmbStandardLevelIncrease"); // NOI18N
    	cmbStandardLevelIncrease.addActionListener(changeListener);
    	pnlClassDetail.add(cmbStandardLevelIncrease);
    	jLabel3.setText("Luck gives attack");
    	pnlClassDetail.add(jLabel3);
    	chkLuckGivesAttack.setName("chkLuckGivesAttack"); // NOI18N
    	chkLuckGivesAttack.addActionListener(changeListener);
    	pnlClassDetail.add(chkLuckGivesAttack);

    	// The three tables sit side by side at equal width.
    	pnlTables.setLayout(new java.awt.GridLayout(1, 3, 4, 4));
    	pnlInitialStats.setLayout(new java.awt.BorderLayout());
    	tblInitialStats.setName("tblInitialStats"); // NOI18N
    	tblInitialStats.getSelectionModel().addListSelectionListener(listListener);
    	scrlInitialStats.setBorder(javax.swing.BorderFactory.createTitledBorder("Initial Stats"));
    	scrlInitialStats.setViewportView(tblInitialStats);
    	pnlInitialStats.add(scrlInitialStats, java.awt.BorderLayout.CENTER);
    	btnDeleteInitialStat.setText("Delete Row");
    	btnDeleteInitialStat.setName("btnDeleteInitialStat"); // NOI18N
    	btnDeleteInitialStat.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteInitialStatActionPerformed(evt);
    		}
    	});
    	pnlInitialStats.add(btnDeleteInitialStat, java.awt.BorderLayout.SOUTH);
    	pnlTables.add(pnlInitialStats);

    	pnlAttributeIncrease.setLayout(new java.awt.BorderLayout());
    	tblAttributeIncrease.setName("tblAttributeIncrease"); // NOI18N
    	tblAttributeIncrease.getSelectionModel().addListSelectionListener(listListener);
    	scrlAttributeIncrease.setBorder(javax.swing.BorderFactory.createTitledBorder("Attribute Increases"));
    	scrlAttributeIncrease.setViewportView(tblAttributeIncrease);
    	pnlAttributeIncrease.add(scrlAttributeIncrease, java.awt.BorderLayout.CENTER);
    	btnDeleteAttributeIncrease.setText("Delete Row");
    	btnDeleteAttributeIncrease.setName("btnDeleteAttributeIncrease"); // NOI18N
    	btnDeleteAttributeIncrease.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnDeleteAttributeIncreaseActionPerformed(evt);
    		}
    	});
    	pnlAttributeIncrease.add(btnDeleteAttributeIncrease, java.awt.BorderLayout.SOUTH);
    	pnlTables.add(pnlAttributeIncrease);

    	// The completion table gets no selection listener and has no delete button.
    	tblModeComplete.setName("tblModeComplete"); // NOI18N
    	scrlModeComplete.setBorder(javax.swing.BorderFactory.createTitledBorder("Mode data complete"));
    	scrlModeComplete.setViewportView(tblModeComplete);
    	pnlTables.add(scrlModeComplete);
    	pnlTables.setPreferredSize(new java.awt.Dimension(900, 300));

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

    	// The list and its buttons go west, the fields above the tables in the centre, and Save
    	// and Cancel along the bottom.
    	javax.swing.JPanel pnlLeft = new javax.swing.JPanel(new java.awt.BorderLayout());
    	pnlLeft.add(scrlClassDetails, java.awt.BorderLayout.CENTER);
    	pnlLeft.add(pnlClassDetailButtons, java.awt.BorderLayout.SOUTH);
    	javax.swing.JPanel pnlDetails = new javax.swing.JPanel(new java.awt.BorderLayout(4, 4));
    	pnlDetails.add(pnlClassDetail, java.awt.BorderLayout.NORTH);
    	pnlDetails.add(pnlTables, java.awt.BorderLayout.CENTER);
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
			WindowUtils.showError(this,"An error occured opening the class editor",ex);
		}
	}//GEN-LAST:event_formWindowOpened

	/**
	 * DISPOSE_ON_CLOSE still applies after this returns, so the window closes whatever the answer.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
	{//GEN-HEADEREND:event_formWindowClosing
		// No prompt appears when nothing has changed; the save handler ignores its event argument,
		// so null is passed.
		if (_dataChanged&&WindowUtils.confirm(this,"Do you wish to save the changed data?",true))
		{
			btnSaveActionPerformed(null);
		}
	}//GEN-LAST:event_formWindowClosing

	private void fieldChanged(java.awt.event.ActionEvent evt)//GEN-FIRST:event_fieldChanged
	{//GEN-HEADEREND:event_fieldChanged
		updateData();
	}//GEN-LAST:event_fieldChanged

	private void listChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_listChanged
	{//GEN-HEADEREND:event_listChanged
		// Re-runs checkButtons so the row-delete buttons follow the table selections.
		checkButtons();
	}//GEN-LAST:event_listChanged

	private void lstClassDetailsValueChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_lstClassDetailsValueChanged
	{//GEN-HEADEREND:event_lstClassDetailsValueChanged
		// Refill events are ignored through the flag, and a null selection keeps the current
		// detail rather than clearing the form.
		if (!_isSystemChange&&lstClassDetails.getSelectedValue()!=null)
		{
			_currentClassDetail=(ClassDetail)lstClassDetails.getSelectedValue();
			showClassDetail();
		}
	}//GEN-LAST:event_lstClassDetailsValueChanged

	private void btnNewClassDetailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnNewClassDetailActionPerformed
	{//GEN-HEADEREND:event_btnNewClassDetailActionPerformed
		newClassDetail();
	}//GEN-LAST:event_btnNewClassDetailActionPerformed

	private void btnDeleteClassDetailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteClassDetailActionPerformed
	{//GEN-HEADEREND:event_btnDeleteClassDetailActionPerformed
		deleteClassDetail();
	}//GEN-LAST:event_btnDeleteClassDetailActionPerformed

	private void btnDeleteInitialStatActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteInitialStatActionPerformed
	{//GEN-HEADEREND:event_btnDeleteInitialStatActionPerformed
		deleteRow(tblInitialStats,_initialStatsTableModel);
	}//GEN-LAST:event_btnDeleteInitialStatActionPerformed

	private void btnDeleteAttributeIncreaseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnDeleteAttributeIncreaseActionPerformed
	{//GEN-HEADEREND:event_btnDeleteAttributeIncreaseActionPerformed
		deleteRow(tblAttributeIncrease,_attributeIncreaseTableModel);
	}//GEN-LAST:event_btnDeleteAttributeIncreaseActionPerformed

	/**
	 * Only a successful write clears the changed flag, so a failed save keeps Save enabled.
	 */
	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		// Editing is ended first so no cell is still open while the collection is written.
		stopEditingTables();
		try
		{
			_classDetailCollection.saveAsXMLFile(_classCollectionFile);
			_dataChanged=false;
			// With the flag cleared, checkButtons disables Save and Cancel.
			checkButtons();
			WindowUtils.showMessage(this,"Class File Saved","Your changes have been saved");
		}
		catch (Exception ex)
		{
			WindowUtils.showError(this,"An error occured saving class details",ex);
		}
	}//GEN-LAST:event_btnSaveActionPerformed

	/**
	 * setupDisplay also clears the current detail, so after Cancel the first detail of the
	 * reloaded file is selected.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Discards the edits by reading the file again.
		setupDisplay();
	}//GEN-LAST:event_btnCancelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnDeleteAttributeIncrease;
    private javax.swing.JButton btnDeleteClassDetail;
    private javax.swing.JButton btnDeleteInitialStat;
    private javax.swing.JButton btnNewClassDetail;
    private javax.swing.JButton btnSave;
    private javax.swing.JCheckBox chkLuckGivesAttack;
    private javax.swing.JComboBox cmbClass;
    private javax.swing.JComboBox cmbStandardLevelIncrease;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JList lstClassDetails;
    private javax.swing.JPanel pnlAttributeIncrease;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlClassDetail;
    private javax.swing.JPanel pnlClassDetailButtons;
    private javax.swing.JPanel pnlInitialStats;
    private javax.swing.JPanel pnlTables;
    private javax.swing.JScrollPane scrlAttributeIncrease;
    private javax.swing.JScrollPane scrlClassDetails;
    private javax.swing.JScrollPane scrlInitialStats;
    private javax.swing.JScrollPane scrlModeComplete;
    private javax.swing.JTable tblAttributeIncrease;
    private javax.swing.JTable tblInitialStats;
    private javax.swing.JTable tblModeComplete;
    // End of variables declaration//GEN-END:variables
}
