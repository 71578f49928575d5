package rendarix.utils;

import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;

import rendarix.utils.XMLHandler.XMLObject;

/**
 * A form control class that loads/stores screen position information and also stores any extra information about the form
 */
public class FormControl implements Serializable
{

    /**
     * The serial version UID for this object
     */
    private static final long serialVersionUID = -4336771923860015242L;


    /**
     * A helper class for storing external data
     */
    private static class Extras
    {

        /**
         * The extra data name
         */
        private String _extraName;


        /**
         * Returns the extra data name
         *
         * @return The extra data name
         */
        public String getName()
        {
            return _extraName;
        }


        /**
         * Changes the stored extra data name
         *
         * @param value The new value for the extra data name
         */
        public void setName( String value )
        {
            _extraName = value;
        }


        /** extra data value */
        private String _extraValue;


        /**
         * Returns the extra data value
         *
         * @return The value of the extra data
         */
        public String getValue()
        {
            return _extraValue;
        }


        /**
         * Changes the extra data value stored
         *
         * @param value The new value for the extra data
         */
        public void setValue( String value )
        {
            _extraValue = value;
        }


        /**
         * Creates a new extra value
         *
         * @param theName The extra data name
         * @param theValue The extra data value
         */
        public Extras( String theName, String theValue )
        {
            _extraName = theName;
            _extraValue = theValue;
        }

    }

    /**
     * The JFrame parent form for this screen
     */
    private JFrame _parent = null;


    /**
     * A dialog parent form for this screen
     */
    private JDialog _parentDialog = null;


    /**
     * The desktop coordinate for the top location of the parent form
     */
    private int _top;


    /**
     * The desktop coordinate for the left location of the parent form
     */
    private int _left;


    /**
     * The desktop coordinate for the width of the parent form
     */
    private int _width;


    /**
     * The desktop coordinate for the height of the parent form
     */
    private int _height;


    /**
     * The external data that is stored for the parent form
     */
    private HashMap<String, Extras> _extras = new HashMap<String, Extras>();


    /**
     * The full path to the folder where the settings file is stored
     */
    private String _settingsPath;


    /**
     * The full path and file name for the settings file
     */
    private String _settingsFilePath;


    /**
     * The XML Handler object that is used to read and write the settings file
     */
    private XMLHandler _settings;


    /**
     * The object identifier (XML name) for the 'form' object
     */
    private String _formName = "Form";


    /**
     * The object identifier (XML name) for the 'Top' identifier
     */
    private String _topName = "Top";


    /**
     * The object identifier (XML name) for the 'Left' identifier
     */
    private String _leftName = "Left";


    /**
     * The object identifier (XML name) for the 'Width' identifier
     */
    private String _widthName = "Width";


    /**
     * The object identifier (XML name) for the 'Height' identifier
     */
    private String _heightName = "Height";


    /**
     * The object identifier (XML name) for the 'Extras' object
     */
    private String _extrasName = "Extras";


    /**
     * The object identifier (XML name) for the 'ExtraName' object
     */
    private String _extrasAttributeName = "ExtraName";


    /**
     * The icon image data that will used for the parent form
     */
    private Image _image;


    /**
     * Resizes the screen back to its last known position
     */
    public void resizeScreen()
    {
        // Only loadValues sets all four fields to -1, meaning no saved Form entry. If any one
        // field holds a saved value, the full stored rectangle is applied.
        if ( _top != -1 || _left != -1 || _width != -1 || _height != -1 )
        {
            if ( _parent != null )
            {
                _parent.setBounds( _left, _top, _width, _height );
            }
            else if ( _parentDialog != null )
            {
                _parentDialog.setBounds( _left, _top, _width, _height );
            }
        }
    }


    /**
     * Does the common startup process
     *
     * @param title The title of the parent form
     * @param iconPath The full path to the icon for the parent form
     * @throws Exception Any error that occurs
     */
    private void commonStartup( String title, String iconPath ) throws Exception
    {
        File tmp = new File( "./" );
        System.out.println( tmp.getCanonicalPath() );
        // The title becomes both the settings file name and the XMLHandler name, so an empty title
        // cannot be allowed.
        if ( title == null || title.equals( "" ) )
        {
            throw new Exception( "Parent form must have a title" );
        }
        // This avoids doubling or dropping the separator: "settings/" and "settings" both give
        // "settings/Main.xml" for the title "Main".
        if ( _settingsPath.endsWith( "\\" ) || _settingsPath.endsWith( "/" ) )
        {
            _settingsFilePath = _settingsPath + title + ".xml";
        }
        else
        {
            _settingsFilePath = _settingsPath + "/" + title + ".xml";
        }
        // The handler must exist before loadValues runs, because loadValues reads its objects.
        _settings = XMLHandler.create( title, _settingsFilePath );
        // If the icon fails to load, construction still goes ahead. _image is then left as it was,
        // and the constructors skip setIconImage when it is null.
        try
        {
            setupIconImage( iconPath );
        }
        catch ( Exception ex )
        {
            // Ignore the error and just don't use the supplied icon
        }
        loadValues();
    }


    /**
     * Creates a new FormControl object using the title of the parent form
     *
     * @param parent The JFrame whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @return A new FormControl object
     * @throws Exception Any error that occurs
     */
    public static FormControl create( JFrame parent, String settingsPath, String iconPath ) throws Exception
    {
        // The title is read once, at creation. A later title change does not rename the settings
        // file. A frame with an empty title makes construction throw.
        String title = parent.getTitle();
        return new FormControl( parent, settingsPath, iconPath, title );
    }


    /**
     * Creates a new FormControl object
     *
     * @param parent The JFrame whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @param title The title of the parent form
     * @return A new FormControl object
     * @throws Exception Any error that occurs
     */
    public static FormControl create( JFrame parent, String settingsPath, String iconPath, String title ) throws Exception
    {
        return new FormControl( parent, settingsPath, iconPath, title );
    }


    /**
     * Creates a new FormControl object
     *
     * @param parent The JFrame whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @param title The title of the parent form
     * @throws Exception Any error that occurs
     */
    public FormControl( JFrame parent, String settingsPath, String iconPath, String title ) throws Exception
    {
        // _parent is set before commonStartup, and _parentDialog stays null. That makes
        // resizeScreen and closing act on the frame.
        _parent = parent;
        _settingsPath = settingsPath;
        commonStartup( title, iconPath );
        if ( _image != null )
        {
            _parent.setIconImage( _image );
        }
        resizeScreen();
        // Closing, deactivating and iconifying each rewrite the settings file, with the current
        // bounds unless the frame is iconified. So the file is written every time the frame loses
        // focus.
        _parent.addWindowListener( new java.awt.event.WindowListener()
        {
            public void windowClosing( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowActivated( java.awt.event.WindowEvent evt ) { }
            public void windowClosed( java.awt.event.WindowEvent evt ) { }
            public void windowDeactivated( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowDeiconified( java.awt.event.WindowEvent evt ) { }
            public void windowIconified( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowOpened( java.awt.event.WindowEvent evt ) { }
        } );

    }


    /**
     * Creates a new FormControl object using the title of the parent dialog
     *
     * @param parentDialog The JDialog whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @return A new FormControl object
     * @throws Exception Any error that occurs
     */
    public static FormControl create( JDialog parentDialog, String settingsPath, String iconPath ) throws Exception
    {
        String title = parentDialog.getTitle();
        return new FormControl( parentDialog, settingsPath, iconPath, title );
    }


    /**
     * Creates a new FormControl object
     *
     * @param parentDialog The JDialog whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @param title The title of the parent form
     * @return A new FormControl object
     * @throws Exception Any error that occurs
     */
    public static FormControl create( JDialog parentDialog, String settingsPath, String iconPath, String title ) throws Exception
    {
        return new FormControl( parentDialog, settingsPath, iconPath, title );
    }


    /**
     * Creates a new FormControl object
     *
     * @param parentDialog The JDialog whose position and extra data are stored
     * @param settingsPath The full path to the folder to where the settings file should be or is stored
     * @param iconPath The full path and file name for the icon image to use on the parent form
     * @param title The title of the parent form
     * @throws Exception Any error that occurs
     */
    public FormControl( JDialog parentDialog, String settingsPath, String iconPath, String title ) throws Exception
    {
        // _parentDialog is set here, and _parent stays null, so resizeScreen and closing act on
        // the dialog.
        _parentDialog = parentDialog;
        _settingsPath = settingsPath;
        commonStartup( title, iconPath );
        if ( _image != null )
        {
            _parentDialog.setIconImage( _image );
        }

        // The saved bounds are applied now. They are applied again in windowOpened, so they
        // override any size or position change made between construction and first display.
        if ( _top != -1 || _left != -1 || _width != -1 || _height != -1 )
        {
            _parentDialog.setBounds( _left, _top, _width, _height );
        }
        // As with the frame, closing, deactivating and iconifying all save the bounds and rewrite
        // the settings file.
        _parentDialog.addWindowListener( new java.awt.event.WindowListener()
        {
            public void windowClosing( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowActivated( java.awt.event.WindowEvent evt ) { }
            public void windowClosed( java.awt.event.WindowEvent evt ) { }
            public void windowDeactivated( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowDeiconified( java.awt.event.WindowEvent evt ) { }
            public void windowIconified( java.awt.event.WindowEvent evt )
            {
                closing( evt );
            }
            public void windowOpened( java.awt.event.WindowEvent evt )
            {
                resizeScreen();
            }
        } );

    }


    /**
     * Sets up the image that will used for the parent form
     *
     * @param iconFileName The name of the icon image for the parent form
     * @throws Exception Any error that occurs
     */
    private void setupIconImage( String iconFileName ) throws Exception
    {
        // iconFileName is looked up as a class-loader resource name, not as a file path. Only the
        // first match is used.
        ClassLoader contextClassLoader = PropertiesUtil.getContextClassLoaderInternal();
        Enumeration<URL> urls = PropertiesUtil.getResources( contextClassLoader, iconFileName );
        URL propertiesURL;
        String unfoundFileMessage = "Couldn't find resource file: " + iconFileName;
        if ( urls != null && urls.hasMoreElements() )
        {
            propertiesURL = urls.nextElement();
            // ImageIO.read returns null when no reader handles the format. In that case _image
            // stays null and no icon is set.
            _image = javax.imageio.ImageIO.read( propertiesURL );
        }
        else
        {
            // The caller in commonStartup catches this and carries on without an icon.
            throw new Exception( unfoundFileMessage );
        }
    }


    /**
     * Loads any saved values from the setting file
     */
    private void loadValues()
    {
        XMLObject form = null;
        XMLObject extras = null;

        // If the file holds several Form or Extras objects, the last one of each type wins.
        for ( XMLObject object : _settings.getObjects() )
        {
            if ( object.getIsObjectType( _formName ) )
            {
                form = object;
            }
            if ( object.getIsObjectType( _extrasName ) )
            {
                extras = object;
            }
        }

        if ( form != null )
        {
            // A non-numeric attribute throws NumberFormatException. That exception reaches the
            // constructor through commonStartup.
            _top = Integer.parseInt( form.getAttribute( _topName ) );
            _left = Integer.parseInt( form.getAttribute( _leftName ) );
            _width = Integer.parseInt( form.getAttribute( _widthName ) );
            _height = Integer.parseInt( form.getAttribute( _heightName ) );
        }
        else
        {
            _top = -1;
            _left = -1;
            _width = -1;
            _height = -1;
        }

        // Entries are merged into _extras, which is never cleared here. Names that are only in
        // memory survive a reload, and file values replace in-memory values with the same name.
        if ( extras != null )
        {
            String extraName;
            String extraValue;
            for ( XMLObject extra : extras.getChildObjects() )
            {
                extraName = extra.getAttribute( _extrasAttributeName );
                extraValue = extra.getObjectValue();
                Extras newExtra = new Extras( extraName, extraValue );
                // Entries are keyed by name, so a duplicate name in the file keeps only its last
                // value.
                _extras.put( newExtra.getName(), newExtra );
            }
        }
    }


    /**
     * Writes the values to the settings file
     */
    private void writeValues()
    {

        XMLObject form = null;
        XMLObject extras = null;

        for ( XMLObject object : _settings.getObjects() )
        {
            if ( object.getIsObjectType( _formName ) )
            {
                form = object;
            }
            if ( object.getIsObjectType( _extrasName ) )
            {
                extras = object;
            }
        }

        // The Form object is created on the first write, when the file had none.
        if ( form == null )
        {
            form = _settings.createXMLObject( _formName, _formName );
            try
            {
                _settings.addObject( form );
            }
            catch ( Exception ex )
            {
                // We should never get here after checking to make sure
                // the object doesn't exist but if we did then ignore it
                // as we know that we at least have an object to write to.
            }
        }
        form.addAttribute( _topName, String.format( "%d", _top ) );
        form.addAttribute( _leftName, String.format( "%d", _left ) );
        form.addAttribute( _widthName, String.format( "%d", _width ) );
        form.addAttribute( _heightName, String.format( "%d", _height ) );

        if ( extras == null )
        {
            extras = _settings.createXMLObject( _extrasName, _extrasName );
            try
            {
                _settings.addObject( extras );
            }
            catch ( Exception ex )
            {
                // We should never get here after checking to make sure
                // the object doesn't exist but if we did then ignore it
                // as we know that we at least have an object to write to.
            }
        }
        // The old children are dropped before rebuilding, so extras removed by deleteExtra also
        // disappear from the file.
        extras.setObjects( new ArrayList<XMLObject>() );

        Object[] extraKeys = _extras.keySet().toArray();
        Extras extra;
        XMLObject extraXML;
        String extraName;
        for ( int i = 0; i < extraKeys.length; i++ )
        {
            extraName = (String)extraKeys[i];
            extra = _extras.get( extraName );
            // Each child reuses the Extras object type. Its name goes in the ExtraName attribute
            // and its value in the object value.
            extraXML = XMLObject.create( _extrasName, extra.getValue() );
            extraXML.addAttribute( _extrasAttributeName, extra.getName() );
            extras.addChild( extraXML );
        }
        try
        {
            // If the write fails, the in-memory values are kept but not persisted. A later write
            // tries again with the full state.
            _settings.writeXMLFile( );
        }
        catch ( Exception ex )
        {
            // Write errors are ignored
        }
    }


    /**
     * Handles the form windows closing event to allow the form the save it's positional information and all external data
     *
     * @param evt The windows event information object
     */
    public void closing( java.awt.event.WindowEvent evt )
    {
        // An iconified frame reports placeholder bounds, so the last bounds it had on screen stay.
        if ( _parent != null && ( _parent.getExtendedState() & JFrame.ICONIFIED ) == 0 )
        {
            // Window Y maps to _top and X maps to _left, the same order setBounds takes them.
            _top = _parent.getY();
            _left = _parent.getX();
            _width = _parent.getWidth();
            _height = _parent.getHeight();
        }
        else if ( _parentDialog != null )
        {
            _top = _parentDialog.getY();
            _left = _parentDialog.getX();
            _width = _parentDialog.getWidth();
            _height = _parentDialog.getHeight();
        }
        writeValues();
    }


    /**
     * The desktop coordinate for the top location of the parent form
     *
     * @return The top coordinate of the parent form
     */
    public int getTop()
    {
        return _top;
    }


    /**
     * The desktop coordinate for the top location of the parent form
     *
     * @param value The new value to set for the top coordinate
     */
    public void setTop( int value )
    {
        // Each setter writes the file right away but does not move the window. Calling all four
        // setters writes the file four times.
        _top = value;
        writeValues();
    }


    /**
     * The desktop coordinate for the left location of the parent form
     *
     * @return The left coordinate of the parent form
     */
    public int getLeft()
    {
        return _left;
    }


    /**
     * The desktop coordinate for the left location of the parent form
     *
     * @param value The new left of the parent form
     */
    public void setLeft( int value )
    {
        _left = value;
        writeValues();
    }


    /**
     * The desktop coordinate for the Width location of the parent form
     *
     * @return The Width coordinate of the parent form
     */
    public int getWidth()
    {
        return _width;
    }


    /**
     * The desktop coordinate for the Width location of the parent form
     *
     * @param value The new Width of the parent form
     */
    public void setWidth( int value )
    {
        _width = value;
        writeValues();
    }


    /**
     * The desktop coordinate for the Height location of the parent form
     *
     * @return The Height coordinate of the parent form
     */
    public int getHeight()
    {
        return _height;
    }


    /**
     * The desktop coordinate for the Height location of the parent form
     *
     * @param value The new Height of the parent form
     */
    public void setHeight( int value )
    {
        _height = value;
        writeValues();
    }


    /**
     * Gets the list of external data values (the names)
     *
     * @return An ArrayList of external data names
     */
    public ArrayList<String> getExtras()
    {
        // The file is reloaded first, so names added to the file outside this object also appear.
        // Names held only in memory are still returned.
        loadValues();
        return new ArrayList<String>( _extras.keySet() );
    }


    /**
     * Deletes the specified external data
     *
     * @param extraName The name of the external data to delete
     * @return If the specified extra data existed and was deleted then return true, otherwise return false
     */
    public boolean deleteExtra( String extraName )
    {
        boolean retVal = false;
        // The file is rewritten only when an entry was actually removed.
        if ( _extras.containsKey( extraName ) )
        {
            _extras.remove( extraName );
            retVal = true;
            writeValues();
        }
        return retVal;
    }


    /**
     * Gets the specified extra data item
     *
     * @param extraName The name of the extra data to retrieve
     * @param defaultValue The default value to return if the extra data doesn't exist
     * @return If the extra data exists then it's value is returned otherwise the default is returned
     */
    public String getExtra( String extraName, String defaultValue )
    {
        String retVal;
        if ( _extras.containsKey( extraName ) )
        {
            retVal = _extras.get( extraName ).getValue();
        }
        else
        {
            retVal = defaultValue;
        }
        return retVal;
    }


    /**
     * Sets or creates the specified extra data name with the specified value
     *
     * @param extraName The name of the extra data to add or store
     * @param extraValue The value for the extra data item
     */
    public void setExtra( String extraName, String extraValue )
    {
        // Setting a value on an existing name mutates its Extras entry in place. The whole file is
        // rewritten either way.
        if ( _extras.containsKey( extraName ) )
        {
            _extras.get( extraName ).setValue( extraValue );
        }
        else
        {
            Extras extra = new Extras( extraName, extraValue );
            _extras.put( extraName, extra );
        }
        writeValues();
    }


    /**
     * Gets the specified extra data item
     *
     * @param extraName The name of the extra data to retrieve
     * @param defaultValue The default value to return if the extra data doesn't exist
     * @return If the extra data exists then it's value is returned otherwise the default is returned
     */
    public int getExtra( String extraName, int defaultValue )
    {
        int retVal = defaultValue;
        if ( _extras.containsKey( extraName ) )
        {
            try
            {
                // An unparseable or out-of-int-range value falls back to the default. For example,
                // "12a" or "3000000000" return defaultValue.
                retVal = Integer.parseInt( _extras.get( extraName ).getValue() );
            }
            catch ( Exception ex )
            {
                // If we can't parse it then leave the default value in place for the return value
            }
        }
        return retVal;
    }


    /**
     * Sets or creates the specified extra data name with the specified value
     *
     * @param extraName The name of the extra data to add or store
     * @param extraValue The value for the extra data item
     */
    public void setExtra( String extraName, int extraValue )
    {
        String extraValueFormatted = String.format( "%d", extraValue );
        if ( _extras.containsKey( extraName ) )
        {
            _extras.get( extraName ).setValue( extraValueFormatted );
        }
        else
        {
            Extras extra = new Extras( extraName, extraValueFormatted );
            _extras.put( extraName, extra );
        }
        writeValues();
    }


    /**
     * Gets the specified extra data item
     *
     * @param extraName The name of the extra data to retrieve
     * @param defaultValue The default value to return if the extra data doesn't exist
     * @return If the extra data exists then it's value is returned otherwise the default is returned
     */
    public boolean getExtra( String extraName, boolean defaultValue )
    {
        boolean retVal = defaultValue;
        if ( _extras.containsKey( extraName ) )
        {
            try
            {
                // parseBoolean never throws. Any stored value other than "true" (ignoring case)
                // returns false, not the default. For example, "yes" gives false.
                retVal = Boolean.parseBoolean( _extras.get( extraName ).getValue() );
            }
            catch ( Exception ex )
            {
                // If we can't parse it then leave the default value in place for the return value
            }
        }
        return retVal;
    }


    /**
     * Sets or creates the specified extra data name with the specified value
     *
     * @param extraName The name of the extra data to add or store
     * @param extraValue The value for the extra data item
     */
    public void setExtra( String extraName, boolean extraValue )
    {
        // %b writes "true" or "false", which getExtra(String, boolean) reads back.
        String extraValueFormatted = String.format( "%b", extraValue );
        if ( _extras.containsKey( extraName ) )
        {
            _extras.get( extraName ).setValue( extraValueFormatted );
        }
        else
        {
            Extras extra = new Extras( extraName, extraValueFormatted );
            _extras.put( extraName, extra );
        }
        writeValues();
    }

}
