package rendarix.utils;

import java.awt.Component;
import java.io.File;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import rendarix.details.Lapis;

/**
 * A list renderer that will render the icons of the stored lapii in the list
 */
public class LapisListRenderer extends DefaultListCellRenderer
{

    /**
     * A hash table of loaded icons
     */
    private Hashtable _iconTable = new Hashtable();

    /**
     * Creates a new instance of LapisListRenderer
     */
    public LapisListRenderer()
    {
        super();
    }


    /**
     * Returns a component that has been configured to display the specified
     * value.
     *
     * @param list The JList we're painting.
     * @param value The value returned by list.getModel().getElementAt(index).
     * @param index The cells index.
     * @param isSelected True if the specified cell was selected.
     * @param hasFocus True if the specified cell has the focus.
     * @return A component whose paint() method will render the specified value.
     */
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus )
    {
        JLabel label = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, hasFocus );
        Lapis lapis;
        if ( value instanceof Lapis )
        {
            lapis = (Lapis)value;
            // Icons are cached by the Lapis image path.
            ImageIcon icon = (ImageIcon)_iconTable.get( lapis.getImagePath() );
            if ( icon == null || icon.getIconHeight() <= 0 )
            {
                // The path is resolved against the working directory, not as a class-loader
                // resource.
                File file = new File( "./" + lapis.getImagePath() );
                // Missing files are not cached, so they are checked again on every paint.
                if ( file.exists() )
                {
                    icon = new ImageIcon( file.getAbsolutePath() );
                    _iconTable.put( lapis.getImagePath(), icon );
                }
            }
            label.setIcon( icon );
        }
        else
        {
            // This clears any lapis icon left on the reused label by an earlier cell.
            label.setIcon( null );
        }
        return label;
    }

}
