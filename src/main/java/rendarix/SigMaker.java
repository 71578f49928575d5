/*
 * Builds a 400 by 20 pixel signature banner for a game character from the values in a Swing form,
 * redraws it after each edit and writes it to a PNG file on request. The constructor lays out the
 * widgets, fills the faction, class, mode, server and font lists and draws once with built-in
 * colours; opening the window then restores stored settings through a FormControl and redraws.
 * Every listener calls checkButtons and then createImage, which rebuilds the whole image from the
 * current widget values and the three colour fields. The lookup button fetches ranking pages over
 * HTTP in a fixed order and copies kills, level, guild, class and faction from the first page
 * containing the character's name into the form. Colours are stored as soon as they are picked;
 * the other fields are stored when the window is closed.
 */
package rendarix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

import rendarix.details.ApplicationProperties;
import rendarix.details.PvPStatPoints;
import rendarix.details.PvPStatPointsCollection;
import rendarix.enums.Classes;
import rendarix.enums.Factions;
import rendarix.enums.Modes;
import rendarix.utils.FormControl;
import rendarix.utils.IconListRenderer;
import rendarix.utils.ImagePanel;
import rendarix.utils.WindowUtils;

/**
 * The public constructor and create both return a fully drawn window, but _control stays null
 * until the window has actually been opened, because only the window-opened handler creates it.
 */
public class SigMaker extends javax.swing.JFrame {

    /**
     * Picks which of the three colour fields setColour edits and which trio of RGB keys it writes;
     * the image uses the foreground colour for all text, the background for the gradient fill and
     * the bubble colour only behind the level number.
     */
    private enum colourType { foreground, background, bubble };
    /**
     * Each constant pairs with one toggle button in btngrpFading; the constant's name is stored as
     * text under COLOUR_FADING and turned back with valueOf in loadForm, so renaming a constant
     * makes old stored text throw IllegalArgumentException, which loadForm's catch reports before
     * it stops loading.
     */
    private enum fadingType { upDown, leftRight, rightLeft, downUp, noFading };
    /**
     * Chooses which ranking list buildURL addresses; lookupCharacter walks the three in
     * declaration order: kills, then ratio, then level.
     */
    private enum suffixType { kills, ratio, level };
    
    /**
     * Banner size in pixels; the icon slots, bubble size, vertical centring and right-hand anchor
     * in createImage all derive from these two numbers, e.g. a 20-pixel height gives 18-pixel
     * bubbles and 22-pixel slot steps.
     */
    private static int IMAGE_WIDTH = 400;
    private static int IMAGE_HEIGHT = 20;
    /**
     * Keys for the stored colour channels, one int from 0 to 255 per key; setColour writes a trio
     * as soon as a colour is chosen, and loadForm reads them back with defaults that match the
     * colour fields' initial values.
     */
    private static String RGB_RED_BACK = "RedBackground";
    private static String RGB_GREEN_BACK = "GreenBackground";
    private static String RGB_BLUE_BACK = "BlueBackground";
    private static String RGB_RED_FORE = "RedForeground";
    private static String RGB_GREEN_FORE = "GreenForeground";
    private static String RGB_BLUE_FORE = "BlueForeground";
    private static String RGB_RED_BUBBLE = "RedBubble";
    private static String RGB_GREEN_BUBBLE = "GreenBubble";
    private static String RGB_BLUE_BUBBLE = "BlueBubble";
    /**
     * Keys for the remaining form values; saveForm and loadForm must use the same key for each
     * widget, and the enum-valued ones (faction, class, mode, fading) hold constant names that
     * loadForm turns back with valueOf.
     */
    private static String NAME = "Name";
    private static String FONTNAME = "FontName";
    private static String GUILD = "Guild";
    private static String INCLUDE_GUILD = "IncludeGuild";
    private static String FACTION = "Faction";
    private static String INCLUDE_FACTION = "IncludeFaction";
    private static String CLASS = "Class";
    private static String INCLUDE_CLASS = "IncludeClass";
    private static String MODE = "Mode";
    private static String INCLUDE_MODE = "IncludeMode";
    private static String LEVEL = "Level";
    private static String INCLUDE_LEVEL = "IncludeLevel";
    private static String SERVER = "Server";
    private static String INCLUDE_SERVER = "IncludeServer";
    private static String PVP_KILLS = "PvPKills";
    private static String INCLUDE_PVP_KILLS = "IncludePvPKills";
    private static String PVP_DEATHS = "PvPDeaths";
    private static String INCLUDE_PVP_DEATHS = "IncludePvPDeaths";
    private static String COLOUR_FADING = "ColourFading";
    /**
     * Serves as the ImageIO format name, the extension appended to chosen file names and the
     * file-filter extension in saveImage, so all three change together.
     */
    private static String IMAGE_FORMAT = "png";
    /**
     * Font family used when nothing is selected in the font list, and the default when no font
     * name has been stored.
     */
    private static String STANDARD_FONT = "sansserrif";
    /**
     * Created only in loadForm, which runs when the window opens; setColour, saveImage and
     * saveForm all call it, so those paths need the window to have been opened first.
     */
    private FormControl _control;
    /**
     * Passed unchanged to FormControl.create when the window opens.
     */
    private String _iconFile;
    /**
     * Initial colours equal the defaults loadForm falls back to when nothing is stored (black
     * background, white text, grey bubble 125,125,125), so the first image drawn in setup, before
     * stored settings are read, uses the same colours.
     */
    private Color _backgroundColour = new Color(0, 0, 0);
    private Color _foregroundColour = new Color(255, 255, 255);
    private Color _bubbleColour = new Color(125, 125, 125);
    /**
     * Holds the most recent rendering; createImage replaces it with a new image on each call and
     * saveImage writes whatever it holds. The constructor already draws once, so the null check in
     * saveImage only matters if drawing never completed.
     */
    private BufferedImage _characterImage = null;
    /**
     * Rank table consulted in createImage with the parsed kill count to pick the rank icon; it
     * must be set before setup runs, because setup's first createImage already queries it.
     */
    private PvPStatPointsCollection _pvpStatPoints;
    
    /**
     * Static factory that forwards to the constructor; both return a window that has been laid out
     * and drawn but not yet shown.
     */
    public static SigMaker create(String iconFile, PvPStatPointsCollection pvpStatPoints)
    {
        return new SigMaker(iconFile, pvpStatPoints);
    }
    
    /** Creates new form SigMaker */
    public SigMaker(String iconFile, PvPStatPointsCollection pvpStatPoints) {
        // Widgets must exist before anything touches them, and _pvpStatPoints is assigned before
        // setup because setup ends with a createImage call that queries it.
        initComponents();
        _iconFile = iconFile;
        _pvpStatPoints = pvpStatPoints;
        setup();
    }
    
    /**
     * Installs icon renderers, fills the lists and draws the first image. It runs inside the
     * constructor, before the window is opened, so stored settings are not yet applied and the
     * first image shows the widgets' default values.
     */
    private void setup() {
        // Create the list renderer to put the icons in the lists
        IconListRenderer renderer = new IconListRenderer();
        // One renderer instance is shared by the three combos holding enum values; the server
        // combo keeps the default renderer because it holds plain strings.
        cmbFaction.setRenderer(renderer);
        cmbClass.setRenderer(renderer);
        cmbMode.setRenderer(renderer);
        
        // Setup the combo boxes
        WindowUtils.setupFactionCombo(cmbFaction);
        // The class list is filtered by faction, so the faction combo has to be filled first to
        // supply a selected faction to filter by.
        WindowUtils.setupClassCombo(cmbClass, (Factions)cmbFaction.getSelectedItem());
        WindowUtils.setupModeCombo(cmbMode);
        
        // Replaces the string model set in initComponents with the same four server names;
        // loadForm later picks the stored server by a case-insensitive match against this model,
        // so a stored name missing from it leaves the first entry selected.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement("Lailah");
        model.addElement("Teos");
        model.addElement("Etain");
        model.addElement("Gaia");
        cmbServer.setModel(model);
        
        // Lists every font family the local graphics environment reports, in the order returned;
        // loadForm selects the stored font by a case-insensitive name match, and with no selection
        // currentFontName falls back to STANDARD_FONT.
        DefaultListModel listModel = new DefaultListModel();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontList = ge.getAvailableFontFamilyNames();
        for (int i = 0; i < fontList.length; i++)
        {
            listModel.addElement(fontList[i]);
        }
        lstFonts.setModel(listModel);
       
        // First render, using the initial colour fields and the widget defaults; loadForm redraws
        // again once stored settings are applied.
        createImage();
    }

    /**
     * The bubble colour only affects the level bubble, so its button is enabled exactly when the
     * level checkbox is ticked; every listener calls this before redrawing so the button tracks
     * the checkbox.
     */
    private void checkButtons()
    {
        btnSetBubbleColour.setEnabled(chkIncludeLevel.isSelected());
    }

    /**
     * Returns the list's selected family name, or STANDARD_FONT when nothing is selected;
     * createImage and saveForm both go through it, so an empty selection never reaches the Font
     * constructor or the stored settings as null.
     */
    private String currentFontName()
    {
        String fontName = STANDARD_FONT;
        if (lstFonts.getSelectedValue() != null)
        {
            fontName = (String)lstFonts.getSelectedValue();
        }
        return fontName;
    }
    
    /**
     * Checks the four direction toggles in a fixed order and returns noFading when none of them is
     * selected, which covers both the No Fading toggle and a group with nothing selected. The
     * button group keeps at most one toggle selected, so the order of checks only matters if that
     * grouping changes.
     */
    private fadingType getFadingType()
    {
        fadingType retVal;
        if (tglUpDown.isSelected())
        {
            retVal = fadingType.upDown;
        }
        else if (tglDownUp.isSelected())
        {
            retVal = fadingType.downUp;
        }
        else if (tglLeftRight.isSelected())
        {
            retVal = fadingType.leftRight;
        }
        else if (tglRightLeft.isSelected())
        {
            retVal = fadingType.rightLeft;
        }
        else
        {
            retVal = fadingType.noFading;
        }
       
       return retVal;
    }
    
    /**
     * Selecting a toggle inside the button group deselects the others, so one call is enough;
     * noFading and any other value land on the No Fading toggle. setSelected fires no action
     * event, so the caller must redraw itself, as loadForm does after this call.
     */
    private void setFadingType(fadingType type)
    {
        switch (type)
        {
            case upDown:
                tglUpDown.setSelected(true);
                break;
            case downUp:
                tglDownUp.setSelected(true);
                break;
            case leftRight:
                tglLeftRight.setSelected(true);
                break;
            case rightLeft:
                tglRightLeft.setSelected(true);
                break;
            default:
                tglNoFading.setSelected(true);
                break;
        }
    }
    
    /**
     * Rebuilds the banner from scratch: a gradient background, then left-aligned icons and the
     * character name, then a right-aligned rank icon with server and PvP text to its left, and
     * finally swaps the new image into the preview panel. Every input is read from the widgets on
     * each call, and it runs on every caret move, combo change, list change and toggle, so it has
     * to stay quick.
     */
    private void createImage() {
        // Re-filters the class list for the current faction, passing the current class as the
        // third argument, before the class is read further down.
        WindowUtils.setupClassCombo(cmbClass, 
                (Factions)cmbFaction.getSelectedItem(),
                cmbClass.getSelectedItem());
        DefaultComboBoxModel model = (DefaultComboBoxModel)cmbClass.getModel();
        cmbClass.setModel(model);
        
        // Create the image and a graphics context
        _characterImage = new BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = _characterImage.createGraphics();
        
        // First the background
        g2.setColor(_backgroundColour);
        // width and height here are the gradient's end-point coordinates, not sizes; with top and
        // left at 0 the gradient runs from the origin to (width, height).
        float top = 0, left = 0, width = 0, height = 0;
        Rectangle2D.Double imageBackground = new Rectangle2D.Double(left, top, IMAGE_WIDTH, IMAGE_HEIGHT);
        Color gradientStartColour;
        Color gradientEndColour;
        
        // The direction picks the end point and which end is black: upDown runs from the
        // background colour at (0,0) to black at (0,20), downUp swaps the two colours, and
        // leftRight and rightLeft use (400,0) instead. With no fading both colours are the
        // background and both points stay at the origin, so the fill is one flat colour.
        switch (getFadingType())
        {
            case upDown:
                gradientStartColour = _backgroundColour;
                gradientEndColour = Color.black;
                width = 0;
                height = IMAGE_HEIGHT;
                break;
            case downUp:
                gradientStartColour = Color.black;
                gradientEndColour = _backgroundColour;
                width = 0;
                height = IMAGE_HEIGHT;
                break;
            case leftRight:
                gradientStartColour = _backgroundColour;
                gradientEndColour = Color.black;
                width = IMAGE_WIDTH;
                height = 0;
                break;
            case rightLeft:
                gradientStartColour = Color.black;
                gradientEndColour = _backgroundColour;
                width = IMAGE_WIDTH;
                height = 0;
                break;
            default:
                gradientStartColour = _backgroundColour;
                gradientEndColour = _backgroundColour;
                break;
        }
        // cyclic is true, but each gradient spans exactly the full height or width of the image,
        // so no repeat of the colour pattern falls inside it.
        GradientPaint paint = new GradientPaint(left, top, gradientStartColour,
                width, height, gradientEndColour,
                true);
        g2.setPaint(paint);
        g2.fill(imageBackground);
        
        // Create the icons for each of the elements and add them to the image
        int leftPosition = 1;
        Factions faction = (Factions)cmbFaction.getSelectedItem(); 
        boolean includeFaction = chkIncludeFaction.isSelected();
        Classes theClass = (Classes)cmbClass.getSelectedItem();
        boolean includeClass = chkIncludeClass.isSelected();
        Modes mode = (Modes)cmbMode.getSelectedItem();
        boolean includeMode = chkIncludeMode.isSelected();
        String characterName = txtCharacterName.getText();
        boolean includeLevel = chkIncludeLevel.isSelected();
        String level = txtLevel.getText();
        boolean includeGuild = chkIncludeGuild.isSelected();
        String guild = txtGuild.getText();
        boolean includeServer = chkIncludeServer.isSelected();
        String server = (String)cmbServer.getSelectedItem();
        boolean includePvPKills = chkIncludePvPKills.isSelected();
        String pvpKills = txtPvPKills.getText();
        // Unparseable kill text, such as "", "12a" or a value past the int range, leaves the count
        // at 0, so the rank lookup below uses 0 kills while the drawn text still shows the raw
        // field value.
        int noOfKills = 0;
        try
        {
            noOfKills = Integer.parseInt(pvpKills);
        }
        catch (Exception ex) { }
        // May return null; the drawing step checks for null before using it.
        PvPStatPoints pvpStat = _pvpStatPoints.getPvPStatForNumberOfKills(noOfKills);
        boolean includePvPDeaths = chkIncludePvPDeaths.isSelected();
        String pvpDeaths = txtPvPDeaths.getText();
        
        // The text is built from the raw field text, not the parsed count. Kills only gives
        // "Kills: 12", and kills and deaths give "K/D: 12/3". Deaths only gives "Deaths: 5".
        // Neither leaves the text empty, so nothing is drawn at 382.
        String pvpText = "";
        if (includePvPKills)
        {
            if (includePvPDeaths)
            {
                pvpText = "K/D: " + pvpKills  + "/" + pvpDeaths;
            }
            else
            {
                pvpText = "Kills: " + pvpKills;
            }
        }
        else if (includePvPDeaths)
        {
            pvpText += "Deaths: " + pvpDeaths; 
        }
        
        // The 10-point size is the one handed to the level bubble; the name and the right-hand
        // text switch to their own fonts later.
        int fontSize = 10;
        Font font = new Font(currentFontName(), Font.BOLD, fontSize);
        g2.setFont(font);
        FontMetrics fm = g2.getFontMetrics();

        // 18 pixels for a 20-pixel banner; drawing at y=1 leaves one pixel above and below each
        // bubble-sized icon.
        int bubbleSize = IMAGE_HEIGHT - 2;
        // Class icon, scaled to a square of the full banner height; like the level bubble it
        // advances the cursor by a fixed 22-pixel slot.
        if ((includeClass) &&(theClass != null))
        {
            BufferedImage image = WindowUtils.getScaledBufferedImage(theClass.getImagePath(), IMAGE_HEIGHT, IMAGE_HEIGHT, false);
            g2.drawImage(image, null, leftPosition, 1);
            leftPosition += IMAGE_HEIGHT + 2;
        }
        // Draws a circle in the bubble colour with the level text in the foreground colour; an
        // empty level field draws nothing and takes no slot.
        if (includeLevel && !level.equals(""))
        {
            BufferedImage image = 
                    WindowUtils.getCircle(bubbleSize, _bubbleColour, _foregroundColour, currentFontName(), fontSize, level);
            g2.drawImage(image, null, leftPosition, 1);
            leftPosition += IMAGE_HEIGHT + 2;
        }
        // Mode and faction icons can differ in width, so these two advance by the returned image's
        // own width plus 2 instead of a fixed slot.
        if (includeMode && mode != null)
        {
            BufferedImage image = mode.getIconImage(currentFontName(), bubbleSize);
            g2.drawImage(image, null, leftPosition, 1);
            leftPosition += image.getWidth() + 2;
        }
        if (includeFaction && faction != null)
        {
            BufferedImage image = WindowUtils.getScaledBufferedImage(faction.getImagePath(), bubbleSize, bubbleSize, false);
            g2.drawImage(image, null, leftPosition, 1);
            leftPosition += image.getWidth() + 2;
            // The faction's abbreviation is appended to the server text, so the right-hand line
            // reads server/abbreviation; this happens only when the faction icon is shown.
            server += "/" + faction.getAbbreviation();
        }
        // The guild goes in front, giving "guild: server/abbreviation" with both options on. This
        // combined text is built even when the server is not shown, and then only influences the
        // width used to line up the PvP text below.
        if (includeGuild)
        {
            server = guild + ": " + server;
        }
        // The name uses a larger 14-point bold font in the same family.
        fontSize = 14;
        font = new Font(currentFontName(), Font.BOLD, fontSize);
        // The name's width, ascent and descent below are measured in the 14-point font it is drawn
        // in.
        fm = g2.getFontMetrics(font);

        // Now the name of the character
        int textWidth = fm.stringWidth(characterName);
        int ascent  = fm.getMaxAscent();
        int descent = fm.getMaxDescent();

        int msg_x = leftPosition;
        // Places the baseline so the glyph box is centred on the banner's middle row, using
        // integer division: with ascent 14 and descent 4 the baseline is 10 - 2 + 7 = 15.
        int msg_y = (IMAGE_HEIGHT / 2) - (descent / 2) + (ascent / 2); 

        g2.setFont(font);
        g2.setColor(_foregroundColour);
        g2.drawString(characterName, msg_x, msg_y);
        
        // Right-hand anchor when no rank icon is drawn: 5 pixels in from the right edge, so 395
        // for a 400-pixel banner.
        leftPosition = IMAGE_WIDTH - 5;
        // The rank icon follows the kills option, not the deaths option, and needs a rank for the
        // parsed kill count.
        if (includePvPKills && pvpStat != null)
        {
            BufferedImage image = WindowUtils.getScaledBufferedImage(pvpStat.getImagePath(), 0, bubbleSize, false);
            // A rank with no readable image draws no icon and keeps the anchor above.
            if (image != null)
            {
                // Right-aligns the rank icon with a 2-pixel gap: a 30-pixel icon lands at
                // 400 - 30 - 2 = 368. The server and PvP text are then placed left of this x.
                leftPosition = IMAGE_WIDTH - image.getWidth() - 2;
                // Centres the icon vertically: an 18-pixel-high icon lands at y = (20 - 18) / 2 =
                // 1.
                g2.drawImage(image, null, leftPosition, (IMAGE_HEIGHT - image.getHeight()) / 2);
            }
        }

        // Lastly the guild, server and faction
        fontSize = 8;
        font = new Font(currentFontName(), Font.BOLD, fontSize);
        g2.setFont(font);
        fm = g2.getFontMetrics();
        textWidth = fm.stringWidth(pvpText);
        // textWidth ends up as the wider of the PvP text and the server string in the 8-point
        // font. The server line and the PvP line are both offset by this same width, so both
        // start at one x and neither runs past the right-hand anchor.
        int serverTextWidth = fm.stringWidth(server);
        if (serverTextWidth > textWidth)
        {
            textWidth = serverTextWidth;
        }

        if (includeServer)
        {
            ascent  = fm.getMaxAscent();
            descent = fm.getMaxDescent();

            msg_x = leftPosition - textWidth - 5;
            msg_y = IMAGE_HEIGHT - fontSize - (descent / 2) + (ascent / 2); 

            g2.drawString(server, msg_x, msg_y);
        }
        
        // Add the PvP Kills and deaths if they are required
        if (!pvpText.equals(""))
        {
            ascent  = fm.getMaxAscent();
            descent = fm.getMaxDescent();

            msg_x = leftPosition - textWidth - 5;
            msg_y = (descent / 2) + (ascent / 2) + 2; 

            g2.drawString(pvpText, msg_x, msg_y);
        }
        
        
        // The preview panel uses a one-by-one grid, so the single new ImagePanel fills it;
        // removing the old child first keeps only the latest image on screen.
        ImagePanel pnl = ImagePanel.create(_characterImage);
        pnlImage.removeAll();
        pnlImage.add(pnl);
        pnlImage.repaint();
        
        // Releases the graphics context once all drawing is finished; the image keeps its pixels
        // afterwards.
        g2.dispose();
        
        repaint();
    }
    
    /**
     * Copies each widget value into the FormControl extras under the key loadForm reads. Colours
     * are not written here because setColour stores them as soon as they are chosen. Faction,
     * class and mode must each have a selection, since name() is taken from them directly, and
     * _control must exist, which holds once the window has been opened.
     */
    private void saveForm() {
        _control.setExtra(NAME, txtCharacterName.getText());
        // Stores STANDARD_FONT when no font is selected, which loadForm then looks for by name in
        // the list.
        _control.setExtra(FONTNAME, currentFontName());
        _control.setExtra(GUILD, txtGuild.getText());
        _control.setExtra(INCLUDE_GUILD, chkIncludeGuild.isSelected());
        Factions faction = (Factions)cmbFaction.getSelectedItem();
        _control.setExtra(FACTION, faction.name());
        _control.setExtra(INCLUDE_FACTION, chkIncludeFaction.isSelected());
        Classes theClass = (Classes)cmbClass.getSelectedItem();
        _control.setExtra(CLASS, theClass.name());
        _control.setExtra(INCLUDE_CLASS, chkIncludeClass.isSelected());
        Modes mode = (Modes)cmbMode.getSelectedItem();
        _control.setExtra(MODE, mode.name());
        _control.setExtra(INCLUDE_MODE, chkIncludeMode.isSelected());
        _control.setExtra(LEVEL, txtLevel.getText());
        _control.setExtra(INCLUDE_LEVEL, chkIncludeLevel.isSelected());
        String server = (String)cmbServer.getSelectedItem();
        _control.setExtra(SERVER, server);
        _control.setExtra(INCLUDE_SERVER, chkIncludeServer.isSelected());
        _control.setExtra(PVP_KILLS, txtPvPKills.getText());
        _control.setExtra(INCLUDE_PVP_KILLS, chkIncludePvPKills.isSelected());
        _control.setExtra(PVP_DEATHS, txtPvPDeaths.getText());
        _control.setExtra(INCLUDE_PVP_DEATHS, chkIncludePvPDeaths.isSelected());
        _control.setExtra(COLOUR_FADING, getFadingType().name());
    }
    
    /**
     * Creates the FormControl, then reads each stored value with a default and pushes it into the
     * widgets before one final redraw. Any exception, such as a stored enum name with no matching
     * constant or a colour channel outside 0 to 255, jumps to the catch, so every widget after the
     * failing one keeps its current value and the final redraw is skipped.
     */
    private void loadForm() {
        try {
            // Create a control for the dialog and load the data
            _control = FormControl.create(this, "./", _iconFile, "Create A Sig");
            int red = _control.getExtra(RGB_RED_BACK, 0);
            int green = _control.getExtra(RGB_GREEN_BACK, 0);
            int blue = _control.getExtra(RGB_BLUE_BACK, 0);
            // The Color constructor throws IllegalArgumentException for a channel outside 0 to
            // 255, which ends loading through the catch below.
            Color color = new Color(red, green, blue);
            _backgroundColour = color;
            red = _control.getExtra(RGB_RED_FORE, 255);
            green = _control.getExtra(RGB_GREEN_FORE, 255);
            blue = _control.getExtra(RGB_BLUE_FORE, 255);
            color = new Color(red, green, blue);
            _foregroundColour = color;
            red = _control.getExtra(RGB_RED_BUBBLE, 125);
            green = _control.getExtra(RGB_GREEN_BUBBLE, 125);
            blue = _control.getExtra(RGB_BLUE_BUBBLE, 125);
            color = new Color(red, green, blue);
            _bubbleColour = color;
            txtCharacterName.setText(_control.getExtra(NAME, "Character Name"));
            txtGuild.setText(_control.getExtra(GUILD, "Guild"));
            chkIncludeGuild.setSelected(_control.getExtra(INCLUDE_GUILD, true));
            String factionName = _control.getExtra(FACTION, "Light");
            // valueOf needs the exact constant name; a mismatch in case or spelling throws and
            // ends loading.
            Factions faction = Factions.valueOf(factionName);
            // Faction is set before class because selecting a faction fires the combo's action
            // listener, which refills the class list for that faction; setting the class
            // afterwards picks it from the refilled list.
            cmbFaction.setSelectedItem(faction);
            chkIncludeFaction.setSelected(_control.getExtra(INCLUDE_FACTION, true));
            String className = _control.getExtra(CLASS, "Archer");
            Classes theClass = Classes.valueOf(className);
            cmbClass.setSelectedItem(theClass);
            chkIncludeClass.setSelected(_control.getExtra(INCLUDE_CLASS, true));
            Modes mode = Modes.valueOf(_control.getExtra(MODE, "Normal"));
            cmbMode.setSelectedItem(mode);
            // Writes the parsed mode's name straight back under the same key.
            _control.setExtra(MODE, mode.name());
            chkIncludeMode.setSelected(_control.getExtra(INCLUDE_MODE, true));
            txtLevel.setText(_control.getExtra(LEVEL, "1"));
            chkIncludeLevel.setSelected(_control.getExtra(INCLUDE_LEVEL, true));
            String server = _control.getExtra(SERVER, "Lailah");
            DefaultComboBoxModel model = (DefaultComboBoxModel)cmbServer.getModel();
            // Picks the stored server by case-insensitive match; a name not in the list leaves the
            // current selection unchanged.
            for (int i = 0; i < model.getSize(); i++)
            {
                String serverTest = (String)model.getElementAt(i);
                if (serverTest.equalsIgnoreCase(server))
                {
                    cmbServer.setSelectedIndex(i);
                    break;
                }
            }
            chkIncludeServer.setSelected(_control.getExtra(INCLUDE_SERVER, true));
            String font = _control.getExtra(FONTNAME, STANDARD_FONT);
            DefaultListModel listModel = (DefaultListModel)lstFonts.getModel();
            // Same case-insensitive match for the font; if no family matches, the list stays
            // without a selection and drawing uses STANDARD_FONT.
            for (int i = 0; i < listModel.getSize(); i++)
            {
                String fontTest = (String)listModel.getElementAt(i);
                if (fontTest.equalsIgnoreCase(font))
                {
                    lstFonts.setSelectedIndex(i);
                    break;
                }
            }
            chkIncludeServer.setSelected(_control.getExtra(INCLUDE_SERVER, true));
            txtPvPKills.setText(_control.getExtra(PVP_KILLS, "0"));
            chkIncludePvPKills.setSelected(_control.getExtra(INCLUDE_PVP_KILLS, true));
            txtPvPDeaths.setText(_control.getExtra(PVP_DEATHS, "0"));
            chkIncludePvPDeaths.setSelected(_control.getExtra(INCLUDE_PVP_DEATHS, true));
            // The "upDown" default matches the toggle selected in initComponents; setFadingType
            // fires no action, so the createImage call below is what applies it.
            setFadingType(fadingType.valueOf(_control.getExtra(COLOUR_FADING, "upDown")));
            // One redraw after all values are in place, so the image reflects the restored
            // settings even for widgets whose setters fire no listener.
            createImage();
        }
        catch (Exception ex) {
            WindowUtils.showError(this, "An error occurred opening the planner", ex);
        }
    }
    
    /**
     * Opens a colour chooser seeded with the current colour, stores the choice and its three
     * channels under the matching keys straight away, then redraws. It needs _control, which
     * exists only after the window has opened.
     */
    private void setColour(colourType whichType) {
        // A cancelled chooser returns null, in which case the colour is left unchanged
        Color chosen;
        switch (whichType)
        {
            case background:
                chosen = JColorChooser.showDialog(this, "Select background colour", _backgroundColour);
                if (chosen == null)
                {
                    break;
                }
                _backgroundColour = chosen;
                _control.setExtra(RGB_RED_BACK, _backgroundColour.getRed());
                _control.setExtra(RGB_GREEN_BACK, _backgroundColour.getGreen());
                _control.setExtra(RGB_BLUE_BACK, _backgroundColour.getBlue());
                break;
            case foreground:
                chosen = JColorChooser.showDialog(this, "Select background colour", _foregroundColour);
                if (chosen == null)
                {
                    break;
                }
                _foregroundColour = chosen;
                _control.setExtra(RGB_RED_FORE, _foregroundColour.getRed());
                _control.setExtra(RGB_GREEN_FORE, _foregroundColour.getGreen());
                _control.setExtra(RGB_BLUE_FORE, _foregroundColour.getBlue());
                break;
            case bubble:
                chosen = JColorChooser.showDialog(this, "Select background colour", _bubbleColour);
                if (chosen == null)
                {
                    break;
                }
                _bubbleColour = chosen;
                _control.setExtra(RGB_RED_BUBBLE, _bubbleColour.getRed());
                _control.setExtra(RGB_GREEN_BUBBLE, _bubbleColour.getGreen());
                _control.setExtra(RGB_BLUE_BUBBLE, _bubbleColour.getBlue());
                break;
            default:
                break;
        }
        
        // Redraws even when the chooser was cancelled; the image then matches the previous one.
        createImage();
    }
    
    /**
     * Asks for a target file, appends .png when missing, confirms before overwriting and writes
     * the current banner with ImageIO, reporting success or failure in a dialog.
     */
    private void saveImage() {
        if (_characterImage == null)
        {
            WindowUtils.showMessage(this, "Image not created", 
                    "Cannot save the image until it has been created");
            return;
        }
        String fileExtension = "." + IMAGE_FORMAT;
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Enter the file name that you want to save to");
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String extraName = "InitialImageDir";
        // The remembered value is the last saved file's full path, not a directory; JFileChooser
        // uses a file's parent when given a non-directory, so the dialog opens in the folder of
        // the last save.
        String initialDirectory = _control.getExtra(extraName, "./SkillPlans");
        fc.setCurrentDirectory(new File(initialDirectory));
        String filterDescription = IMAGE_FORMAT + " Files (*" + fileExtension + ")";
        FileFilter fileFilter = new FileNameExtensionFilter(filterDescription, IMAGE_FORMAT);
        fc.setFileFilter(fileFilter);

        int result = fc.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) 
        {
            initialDirectory = fc.getSelectedFile().getAbsolutePath();
            // The check is case-insensitive, so "sig" becomes "sig.png" while "Sig.PNG" is kept as
            // typed.
            if (!initialDirectory.toLowerCase().endsWith(fileExtension))
            {
                initialDirectory = initialDirectory + fileExtension;
            }
            // The path is remembered before the overwrite question, so it is kept even when the
            // user then declines.
            _control.setExtra(extraName, initialDirectory);
        }
        else 
        {
            return;
        }
        File imageFile = new File(initialDirectory);
        String message = "File " + initialDirectory + " already exists\nDo you wish to overwrite it?";
        // Asks only when the file already exists; declining returns without writing.
        if (imageFile.exists()) 
        {
            if (!WindowUtils.confirm(this, message, true))
                return;
        }
        
        try
        {
            ImageIO.write(_characterImage, IMAGE_FORMAT, imageFile);
            WindowUtils.showMessage(this, "Sig saved", "Your signature has been saved as " + imageFile);
        }
        catch (Exception ex)
        {
            WindowUtils.showError(this, "An error occurred saving the image file", ex);
        }
    }
    
    /**
     * Issues one GET on the given client and returns the response body as text, or the empty
     * string when a protocol or transport error is thrown. A non-200 status is only logged; the
     * body is still read and returned, so callers receive error pages as well.
     */
    private String getURLText(HttpClient client, String url)
    {
        String response = "";
        
        // Create a method instance.
        GetMethod method = new GetMethod(url);
        
        // Provide custom retry handler is necessary
        method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, 
                new DefaultHttpMethodRetryHandler(3, false));
          

        
        try {
          // Execute the method.
          int statusCode = client.executeMethod(method);

          // Logs the status line to stderr and carries on reading the body.
          if (statusCode != HttpStatus.SC_OK) {
            System.err.println("Method failed: " + method.getStatusLine());
          }

          // Read the response body.
          byte[] responseBody = method.getResponseBody();

          // Deal with the response.
          // Use caution: ensure correct character encoding and is not binary data
          response = new String(responseBody);
          // Prints the whole page to stdout on every request.
          System.out.println(response);
          
        } catch (HttpException e) {
          System.err.println("Fatal protocol violation: " + e.getMessage());
          e.printStackTrace();
        } catch (IOException e) {
          System.err.println("Fatal transport error: " + e.getMessage());
          e.printStackTrace();
        } finally {
          // Release the connection.
          method.releaseConnection();
        }

        return response;
    }
   
    // Methods to process the ranking information and use it to fill in the
    // character details
    
    private boolean processKillsReply(String killsText, String characterName)
    {
        boolean characterFound = false;
        int startPosition = killsText.indexOf(characterName);
        if (startPosition >= 0)
        {
            characterFound = true;
            String rankClassName = "class=\"rank-charlevel\">";
            String guildClassName = "class=\"rank-guild\">";
            String tableIDName = "table id=char-";
            String tableIDEnd = " class=";
            String tdEnd = "</td>";

            // Get the kills
            int textStartPosition = killsText.indexOf(rankClassName, startPosition) + rankClassName.length();
            // Each cell's text runs from just past its marker to the next </td>, and the next
            // search starts from that end, so the cells must appear in this order after the name.
            int textEndPosition = killsText.indexOf(tdEnd, textStartPosition);
            txtPvPKills.setText(killsText.substring(textStartPosition, textEndPosition));

            // Get the level
            textStartPosition = killsText.indexOf(rankClassName, textEndPosition) + rankClassName.length();
            textEndPosition = killsText.indexOf(tdEnd, textStartPosition);
            txtLevel.setText(killsText.substring(textStartPosition, textEndPosition));
            
            // Get the guild name
            textStartPosition = killsText.indexOf(guildClassName, textEndPosition) + guildClassName.length();
            textEndPosition = killsText.indexOf(tdEnd, textStartPosition);
            txtGuild.setText(killsText.substring(textStartPosition, textEndPosition));

            // Find the character class by looking back through the previous table entries
            while (textStartPosition > 0)
            {
                textEndPosition = textStartPosition + tableIDName.length();
                // Compares the 14 characters at the current position with the marker, ignoring
                // case; if no marker appears before the guild text, the loop runs down to position
                // 0 and class and faction stay unchanged.
                if (killsText.substring(textStartPosition, textEndPosition).equalsIgnoreCase(tableIDName))
                {
                    // This is the class
                    textStartPosition += tableIDName.length();
                    // The -1 drops the single character just before " class=", so text such as
                    // char-archer" class= yields "archer".
                    textEndPosition = killsText.indexOf(tableIDEnd, textStartPosition) - 1;
                    // Upper-cases the first letter and lower-cases the rest, turning "archer" into
                    // "Archer", the form loadForm's default uses; valueOf throws
                    // IllegalArgumentException for text that names no constant.
                    String classText = killsText.substring(textStartPosition, textStartPosition + 1).toUpperCase() + 
                            killsText.substring(textStartPosition + 1, textEndPosition).toLowerCase();
                    Classes theClass = Classes.valueOf(classText);
                    // The faction is derived from the class and set first, because changing the
                    // faction refills the class list.
                    cmbFaction.setSelectedItem(theClass.getRace().getFaction());
                    cmbClass.setSelectedItem(theClass);
                    break;
                }
                
                textStartPosition--;
            }
        }

        return characterFound;
    }

    /**
     * Same scan as processKillsReply except that the first rank-charlevel cell is passed over, so
     * the kills field keeps its current text; only level, guild, class and faction change.
     */
    private boolean processRatioReply(String ratiosText, String characterName)
    {
        boolean characterFound = false;
        int startPosition = ratiosText.indexOf(characterName);
        if (startPosition >= 0)
        {
            characterFound = true;
            String rankClassName = "class=\"rank-charlevel\">";
            String guildClassName = "class=\"rank-guild\">";
            String tableIDName = "table id=char-";
            String tableIDEnd = " class=";
            String tdEnd = "</td>";

            // Don't get the kills
            int textStartPosition = ratiosText.indexOf(rankClassName, startPosition) + rankClassName.length();
            int textEndPosition = ratiosText.indexOf(tdEnd, textStartPosition);

            // Get the level
            textStartPosition = ratiosText.indexOf(rankClassName, textEndPosition) + rankClassName.length();
            textEndPosition = ratiosText.indexOf(tdEnd, textStartPosition);
            txtLevel.setText(ratiosText.substring(textStartPosition, textEndPosition));
            
            // Get the guild name
            textStartPosition = ratiosText.indexOf(guildClassName, textEndPosition) + guildClassName.length();
            textEndPosition = ratiosText.indexOf(tdEnd, textStartPosition);
            txtGuild.setText(ratiosText.substring(textStartPosition, textEndPosition));

            // Find the character class by looking back through the previous table entries
            while (textStartPosition > 0)
            {
                textEndPosition = textStartPosition + tableIDName.length();
                if (ratiosText.substring(textStartPosition, textEndPosition).equalsIgnoreCase(tableIDName))
                {
                    // This is the class
                    textStartPosition += tableIDName.length();
                    textEndPosition = ratiosText.indexOf(tableIDEnd, textStartPosition) - 1;
                    String classText = ratiosText.substring(textStartPosition, textStartPosition + 1).toUpperCase() + 
                            ratiosText.substring(textStartPosition + 1, textEndPosition).toLowerCase();
                    Classes theClass = Classes.valueOf(classText);
                    cmbFaction.setSelectedItem(theClass.getRace().getFaction());
                    cmbClass.setSelectedItem(theClass);
                    break;
                }
                
                textStartPosition--;
            }
        }

        return characterFound;
    }

    /**
     * Same scan and same writes as processKillsReply, first cell into the kills field and second
     * into the level field, applied to a level ranking page.
     */
    private boolean processLevelReply(String levelsText, String characterName)
    {
        boolean characterFound = false;
        int startPosition = levelsText.indexOf(characterName);
        if (startPosition >= 0)
        {
            characterFound = true;
            String rankClassName = "class=\"rank-charlevel\">";
            String guildClassName = "class=\"rank-guild\">";
            String tableIDName = "table id=char-";
            String tableIDEnd = " class=";
            String tdEnd = "</td>";

            // Get the kills
            int textStartPosition = levelsText.indexOf(rankClassName, startPosition) + rankClassName.length();
            int textEndPosition = levelsText.indexOf(tdEnd, textStartPosition);
            txtPvPKills.setText(levelsText.substring(textStartPosition, textEndPosition));

            // Get the level
            textStartPosition = levelsText.indexOf(rankClassName, textEndPosition) + rankClassName.length();
            textEndPosition = levelsText.indexOf(tdEnd, textStartPosition);
            txtLevel.setText(levelsText.substring(textStartPosition, textEndPosition));
            
            // Get the guild name
            textStartPosition = levelsText.indexOf(guildClassName, textEndPosition) + guildClassName.length();
            textEndPosition = levelsText.indexOf(tdEnd, textStartPosition);
            txtGuild.setText(levelsText.substring(textStartPosition, textEndPosition));

            // Find the character class by looking back through the previous table entries
            while (textStartPosition > 0)
            {
                textEndPosition = textStartPosition + tableIDName.length();
                if (levelsText.substring(textStartPosition, textEndPosition).equalsIgnoreCase(tableIDName))
                {
                    // This is the class
                    textStartPosition += tableIDName.length();
                    textEndPosition = levelsText.indexOf(tableIDEnd, textStartPosition) - 1;
                    String classText = levelsText.substring(textStartPosition, textStartPosition + 1).toUpperCase() + 
                            levelsText.substring(textStartPosition + 1, textEndPosition).toLowerCase();
                    Classes theClass = Classes.valueOf(classText);
                    cmbFaction.setSelectedItem(theClass.getRace().getFaction());
                    cmbClass.setSelectedItem(theClass);
                    break;
                }
                
                textStartPosition--;
            }
        }

        return characterFound;
    }

    /**
     * Joins the configured ranking base, the lower-cased server name, the list suffix and, for
     * Hard or Ultimate only, a mode suffix, each separated by "/". With base B and server "Gaia" a
     * Hard kills URL is B/gaia/<kills suffix>/<hard suffix>, while Normal adds no mode part.
     */
    private String buildURL(ApplicationProperties appProperties, Modes mode,
            suffixType type)
    {
        String url = appProperties.getRankingURL() + "/" +
            cmbServer.getSelectedItem().toString().toLowerCase();
        switch (type)
        {
            case kills:
                url = url + "/" + appProperties.getKillsSuffix();
                break;
            case ratio:
                url = url + "/" + appProperties.getRatioSuffix();
                break;
            case level:
                url = url + "/" + appProperties.getLevelSuffix();
                break;
            default:
                break;
        }
        switch (mode)
        {
            case Hard:
                url = url + "/" + appProperties.getHardSuffix();
                break;
            case Ultimate:
                url = url + "/" + appProperties.getUltimateSuffix();
                break;
            default:
                break;
        }
        return url;
    }
    
    /**
     * Searches up to nine ranking pages in a fixed order, kills, then ratio, then level, each in
     * Normal, Hard and Ultimate mode, and stops at the first page containing the character name.
     * That page's parser fills the form, and the mode combo is set to the page's mode, which
     * redraws through the combo's listener. The requests run inside the button handler on Swing's
     * event thread, so the window does not respond until they finish; a wait cursor is shown
     * meanwhile.
     */
    private void lookupCharacter()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        ApplicationProperties appProperties;
        try
        {
            // Properties are loaded on every lookup; on failure the cursor is restored before
            // reporting so it is not left as a wait cursor.
            appProperties = ApplicationProperties.create();
        }
        catch (Exception ex)
        {
            setCursor(Cursor.getDefaultCursor());
            WindowUtils.showError(this, "Error loading application properties", ex);
            return;
        }

        String characterName = txtCharacterName.getText();
        boolean characterFound = false;
        
        // One client serves every request of this lookup; getURLText releases each connection
        // afterwards.
        HttpClient client = new HttpClient();
        
        // First look up kills
        String url = buildURL(appProperties, Modes.Normal, suffixType.kills);
        String replyText = getURLText(client, url);
        // The parser both tests for the name and fills the form, so a match here has already
        // changed kills, level, guild, class and faction.
        characterFound = processKillsReply(replyText, characterName);
        if (characterFound)
        {
            cmbMode.setSelectedItem(Modes.Normal);
        }
        else
        {
            url = buildURL(appProperties, Modes.Hard, suffixType.kills);
            replyText = getURLText(client, url);
            characterFound = processKillsReply(replyText, characterName);
            if (characterFound)
            {
                cmbMode.setSelectedItem(Modes.Hard);
            }
            else
            {
                url = buildURL(appProperties, Modes.Ultimate, suffixType.kills);
                replyText = getURLText(client, url);
                characterFound = processKillsReply(replyText, characterName);
                if (characterFound)
                {
                    cmbMode.setSelectedItem(Modes.Ultimate);
                }
            }
        }
        
        // Next look up the ratio
        if (!characterFound)
        {
            url = buildURL(appProperties, Modes.Normal, suffixType.ratio);
            replyText = getURLText(client, url);
            characterFound = processRatioReply(replyText, characterName);
            if (characterFound)
            {
                cmbMode.setSelectedItem(Modes.Normal);
            }
            else
            {
                url = buildURL(appProperties, Modes.Hard, suffixType.ratio);
                replyText = getURLText(client, url);
                characterFound = processRatioReply(replyText, characterName);
                if (characterFound)
                {
                    cmbMode.setSelectedItem(Modes.Hard);
                }
                else
                {
                    url = buildURL(appProperties, Modes.Ultimate, suffixType.ratio);
                    replyText = getURLText(client, url);
                    characterFound = processRatioReply(replyText, characterName);
                    if (characterFound)
                    {
                        cmbMode.setSelectedItem(Modes.Ultimate);
                    }
                }
            }
        }
        
        // Lastly look up the level
        if (!characterFound)
        {
            url = buildURL(appProperties, Modes.Normal, suffixType.level);
            replyText = getURLText(client, url);
            characterFound = processLevelReply(replyText, characterName);
            if (characterFound)
            {
                cmbMode.setSelectedItem(Modes.Normal);
            }
            else
            {
                url = buildURL(appProperties, Modes.Hard, suffixType.level);
                replyText = getURLText(client, url);
                characterFound = processLevelReply(replyText, characterName);
                if (characterFound)
                {
                    cmbMode.setSelectedItem(Modes.Hard);
                }
                else
                {
                    url = buildURL(appProperties, Modes.Ultimate, suffixType.level);
                    replyText = getURLText(client, url);
                    characterFound = processLevelReply(replyText, characterName);
                    if (characterFound)
                    {
                        cmbMode.setSelectedItem(Modes.Ultimate);
                    }
                }
            }
        }
        
        // The not-found message appears only when all nine pages lacked the name; the form is
        // unchanged in that case.
        if (!characterFound)
        {
            WindowUtils.showMessage(this, "Not Found", "Your character was not found on the Aeria ranking lists");
        }
        // Restored on both the found and the not-found path.
        setCursor(Cursor.getDefaultCursor());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds every widget before wiring listeners and layout; the field declarations at the
        // end of the class hold them.
        btngrpFading = new javax.swing.ButtonGroup();
        txtCharacterName = new javax.swing.JTextField();
        btnLookupCharacter = new javax.swing.JButton();
        cmbServer = new javax.swing.JComboBox();
        chkIncludeServer = new javax.swing.JCheckBox();
        txtGuild = new javax.swing.JTextField();
        chkIncludeGuild = new javax.swing.JCheckBox();
        cmbFaction = new javax.swing.JComboBox();
        chkIncludeFaction = new javax.swing.JCheckBox();
        cmbClass = new javax.swing.JComboBox();
        chkIncludeClass = new javax.swing.JCheckBox();
        cmbMode = new javax.swing.JComboBox();
        chkIncludeMode = new javax.swing.JCheckBox();
        txtLevel = new javax.swing.JTextField();
        chkIncludeLevel = new javax.swing.JCheckBox();
        txtPvPKills = new javax.swing.JTextField();
        chkIncludePvPKills = new javax.swing.JCheckBox();
        txtPvPDeaths = new javax.swing.JTextField();
        chkIncludePvPDeaths = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        pnlImage = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        btnSetBackgroundColour = new javax.swing.JButton();
        btnSetForegroundColour = new javax.swing.JButton();
        btnSetBubbleColour = new javax.swing.JButton();
        btnSaveImage = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        lstFonts = new javax.swing.JList();
        jLabel9 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        tglUpDown = new javax.swing.JToggleButton();
        tglLeftRight = new javax.swing.JToggleButton();
        tglNoFading = new javax.swing.JToggleButton();
        tglRightLeft = new javax.swing.JToggleButton();
        tglDownUp = new javax.swing.JToggleButton();
        jLabel10 = new javax.swing.JLabel();

        // With DISPOSE_ON_CLOSE the window listeners run first, so formWindowClosing can store the
        // form before the frame is disposed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Create A Sig");
        setMinimumSize(new java.awt.Dimension(540, 345));
        // Opening the window triggers loadForm, which creates _control and applies stored settings
        // after the constructor's first draw with defaults.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        txtCharacterName.setName("txtCharacterName"); // NOI18N
        // A caret event arrives on each caret move, which includes every typed character, and each
        // one redraws the whole banner, so the preview follows the name as it is typed.
        txtCharacterName.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                SigMaker.this.caretUpdate(evt);
            }
        });

        btnLookupCharacter.setText("Look up character");
        btnLookupCharacter.setName("btnLookupCharacter"); // NOI18N
        btnLookupCharacter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLookupCharacterActionPerformed(evt);
            }
        });

        // setup replaces this model with an equivalent one.
        cmbServer.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Lailah", "Teos", "Etain", "Gaia" }));
        cmbServer.setName("cmbServer"); // NOI18N
        cmbServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbActionPerformed(evt);
            }
        });

        // These Include checkboxes start ticked, matching loadForm's defaults; the two PvP ones
        // start unticked here, and loadForm's defaults tick them when nothing is stored.
        chkIncludeServer.setSelected(true);
        chkIncludeServer.setText("Include");
        chkIncludeServer.setName("chkIncludeServer"); // NOI18N
        chkIncludeServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        txtGuild.setName("txtGuild"); // NOI18N
        txtGuild.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                SigMaker.this.caretUpdate(evt);
            }
        });

        chkIncludeGuild.setSelected(true);
        chkIncludeGuild.setText("Include");
        chkIncludeGuild.setName("chkIncludeGuild"); // NOI18N
        chkIncludeGuild.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        cmbFaction.setName("cmbFaction"); // NOI18N
        cmbFaction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbFactionActionPerformed(evt);
            }
        });

        chkIncludeFaction.setSelected(true);
        chkIncludeFaction.setText("Include");
        chkIncludeFaction.setName("chkIncludeFaction"); // NOI18N
        chkIncludeFaction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        cmbClass.setName("cmbClass"); // NOI18N
        cmbClass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbActionPerformed(evt);
            }
        });

        chkIncludeClass.setSelected(true);
        chkIncludeClass.setText("Include");
        chkIncludeClass.setName("chkIncludeClass"); // NOI18N
        chkIncludeClass.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        cmbMode.setName("cmbMode"); // NOI18N
        cmbMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbActionPerformed(evt);
            }
        });

        chkIncludeMode.setSelected(true);
        chkIncludeMode.setText("Include");
        chkIncludeMode.setName("chkIncludeMode"); // NOI18N
        chkIncludeMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        txtLevel.setText("1");
        txtLevel.setName("txtLevel"); // NOI18N
        txtLevel.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                SigMaker.this.caretUpdate(evt);
            }
        });

        chkIncludeLevel.setSelected(true);
        chkIncludeLevel.setText("Include");
        chkIncludeLevel.setName("chkIncludeLevel"); // NOI18N
        chkIncludeLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        txtPvPKills.setText("0");
        txtPvPKills.setName("txtPvPKills"); // NOI18N
        txtPvPKills.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                SigMaker.this.caretUpdate(evt);
            }
        });

        chkIncludePvPKills.setText("Include");
        chkIncludePvPKills.setName("chkIncludePvPKills"); // NOI18N
        chkIncludePvPKills.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        txtPvPDeaths.setText("0");
        txtPvPDeaths.setName("txtPvPDeaths"); // NOI18N
        txtPvPDeaths.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                SigMaker.this.caretUpdate(evt);
            }
        });

        chkIncludePvPDeaths.setText("Include");
        chkIncludePvPDeaths.setName("chkIncludePvPDeaths"); // NOI18N
        chkIncludePvPDeaths.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkActionPerformed(evt);
            }
        });

        jLabel1.setText("Character Name");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText("Class");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Faction");
        jLabel3.setName("jLabel3"); // NOI18N

        pnlImage.setName("pnlImage"); // NOI18N
        // A one-by-one grid makes the single ImagePanel child fill the preview area.
        pnlImage.setLayout(new java.awt.GridLayout(1, 1));

        jLabel4.setText("Mode");
        jLabel4.setName("jLabel4"); // NOI18N

        btnSetBackgroundColour.setText("Set Background Colour");
        btnSetBackgroundColour.setName("btnSetBackgroundColour"); // NOI18N
        btnSetBackgroundColour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetBackgroundColourActionPerformed(evt);
            }
        });

        btnSetForegroundColour.setText("Set text Colour");
        btnSetForegroundColour.setName("btnSetForegroundColour"); // NOI18N
        btnSetForegroundColour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetForegroundColourActionPerformed(evt);
            }
        });

        btnSetBubbleColour.setText("Set Level Bubble Colour");
        btnSetBubbleColour.setName("btnSetBubbleColour"); // NOI18N
        btnSetBubbleColour.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetBubbleColourActionPerformed(evt);
            }
        });

        btnSaveImage.setText("Save Sig");
        btnSaveImage.setName("btnSaveImage"); // NOI18N
        btnSaveImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveImageActionPerformed(evt);
            }
        });

        jLabel5.setText("Level");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel6.setText("Server");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel7.setText("PvP Kills");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("PvP Deaths");
        jLabel8.setName("jLabel8"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        lstFonts.setName("lstFonts"); // NOI18N
        // Changing the font selection redraws in the chosen family.
        lstFonts.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lstValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(lstFonts);

        jLabel9.setText("Select Font");
        jLabel9.setName("jLabel9"); // NOI18N

        // The five fading toggles sit in this titled panel.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Colour Fading"));
        jPanel1.setName("jPanel1"); // NOI18N

        // Adding the toggles to one ButtonGroup makes their selection exclusive, which
        // getFadingType relies on; Up to Down starts selected, matching loadForm's default.
        btngrpFading.add(tglUpDown);
        tglUpDown.setMnemonic('u');
        tglUpDown.setSelected(true);
        tglUpDown.setText("Up to Down");
        tglUpDown.setName("tglUpDown"); // NOI18N
        tglUpDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglActionPerformed(evt);
            }
        });

        btngrpFading.add(tglLeftRight);
        tglLeftRight.setMnemonic('l');
        tglLeftRight.setText("Left to Right");
        tglLeftRight.setName("tglLeftRight"); // NOI18N
        tglLeftRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglActionPerformed(evt);
            }
        });

        btngrpFading.add(tglNoFading);
        tglNoFading.setMnemonic('n');
        tglNoFading.setText("No Fading");
        tglNoFading.setName("tglNoFading"); // NOI18N
        tglNoFading.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglActionPerformed(evt);
            }
        });

        btngrpFading.add(tglRightLeft);
        tglRightLeft.setMnemonic('r');
        tglRightLeft.setText("Right to Left");
        tglRightLeft.setName("tglRightLeft"); // NOI18N
        tglRightLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglActionPerformed(evt);
            }
        });

        btngrpFading.add(tglDownUp);
        tglDownUp.setMnemonic('d');
        tglDownUp.setText("Down to Up");
        tglDownUp.setName("tglDownUp"); // NOI18N
        tglDownUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tglActionPerformed(evt);
            }
        });

        // Arranges the toggles as a cross: Up to Down above, Left to Right, No Fading and Right to
        // Left in a middle row, Down to Up below.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(tglDownUp)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(tglLeftRight)
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(tglNoFading, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                            .addComponent(tglUpDown, GroupLayout.Alignment.LEADING))))
                .addGap(18, 18, 18)
                .addComponent(tglRightLeft)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(tglUpDown)
                .addGap(15, 15, 15)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(tglLeftRight)
                    .addComponent(tglNoFading)
                    .addComponent(tglRightLeft))
                .addGap(18, 18, 18)
                .addComponent(tglDownUp)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jLabel10.setText("Guild");
        jLabel10.setName("jLabel10"); // NOI18N

        // Puts labels, fields and Include checkboxes in columns with the font list to the right,
        // then the three colour buttons, the fading panel, the 405 by 37 pixel preview and the
        // save button below.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnSaveImage)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(btnSetBackgroundColour, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                        .addGap(39, 39, 39)
                        .addComponent(btnSetForegroundColour, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnSetBubbleColour)
                        .addGap(33, 33, 33))
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlImage, GroupLayout.PREFERRED_SIZE, 405, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel2)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel10)
                            .addComponent(jLabel6))
                        .addGap(16, 16, 16)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtLevel, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPvPKills, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtPvPDeaths, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtGuild, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(txtCharacterName)
                                        .addComponent(cmbMode, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbClass, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(cmbFaction, GroupLayout.Alignment.TRAILING, 0, 157, Short.MAX_VALUE))
                                    .addComponent(cmbServer, 0, 157, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(chkIncludeServer)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel9))
                                    .addComponent(btnLookupCharacter)
                                    .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(chkIncludeGuild)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(chkIncludePvPDeaths)
                                                .addComponent(chkIncludeFaction)
                                                .addComponent(chkIncludeMode)
                                                .addComponent(chkIncludeClass)
                                                .addComponent(chkIncludeLevel)
                                                .addComponent(chkIncludePvPKills)))
                                        .addGap(18, 18, 18)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))))))
                .addContainerGap())
        );

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(txtCharacterName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnLookupCharacter))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jLabel6)
                    .addComponent(cmbServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(chkIncludeServer))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(txtGuild, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIncludeGuild))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(cmbFaction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIncludeFaction))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(cmbClass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIncludeClass))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(cmbMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4)
                            .addComponent(chkIncludeMode))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel5)
                            .addComponent(txtLevel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(chkIncludeLevel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtPvPKills, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7)
                            .addComponent(chkIncludePvPKills))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(txtPvPDeaths, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8)
                            .addComponent(chkIncludePvPDeaths)))
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSetBackgroundColour)
                    .addComponent(btnSetForegroundColour)
                    .addComponent(btnSetBubbleColour))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addComponent(pnlImage, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSaveImage)
                .addContainerGap())
        );
        // Sizes the frame to its components' preferred sizes, enlarged if needed to the 540 by 345
        // minimum set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Changing faction refills the class list with the two-argument form, without passing the
     * current class, before redrawing.
     */
    private void cmbFactionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFactionActionPerformed
        WindowUtils.setupClassCombo(cmbClass, (Factions)cmbFaction.getSelectedItem());
        checkButtons();
        createImage();
    }//GEN-LAST:event_cmbFactionActionPerformed

    /**
     * Shared by all five text fields.
     */
    private void caretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_caretUpdate
        checkButtons();
        createImage();
    }//GEN-LAST:event_caretUpdate

    private void cmbActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbActionPerformed
        checkButtons();
        createImage();
    }//GEN-LAST:event_cmbActionPerformed

    /**
     * Shared by every Include checkbox; ticking or unticking Level also enables or disables the
     * bubble colour button here.
     */
    private void chkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkActionPerformed
        checkButtons();
        createImage();
    }//GEN-LAST:event_chkActionPerformed

    /**
     * Restores settings, then syncs the bubble colour button with the restored level checkbox,
     * since loadForm's setSelected calls fire no action event.
     */
    private void formWindowOpened(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        loadForm();
        checkButtons();
    }//GEN-LAST:event_formWindowOpened

    private void btnSetBackgroundColourActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSetBackgroundColourActionPerformed
        checkButtons();
        setColour(colourType.background);
    }//GEN-LAST:event_btnSetBackgroundColourActionPerformed

    private void btnSetForegroundColourActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSetForegroundColourActionPerformed
        checkButtons();
        setColour(colourType.foreground);
    }//GEN-LAST:event_btnSetForegroundColourActionPerformed

    /**
     * Stores the form values here; colours and the last save path are stored separately as they
     * change.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        saveForm();
    }//GEN-LAST:event_formWindowClosing

    private void btnSaveImageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveImageActionPerformed
        saveImage();
    }//GEN-LAST:event_btnSaveImageActionPerformed

    private void btnSetBubbleColourActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSetBubbleColourActionPerformed
        checkButtons();
        setColour(colourType.bubble);
    }//GEN-LAST:event_btnSetBubbleColourActionPerformed

    private void lstValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_lstValueChanged
        checkButtons();
        createImage();
    }//GEN-LAST:event_lstValueChanged

    private void tglActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tglActionPerformed
        checkButtons();
        createImage();
    }//GEN-LAST:event_tglActionPerformed

    /**
     * Runs the whole lookup synchronously inside the handler.
     */
    private void btnLookupCharacterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLookupCharacterActionPerformed
        lookupCharacter();
    }//GEN-LAST:event_btnLookupCharacterActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnLookupCharacter;
    private javax.swing.JButton btnSaveImage;
    private javax.swing.JButton btnSetBackgroundColour;
    private javax.swing.JButton btnSetBubbleColour;
    private javax.swing.JButton btnSetForegroundColour;
    /**
     * Groups the five fading toggles so that only one can be selected.
     */
    private javax.swing.ButtonGroup btngrpFading;
    private javax.swing.JCheckBox chkIncludeClass;
    private javax.swing.JCheckBox chkIncludeFaction;
    private javax.swing.JCheckBox chkIncludeGuild;
    private javax.swing.JCheckBox chkIncludeLevel;
    private javax.swing.JCheckBox chkIncludeMode;
    private javax.swing.JCheckBox chkIncludePvPDeaths;
    private javax.swing.JCheckBox chkIncludePvPKills;
    private javax.swing.JCheckBox chkIncludeServer;
    /**
     * Holds Classes values filtered by the selected faction.
     */
    private javax.swing.JComboBox cmbClass;
    /**
     * Holds Factions values.
     */
    private javax.swing.JComboBox cmbFaction;
    /**
     * Holds Modes values.
     */
    private javax.swing.JComboBox cmbMode;
    /**
     * Holds server names as plain Strings.
     */
    private javax.swing.JComboBox cmbServer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds font family names as Strings.
     */
    private javax.swing.JList lstFonts;
    /**
     * Preview area; its single child is replaced on every redraw.
     */
    private javax.swing.JPanel pnlImage;
    private javax.swing.JToggleButton tglDownUp;
    private javax.swing.JToggleButton tglLeftRight;
    private javax.swing.JToggleButton tglNoFading;
    private javax.swing.JToggleButton tglRightLeft;
    private javax.swing.JToggleButton tglUpDown;
    private javax.swing.JTextField txtCharacterName;
    private javax.swing.JTextField txtGuild;
    private javax.swing.JTextField txtLevel;
    private javax.swing.JTextField txtPvPDeaths;
    /**
     * Its text is drawn as typed and also parsed as an int to choose the rank icon.
     */
    private javax.swing.JTextField txtPvPKills;
    // End of variables declaration//GEN-END:variables

}
