/*
 * Shows one skill as a panel: its image, its name with a minimum-mode note, a list of its levels
 * for the current mode, and the detailed text of the selected level. The constructor builds the
 * widgets, then setSkill and setModeRequired both rebuild the view through showData, and the
 * list's selection drives showLevelDetail. Mouse releases on the panel, label, image, list and
 * text area all go to showFilterMenu, which, when enabled, offers one item per listed level;
 * picking one passes the skill and level number to the parent's addRow. The level cap and mode are
 * shared by the list and the menu.
 */
package rendarix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.enums.Modes;
import rendarix.utils.ImagePanel;

public class SkillDetailDisplay
    extends JPanel
{

    private static final long serialVersionUID = 284906590573131556L;

    /**
     * Skill being shown; showData reads its image path, name, minimum mode and levels, so it must
     * be set before showData runs.
     */
    private Skills _skill;
    /**
     * When false, the right-click menu never appears.
     */
    private boolean _showPopupMenu;
    /**
     * Receives addRow when a menu item is picked.
     */
    private AutoPlan _parent;
    
    /**
     * Prefix of every menu item's text; itmAddSkill strips it from the action command to get back
     * the level number, so both sides use this one value.
     */
    private String _menuText = "Add skill to level ";
    /**
     * Character level cap: a level is listed or offered only if its required level is at most this
     * value, and zero lifts the cap. With a cap of 10, a level requiring 8 shows and one requiring
     * 12 does not.
     */
    private int _maxLevel;
    /**
     * Mode whose level set is read from the skill, for both the list and the menu.
     */
    private Modes _modeRequired;

    public SkillDetailDisplay(Skills value, boolean showPopupMenu, AutoPlan parent, int maximumLevel, Modes modeRequired) throws IOException
    {
        // Runs first because showData, reached through setSkill, writes into the label, image
        // panel and list created here; the cap and mode are stored before setSkill for the same
        // reason.
        initComponents();

        _maxLevel = maximumLevel;
        _modeRequired = modeRequired;
        setSkill(value);

        _showPopupMenu = showPopupMenu;
        _parent = parent;
    }
    /**
     * Stores the mode and shows the levels the skill has in it.
     */
    public void setModeRequired(Modes value) throws IOException
    {
        _modeRequired = value;
        showData();
    }

    public Modes getModeRequired()
    {
        return _modeRequired;
    }

    /**
     * Runs on every mouse release from the panel and its children. The popup only opens when
     * enabled and on a right-click or the platform's popup trigger.
     */
    private void showFilterMenu(MouseEvent evt)
    {

        // The right-button check lets a right-click open the menu even on platforms that report
        // the popup trigger on press rather than on release.
        if (_showPopupMenu && (evt.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(evt)))
        {

            JPopupMenu menu = new JPopupMenu();
            // The menu is rebuilt on each click with the same cap filter as the list, so both
            // offer the same levels.
            for (SkillLevels level : _skill.getSkillLevels(_modeRequired))
            {
                if (level.getRequiredLevel() <= _maxLevel || _maxLevel == 0)
                {
                    // Text is the prefix plus the level number, such as "Add skill to level 3",
                    // which itmAddSkill parses back.
                    JMenuItem item = new JMenuItem(_menuText + level.getSkillLevel());
                    item.addActionListener(new ActionListener()
                    {

                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            itmAddSkill(evt);
                        }

                    });
                    menu.add(item);
                }
            }
            if (menu != null)
            {
                // Placed at the pointer, relative to whichever component received the release,
                // which may be a child rather than this panel.
                menu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }

    /**
     * A menu item's action command defaults to its text, so "Add skill to level 3" minus the
     * prefix leaves "3"; any other text would make parseInt throw NumberFormatException.
     */
    private void itmAddSkill(ActionEvent evt)
    {
        String action = evt.getActionCommand().replace(_menuText, "");
        int skillNumber = Integer.parseInt(action);
        _parent.addRow(_skill, skillNumber);
    }

    /**
     * Replaces the shown skill and rebuilds the whole view.
     */
    public void setSkill(Skills value) throws IOException
    {
        _skill = value;

        // populate the screen
        showData();
    }

    public Skills getSkill()
    {
        return _skill;
    }

    /**
     * Retrieve the data for the required skill and display it on the screen
     * 
     * @throws IOException
     */ 
    private void showData() throws IOException
    {
        ImagePanel image;
        
        // show the image, in place of any shown before
        image = new ImagePanel(_skill.getImagePath());
        // Clearing first keeps only one image in the panel; revalidate makes the layout pick up
        // the new child.
        pnlImage.removeAll();
        pnlImage.add(image);
        pnlImage.revalidate();

        // show the skill name
        StringBuilder skillName = new StringBuilder();
        skillName.append(_skill.getSkillName());
        // Skills whose minimum mode is Easy show the bare name; any other mode adds a suffix
        // naming it in brackets.
        if (_skill.getMinimumMode() != Modes.Easy)
        {
            skillName.append(" (minimum mode ");
            skillName.append(_skill.getMinimumMode().toString());
            skillName.append(")");
        }
        lblSkillName.setText(skillName.toString());

        // populate the skill levels
        DefaultListModel<String> listModel = new DefaultListModel<String>();
        for (SkillLevels level : _skill.getSkillLevels(_modeRequired))
        {
            if (level.getRequiredLevel() <= _maxLevel || _maxLevel == 0)
            {
                listModel.addElement(level.getBriefDescription());
            }
        }
        lstLevels.setModel(listModel);
        if (_skill.getSkillLevels(_modeRequired).size() > 0)
        {
            // Selecting the first row fires the selection listener, so showLevelDetail fills the
            // text area without a separate call.
            lstLevels.setSelectedIndex(0);
        }
    }

    /**
     * Shows the selected level's detailed text, or hides the text area when nothing is selected,
     * as happens while a new list model is installed.
     */
    private void showLevelDetail()
    {
        if (lstLevels.getSelectedIndex() >= 0)
        {
            SkillLevels level = _skill.getSkillLevels(_modeRequired).get(lstLevels.getSelectedIndex());
            txtSkillText.setText(level.getDetailedDescription());
            txtSkillText.setVisible(true);
        }
        else
        {
            txtSkillText.setVisible(false);
        }
    }

    /**
     * Factory taking the same arguments as the constructor.
     */
    public static SkillDetailDisplay create(Skills value, boolean allowContextMenu, AutoPlan parent, int maximumSkillLevel, Modes modeRequired) throws IOException
    {
        return new SkillDetailDisplay(value, allowContextMenu, parent, maximumSkillLevel, modeRequired);
    }
    
    /**
     * Creates the child widgets, attaches their listeners and lays them out with GroupLayout.
     */
    private void initComponents()
    {

        lblSkillName = new JLabel();
        pnlImage = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstLevels = new JList<>();
        scrlSkillText = new JScrollPane();
        txtSkillText = new JTextArea();

        // Each of the five widgets gets its own release listener, so a right-click anywhere on the
        // visible content can open the menu.
        addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                formMouseReleased(evt);
            }

        });

        lblSkillName.setText("Skill Name");
        lblSkillName.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                lblSkillNameMouseReleased(evt);
            }
        });

        pnlImage.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                pnlImageMouseReleased(evt);
            }
        });
        // One row and any number of columns, so the single image fills the panel.
        pnlImage.setLayout(new GridLayout(1, 0));

        lstLevels.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                lstLevelsMouseReleased(evt);
            }

        });
        // Selection changes, whether from the user or from showData, refresh the detail text.
        lstLevels.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                lstLevelsValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(lstLevels);

        txtSkillText.setColumns(20);
        // Read-only text that wraps at word boundaries inside its scroll pane.
        txtSkillText.setEditable(false);
        txtSkillText.setLineWrap(true);
        txtSkillText.setRows(1);
        txtSkillText.setWrapStyleWord(true);
        txtSkillText.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseReleased(MouseEvent evt)
            {
                txtSkillTextMouseReleased(evt);
            }

        });
        scrlSkillText.setViewportView(txtSkillText);

        // Horizontally the name spans the width, the 47-wide image sits beside the level list, and
        // the text area is indented 63 to sit below the list; vertically the list is fixed at 58
        // high above a text area that takes the spare height, with the 42-high image alongside.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lblSkillName, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(pnlImage, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                                .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                 .addGap(63, 63, 63)
                 .addComponent(scrlSkillText, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
                 .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(lblSkillName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(scrlSkillText, GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))
                                 .addComponent(pnlImage, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );
    }

    /**
     * These release handlers differ only in their source widget; showFilterMenu decides whether a
     * menu appears.
     */
    private void lblSkillNameMouseReleased(MouseEvent evt)
    {
        showFilterMenu(evt);
    }

    private void pnlImageMouseReleased(MouseEvent evt)
    {
        showFilterMenu(evt);
    }

    private void formMouseReleased(MouseEvent evt)
    {
        showFilterMenu(evt);
    }

    private void lstLevelsMouseReleased(MouseEvent evt)
    {
        showFilterMenu(evt);
    }

    private void txtSkillTextMouseReleased(MouseEvent evt)
    {
        showFilterMenu(evt);
    }

    private void lstLevelsValueChanged(ListSelectionEvent evt)
    {
        showLevelDetail();
    }

    /**
     * Widgets created in initComponents and used by showData and showLevelDetail.
     */
    private JScrollPane jScrollPane1;
    private JLabel lblSkillName;
    private JList<String> lstLevels;
    private JPanel pnlImage;
    private JScrollPane scrlSkillText;
    private JTextArea txtSkillText;

}
