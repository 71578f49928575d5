/*
 * Shows a window where PvP stat points loaded from a file are edited in a table and can be saved
 * back or discarded. The constructor builds the widgets, then wires a PvPStatPointTableModel and
 * one shared PvPStatPointCellEditor into the table, then loads the collection. Any model event
 * marks the data as changed, and Save and Cancel are enabled only while that mark is set. Save
 * writes the in-memory collection back to the same file and clears the mark. Cancel reloads the
 * file, which replaces the collection and throws away edits.
 */
package rendarix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import rendarix.details.PvPStatPointsCollection;
import rendarix.utils.FormControl;
import rendarix.utils.WindowUtils;

public class PvPStatPointEditor extends javax.swing.JFrame
{
	private String _pvpStatPointsFile;
	private PvPStatPointsCollection _pvpStatPointsCollection;
	private FormControl _control;
	/**
	 * Icon file name handed to FormControl when the window opens.
	 */
	private static final String _iconFile="planner.png";
	private PvPStatPointTableModel _pvpStatPointsTableModel;

	// Used to trap table selection changes in the stat points table.
	private class InternalTableSelectionListener implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Selection changes only refresh the button state; they do not mark the data as
			// changed.
			checkButtons();
		}
	}



	// Used to trap changes made to the stat points table.
	private class InternalTableModelListener implements TableModelListener
	{
		@Override
		public void tableChanged(TableModelEvent e)
		{
			// The flag is set before checkButtons reads it, so the buttons reflect this event.
			updateData();
			checkButtons();
		}
	}

	/**
	 * True after any table model event since the last load or successful save; it is the only
	 * input to the Save and Cancel enabled state.
	 */
	private boolean _dataChanged=false;

	public static PvPStatPointEditor create(String pvpStatPointsFile)
	{
		return new PvPStatPointEditor(pvpStatPointsFile);
	}



	/**
	 * Creates new form PvPStatPointEditor
	 */
	public PvPStatPointEditor(String pvpStatPointsFile)
	{
		// The widgets must exist before setup configures tblStatPoints, and the file name must be
		// stored before setup loads it.
		initComponents();
		_pvpStatPointsFile=pvpStatPointsFile;
		setup();
	}



	private void setup()
	{
		// The collection is still null here, so the model shows a single blank row until
		// setupDisplay swaps in the loaded collection.
		_pvpStatPointsTableModel=PvPStatPointTableModel.create(_pvpStatPointsCollection);
		_pvpStatPointsTableModel.addTableModelListener(new InternalTableModelListener());
		tblStatPoints.setModel(_pvpStatPointsTableModel);
		// A keystroke that starts an edit moves focus into the editor field, so typing goes
		// straight into it.
		tblStatPoints.setSurrendersFocusOnKeystroke(true);
		tblStatPoints.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
		tblStatPoints.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// With both row and column selection allowed, single cells are selected.
		tblStatPoints.setColumnSelectionAllowed(true);
		tblStatPoints.setRowSelectionAllowed(true);
		tblStatPoints.getSelectionModel().addListSelectionListener(new InternalTableSelectionListener());
		tblStatPoints.setRowHeight(30);

		// Enable view and edit of the table columns
		setColumnDetails();

		// Now initialise the display
		setupDisplay(true);
	}



	/**
	 * A maximum width equal to the preferred width stops the auto-resize mode from widening the
	 * column past it.
	 */
	private void setupCol(TableColumn col,TableCellEditor cellEditor,int colWidths)
	{
		col.setResizable(true);
		col.setCellEditor(cellEditor);
		col.setWidth(colWidths);
		col.setPreferredWidth(colWidths);
		col.setMaxWidth(colWidths);
	}



	/**
	 * The image column is 75 wide, the path column 400 and every later column 150. One editor
	 * instance serves all columns because it picks its field per column on each call.
	 */
	private void setColumnDetails()
	{
		PvPStatPointCellEditor cellEditor;
		TableColumn col;
		int colWidths=75;
		cellEditor=PvPStatPointCellEditor.create();
		col=tblStatPoints.getColumnModel().getColumn(PvPStatPointTableModel.PROPERTY_IMAGE);
		setupCol(col,cellEditor,colWidths);
		colWidths=400;
		col=tblStatPoints.getColumnModel().getColumn(PvPStatPointTableModel.PROPERTY_IMAGE_PATH);
		setupCol(col,cellEditor,colWidths);
		colWidths=150;

		// Starting at the rank column covers rank, kills and each per-mode reward column the model
		// reports.
		for (int i=PvPStatPointTableModel.PROPERTY_RANK_NO;i<tblStatPoints.getColumnCount();i++)
		{
			col=tblStatPoints.getColumnModel().getColumn(i);
			setupCol(col,cellEditor,colWidths);
		}
	}



	private void setupDisplay(boolean reloadData)
	{
		// With false nothing happens. If loading fails, an error is shown and the previous
		// collection stays in place.
		if (reloadData)
		{
			try
			{
				// The flag is cleared first, and again after the table is told of its new rows,
				// since that model event counts as a change.
				_dataChanged=false;
				_pvpStatPointsCollection=PvPStatPointsCollection.create(_pvpStatPointsFile);
				_pvpStatPointsTableModel.setPvPStatPoints(_pvpStatPointsCollection);
				_pvpStatPointsTableModel.fireTableDataChanged();
				_dataChanged=false;
				tblStatPoints.repaint();
				checkButtons();
			}
			catch (Exception ex)
			{
				WindowUtils.showError(this,"An error occured loading PvP stat point details",ex);
			}
		}
	}



	private void updateData()
	{
		_dataChanged=true;
	}



	/**
	 * Both buttons are enabled only while there are unsaved changes.
	 */
	private void checkButtons()
	{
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
    	jLabel1 = new javax.swing.JLabel();
    	jScrollPane1 = new javax.swing.JScrollPane();
    	tblStatPoints = new javax.swing.JTable();
    	jPanel1 = new javax.swing.JPanel();
    	btnSave = new javax.swing.JButton();
    	btnCancel = new javax.swing.JButton();

    	// Closing the window disposes only this frame.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("PvP Stat Points");
    	addWindowListener(new java.awt.event.WindowAdapter() {
    		@Override
    		public void windowOpened(java.awt.event.WindowEvent evt) {
    			formWindowOpened(evt);
    		}
    	});

    	jLabel1.setText("PvP Stat Points");

    	// This placeholder four-column model is replaced in setup by the stat points model.
    	tblStatPoints.setModel(new javax.swing.table.DefaultTableModel(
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
    	jScrollPane1.setViewportView(tblStatPoints);

    	btnSave.setText("Save");
    	btnSave.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnSaveActionPerformed(evt);
    		}
    	});

    	btnCancel.setText("Cancel");
    	btnCancel.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnCancelActionPerformed(evt);
    		}
    	});

    	javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    	jPanel1.setLayout(jPanel1Layout);
    	jPanel1Layout.setHorizontalGroup(
    			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(jPanel1Layout.createSequentialGroup()
    					.addComponent(btnSave)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 293, Short.MAX_VALUE)
    					.addComponent(btnCancel))
    			);
    	jPanel1Layout.setVerticalGroup(
    			jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
    					.addComponent(btnSave)
    					.addComponent(btnCancel))
    			);

    	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    	getContentPane().setLayout(layout);
    	layout.setHorizontalGroup(
    			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
    					.addContainerGap()
    					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
    							.addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 415, Short.MAX_VALUE)
    							.addComponent(jPanel1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    							.addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING))
    					.addContainerGap())
    			);
    	layout.setVerticalGroup(
    			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(layout.createSequentialGroup()
    					.addContainerGap()
    					.addComponent(jLabel1)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
    					.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    					.addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
    					.addContainerGap())
    			);

    	pack();
    }// </editor-fold>//GEN-END:initComponents



	private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
	{//GEN-HEADEREND:event_formWindowOpened
		try
		{
			// A failure here is reported in a dialog and the window stays open.
			_control=FormControl.create(this,"./",_iconFile);
		}
		catch (Exception ex)
		{
			WindowUtils.showError(this,"An error occured loading opening the PvP Stat point editor",ex);
		}
	}//GEN-LAST:event_formWindowOpened



	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnSaveActionPerformed
	{//GEN-HEADEREND:event_btnSaveActionPerformed
		try
		{
			// Edits are already in the collection because setValueAt writes them there, so saving
			// writes straight to the file the data came from. The flag is cleared only if the
			// write succeeds, so after a failed save the buttons stay enabled.
			_pvpStatPointsCollection.saveAsXMLFile(_pvpStatPointsFile);
			_dataChanged=false;
			checkButtons();
			WindowUtils.showMessage(this,"PvP Stat File Saved","Your changes have been saved");
		}
		catch (Exception ex)
		{
			WindowUtils.showError(this,"An error occured saving PvP stat point details",ex);
		}
	}//GEN-LAST:event_btnSaveActionPerformed



	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Discards edits by reloading the file into a new collection, which also clears the
		// changed flag.
		setupDisplay(true);
	}//GEN-LAST:event_btnCancelActionPerformed



    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblStatPoints;
    // End of variables declaration//GEN-END:variables

}
