/*
 * A dialog that merges skills from a chosen XML file into the program's main skill collection,
 * then writes that collection back to its own file. The constructor loads the main collection from
 * the path it is given. Browse fills the path field and stores the chosen path as a window-setting
 * extra. Import runs loadFile, which reads the chosen file and, for each imported skill, copies in
 * the classes of the matching existing skill and stamps the skill name on its level records. It
 * then adds the skill to the main collection and saves the whole collection. _control is created
 * only when the window first opens, so the code that uses it checks it for null. Finished and
 * Cancel both just hide the dialog.
 */
package rendarix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.details.SkillsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Modes;
import rendarix.utils.FormControl;

public class ImportSkills extends JDialog 
{

	private static final long serialVersionUID = 9190663036907240362L;
	/**
	 * Window-settings helper created in formWindowOpened; it is null before the first open, or
	 * after its creation failed.
	 */
	private FormControl _control;
	private SkillsCollection _skillsCollection;		// collection of all the skill data
	/**
	 * loadFile also saves to this same path, so an import overwrites the file the collection was
	 * read from.
	 */
	private String _skillsCollectionFile;			// name of the file that holds all the skill data
	
	// static strings
	private static final String _iconFile="planner.png";
	
	/** Creates new form ImportSkills */
    public ImportSkills(Frame parent, boolean modal, String skillsCollectionFile) 
    {
        // The components are built first because the border and font calls below act on fields
        // that initComponents creates; running those calls earlier would throw
        // NullPointerException.
        super(parent, modal);
        initComponents();

        // load skills
		_skillsCollectionFile = skillsCollectionFile;
        try
		{
			// If loading fails, the error is shown and construction carries on with an empty
			// collection.
			_skillsCollection = SkillsCollection.create(_skillsCollectionFile);
		} catch (Exception ex)
		{
			String errorMessage = "An error occurred loading skill data\n"+ex.getMessage();
			showError(errorMessage);
			// The empty fallback collection still accepts merges, and loadFile will save it to
			// _skillsCollectionFile.
			_skillsCollection = SkillsCollection.create();
		}

		// Takes the frames off the three note panes so the read-only text areas show without a
		// border.
		scrlBlurb.setBorder(null);
		scrlBlurb2.setBorder(null);
		scrlBlurb3.setBorder(null);
		
		// bold warning label 
		jLabel1.setFont(new Font("Tahoma", Font.BOLD, 12));
    }

    /**
     * Shows a modal error box centred on this dialog. Callers build the message as a header line,
     * a newline, then the exception message.
     */
    private void showError(String errorMessage)
    {
    	String header = "An error has occurred";
    	
    	JOptionPane.showMessageDialog(this,errorMessage,header,JOptionPane.ERROR_MESSAGE);
    	
    }
    
    /**
     * Modal information box over this dialog, with the header as its title.
     */
    private void showMessage(String header, String message)
    {
    	JOptionPane.showMessageDialog(this,message,header,JOptionPane.INFORMATION_MESSAGE);
    }
     
    /**
     * Limits the chooser's listing to files whose extension is xml.
     */
    private FileFilter getDigestFileFilter()
    {
    	String filterDescription = "XML Files (*.xml)";
    	return new FileNameExtensionFilter(filterDescription, "xml");
    }

    /**
     * Fills the path field from a file chooser, and stores the full path of the chosen file, not
     * its folder, under the InitialDir extra. On the next browse, JFileChooser gets that file path
     * as its current directory and falls back to the file's parent folder.
     */
    private void getFileName()
    {
    	JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Select file to import");
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// set initial directory
		String extraName = "InitialDir";
		// _control is created only when the window opens, and stays null if that failed. "." is
		// the fallback directory.
		String initialDirectory = _control == null ? "." : _control.getExtra(extraName,".");
		fc.setCurrentDirectory(new File(initialDirectory));
		fc.setFileFilter(getDigestFileFilter());

		int result = fc.showOpenDialog(this);
		// If the chooser is cancelled, the path field and the stored extra are left unchanged.
		if (result == JFileChooser.APPROVE_OPTION)
		{
			// save chosen file
			initialDirectory = fc.getSelectedFile().getAbsolutePath();
			txtFileToImportFrom.setText(initialDirectory);
			if (_control != null)
			{
				_control.setExtra(extraName,initialDirectory);
			}
		}
    }
    
    /**
     * Imports from whatever path is in the text field, typed or browsed. If the file cannot be
     * read, an error is shown and the method returns before the collection changes. Otherwise
     * every skill, extras included, is merged into the in-memory collection and the whole
     * collection is saved. A failed save shows an error and skips the success message, but the
     * merged skills stay in memory.
     */
    private void loadFile()
    {
    	// get file
		SkillsCollection importFile = null;
		try
		{
			importFile = SkillsCollection.create(txtFileToImportFrom.getText());
		} catch (Exception ex)
		{
			String errorMessage = "You have selected an invalid skill file\n"+ex.getMessage();
			showError(errorMessage);
			return;
		}
		
		if(importFile!=null)
		{
			// get all skills (select extras option)
			for(Skills skill:importFile.getSkills(true))
			{
				// guard against files without classes - all classes should be present in current file
				// add in classes from existing skill to this import
				Skills existingSkill = _skillsCollection.getSkill(skill.getSkillName());
				// A skill whose name is not yet in the main collection keeps only the classes the
				// import file gave it.
				if (existingSkill!=null)
				{
					for(Classes skillClass:existingSkill.getClasses())
					{
						// Each class once: the imported skill may have it already.
						if (!skill.hasClass(skillClass, false))
						{
							// Example: if the existing skill has two classes and the imported
							// skill already has one of them, only the other is added, so the
							// imported skill ends with both and no duplicate.
							skill.addClass(skillClass);
						}
					}
				}

				// make sure skill name is set on each skill level record
				for(SkillLevels level:skill.getSkillLevels(Modes.Easy))
				{
					level.setSkillName(skill.getSkillName());
				}
				//and add to collection in memory
				_skillsCollection.addSkill(skill,true);
			}

		}
		
		// save new content
		try
		{
			// Writes the entire merged collection, not only the imported skills, over the file
			// loaded in the constructor.
			_skillsCollection.saveAsXMLFile(_skillsCollectionFile);
		} catch (Exception ex)
		{
			String errorMessage = "There was an error saving the skill file\n"+ex.getMessage();
			showError(errorMessage);
			return;
		}
		
		// let user know we are done
		showMessage("Loaded Successfully","Data has been succesfully loaded into the level planner");
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds three read-only, word-wrapped note areas, a warning label, a prompt, the path
        // field with Browse, and the Import, Cancel and Finished buttons. It places them with a
        // GroupLayout and packs the dialog to the layout's preferred size.
        scrlBlurb = new JScrollPane();
        txtBlurb = new JTextArea();
        jLabel1 = new JLabel();
        scrlBlurb2 = new JScrollPane();
        txtBlurb2 = new JTextArea();
        scrlBlurb3 = new JScrollPane();
        txtBlurb3 = new JTextArea();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        btnImport = new JButton();
        btnCancel = new JButton();
        txtFileToImportFrom = new JTextField();
        btnBrowse = new JButton();
        btnFinished = new JButton();

        setTitle("Import Skills");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Setup of the window settings is put off to the first open, when formWindowOpened creates
        // _control.
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        txtBlurb.setColumns(20);
        txtBlurb.setEditable(false);
        txtBlurb.setLineWrap(true);
        txtBlurb.setRows(3);
        txtBlurb.setText("This will import data from Corvan Ashby's skill planner program.\nAll of this data has already been imported so there should be no need to import unless you have made changes to his original data.");
        txtBlurb.setWrapStyleWord(true);
        // Each note area gets a fixed grey background and a plain 12-point font; the constructor
        // later makes only the warning label bold.
        txtBlurb.setBackground(new Color(212, 208, 200));
        txtBlurb.setFont(new Font("Tahoma", 0, 12));
        scrlBlurb.setViewportView(txtBlurb);

        jLabel1.setText("WARNING");

        txtBlurb2.setColumns(20);
        txtBlurb2.setEditable(false);
        txtBlurb2.setLineWrap(true);
        txtBlurb2.setRows(2);
        txtBlurb2.setText("Importing Corvan Ashby's data will overwrite any existing skill information - so any changes you have made will be lost.");
        txtBlurb2.setWrapStyleWord(true);
        txtBlurb2.setBackground(new Color(212, 208, 200));
        txtBlurb2.setFont(new Font("Tahoma", 0, 12));
        scrlBlurb2.setViewportView(txtBlurb2);

        txtBlurb3.setColumns(20);
        txtBlurb3.setEditable(false);
        txtBlurb3.setLineWrap(true);
        txtBlurb3.setRows(7);
        txtBlurb3.setText("Please also be aware that the format for skills data is different in this program to that used by Corvan Ashby.  There are a lot of skills that are common to several classes (for example Backpack Upgrade).  If the data needs to be modified you would need to modify all classes with the same skill.  In this version you only modify one and that change affects all classes.\nThis means that if you import from Corvan Ashby's Priest data it will change all Backpack Upgrades to be available at the wrong levels.");
        txtBlurb3.setWrapStyleWord(true);
        txtBlurb3.setBackground(new Color(212, 208, 200));
        txtBlurb3.setFont(new Font("Tahoma", 0, 12));
        scrlBlurb3.setViewportView(txtBlurb3);

        jLabel2.setText("File to import from:");

        jLabel3.setText("If you wish to carry on, please specify the file to import from");

        // The layout below gives Import a fixed width of 75, so the 67 by 23 sizes set here do not
        // decide its width.
        btnImport.setMaximumSize(new Dimension(67, 23));
        btnImport.setMinimumSize(new Dimension(67, 23));
        btnImport.setPreferredSize(new Dimension(67, 23));
        btnImport.setSize(new Dimension(67, 23));
        btnImport.setText("Import");
        btnImport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImportActionPerformed(evt);
            }
        });

        btnCancel.setPreferredSize(new Dimension(67, 23));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        btnFinished.setText("Finished");
        btnFinished.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFinishedActionPerformed(evt);
            }
        });

        // Horizontally, the three note panes start at a default width of 454 and stretch with the
        // dialog. The warning label, the Import and Finished pair, and Cancel are placed by fixed
        // left gaps of 181, 195 and 192.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrlBlurb2, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrlBlurb, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(scrlBlurb3, GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(181, 181, 181)
                        .addComponent(jLabel1))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtFileToImportFrom, GroupLayout.PREFERRED_SIZE, 252, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnBrowse))))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(195, 195, 195)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(btnFinished)
                            .addComponent(btnImport, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 194, Short.MAX_VALUE)))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(192, 192, 192)
                .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 76, Short.MAX_VALUE)
                .addGap(196, 196, 196))
        );
        // From top to bottom: first note, warning label, second note, third note, Cancel, prompt,
        // the row with label, path and Browse aligned on their baselines, then Import and
        // Finished.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrlBlurb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(11, 11, 11)
                .addComponent(scrlBlurb2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(scrlBlurb3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(txtFileToImportFrom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBrowse))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnImport, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnFinished)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Only hides the dialog; the object and its loaded collection remain, so it can be shown
     * again.
     */
    private void btnFinishedActionPerformed(ActionEvent evt) {                                            
        setVisible(false);
    }                                           

    private void btnBrowseActionPerformed(ActionEvent evt) {                                          
        getFileName();
    }                                         

    /**
     * Import leaves the dialog open, so several files can be imported one after another, each
     * followed by its own save.
     */
    private void btnImportActionPerformed(ActionEvent evt) {                                          
        loadFile();
    }                                         

    private void btnCancelActionPerformed(ActionEvent evt) {                                          
        // cancel import
        setVisible(false);
    }                                         

    /**
     * Called through the window listener added in initComponents when the dialog is first opened.
     */
    private void formWindowOpened(WindowEvent evt) {                                  
        // load form controller
		try
		{
			// An error is shown and leaves _control null; getFileName then starts in ".".
			_control = FormControl.create(this,"./",_iconFile);
		} catch (Exception ex)
		{
			showError("An error occurred loading the window settings\n"+ex.getMessage());
		}
    }                                 

    /**
     * Components created and laid out in initComponents.
     */
    private JButton btnBrowse;
    private JButton btnCancel;
    private JButton btnFinished;
    private JButton btnImport;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane scrlBlurb;
    private JScrollPane scrlBlurb2;
    private JScrollPane scrlBlurb3;
    private JTextArea txtBlurb;
    private JTextArea txtBlurb2;
    private JTextArea txtBlurb3;
    private JTextField txtFileToImportFrom;
    
}
