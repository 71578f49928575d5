/*
 * Shows a fixed-size dialog holding the program name, a one-line description and an OK button that
 * disposes it. The constructor builds and packs the components, then centres the dialog on its
 * parent. Only once the window has opened is FormControl given the dialog, a base path and an
 * image file name, and a failure there is reported without closing the dialog.
 */
package rendarix;

import rendarix.utils.FormControl;
import rendarix.utils.WindowUtils;

/**
 * Help > About: the program's name and an OK button that closes the dialog.
 */
public class About extends javax.swing.JDialog
{
	private FormControl _control;
	/**
	 * Image file name handed to FormControl together with the base path "./" when the window
	 * opens.
	 */
	private static final String _iconFile="planner.png";

	/** Creates new form About */
	public About(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		initComponents();
		// Centring uses the window's size, so it must follow initComponents, which ends with pack.
		setLocationRelativeTo(parent);
	}

	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
    	lblName = new javax.swing.JLabel();
    	lblDescription = new javax.swing.JLabel();
    	btnOK = new javax.swing.JButton();

    	// Closing from the title bar disposes the dialog just as OK does.
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	setTitle("About");
    	setResizable(false);
    	addWindowListener(new java.awt.event.WindowAdapter() {
    		@Override
    		public void windowOpened(java.awt.event.WindowEvent evt) {
    			formWindowOpened(evt);
    		}
    	});

    	// Derives a 16 point bold copy of the label's current font, so the font family stays the
    	// same.
    	lblName.setFont(lblName.getFont().deriveFont(java.awt.Font.BOLD, 16f));
    	lblName.setText("Level Planner");

    	lblDescription.setText("Plans skills, builds and signatures for a character.");

    	btnOK.setText("OK");
    	btnOK.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			btnOKActionPerformed(evt);
    		}
    	});

    	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    	getContentPane().setLayout(layout);
    	// All three components share one centred column, with a container gap on each side.
    	layout.setHorizontalGroup(
    			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(layout.createSequentialGroup()
    					.addContainerGap()
    					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
    							.addComponent(lblName)
    							.addComponent(lblDescription)
    							.addComponent(btnOK))
    					.addContainerGap())
    			);
    	// Stacks name, description and button top to bottom, with an unrelated-size gap between
    	// each pair.
    	layout.setVerticalGroup(
    			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
    			.addGroup(layout.createSequentialGroup()
    					.addContainerGap()
    					.addComponent(lblName)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    					.addComponent(lblDescription)
    					.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
    					.addComponent(btnOK)
    					.addContainerGap())
    			);

    	pack();
    }// </editor-fold>//GEN-END:initComponents

	private void formWindowOpened(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowOpened
	{//GEN-HEADEREND:event_formWindowOpened
		try
		{
			_control=FormControl.create(this,"./",_iconFile);
		}
		catch (Exception ex)
		{
			// A failure is reported, and the dialog stays open and usable.
			WindowUtils.showError(null,"An error occured opening the about window",ex);
		}
	}//GEN-LAST:event_formWindowOpened

	private void btnOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		dispose();
	}//GEN-LAST:event_btnOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOK;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblName;
    // End of variables declaration//GEN-END:variables
}
