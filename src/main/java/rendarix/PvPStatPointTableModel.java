package rendarix;

import java.io.File;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import rendarix.details.PvPStatPoints;
import rendarix.details.PvPStatPointsCollection;
import rendarix.enums.Modes;

/*
 * PvPStatPointTableModel.java
 *
 * This is the data model for the list of PvP stat points.
 *
 */
public class PvPStatPointTableModel extends DefaultTableModel
{
    private static final long serialVersionUID=-7605522208458290991L;

    /**
     * Image column property
     */
    public static final int PROPERTY_IMAGE=0;

    /**
     * Image path column property
     */
    public static final int PROPERTY_IMAGE_PATH=1;

    /**
     * Rank No column property
     */
    public static final int PROPERTY_RANK_NO=2;

    /**
     * No of kills property
     */
    public static final int PROPERTY_NO_OF_KILLS=3;

    /**
     * Number of fixed columns
     */
    public static final int FIXED_COLUMNS=4;

    // Member variables
    private PvPStatPointsCollection _pvpStatPoints;
    /**
     * The last name only adds to the column count given to the superclass. getColumnName supplies
     * mode names for those columns, and getColumnCount overrides the count.
     */
    private static final String[] _columnNames = { "","Image Path","Rank No","No of kills","Stat Points"};

    // This is used to cache images read into the stat points table for reuse when displayed in the grid
    private Hashtable _iconTable = new Hashtable();


    /** Creates a new instance of PvPStatPointTableModel */
    public static PvPStatPointTableModel create(PvPStatPointsCollection pvpStatPoints)
    {
        return new PvPStatPointTableModel(pvpStatPoints);
    }


    /**
     * Constructor
     *
     * Creates a new instance of PvPStatPointTableModel
     */
    public PvPStatPointTableModel(PvPStatPointsCollection pvpStatPoints)
    {
        super(_columnNames,0);
        _pvpStatPoints=pvpStatPoints;
    }



    /**
     * Get the collection of stat points
     *
     * @return PvPStatPointsCollection
     */
    public PvPStatPointsCollection getPvPStatPoints()
    {
        return _pvpStatPoints;
    }



    /**
     * Set the collection of stat points
     *
     * @return void
     */
    public void setPvPStatPoints(PvPStatPointsCollection value)
    {
        _pvpStatPoints=value;
    }


    /**
     * Get the name of a particular column
     *
     * @param column Type Column property
     *
     * @return String
     */
    @Override
    public String getColumnName(int column)
    {
        if (column<PvPStatPointTableModel.FIXED_COLUMNS)
        {
            return _columnNames[column];
        }

        // Walks Modes in declaration order, counting only those included in PvP stats. Column 5
        // gives modeNo 1, so it takes the second included mode. Easy is used when there are fewer
        // included modes than columns.
        int modeNo=column-PvPStatPointTableModel.FIXED_COLUMNS;
        Modes modeRequired=Modes.Easy;
        int modeCount=0;

        for (Modes mode:Modes.values())
        {
            if (mode.getIncludeInPvPStats())
            {
                if (++modeCount>modeNo)
                {
                    modeRequired=mode;
                    break;
                }
            }
        }
        return modeRequired.toString();
    }

    




    /**
     * Is this a cell in the model editable?
     *
     * @return boolean
     */
    @Override
    public boolean isCellEditable(int row, int column)
    {
        // The image column is display only
        if (column == PvPStatPointTableModel.PROPERTY_IMAGE)
        {
            return false;
        }
        return true;
    }

    /**
     * Get the class for a particular type of column value
     *
     * @return Class
     */
    @Override
    public Class getColumnClass(int column)
    {
        if (column==PvPStatPointTableModel.PROPERTY_IMAGE)
        {
            return javax.swing.ImageIcon.class;
        }
        // All non-image columns are edited as text, and numbers are parsed back in setValueAt.
        return String.class;
    }



    /**
     * Return the data value in a given cell of the table model.
     *
     * @param row Row in table
     * @param column Column in table
     *
     * @return Object
     */
    @Override
    public Object getValueAt(int row, int column)
    {
        ImageIcon icon;
        String imagePath;

        // The trailing blank row, and every row while no collection is loaded, show as empty.
        if (_pvpStatPoints==null || _pvpStatPoints.size()<=row)
        {
            return null;
        }

        PvPStatPoints record=_pvpStatPoints.get(row);
        switch (column)
        {
            case PROPERTY_IMAGE:
                imagePath = record.getImagePath();
                icon = null;
                // An empty path gives no icon.
                if (!imagePath.equals(""))
                {
                    icon = (ImageIcon) _iconTable.get(imagePath);
                    if (icon == null || icon.getIconHeight() <= 0)
                    {
                        // Paths are resolved against the working directory. A missing file gives
                        // no icon and nothing is cached, so it is checked again on the next paint.
                        File file = new File("./" + imagePath);
                        if (file.exists())
                        {
                            icon = new ImageIcon(file.getAbsolutePath());
                            _iconTable.put(imagePath, icon);
                        }
                    }
                }
                return icon;
            case PROPERTY_IMAGE_PATH:
                return record.getImagePath();
            case PROPERTY_RANK_NO:
                return record.getRankNo();
            case PROPERTY_NO_OF_KILLS:
                return record.getNoOfKills();
            default:
                int modeNo=column-PvPStatPointTableModel.FIXED_COLUMNS;
                return record.getRewardPoints()[modeNo];
        }
    }


    
    /**
     * This method is used to update values in the table model.
     *
     * @param value New value
     * @param row Row in table
     * @param column Column in table
     *
     * @return void
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        // The row must already exist. The cell editor adds a record before the blank row is
        // edited.
        PvPStatPoints record=_pvpStatPoints.get(row);
        String textValue;
        
        switch (column)
        {
            case PROPERTY_IMAGE_PATH:
                textValue=(String)value;
                record.setImagePath(textValue);
                // Fixed column changes refresh the whole table, so the image column picks up a new
                // path.
                fireTableDataChanged();
                break;
                
            case PROPERTY_RANK_NO:
                // The value must read as a decimal integer, or NumberFormatException propagates to
                // the caller.
                record.setRankNo(Integer.parseInt(value.toString()));
                fireTableDataChanged();
                break;
                
            case PROPERTY_NO_OF_KILLS:
                record.setNoOfKills(Integer.parseInt(value.toString()));
                fireTableDataChanged();
                break;
                
            default:
                int modeNo=column-PvPStatPointTableModel.FIXED_COLUMNS;
                int statPoints=Integer.parseInt(value.toString());
                record.getRewardPoints()[modeNo]=statPoints;
                break;
        }
        // Each call fires at least one event, which the editor window counts as an unsaved change.
        fireTableCellUpdated(row,column);
    }


    /**
     * Get the number of rows in the table
     *
     * @return int No. of rows
     */
    @Override
    public int getRowCount()
    {
        if (_pvpStatPoints==null)
        {
            // One blank row for appending new records, even with no collection.
            return 1;
        }
        else
        {
            // Add 1 for next blank line.
            return _pvpStatPoints.getPvPStatPoints().size()+1;
        }
    }


    /**
     * Get the number of columns in the table
     *
     * @return int No. of columns
     */
    @Override
    public int getColumnCount()
    {
        // Four fixed columns plus one per PvP stat mode. With three modes the table has seven
        // columns.
        return _columnNames.length - 1 + Modes.noOfPvPStatModes();
    }

    /**
     * Get a row from the data in the table model
     * If no data exists for this row null is returned
     *
     * @param rowNum
     * @return PvPStatPoints
     */
    public PvPStatPoints getRow(int rowNum)
    {
        // Null marks the trailing blank row.
        if(rowNum<_pvpStatPoints.getPvPStatPoints().size())
        {
            return _pvpStatPoints.getPvPStatPoints().get(rowNum);
        }
        return null;
    }

    /**
     * Add a new row
     */
    public void addRow()
    {
        // The new record takes the collection's next level.
        PvPStatPoints row=PvPStatPoints.create(_pvpStatPoints.getNextLevel());
        addRow(row);
    }


    /**
     * Add a specified row
     */
    public void addRow(PvPStatPoints row)
    {
        _pvpStatPoints.addStatPoint(row);
        // Reports the insert at the last index.
        fireTableRowsInserted(_pvpStatPoints.getPvPStatPoints().size()-1,_pvpStatPoints.getPvPStatPoints().size()-1);
    }
}
