/*
 * Static Swing helpers for the game's windows. They cover modal message, error, confirm and input
 * dialogs built on JOptionPane, key and text checks for numeric fields, and images and circle
 * icons drawn into BufferedImages. They also fill tables, combo boxes and paired lists, each time
 * with a fresh model. The short image overloads all pass into the four-argument
 * getScaledBufferedImage, and getScaledImage wraps its result in an ImageIcon, as getCircleIcon
 * does over getCircle. The three blank-first combo helpers work as a set: setupBlankFirstCombo
 * puts a placeholder at index 0, and selectBlankFirst and getBlankFirst map null to and from that
 * index.
 */
package rendarix.utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import rendarix.enums.Classes;
import rendarix.enums.Factions;
import rendarix.enums.Modes;

public class WindowUtils {
    final public static String STANDARD_FONT = "sansserrif";
    /**
     * Default width and height in pixels, used by the overloads that take no size.
     */
    final public static int STANDARD_ICON_SIZE = 20;

    public static void showMessage(JFrame frame, String header, String message) {
        JOptionPane.showMessageDialog(frame, message, header, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The stack trace is printed to standard error and also shown in the dialog, below the
     * optional message and the exception's own message, each on its own line. ex must not be null,
     * since its methods are called directly.
     */
    public static void showError(JFrame frame, String message, Exception ex) {
        ex.printStackTrace();
        String header = "An error has occurred";
        String prompt = "";
        if (message != null) {
            prompt = message + "\n";
        }
        if (ex.getMessage() != null) {
            prompt += ex.getMessage() + "\n";
        }
        // The full trace is captured as text so the dialog shows the same lines that went to the
        // console.
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        prompt += writer.toString();
        JOptionPane.showMessageDialog(frame, prompt, header, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns true only for the first button. YES_OPTION and OK_OPTION share the value 0 in
     * JOptionPane, so one comparison covers both option types, while No, Cancel or closing the
     * dialog gives false.
     */
    public static boolean confirm(JFrame frame, String message, boolean useYesNo) {
        int optionType;
        if (useYesNo) {
            optionType = JOptionPane.YES_NO_OPTION;
        } else {
            optionType = JOptionPane.OK_CANCEL_OPTION;
        }
        
        if (JOptionPane.showConfirmDialog(frame, message, "Please Confirm", optionType) == JOptionPane.OK_OPTION) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the typed text, or null when the user cancels.
     */
    public static String getInput(JFrame frame, String message) {
        return JOptionPane.showInputDialog(frame, message);
    }
    
    /**
     * True when the whole text is a base-ten int such as "-42". Null, empty text, decimals and
     * values beyond the int range all fail the parse and give false.
     */
    public static boolean canParseToInt(final String text) {
        boolean canParse = true;
        try {
            Integer.parseInt(text);
        } catch (Exception ex) {
            canParse = false;
        }
        return canParse;
    }
    
    /**
     * Serves as a key filter: besides digits it lets editing and navigation keys through, so a
     * false result marks a key to reject. It compares virtual key codes, not typed characters.
     */
    public static boolean isNumber(final int keyCode) {
        // Allow backspace, tab, left and right arrows, up and down arrows, and shift
        boolean retVal = (keyCode == KeyEvent.VK_BACK_SPACE) || (keyCode == KeyEvent.VK_TAB) || (keyCode == KeyEvent.VK_SHIFT) || (keyCode == KeyEvent.VK_LEFT) || (keyCode == KeyEvent.VK_UP) || (keyCode == KeyEvent.VK_RIGHT) || (keyCode == KeyEvent.VK_DOWN);
        
        // Allow number row and keypad, respectively
        retVal = retVal || (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || (keyCode >= KeyEvent.VK_NUMPAD0 && keyCode <= KeyEvent.VK_NUMPAD9);
        
        return retVal;
    }

    /**
     * Scales to the standard 20 by 20 size, enlarging smaller images too.
     */
    public static BufferedImage getScaledBufferedImage(final String imagePath) {
        return getScaledBufferedImage(imagePath, STANDARD_ICON_SIZE, STANDARD_ICON_SIZE, true);
    }
    public static BufferedImage getScaledBufferedImage(final String imagePath, final boolean scaleUpToo) {
        return getScaledBufferedImage(imagePath, STANDARD_ICON_SIZE, STANDARD_ICON_SIZE, scaleUpToo);
    }
    public static BufferedImage getScaledBufferedImage(final String imagePath, final int width, final int height) {
        return getScaledBufferedImage(imagePath, width, height, true);
    }
    /**
     * Reads the image relative to the working directory and returns null if the file is absent or
     * cannot be read, because any exception is swallowed. A positive width or height replaces the
     * source size when the source is larger or scaleUpToo is set, and zero or negative keeps that
     * dimension. For example, a 64x32 source with 20x20 gives 20x32 when scaleUpToo is false, and
     * 20x20 when it is true, so the aspect ratio is not kept.
     */
    public static BufferedImage getScaledBufferedImage(final String imagePath, final int width, final int height, final boolean scaleUpToo) {
        BufferedImage retVal = null;
        File file = new File("./" + imagePath);
        if (file.exists()) {
            try {
                BufferedImage src = ImageIO.read(file);

                // Handle resizing
                int realWidth = src.getWidth();
                int realHeight = src.getHeight();
                if (width > 0) {
                    if (realWidth > width || scaleUpToo) {
                        realWidth = width;
                    }
                }
                if (height > 0) {
                    if (realHeight > height || scaleUpToo) {
                        realHeight = height;
                    }
                }
                // Each scale factor is target size over source size on that axis: 20/64 = 0.3125
                // horizontally in the example above.
                AffineTransform trans = AffineTransform.getScaleInstance((double)realWidth / (double)src.getWidth(), (double)realHeight / (double)src.getHeight());

                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice gd = ge.getDefaultScreenDevice();
                GraphicsConfiguration gc = gd.getDefaultConfiguration();

                // The target is made compatible with the default screen and keeps the source's
                // transparency mode, so alpha survives the scaling.
                int transparency = src.getColorModel().getTransparency();
                retVal = gc.createCompatibleImage(realWidth, realHeight, transparency);

                Graphics2D g = retVal.createGraphics();
                g.drawRenderedImage(src, trans);
                g.dispose();

            } catch (Exception ex) {}
        }

        return retVal;
    }
    
    public static ImageIcon getScaledImage(final String imagePath) {
        return getScaledImage(imagePath, STANDARD_ICON_SIZE, STANDARD_ICON_SIZE);
    }
    /**
     * Returns null instead of an icon when the image could not be loaded, so callers must check.
     */
    public static ImageIcon getScaledImage(final String imagePath, final int width, final int height) {
        BufferedImage image = getScaledBufferedImage(imagePath, width, height);
        if (image == null) {
            return null;
        }

        return new ImageIcon( image );
    }
    
    public static ImageIcon getCircleIcon(final int circleDiameter, final Color circleColour) {
        return getCircleIcon(circleDiameter, circleColour, null, null, 0, null);
    }
    public static ImageIcon getCircleIcon(final int circleDiameter, final Color circleColour, final Color textColour, final String fontName, final int fontSize, final String text) {
        BufferedImage image = getCircle(circleDiameter, circleColour, textColour, fontName, fontSize, text);
        if (image == null) {
            return null;
        }

        return new ImageIcon( image );
    }

    public static BufferedImage getCircle(final int circleDiameter, final Color circleColour) {
        return getCircle(circleDiameter, circleColour, null, null, 0, null);
    }
    /**
     * Draws a filled circle on a transparent square whose side is circleDiameter, which must be
     * positive because BufferedImage rejects a zero size. The fill is a cyclic gradient from
     * circleColour at the top-left corner to dark grey at the bottom-right corner. Text is drawn
     * only when a colour, a font name, a positive size and the text are all given; otherwise the
     * plain circle is returned.
     */
    public static BufferedImage getCircle(final int circleDiameter, final Color circleColour, final Color textColour, final String fontName, final int fontSize, final String text) {
        BufferedImage image = new BufferedImage(circleDiameter, circleDiameter, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setColor(circleColour);

        float top = 0.0f;
        float left = 0.0f;
        float width = circleDiameter;
        float height = circleDiameter;

        Ellipse2D.Double imageBackground = new Ellipse2D.Double( 0.0d, 0.0d, circleDiameter, circleDiameter );

        Color gradientStartColour = circleColour;
        Color gradientEndColour = new Color( 75, 75, 75 );

        GradientPaint paint = new GradientPaint( left, top, gradientStartColour, width, height, gradientEndColour, true );
        g2.setPaint( paint );
        g2.fill( imageBackground );

        // Text has been specified
        if (textColour != null && fontName != null && fontSize > 0 && text != null) {
            // Create our font to use
            Font font = new Font(fontName, Font.BOLD, fontSize);
            g2.setFont(font);

            // Centre the text
            FontMetrics fm = g2.getFontMetrics();
            int textWidth = fm.stringWidth(text);
            int ascent = fm.getMaxAscent();
            int descent = fm.getMaxDescent();
            // Centres horizontally by half the text width, and puts the baseline half the ascent
            // below centre less half the descent. With diameter 20, ascent 12 and descent 4, msg_y
            // = 10 - 2 + 6 = 14.
            int msg_x = (circleDiameter / 2) - (textWidth / 2);
            int msg_y = (circleDiameter / 2) - (descent / 2) + (ascent / 2);

            // Write the text
            g2.setColor(textColour);
            g2.drawString(text, msg_x, msg_y);
        }
        g2.dispose();
        
        return image;
    }

    /**
     * Installs the model and sets up single-cell selection. Both listeners are optional: the
     * selection listener goes on the table's selection model, and the data listener goes on the
     * model itself, so it hears changes made through any view of that model.
     */
    public static void setupTable(JTable table, DefaultTableModel model, ListSelectionListener listListener, TableModelListener tableListener) {
        table.setModel(model);
        // Typing into a cell starts an edit and hands focus to the editor.
        table.setSurrendersFocusOnKeystroke(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Under single selection, allowing both row and column selection makes the selection a
        // single cell.
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);

        if (listListener != null) {
            table.getSelectionModel().addListSelectionListener(listListener);
        }

        if (tableListener != null) {
            model.addTableModelListener(tableListener);
        }
    }
    
    /**
     * A new model is built on each call, so no earlier entries remain. setSelectedIndex(0) needs
     * Factions to have at least one constant.
     */
    public static void setupFactionCombo(JComboBox comboBox) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.removeAllElements();
        for (Factions faction : Factions.values()) {
            model.addElement(faction);
        }
        
        comboBox.setModel(model);        
        comboBox.setSelectedIndex(0);
    }

    public static void setupClassCombo(JComboBox comboBox, Factions faction) {
        setupClassCombo(comboBox, faction, null);
    }
    /**
     * Lists only the classes whose race belongs to the given faction, in enum order. A non-null
     * value is passed to setSelectedItem; otherwise index 0 is selected, which needs the faction
     * to have at least one class.
     */
    public static void setupClassCombo(JComboBox comboBox, Factions faction, Object value) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.removeAllElements();
        for (Classes theClass : Classes.values()) {
            if (theClass.getRace().getFaction() == faction) {
                model.addElement(theClass);
            }
        }
        
        comboBox.setModel(model);        
        if (value != null) {
            comboBox.setSelectedItem(value);
        } else {
            comboBox.setSelectedIndex(0);
        }
    }

    /**
     * Lists every mode in enum order and selects the first, which needs Modes to have at least one
     * constant.
     */
    public static void setupModeCombo(JComboBox comboBox) {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.removeAllElements();
        for (Modes theMode : Modes.values()) {
            model.addElement(theMode);
        }
        
        comboBox.setModel(model);        
        comboBox.setSelectedIndex(0);
    }

    /**
     * Commits the value being typed in any of the tables into its model and ends the edit.
     */
    public static void stopEditing(JTable... tables) {
        // Editors are stopped one table at a time. stopCellEditing can refuse when the editor
        // rejects its value, and that table then stays in edit mode.
        for (JTable table : tables) {
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    /**
     * A combo whose blank first entry stands for no value, followed by the values.
     */
    public static void setupBlankFirstCombo(JComboBox comboBox, Object[] values) {
        // The model selects the first element added, so the blank placeholder starts out selected.
        // getBlankFirst recognises the placeholder by its index, not by its text.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(" ");
        for (Object value : values) {
            model.addElement(value);
        }
        comboBox.setModel(model);
    }
    public static void selectBlankFirst(JComboBox comboBox, Object value) {
        if (value == null) {
            comboBox.setSelectedIndex(0);
        } else {
            comboBox.setSelectedItem(value);
        }
    }
    /** Null while the blank first entry is selected. */
    public static Object getBlankFirst(JComboBox comboBox) {
        // Both index -1 (nothing selected) and index 0 (the blank) give null.
        return comboBox.getSelectedIndex() <= 0 ? null : comboBox.getSelectedItem();
    }

    /**
     * Splits the values between two lists in their own order: those in selected go to listTo, the
     * rest to listFrom.
     */
    public static void splitBetweenLists(JList listFrom, JList listTo, Object[] values, List<?> selected) {
        DefaultListModel listModelFrom = new DefaultListModel();
        DefaultListModel listModelTo = new DefaultListModel();
        for (Object value : values) {
            if (selected != null && selected.contains(value)) {
                listModelTo.addElement(value);
            } else {
                listModelFrom.addElement(value);
            }
        }
        listFrom.setModel(listModelFrom);
        listTo.setModel(listModelTo);
    }
}
