package rendarix.utils;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import rendarix.details.BuildPlanRow;
import rendarix.details.ClassDetail;
import rendarix.details.Equipment;
import rendarix.details.Lapis;
import rendarix.details.PvPStatPoints;
import rendarix.details.SkillLevels;
import rendarix.details.Skills;
import rendarix.enums.Classes;
import rendarix.enums.EquipmentType;
import rendarix.enums.Factions;
import rendarix.enums.Modes;

/**
 * A list renderer that will show an icon for the list item type
 */
public class IconListRenderer extends DefaultListCellRenderer
{


    /**
     * A hashtable of icons for application
     */
    private Hashtable _iconTable = new Hashtable();


    /**
     * Creates a new IconListRenderer item
     *
     * @return A new IconListRenderer object
     */
    public static IconListRenderer create()
    {
        return new IconListRenderer();
    }


    /**
     * Returns a component that has been configured to display the specified value.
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
        // Icons are cached in _iconTable by image path, or by name() for Modes. A list reuses one
        // label, so every branch has to decide the icon.
        JLabel label = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, hasFocus );
        String imagePath = "";
        // The default icon size is 20x20 pixels. Only PvPStatPoints uses the wider 36x15.
        int width = 20;
        int height = 20;
        ImageIcon icon = null;

        // If we have a skill, do one icon
        if ( value instanceof Skills )
        {
            Skills item = (Skills)value;
            imagePath = item.getImagePath();
        }
        // If we have a class detail, do an icon
        else if ( value instanceof ClassDetail )
        {
            ClassDetail item = (ClassDetail)value;
            // A ClassDetail with no class keeps the empty path and gets no icon.
            if ( item.getClasses() != null )
            {
                imagePath = item.getClasses().getImagePath();
            }
        }
        // If we have a class, do an icon
        else if ( value instanceof Classes )
        {
            Classes item = (Classes)value;
            imagePath = item.getImagePath();
        }
        // If we have a lapis, do an icon
        else if ( value instanceof Lapis )
        {
            Lapis item = (Lapis)value;
            imagePath = item.getImagePath();
        }
        // If we have a faction, do an icon
        else if ( value instanceof Factions )
        {
            Factions item = (Factions)value;
            imagePath = item.getImagePath();
        }
        // If we have an equipment type, do an icon
        else if ( value instanceof EquipmentType )
        {
            EquipmentType item = (EquipmentType)value;
            imagePath = item.getImagePath();
        }
        // If we have an equipment item, do an icon
        else if ( value instanceof Equipment )
        {
            Equipment item = (Equipment)value;
            imagePath = item.getImagePath();
        }
        // If we have PvP stat points, do a wider icon
        else if ( value instanceof PvPStatPoints )
        {
            PvPStatPoints item = (PvPStatPoints)value;
            imagePath = item.getImagePath();
            width = 36;
            height = 15;
        }
        // If we have a build plan row
        else if ( value instanceof BuildPlanRow )
        {
            BuildPlanRow item = (BuildPlanRow)value;
            imagePath = item.getEquipmentType().getImagePath();
        }
        // If we have a skill level, use the icon of its skill
        else if ( value instanceof SkillLevels )
        {
            SkillLevels item = (SkillLevels)value;
            imagePath = item.getParentSkill().getImagePath();
        }
        // If we have a mode, do an icon
        else if ( value instanceof Modes )
        {
            Modes item = (Modes)value;
            // A Modes icon is taken from getIcon unscaled. It is cached under the constant's name
            // instead of a path.
            icon = (ImageIcon)_iconTable.get( item.name() );
            if ( icon == null )
            {
                icon = item.getIcon();
                _iconTable.put( item.name(), icon );
            }
        }


        // A Modes value keeps the empty path, so its icon is not replaced here. A null or empty
        // path gets no lookup.
        if ( imagePath != null && !imagePath.equals( "" ) )
        {
            icon = (ImageIcon)_iconTable.get( imagePath );
            // A cached icon whose height is zero or less did not load, so it is scaled again.
            if (icon == null || icon.getIconHeight() <= 0 )
            {
                icon = WindowUtils.getScaledImage( imagePath, width, height );
                if ( icon != null )
                {
                    // Only non-null results are cached, so a missing image is retried on every
                    // paint.
                    _iconTable.put( imagePath, icon );
                }
            }
        }

        // A null icon clears the icon left on the reused label by the previous cell.
        label.setIcon( icon );
        return label;
    }

}
