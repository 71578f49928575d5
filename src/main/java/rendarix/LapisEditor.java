/*
 * Runs a Swing window for editing a collection of lapis, each with its own list of levels, loaded
 * from one XML file path and saved back to it. Selecting a row in the lapis list or the level list
 * fills the form through showLapis and showLapisLevel. Every caret move, check box click or combo
 * action then copies the whole form back into the current lapis and level through updateData. The
 * _isSystemChange flag is raised while the code itself fills lists and fields, so listeners that
 * fire during that filling neither write half-loaded values back nor re-enter the show methods.
 * _dataChanged tracks unsaved edits, enabling Save and Cancel and prompting for a save when the
 * window closes.
 */
package rendarix;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import rendarix.details.Lapis;
import rendarix.details.LapisCollection;
import rendarix.details.LapisLevel;
import rendarix.enums.EquipmentType;
import rendarix.enums.Stats;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.WindowUtils;

/**
 * The current lapis and level are the form's working state, and almost every handler below reads
 * or replaces them. A null value in either field means the matching show method creates, adds and
 * selects a new object.
 */
public class LapisEditor extends JFrame
{
  /**
   * Path used both to load (setupDisplay, including on Cancel) and to save, so Save overwrites the
   * same file that was read.
   */
  private String _lapisCollectionFile;
  /**
   * In-memory collection that the lists, the form and every add or delete act on directly; it
   * reaches disk only through Save, and Cancel replaces it by reloading the file.
   */
  private LapisCollection _lapisCollection;
  /**
   * Set when the window first opens, from FormControl.create; it stays null if that call throws.
   */
  private FormControl _control;
  /**
   * File name handed to FormControl.create together with the "./" directory.
   */
  private static final String _iconFile = "planner.png";

  /**
   * Lapis on the form. null tells showLapis to create one, which is how both New Lapis and
   * deleting the last lapis end up with something to edit.
   */
  private Lapis _currentLapis = null;
  /**
   * Level in the lower panel; null tells showLapisLevel to create and append the lapis's next
   * level. updateData dereferences it, so the show methods set it before the flag is lowered.
   */
  private LapisLevel _currentLapisLevel = null;
  /**
   * True while code, not the user, changes lists and fields. Text and value setters move the caret
   * and combo setters fire actions, and both routes lead to updateData, which returns at once
   * while this is true; the two list selection handlers skip their work as well.
   */
  private boolean _isSystemChange = false;
  /**
   * Any edit, add, delete or auto-created lapis or level sets this, and only a successful save
   * clears it. checkButtons ties Save and Cancel to it, and formWindowClosing asks to save only
   * when it is true.
   */
  private boolean _dataChanged = false;

  /**
   * Static factory that simply runs the constructor with the same file path.
   */
  public static LapisEditor create(String lapisCollectionFile)
  {
    return new LapisEditor(lapisCollectionFile);
  }

  /** Creates new form LapisEditor */
  public LapisEditor(String lapisCollectionFile)
  {
    // Components must exist before setup installs renderers and models on them, and the path must
    // be stored before setup loads it, so these three lines keep this order.
    initComponents();
    _lapisCollectionFile = lapisCollectionFile;
    setup();
  }

  private void setup()
  {
    // One renderer instance serves all eight lists and the secondary stat combo.
    IconListRenderer renderer = new IconListRenderer();
    lstLapis.setCellRenderer(renderer);
    lstLapisLevel.setCellRenderer(renderer);
    lstSelectedGearLapis.setCellRenderer(renderer);
    lstSelectedGearLapisLevel.setCellRenderer(renderer);
    lstAvailableGearLapis.setCellRenderer(renderer);
    lstAvailableGearLapisLevel.setCellRenderer(renderer);
    lstAvailableStats.setCellRenderer(renderer);
    lstSelectedStats.setCellRenderer(renderer);
    cmbSecondaryStat.setRenderer(renderer);

    // Index 0 of the combo is a blank placeholder string meaning no secondary stat. showLapisLevel
    // selects index 0 for a null stat and updateData maps index 0 back to null, so each Stats
    // value sits at its ordinal plus one; the first declared stat is at index 1.
    DefaultComboBoxModel model = new DefaultComboBoxModel();
    model.addElement(" ");
    for (Stats stat : Stats.values())
    {
      model.addElement(stat);
    }
    cmbSecondaryStat.setModel(model);

    // listLapis, listLapisLevels and both show methods cast these two models to DefaultListModel,
    // so installing any other ListModel type here would make them throw ClassCastException. The
    // stat and gear lists do not need this because they get fresh models each time they are shown.
    DefaultListModel listModel = new DefaultListModel();
    lstLapisLevel.setModel(listModel);
    listModel = new DefaultListModel();
    lstLapis.setModel(listModel);

    setupDisplay();
  }

  /**
   * Loads the collection from _lapisCollectionFile and shows its first lapis. Cancel calls this as
   * well, so the in-memory collection with all unsaved edits is thrown away and rebuilt from the
   * file.
   */
  private void setupDisplay()
  {
    try
    {
      _lapisCollection = LapisCollection.create(_lapisCollectionFile);
    }
    catch (Exception ex)
    {
      WindowUtils.showError(this, "An error occured loading lapis details", ex);
      // The editor goes on with an empty collection.
      _lapisCollection = LapisCollection.create();
    }
    // listLapis lowers the flag and selects row 0 itself, which already runs lstLapisValueChanged
    // and so showLapis for that lapis; the selection and showLapis call below repeat it for the
    // same row. On the first load of an empty file no row exists, _currentLapis is still null, and
    // showLapis starts a new lapis.
    listLapis();
    if (_lapisCollection.getLapis().size() > 0)
    {
      lstLapis.setSelectedIndex(0);
    }
    showLapis();
  }

  /**
   * Rebuilds the lapis list from the collection in its stored order. clear() and the adds run with
   * the flag up so their selection events are ignored; the flag is lowered before row 0 is
   * selected, so that selection reaches lstLapisValueChanged and shows the first lapis. An empty
   * collection leaves nothing selected.
   */
  private void listLapis()
  {
    _isSystemChange = true;
    DefaultListModel listModel = (DefaultListModel) lstLapis.getModel();
    listModel.clear();
    for (Lapis lapis : _lapisCollection.getLapis())
    {
      listModel.addElement(lapis);
    }
    _isSystemChange = false;
    if (listModel.size() > 0)
    {
      lstLapis.setSelectedIndex(0);
    }
  }

  /**
   * Same pattern for the current lapis's levels, and _currentLapis must be non-null. The flag is
   * set to false on exit even when this runs inside showLapis, so the row-0 selection here runs
   * showLapisLevel once through lstLapisLevelValueChanged before showLapis carries on.
   */
  private void listLapisLevels()
  {
    _isSystemChange = true;
    DefaultListModel listModel = (DefaultListModel) lstLapisLevel.getModel();
    listModel.clear();
    for (LapisLevel level : _currentLapis.getLapisLevels())
    {
      listModel.addElement(level);
    }
    _isSystemChange = false;
    if (listModel.size() > 0)
    {
      lstLapisLevel.setSelectedIndex(0);
    }
  }

  /**
   * Sorts every Stats value into the available list or the chosen list by checking it against the
   * lapis's primary stats; both lists keep declaration order. With five stats of which the lapis
   * holds the second, the left list gets four rows and the right list one. Fresh models are built
   * each time, so both lists come back with nothing selected.
   */
  private void showAvailableStats()
  {
    DefaultListModel listModelFrom = new DefaultListModel();
    DefaultListModel listModelTo = new DefaultListModel();

    for (Stats stat : Stats.values())
    {
      boolean found = false;
      // Linear scan for each stat; thanks to the break, a stat held twice by the lapis still
      // appears only once in the chosen list.
      for (Stats statSelected : _currentLapis.getPrimaryStat())
      {
        if (stat == statSelected)
        {
          listModelTo.addElement(stat);
          found = true;
          break;
        }
      }
      if (!found)
      {
        listModelFrom.addElement(stat);
      }
    }
    lstAvailableStats.setModel(listModelFrom);
    lstSelectedStats.setModel(listModelTo);
  }

  /**
   * Shared by the lapis-wide pair and the level override pair: each EquipmentType goes to listTo
   * if gearApplicable holds it and to listFrom otherwise, in declaration order. An empty
   * gearApplicable puts every type in listFrom and leaves listTo empty.
   */
  private void showAvailableGear(JList listFrom, JList listTo, ArrayList<EquipmentType> gearApplicable)
  {
    DefaultListModel listModelFrom = new DefaultListModel();
    DefaultListModel listModelTo = new DefaultListModel();

    for (EquipmentType type : EquipmentType.values())
    {
      boolean found = false;
      for (EquipmentType gear : gearApplicable)
      {
        if (gear == type)
        {
          listModelTo.addElement(type);
          found = true;
          break;
        }
      }
      if (!found)
      {
        listModelFrom.addElement(type);
      }
    }
    listFrom.setModel(listModelFrom);
    listTo.setModel(listModelTo);
  }

  /**
   * Fills the upper form, the primary stat lists, the lapis gear lists and the level list from
   * _currentLapis, then hands its first level, or null when it has none, to showLapisLevel.
   * Because that last step can create a level, showing a lapis with no levels adds one to it and
   * marks the data changed.
   */
  private void showLapis()
  {
    _isSystemChange = true;
    if (_currentLapis == null)
    {
      // The new lapis goes into the collection and the list straight away. It is selected while
      // the flag is set, so the selection does not re-enter showLapis. Its name is numbered when
      // another lapis has it, since the collection refuses a name it holds.
      String name = "New Lapis";
      // With "New Lapis" and "New Lapis 2" already taken, the loop tests both and stops at "New
      // Lapis 3"; i starts at 2, so the first numbered name is "New Lapis 2".
      for (int i = 2; _lapisCollection.getLapis(name) != null; i++)
      {
        name = "New Lapis " + i;
      }
      _currentLapis = Lapis.create(name);
      // Added to the collection before it is listed, so the collection and the list stay in step
      // and the chosen name counts as taken for the next new lapis.
      _lapisCollection.addLapis(_currentLapis);
      _dataChanged = true;
      DefaultListModel listModel = (DefaultListModel) lstLapis.getModel();
      listModel.addElement(_currentLapis);
      lstLapis.setSelectedValue(_currentLapis, true);
    }

    // setText fires caret updates that would reach updateData; the raised flag stops them from
    // copying the other fields' stale text into the lapis before those fields are filled.
    txtLapisName.setText(_currentLapis.getName());
    txtImagePath.setText(_currentLapis.getImagePath());
    txtShortDescription.setText(_currentLapis.getShortDescription());
    txtLongDescription.setText(_currentLapis.getLongDescription());
    showAvailableStats();
    showAvailableGear(lstAvailableGearLapis, lstSelectedGearLapis, _currentLapis.getGearApplicable());
    listLapisLevels();
    // Sets _currentLapisLevel explicitly and shows it here rather than relying on the selection
    // event from listLapisLevels. With no levels it is set to null, so showLapisLevel creates one
    // numbered by getNextLevel.
    if (_currentLapis.getLapisLevels().size() > 0)
    {
      lstLapisLevel.setSelectedIndex(0);
      _currentLapisLevel = _currentLapis.getLapisLevels().get(0);
    }
    else
    {
      _currentLapisLevel = null;
    }
    showLapisLevel();

    // Refreshes button states after the lists were rebuilt; the new stat and gear lists have no
    // selection, so their move buttons end up disabled.
    checkButtons();
    _isSystemChange = false;
  }

  /**
   * Asks for confirmation, then removes _currentLapis from the collection and moves to the first
   * remaining lapis; declining changes nothing.
   */
  private void deleteLapis()
  {
    if (WindowUtils.confirm(this, "Delete lapis?", true))
    {
      _dataChanged = true;
      // Removed from the collection before listLapis rebuilds the list, so the deleted lapis does
      // not come back as a row.
      _lapisCollection.deleteLapis(_currentLapis);
      if (_lapisCollection.getLapis().size() > 0)
      {
        _currentLapis = _lapisCollection.getLapis().get(0);
      }
      else
      {
        _currentLapis = null;
      }
      // listLapis selects row 0 with the flag down, which already shows that lapis through
      // lstLapisValueChanged; the showLapis call below shows the same lapis a second time.
      listLapis();
      // With no lapis left, showLapis starts a new one.
      showLapis();
    }
  }

  /**
   * Fills the lower panel from _currentLapisLevel, first creating one when it is null. A new level
   * takes the lapis's name and the number getNextLevel returns, and it is added to the lapis and
   * the list before being selected with the flag up, so that selection event is ignored.
   */
  private void showLapisLevel()
  {
    _isSystemChange = true;
    if (_currentLapisLevel == null)
    {
      int nextLevel = _currentLapis.getNextLevel();
      _currentLapisLevel = LapisLevel.create(_currentLapis.getName(), nextLevel);
      _currentLapis.addLapisLevel(_currentLapisLevel);
      _dataChanged = true;
      DefaultListModel listModel = (DefaultListModel) lstLapisLevel.getModel();
      listModel.addElement(_currentLapisLevel);
      lstLapisLevel.setSelectedValue(_currentLapisLevel, true);
    }
    // setValue replaces each formatted field's text, and the caret events this causes stop in
    // updateData because the flag is up.
    txtLevel.setValue(_currentLapisLevel.getLevel());
    txtLapisLevelShortDescription.setText(_currentLapisLevel.getShortDescription());
    txtLapisLevelLongDescription.setText(_currentLapisLevel.getLongDescription());
    chkAvailable.setSelected(_currentLapisLevel.getAvailable());
    chkBreaksOnFailure.setSelected(_currentLapisLevel.getBreaksItem());
    txtLinkChance.setValue(_currentLapisLevel.getLinkChance());
    txtPrimaryStatIncrease.setValue(_currentLapisLevel.getPrimaryStatIncrease());

    // A null secondary stat maps to the blank placeholder at index 0; otherwise the Stats value is
    // selected directly. Either call can fire cmbChanged, which the raised flag turns into a
    // no-op.
    if (_currentLapisLevel.getSecondaryStat() == null)
    {
      cmbSecondaryStat.setSelectedIndex(0);
    }
    else
    {
      cmbSecondaryStat.setSelectedItem(_currentLapisLevel.getSecondaryStat());
    }
    if (_currentLapisLevel.getSecondaryStatIncrease() == 0)
    {
      txtSecondaryStatIncrease.setValue(0);
    }
    else
    {
      txtSecondaryStatIncrease.setValue(_currentLapisLevel.getSecondaryStatIncrease());
    }

    // Ticks the override box exactly when the level has its own gear list, and checkButtons below
    // shows or hides pnlOverrideGear to match. Unticking the box later only hides the panel; the
    // level's gear list stays as it is, and the box is ticked again the next time a level with
    // gear is shown.
    if (_currentLapisLevel.getGearApplicable().size() > 0)
    {
      chkOverrideGear.setSelected(true);
    }
    else
    {
      chkOverrideGear.setSelected(false);
    }
    // The override pair is filled from the level's own list even when the panel is hidden, so it
    // is already current if the box is ticked.
    showAvailableGear(lstAvailableGearLapisLevel, lstSelectedGearLapisLevel, _currentLapisLevel.getGearApplicable());
    checkButtons();
    _isSystemChange = false;
  }

  /**
   * Asks for confirmation, then removes the level from the current lapis and shows its first
   * remaining level; declining changes nothing.
   */
  private void deleteLapisLevel()
  {
    if (WindowUtils.confirm(this, "Delete lapis level?", true))
    {
      _currentLapis.deleteLapisLevel(_currentLapisLevel);
      _dataChanged = true;
      if (_currentLapis.getLapisLevels().size() > 0)
      {
        _currentLapisLevel = _currentLapis.getLapisLevels().get(0);
      }
      else
      {
        _currentLapisLevel = null;
      }
      // listLapisLevels selects row 0 with the flag down, so the first level is shown once through
      // the selection handler before showLapisLevel runs again here.
      listLapisLevels();
      // With no level left, showLapisLevel starts the first one.
      showLapisLevel();
    }
  }

  /**
   * Copies the whole form into _currentLapis and _currentLapisLevel on every caret move, check box
   * click or combo action, not just the field that changed, and marks the data changed even when
   * the caret only moved. It does nothing while _isSystemChange is up, which keeps the show
   * methods from writing half-filled forms back.
   */
  private void updateData()
  {
    if (!_isSystemChange)
    {
      try
      {
        // A formatted field's value only changes when it is committed, so each is committed here
        // before getValue is read below. A ParseException from any field is swallowed and skips
        // committing the fields after it; their getValue calls below then return the last
        // committed value.
        txtLevel.commitEdit();
        txtPrimaryStatIncrease.commitEdit();
        txtSecondaryStatIncrease.commitEdit();
        txtLinkChance.commitEdit();
      }
      catch (Exception ex)
      {
      }

      _dataChanged = true;
      // Lapis fields are written before the level loop, so the loop copies the name that was just
      // typed.
      _currentLapis.setImagePath(txtImagePath.getText());
      _currentLapis.setName(txtLapisName.getText());
      _currentLapis.setShortDescription(txtShortDescription.getText());
      _currentLapis.setLongDescription(txtLongDescription.getText());
      // Every level's name is kept equal to the lapis name on every edit, as LapisLevel.create does
      // for new levels, because build plans find a level's lapis by that name.
      for (LapisLevel level : _currentLapis.getLapisLevels())
      {
        level.setName(_currentLapis.getName());
      }
      _currentLapisLevel.setAvailable(chkAvailable.isSelected());
      // getValue holds the parsed number, for example a Long 3, and its toString "3" is parsed
      // back to an int. A committed value outside the int range makes parseInt throw
      // NumberFormatException.
      _currentLapisLevel.setLevel(Integer.parseInt(txtLevel.getValue().toString()));
      _currentLapisLevel.setShortDescription(txtLapisLevelShortDescription.getText());
      _currentLapisLevel.setLongDescription(txtLapisLevelLongDescription.getText());
      // Blank text is stored as 0 instead of being parsed; the secondary increase and link chance
      // below follow the same rule, while the level field has no blank case.
      if (txtPrimaryStatIncrease.getText().equals(""))
      {
        _currentLapisLevel.setPrimaryStatIncrease(0);
      }
      else
      {
        _currentLapisLevel.setPrimaryStatIncrease(Integer.parseInt(txtPrimaryStatIncrease.getValue().toString()));
      }
      // Index 0 is the blank placeholder and becomes null; every other index holds a Stats, so the
      // cast cannot fail.
      if (cmbSecondaryStat.getSelectedIndex() == 0)
      {
        _currentLapisLevel.setSecondaryStat(null);
      }
      else
      {
        _currentLapisLevel.setSecondaryStat((Stats) cmbSecondaryStat.getSelectedItem());
      }
      if (txtSecondaryStatIncrease.getText().equals(""))
      {
        _currentLapisLevel.setSecondaryStatIncrease(0);
      }
      else
      {
        _currentLapisLevel.setSecondaryStatIncrease(Integer.parseInt(txtSecondaryStatIncrease.getValue().toString()));
      }
      _currentLapisLevel.setBreaksItem(chkBreaksOnFailure.isSelected());
      if (txtLinkChance.getText().equals(""))
      {
        _currentLapisLevel.setLinkChance(0);
      }
      else
      {
        _currentLapisLevel.setLinkChance(Integer.parseInt(txtLinkChance.getValue().toString()));
      }
      // List rows render the Lapis and LapisLevel objects themselves, so a repaint shows an edited
      // name or level without rebuilding the models.
      lstLapis.repaint();
      lstLapisLevel.repaint();
      // Refreshes Save and Cancel, which the _dataChanged set above has just enabled.
      checkButtons();
    }
  }

  /**
   * Adds each selected available stat to the lapis, then rebuilds both lists. Only stats not yet
   * on the lapis appear in the available list, so each add is new to it.
   */
  private void addStats()
  {
    _dataChanged = true;
    for (Object objectToMove : lstAvailableStats.getSelectedValues())
    {
      Stats statToMove = (Stats) objectToMove;
      _currentLapis.addPrimaryStat(statToMove);
    }
    showAvailableStats();
  }

  /**
   * Mirror of addStats for the chosen list; removed stats return to the available list in
   * declaration order.
   */
  private void removeStats()
  {
    _dataChanged = true;
    for (Object objectToMove : lstSelectedStats.getSelectedValues())
    {
      Stats statToMove = (Stats) objectToMove;
      _currentLapis.deletePrimaryStat(statToMove);
    }
    showAvailableStats();
  }

  /**
   * toLapis picks the lapis-wide lists and _currentLapis, false picks the override lists and
   * _currentLapisLevel. Either way the affected pair is rebuilt from the target's gear list
   * afterwards, so the moved types leave the source list.
   */
  private void addGear(boolean toLapis)
  {
    _dataChanged = true;
    if (toLapis)
    {
      for (Object objectToMove : lstAvailableGearLapis.getSelectedValues())
      {
        EquipmentType typeToMove = (EquipmentType) objectToMove;
        _currentLapis.addGearApplicable(typeToMove);
      }
      showAvailableGear(lstAvailableGearLapis, lstSelectedGearLapis, _currentLapis.getGearApplicable());
    }
    else
    {
      for (Object objectToMove : lstAvailableGearLapisLevel.getSelectedValues())
      {
        EquipmentType typeToMove = (EquipmentType) objectToMove;
        _currentLapisLevel.addGearApplicable(typeToMove);
      }
      showAvailableGear(lstAvailableGearLapisLevel, lstSelectedGearLapisLevel, _currentLapisLevel.getGearApplicable());
    }
  }

  /**
   * Same split as addGear, removing the types selected in the chosen list from that list's owner.
   */
  private void removeGear(boolean fromLapis)
  {
    _dataChanged = true;
    if (fromLapis)
    {
      for (Object objectToMove : lstSelectedGearLapis.getSelectedValues())
      {
        EquipmentType typeToMove = (EquipmentType) objectToMove;
        _currentLapis.removeGearApplicable(typeToMove);
      }
      showAvailableGear(lstAvailableGearLapis, lstSelectedGearLapis, _currentLapis.getGearApplicable());
    }
    else
    {
      for (Object objectToMove : lstSelectedGearLapisLevel.getSelectedValues())
      {
        EquipmentType typeToMove = (EquipmentType) objectToMove;
        _currentLapisLevel.removeGearApplicable(typeToMove);
      }
      showAvailableGear(lstAvailableGearLapisLevel, lstSelectedGearLapisLevel, _currentLapisLevel.getGearApplicable());
    }
  }

  /**
   * Derives every button state from the current selections and flags, so it can be called at any
   * time. The override panel follows its check box, each >> or << button is enabled only while its
   * source list has a selection, and Save and Cancel follow _dataChanged.
   */
  private void checkButtons()
  {
    boolean overrideGear = chkOverrideGear.isSelected();
    // GroupLayout honours visibility by default, so hiding the panel also frees the space it takes
    // in jPanel1.
    pnlOverrideGear.setVisible(overrideGear);

    // getSelectedValue is null when nothing is selected, which includes an empty list.
    btnAddStat.setEnabled(lstAvailableStats.getSelectedValue() != null);
    btnRemoveStat.setEnabled(lstSelectedStats.getSelectedValue() != null);
    btnAddGear.setEnabled(lstAvailableGearLapis.getSelectedValue() != null);
    btnAddGearLapisLevel.setEnabled(lstAvailableGearLapisLevel.getSelectedValue() != null);
    btnRemoveGear.setEnabled(lstSelectedGearLapis.getSelectedValue() != null);
    btnRemoveGearLapisLevel.setEnabled(lstSelectedGearLapisLevel.getSelectedValue() != null);
    btnSaveLapis.setEnabled(_dataChanged);
    btnCancel.setEnabled(_dataChanged);
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

        // All components are created before any is configured because the layout groups below
        // place many of them together.
        scrlLapis = new JScrollPane();
        lstLapis = new JList();
        jLabel1 = new JLabel();
        txtLapisName = new JTextField();
        jLabel2 = new JLabel();
        scrlAvailableStats = new JScrollPane();
        lstAvailableStats = new JList();
        btnAddStat = new JButton();
        btnRemoveStat = new JButton();
        scrlSelectedStats = new JScrollPane();
        lstSelectedStats = new JList();
        jLabel6 = new JLabel();
        txtShortDescription = new JTextField();
        txtLongDescription = new JTextField();
        txtImagePath = new JTextField();
        scrlAvailableGear = new JScrollPane();
        lstAvailableGearLapis = new JList();
        btnAddGear = new JButton();
        btnRemoveGear = new JButton();
        scrlSelectedGearLapis = new JScrollPane();
        lstSelectedGearLapis = new JList();
        pnlButtons = new JPanel();
        btnSaveLapis = new JButton();
        btnCancel = new JButton();
        btnNewLapis = new JButton();
        btnDeleteLapis = new JButton();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jPanel1 = new JPanel();
        jLabel8 = new JLabel();
        scrlLapisLevel = new JScrollPane();
        lstLapisLevel = new JList();
        btnNewLapisLevel = new JButton();
        btnDeleteLapisLevel = new JButton();
        jLabel9 = new JLabel();
        txtLevel = new JFormattedTextField();
        txtLapisLevelShortDescription = new JTextField();
        txtLapisLevelLongDescription = new JTextField();
        jLabel10 = new JLabel();
        chkAvailable = new JCheckBox();
        jLabel11 = new JLabel();
        cmbSecondaryStat = new JComboBox();
        jLabel12 = new JLabel();
        txtSecondaryStatIncrease = new JFormattedTextField();
        jLabel17 = new JLabel();
        chkOverrideGear = new JCheckBox();
        txtPrimaryStatIncrease = new JFormattedTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtLinkChance = new JFormattedTextField();
        jLabel7 = new JLabel();
        jLabel5 = new JLabel();
        chkBreaksOnFailure = new JCheckBox();
        pnlOverrideGear = new JPanel();
        jLabel15 = new JLabel();
        scrlAvailableGearLapisLevel = new JScrollPane();
        lstAvailableGearLapisLevel = new JList();
        btnAddGearLapisLevel = new JButton();
        btnRemoveGearLapisLevel = new JButton();
        scrlSelectedGearLapisLevel = new JScrollPane();
        lstSelectedGearLapisLevel = new JList();
        jLabel16 = new JLabel();
        jLabel20 = new JLabel();
        jLabel21 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();

        // DISPOSE_ON_CLOSE disposes the window after windowClosing returns, so the save prompt in
        // formWindowClosing cannot keep it open.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lapis Editor");
        // windowOpened runs on first display and sets up _control; windowClosing offers to save
        // unsaved changes.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        scrlLapis.setName("scrlLapis"); // NOI18N

        // Single selection, so lstLapisValueChanged can treat getSelectedValue as the one lapis to
        // show.
        lstLapis.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstLapis.setName("lstLapis"); // NOI18N
        lstLapis.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                lstLapisValueChanged(evt);
            }
        });
        scrlLapis.setViewportView(lstLapis);

        jLabel1.setText("Lapis Name");
        jLabel1.setName("jLabel1"); // NOI18N

        txtLapisName.setName("txtLapisName"); // NOI18N
        // Caret updates fire on every insert, delete and caret move, so the lapis name reaches the
        // model and the list row as it is typed.
        txtLapisName.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        jLabel2.setText("Primary Stat");
        jLabel2.setName("jLabel2"); // NOI18N

        scrlAvailableStats.setName("scrlAvailableStats"); // NOI18N

        // The stat and gear lists keep JList's default multiple-interval selection, which is why
        // the move methods loop over getSelectedValues; their selection events only refresh the
        // buttons.
        lstAvailableStats.setName("lstAvailableStats"); // NOI18N
        lstAvailableStats.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlAvailableStats.setViewportView(lstAvailableStats);

        // Moves the selected available stats onto the lapis; checkButtons keeps it disabled until
        // an available stat is selected.
        btnAddStat.setText(">>");
        btnAddStat.setName("btnAddStat"); // NOI18N
        btnAddStat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddStatActionPerformed(evt);
            }
        });

        btnRemoveStat.setText("<<");
        btnRemoveStat.setName("btnRemoveStat"); // NOI18N
        btnRemoveStat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveStatActionPerformed(evt);
            }
        });

        scrlSelectedStats.setName("scrlSelectedStats"); // NOI18N

        lstSelectedStats.setName("lstSelectedStats"); // NOI18N
        lstSelectedStats.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlSelectedStats.setViewportView(lstSelectedStats);

        jLabel6.setText("Image Path");
        jLabel6.setName("jLabel6"); // NOI18N

        // The description and image path fields share txtCaretUpdate with the name field, so each
        // goes through the same full copy in updateData.
        txtShortDescription.setName("txtShortDescription"); // NOI18N
        txtShortDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        txtLongDescription.setName("txtLongDescription"); // NOI18N
        txtLongDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        txtImagePath.setName("txtImagePath"); // NOI18N
        txtImagePath.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        scrlAvailableGear.setName("scrlAvailableGear"); // NOI18N

        lstAvailableGearLapis.setName("lstAvailableGearLapis"); // NOI18N
        lstAvailableGearLapis.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlAvailableGear.setViewportView(lstAvailableGearLapis);

        // Lapis-wide gear buttons; addGear(true) and removeGear(true) act on _currentLapis rather
        // than the level.
        btnAddGear.setText(">>");
        btnAddGear.setName("btnAddGear"); // NOI18N
        btnAddGear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddGearActionPerformed(evt);
            }
        });

        btnRemoveGear.setText("<<");
        btnRemoveGear.setName("btnRemoveGear"); // NOI18N
        btnRemoveGear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveGearActionPerformed(evt);
            }
        });

        scrlSelectedGearLapis.setName("scrlSelectedGearLapis"); // NOI18N

        lstSelectedGearLapis.setName("lstSelectedGearLapis"); // NOI18N
        lstSelectedGearLapis.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlSelectedGearLapis.setViewportView(lstSelectedGearLapis);

        pnlButtons.setName("pnlButtons"); // NOI18N

        // Save writes the whole collection, not only the lapis on screen.
        btnSaveLapis.setText("Save");
        btnSaveLapis.setName("btnSaveLapis"); // NOI18N
        btnSaveLapis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveLapisActionPerformed(evt);
            }
        });

        btnCancel.setText("Cancel");
        // Minimum, maximum and preferred size are all 57 by 23, but the layout below widens it:
        // width starts at the component's 57 minimum, prefers 85 and can grow without limit, while
        // the height stays at the fixed 23.
        btnCancel.setMaximumSize(new Dimension(57, 23));
        btnCancel.setMinimumSize(new Dimension(57, 23));
        btnCancel.setName("btnCancel"); // NOI18N
        btnCancel.setPreferredSize(new Dimension(57, 23));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        // Save sits 144 pixels in at a fixed 85 wide, followed by a 113 pixel gap and then Cancel;
        // vertically both share a baseline with at least 2 pixels of container gap below.
        GroupLayout pnlButtonsLayout = new GroupLayout(pnlButtons);
        pnlButtons.setLayout(pnlButtonsLayout);
        pnlButtonsLayout.setHorizontalGroup(
            pnlButtonsLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlButtonsLayout.createSequentialGroup()
                    .addGap(144, 144, 144)
                    .addComponent(btnSaveLapis, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                    .addGap(113, 113, 113)
                    .addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE))
        );
        pnlButtonsLayout.setVerticalGroup(
            pnlButtonsLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlButtonsLayout.createSequentialGroup()
                    .addGroup(pnlButtonsLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSaveLapis))
                    .addContainerGap(2, Short.MAX_VALUE))
        );

        // New Lapis clears _currentLapis so showLapis creates, adds and selects a fresh one.
        btnNewLapis.setText("New Lapis");
        btnNewLapis.setName("btnNewLapis"); // NOI18N
        btnNewLapis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewLapisActionPerformed(evt);
            }
        });

        // Delete Lapis goes through a confirmation dialog in deleteLapis.
        btnDeleteLapis.setText("Delete Lapis");
        btnDeleteLapis.setName("btnDeleteLapis"); // NOI18N
        btnDeleteLapis.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteLapisActionPerformed(evt);
            }
        });

        jLabel13.setText("Available Gear");
        jLabel13.setName("jLabel13"); // NOI18N

        jLabel14.setText("Can be equipped in:");
        jLabel14.setName("jLabel14"); // NOI18N

        // Holds the level list, the level fields and the override gear panel.
        jPanel1.setName("jPanel1"); // NOI18N

        jLabel8.setText("Levels");
        jLabel8.setName("jLabel8"); // NOI18N

        scrlLapisLevel.setName("scrlLapisLevel"); // NOI18N

        // Unlike lstLapis this list keeps multiple selection; getSelectedValue in its handler
        // returns the row at the lowest selected index.
        lstLapisLevel.setName("lstLapisLevel"); // NOI18N
        lstLapisLevel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                lstLapisLevelValueChanged(evt);
            }
        });
        scrlLapisLevel.setViewportView(lstLapisLevel);

        btnNewLapisLevel.setText("New Level");
        btnNewLapisLevel.setName("btnNewLapisLevel"); // NOI18N
        btnNewLapisLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewLapisLevelActionPerformed(evt);
            }
        });

        btnDeleteLapisLevel.setText("Delete Level");
        btnDeleteLapisLevel.setName("btnDeleteLapisLevel"); // NOI18N
        btnDeleteLapisLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnDeleteLapisLevelActionPerformed(evt);
            }
        });

        jLabel9.setText("Level");
        jLabel9.setName("jLabel9"); // NOI18N

        // Each numeric field parses with an integer NumberFormat, so committed values are whole
        // numbers, and its key listener passes each key press through checkForNumber.
        txtLevel.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        txtLevel.setName("txtLevel"); // NOI18N
        txtLevel.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });
        txtLevel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                checkForNumber(evt);
            }
        });

        txtLapisLevelShortDescription.setName("txtLapisLevelShortDescription"); // NOI18N
        txtLapisLevelShortDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        txtLapisLevelLongDescription.setName("txtLapisLevelLongDescription"); // NOI18N
        txtLapisLevelLongDescription.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });

        jLabel10.setText("Available?");
        jLabel10.setName("jLabel10"); // NOI18N

        // Check box actions fire on user clicks; setSelected in showLapisLevel changes the state
        // without firing this action.
        chkAvailable.setName("chkAvailable"); // NOI18N
        chkAvailable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkChanged(evt);
            }
        });

        jLabel11.setText("Secondary Stat");
        jLabel11.setName("jLabel11"); // NOI18N

        // Fires both for user picks and for the setSelectedIndex and setSelectedItem calls in
        // showLapisLevel; the flag separates the two.
        cmbSecondaryStat.setName("cmbSecondaryStat"); // NOI18N
        cmbSecondaryStat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbChanged(evt);
            }
        });

        jLabel12.setText("Secondary Stat Increase");
        jLabel12.setName("jLabel12"); // NOI18N

        txtSecondaryStatIncrease.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        txtSecondaryStatIncrease.setName("txtSecondaryStatIncrease"); // NOI18N
        txtSecondaryStatIncrease.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });
        txtSecondaryStatIncrease.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                checkForNumber(evt);
            }
        });

        jLabel17.setText("Override gear allocation");
        jLabel17.setName("jLabel17"); // NOI18N

        // Goes through updateData, which leaves gear lists untouched; the panel appears or
        // disappears because updateData ends with checkButtons.
        chkOverrideGear.setName("chkOverrideGear"); // NOI18N
        chkOverrideGear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkChanged(evt);
            }
        });

        txtPrimaryStatIncrease.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        txtPrimaryStatIncrease.setName("txtPrimaryStatIncrease"); // NOI18N
        txtPrimaryStatIncrease.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });
        txtPrimaryStatIncrease.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                checkForNumber(evt);
            }
        });

        jLabel3.setText("Primary Stat Increase");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText("Link Chance");
        jLabel4.setName("jLabel4"); // NOI18N

        txtLinkChance.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
        txtLinkChance.setName("txtLinkChance"); // NOI18N
        txtLinkChance.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                txtCaretUpdate(evt);
            }
        });
        txtLinkChance.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                checkForNumber(evt);
            }
        });

        // Sits to the right of the 85 pixel link chance field.
        jLabel7.setText("%");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel5.setText("Breaks Item On Failure");
        jLabel5.setName("jLabel5"); // NOI18N

        chkBreaksOnFailure.setName("chkBreaksOnFailure"); // NOI18N
        chkBreaksOnFailure.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkChanged(evt);
            }
        });

        // Shown only while chkOverrideGear is ticked; its lists edit the current level's own gear
        // list.
        pnlOverrideGear.setName("pnlOverrideGear"); // NOI18N

        jLabel15.setText("Available Gear");
        jLabel15.setName("jLabel15"); // NOI18N

        scrlAvailableGearLapisLevel.setName("scrlAvailableGearLapisLevel"); // NOI18N

        lstAvailableGearLapisLevel.setName("lstAvailableGearLapisLevel"); // NOI18N
        lstAvailableGearLapisLevel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlAvailableGearLapisLevel.setViewportView(lstAvailableGearLapisLevel);

        btnAddGearLapisLevel.setText(">>");
        btnAddGearLapisLevel.setName("btnAddGearLapisLevel"); // NOI18N
        btnAddGearLapisLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddGearLapisLevelActionPerformed(evt);
            }
        });

        btnRemoveGearLapisLevel.setText("<<");
        btnRemoveGearLapisLevel.setName("btnRemoveGearLapisLevel"); // NOI18N
        btnRemoveGearLapisLevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveGearLapisLevelActionPerformed(evt);
            }
        });

        scrlSelectedGearLapisLevel.setName("scrlSelectedGearLapisLevel"); // NOI18N

        lstSelectedGearLapisLevel.setName("lstSelectedGearLapisLevel"); // NOI18N
        lstSelectedGearLapisLevel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                listChanged(evt);
            }
        });
        scrlSelectedGearLapisLevel.setViewportView(lstSelectedGearLapisLevel);

        jLabel16.setText("Can be equipped in:");
        jLabel16.setName("jLabel16"); // NOI18N

        // Available list 129 wide, a 12 pixel gap, the >> and << buttons right-aligned in one
        // column, then the chosen list 132 wide. Vertically the buttons start 31 pixels below the
        // labels with 18 between them, while both lists stretch from a preferred 97.
        GroupLayout pnlOverrideGearLayout = new GroupLayout(pnlOverrideGear);
        pnlOverrideGear.setLayout(pnlOverrideGearLayout);
        pnlOverrideGearLayout.setHorizontalGroup(
            pnlOverrideGearLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlOverrideGearLayout.createSequentialGroup()
                    .addGroup(pnlOverrideGearLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlOverrideGearLayout.createSequentialGroup()
                            .addComponent(scrlAvailableGearLapisLevel, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                            .addGap(12, 12, 12)
                            .addGroup(pnlOverrideGearLayout.createParallelGroup(Alignment.TRAILING)
                                .addComponent(btnAddGearLapisLevel)
                                .addComponent(btnRemoveGearLapisLevel)))
                        .addComponent(jLabel15))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(pnlOverrideGearLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel16)
                        .addComponent(scrlSelectedGearLapisLevel, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(36, Short.MAX_VALUE))
        );
        pnlOverrideGearLayout.setVerticalGroup(
            pnlOverrideGearLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(pnlOverrideGearLayout.createSequentialGroup()
                    .addGroup(pnlOverrideGearLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel16)
                        .addComponent(jLabel15))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(pnlOverrideGearLayout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(scrlSelectedGearLapisLevel, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                        .addGroup(Alignment.LEADING, pnlOverrideGearLayout.createSequentialGroup()
                            .addGap(31, 31, 31)
                            .addComponent(btnAddGearLapisLevel)
                            .addGap(18, 18, 18)
                            .addComponent(btnRemoveGearLapisLevel))
                        .addComponent(scrlAvailableGearLapisLevel, GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE))
                    .addContainerGap())
        );

        jLabel20.setText("Short Description");
        jLabel20.setName("jLabel20"); // NOI18N

        jLabel21.setText("Long Description");
        jLabel21.setName("jLabel21"); // NOI18N

        // Horizontally the level list is 105 wide on the left; beside it sit a label column and a
        // field column sized by txtLevel's preferred 249, with the override panel underneath. New
        // Level and Delete Level occupy their own rows, Delete Level 111 pixels in.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(scrlLapisLevel, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel8))
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(10, 10, 10)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel5)
                                .addComponent(jLabel17)
                                .addComponent(jLabel4)
                                .addComponent(jLabel12, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel11)
                                .addComponent(jLabel10)
                                .addComponent(jLabel3)
                                .addComponent(jLabel21)
                                .addComponent(jLabel20)
                                .addComponent(jLabel9))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                                .addComponent(chkAvailable)
                                .addComponent(cmbSecondaryStat, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(txtPrimaryStatIncrease)
                                .addComponent(txtSecondaryStatIncrease)
                                .addComponent(txtLapisLevelLongDescription)
                                .addComponent(txtLapisLevelShortDescription)
                                .addComponent(txtLevel, GroupLayout.PREFERRED_SIZE, 249, GroupLayout.PREFERRED_SIZE)
                                .addComponent(chkOverrideGear)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(txtLinkChance, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(jLabel7))
                                .addComponent(chkBreaksOnFailure))
                            .addGap(58, 58, 58))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(pnlOverrideGear, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(btnNewLapisLevel)
                    .addContainerGap(408, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(111, 111, 111)
                    .addComponent(btnDeleteLapisLevel)
                    .addGap(339, 339, 339))
        );
        // The level list grows from a preferred 386 beside the field stack; fields line up with
        // their labels on baselines, 7 and 11 pixel gaps precede the override row and panel, and
        // both level buttons share the last row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel8)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(scrlLapisLevel, GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE))
                        .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtLapisLevelShortDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel20))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(txtLapisLevelLongDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel21))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(chkAvailable))
                                .addComponent(jLabel10))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtPrimaryStatIncrease, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(cmbSecondaryStat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel11))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtSecondaryStatIncrease, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel12))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtLinkChance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel7)
                                .addComponent(jLabel4))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(jLabel5)
                                .addComponent(chkBreaksOnFailure))
                            .addGap(7, 7, 7)
                            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(chkOverrideGear)
                                .addComponent(jLabel17))
                            .addGap(11, 11, 11)
                            .addComponent(pnlOverrideGear, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(btnNewLapisLevel)
                        .addComponent(btnDeleteLapisLevel))
            )
        );

        jLabel18.setText("Short Description");
        jLabel18.setName("jLabel18"); // NOI18N

        jLabel19.setText("Full Description");
        jLabel19.setName("jLabel19"); // NOI18N

        // Every component must appear in both the horizontal and the vertical group or GroupLayout
        // throws when laying out, so a new field has to be added to both.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the upper form and pnlButtons start to the right of the New Lapis and
        // Delete Lapis buttons, while a second row places the 174 pixel lapis list beside the 491
        // pixel level panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(btnNewLapis)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(btnDeleteLapis)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addComponent(pnlButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createSequentialGroup()
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel1)
                                        .addComponent(jLabel6)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel18)
                                        .addComponent(jLabel19))
                                    .addGap(10, 10, 10)
                                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                            .addGap(4, 4, 4)
                                            .addComponent(jLabel13)
                                            .addGap(137, 137, 137)
                                            .addComponent(jLabel14))
                                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                                            .addComponent(txtLapisName, Alignment.LEADING)
                                            .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                    .addComponent(scrlAvailableStats, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(scrlAvailableGear, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE))
                                                .addGap(6, 6, 6)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                    .addGroup(layout.createSequentialGroup()
                                                        .addGap(2, 2, 2)
                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                            .addComponent(btnRemoveGear)
                                                            .addComponent(btnAddGear))
                                                        .addGap(6, 6, 6)
                                                        .addComponent(scrlSelectedGearLapis, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE))
                                                    .addGroup(layout.createSequentialGroup()
                                                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                            .addComponent(btnAddStat)
                                                            .addComponent(btnRemoveStat))
                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                        .addComponent(scrlSelectedStats, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(ComponentPlacement.RELATED, 4, Short.MAX_VALUE))))
                                            .addComponent(txtImagePath, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                            .addComponent(txtShortDescription, Alignment.LEADING)
                                            .addComponent(txtLongDescription, Alignment.LEADING)
                            )))))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(scrlLapis, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 491, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );
        // The lapis list runs the full height from a preferred 704 beside the upper form and level
        // panel; the stat lists are 64 tall, and the bottom row holds New Lapis, Delete Lapis and
        // the 25 pixel pnlButtons.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(txtLapisName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(btnAddStat)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(btnRemoveStat))
                                .addComponent(jLabel2)
                                .addComponent(scrlAvailableStats, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                .addComponent(scrlSelectedStats, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtShortDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel18))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(txtLongDescription, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel19))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel6)
                                .addComponent(txtImagePath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabel14)
                                .addComponent(jLabel13))
                            .addGap(6, 6, 6)
                            .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                    .addComponent(btnAddGear)
                                    .addGap(18, 18, 18)
                                    .addComponent(btnRemoveGear))
                                .addComponent(scrlSelectedGearLapis, 0, 0, Short.MAX_VALUE)
                                .addComponent(scrlAvailableGear, GroupLayout.DEFAULT_SIZE, 64, Short.MAX_VALUE))
                            .addGap(11, 11, 11)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(scrlLapis, GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(btnNewLapis)
                            .addComponent(btnDeleteLapis))
                        .addComponent(pnlButtons, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap())
        );

        // Sizes the window to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Writes the whole collection to _lapisCollectionFile. _dataChanged is cleared only after the
     * write returns, so a failed save leaves Save and Cancel enabled. formWindowClosing calls this
     * with a null event, which is harmless because evt is not read.
     */
    private void btnSaveLapisActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveLapisActionPerformed
      try
      {
        _lapisCollection.saveAsXMLFile(_lapisCollectionFile);
        _dataChanged = false;
        checkButtons();
        WindowUtils.showMessage(this, "Lapis File Saved", "Your changes have been saved");
      }
      catch (Exception ex)
      {
        WindowUtils.showError(this, "An error occured saving lapis details", ex);
      }

    }//GEN-LAST:event_btnSaveLapisActionPerformed

    /**
     * Reloads from disk through setupDisplay; all in-memory edits are replaced by the file's
     * contents.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
      setupDisplay();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * An exception is reported in a dialog and leaves _control null; the window stays open.
     */
    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
      try
      {
        _control = FormControl.create(this, "./", _iconFile);
      }
      catch (Exception ex)
      {
        WindowUtils.showError(this, "An error occured opening the lapis editor details", ex);
      }
    }//GEN-LAST:event_formWindowOpened

    /**
     * Shared by every text and formatted field, so each keystroke or caret move runs the full
     * updateData copy.
     */
    private void txtCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_txtCaretUpdate
      updateData();
    }//GEN-LAST:event_txtCaretUpdate

    /**
     * Reached for user picks and for programmatic selections alike; updateData's flag check tells
     * them apart.
     */
    private void cmbChanged(ActionEvent evt) {//GEN-FIRST:event_cmbChanged
      updateData();
    }//GEN-LAST:event_cmbChanged

    /**
     * Shared by all three check boxes.
     */
    private void chkChanged(ActionEvent evt) {//GEN-FIRST:event_chkChanged
      updateData();
    }//GEN-LAST:event_chkChanged

  /**
   * Confirmation and the follow-up selection happen in deleteLapisLevel.
   */
  private void btnDeleteLapisLevelActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnDeleteLapisLevelActionPerformed
    deleteLapisLevel();
  }//GEN-LAST:event_btnDeleteLapisLevelActionPerformed

  private void btnDeleteLapisActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteLapisActionPerformed
    deleteLapis();
  }//GEN-LAST:event_btnDeleteLapisActionPerformed

  /**
   * The button is enabled only while an available stat is selected, so addStats always has
   * something to move.
   */
  private void btnAddStatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddStatActionPerformed
    addStats();
  }//GEN-LAST:event_btnAddStatActionPerformed

  private void btnRemoveStatActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveStatActionPerformed
    removeStats();
  }//GEN-LAST:event_btnRemoveStatActionPerformed

  /**
   * Consumes the key press when WindowUtils.isNumber rejects its key code; accepted codes pass
   * through untouched.
   */
  private void checkForNumber(KeyEvent evt) {//GEN-FIRST:event_checkForNumber
    if (!WindowUtils.isNumber(evt.getKeyCode()))
    {
      evt.consume();
    }
  }//GEN-LAST:event_checkForNumber

  /**
   * Only refreshes button states; selecting in the stat and gear lists changes no data.
   */
  private void listChanged(ListSelectionEvent evt) {//GEN-FIRST:event_listChanged
    checkButtons();
  }//GEN-LAST:event_listChanged

  /**
   * Asks only when there are unsaved changes; declining, or a save that fails, still ends with the
   * window disposed.
   */
  private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    if (_dataChanged)
    {
      if (WindowUtils.confirm(this, "Do you wish to save the changed data?", true))
      {
        // Reuses the Save handler, so a save error is reported the same way as from the button.
        btnSaveLapisActionPerformed(null);
      }
    }
  }//GEN-LAST:event_formWindowClosing

  /**
   * Skips events raised while code fills the list. A cleared selection sets _currentLapis to null,
   * and showLapis then creates a new lapis rather than showing an empty form.
   */
  private void lstLapisValueChanged(ListSelectionEvent evt)
  {//GEN-FIRST:event_lstLapisValueChanged
    if (!_isSystemChange)
    {
      if (lstLapis.getSelectedValue() == null)
      {
        _currentLapis = null;
      }
      else
      {
        _currentLapis = (Lapis) lstLapis.getSelectedValue();
      }
      showLapis();
    }
  }//GEN-LAST:event_lstLapisValueChanged

  /**
   * Same rule for levels: a cleared selection makes showLapisLevel append a new level to the
   * current lapis.
   */
  private void lstLapisLevelValueChanged(ListSelectionEvent evt)
  {//GEN-FIRST:event_lstLapisLevelValueChanged
    if (!_isSystemChange)
    {
      if (lstLapisLevel.getSelectedValue() == null)
      {
        _currentLapisLevel = null;
      }
      else
      {
        _currentLapisLevel = (LapisLevel) lstLapisLevel.getSelectedValue();
      }
      showLapisLevel();
    }
  }//GEN-LAST:event_lstLapisLevelValueChanged

  /**
   * true selects the lapis-wide gear lists in addGear.
   */
  private void btnAddGearActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnAddGearActionPerformed
    addGear(true);
  }//GEN-LAST:event_btnAddGearActionPerformed

  private void btnRemoveGearActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnRemoveGearActionPerformed
    removeGear(true);
  }//GEN-LAST:event_btnRemoveGearActionPerformed

  /**
   * false selects the level override gear lists in addGear.
   */
  private void btnAddGearLapisLevelActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnAddGearLapisLevelActionPerformed
    addGear(false);
  }//GEN-LAST:event_btnAddGearLapisLevelActionPerformed

  private void btnRemoveGearLapisLevelActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnRemoveGearLapisLevelActionPerformed
    removeGear(false);
  }//GEN-LAST:event_btnRemoveGearLapisLevelActionPerformed

  /**
   * Clearing the lapis makes showLapis create a uniquely named one, add it to the collection and
   * select it.
   */
  private void btnNewLapisActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnNewLapisActionPerformed
    _currentLapis = null;
    showLapis();
  }//GEN-LAST:event_btnNewLapisActionPerformed

  private void btnNewLapisLevelActionPerformed(ActionEvent evt)
  {//GEN-FIRST:event_btnNewLapisLevelActionPerformed
    // Clearing the level makes showLapisLevel append the number getNextLevel returns and select
    // it.
    _currentLapisLevel = null;
    showLapisLevel();
  }//GEN-LAST:event_btnNewLapisLevelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAddGear;
    private JButton btnAddGearLapisLevel;
    private JButton btnAddStat;
    private JButton btnCancel;
    private JButton btnDeleteLapis;
    private JButton btnDeleteLapisLevel;
    private JButton btnNewLapis;
    private JButton btnNewLapisLevel;
    private JButton btnRemoveGear;
    private JButton btnRemoveGearLapisLevel;
    private JButton btnRemoveStat;
    private JButton btnSaveLapis;
    private JCheckBox chkAvailable;
    private JCheckBox chkBreaksOnFailure;
    /**
     * Ticked by showLapisLevel exactly when the level has its own gear list.
     */
    private JCheckBox chkOverrideGear;
    /**
     * Item 0 is the blank placeholder string, and the remaining items are the Stats values in
     * declaration order.
     */
    private JComboBox cmbSecondaryStat;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JList lstAvailableGearLapis;
    private JList lstAvailableGearLapisLevel;
    private JList lstAvailableStats;
    /**
     * Holds the collection's Lapis objects themselves, so edits show after a repaint without
     * rebuilding the model.
     */
    private JList lstLapis;
    /**
     * Holds the current lapis's LapisLevel objects, rebuilt by listLapisLevels whenever another
     * lapis is shown.
     */
    private JList lstLapisLevel;
    private JList lstSelectedGearLapis;
    private JList lstSelectedGearLapisLevel;
    private JList lstSelectedStats;
    private JPanel pnlButtons;
    /**
     * Made visible or hidden by checkButtons from chkOverrideGear.
     */
    private JPanel pnlOverrideGear;
    private JScrollPane scrlAvailableGear;
    private JScrollPane scrlAvailableGearLapisLevel;
    private JScrollPane scrlAvailableStats;
    private JScrollPane scrlLapis;
    private JScrollPane scrlLapisLevel;
    private JScrollPane scrlSelectedGearLapis;
    private JScrollPane scrlSelectedGearLapisLevel;
    private JScrollPane scrlSelectedStats;
    private JTextField txtImagePath;
    private JTextField txtLapisLevelLongDescription;
    private JTextField txtLapisLevelShortDescription;
    private JTextField txtLapisName;
    /**
     * Integer formatted fields; updateData commits them before reading getValue.
     */
    private JFormattedTextField txtLevel;
    private JFormattedTextField txtLinkChance;
    private JTextField txtLongDescription;
    private JFormattedTextField txtPrimaryStatIncrease;
    private JFormattedTextField txtSecondaryStatIncrease;
    private JTextField txtShortDescription;
    // End of variables declaration//GEN-END:variables

}
