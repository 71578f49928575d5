/*
 * Loads and saves a tree of generic XML nodes with dom4j. XMLObject is a mutable node made of a
 * type, which is the element name, an optional text value, string attributes and ordered children.
 * XMLHandler holds the top-level nodes for one file under a root element named after the sanitised
 * item name. Setting the file name, which the constructor does, normalises the path and reads the
 * file at once if it exists. Callers then edit the object list and call writeXMLFile, which
 * rebuilds the whole document and overwrites the file.
 */
package rendarix.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XMLHandler {
    public static class XMLObject {
        private String _objectType;
        private String _objectValue;
        /**
         * On write, attributes come out in HashMap iteration order, not in the order they were
         * added.
         */
        private HashMap<String, String> _attributes = new HashMap<String, String>();
        private ArrayList<XMLObject> _childObjects = new ArrayList<XMLObject>();

        public static XMLObject create(String objectType) {
            return new XMLObject(objectType);
        }
        
        public XMLObject(String objectType) {
            this._objectType = objectType;
        }

        public static XMLObject create(String objectType, String objectValue) {
            return new XMLObject(objectType, objectValue);
        }
        
        public XMLObject(String objectType, String objectValue) {
            this._objectType = objectType;
            this._objectValue = objectValue;
        }
        
        /**
         * Case-insensitive match on the element name; the stored type must not be null.
         */
        public boolean getIsObjectType(String objectType) {
            return this._objectType.equalsIgnoreCase(objectType);
        }
        public String getObjectType() {
            return this._objectType;
        }
        public void setObjectType(String value) {
            this._objectType = value;
        }
        
        /**
         * Throws NumberFormatException when the stored text is not a plain integer, null included.
         */
        public int getIntValue() {
            return Integer.parseInt(this._objectValue);
        }
        public void setIntValue(int value) {
            this._objectValue = String.format("%d", value);
        }

        public double getDoubleValue() {
            return Double.parseDouble(this._objectValue);
        }
        public void setDoubleValue(double value) {
            // %f always writes six decimal places: 1.5 becomes "1.500000", and 0.1234567 rounds to
            // "0.123457". The point is written whatever the locale, so parseDouble reads it back.
            this._objectValue = String.format(Locale.ROOT, "%f", value);
        }

        /**
         * Only "true", in any letter case, gives true; anything else, null included, gives false.
         */
        public boolean getBoolValue() {
            return Boolean.parseBoolean(this._objectValue);
        }
        public void setBoolValue(boolean value) {
            this._objectValue = String.format("%b", value);
        }

        public String getObjectValue() {
            return this._objectValue;
        }
        public void setObjectValue(String value) {
            this._objectValue = value;
        }
        
        public HashMap<String, String> getAttributes() {
            return this._attributes;
        }
        /**
         * Gives null both for a missing name and for a name stored with a null value.
         */
        public String getAttribute(String attributeName) {
            if (this._attributes.containsKey(attributeName)) {
                return this._attributes.get(attributeName);
            }
            return null;
        }
        /**
         * Adds the attribute, replacing any existing value under the same name.
         */
        public void addAttribute(String attributeName, String attributeValue) {
            if (this._attributes.containsKey(attributeName)) {
                this._attributes.remove(attributeName);
            }
            this._attributes.put(attributeName, attributeValue);
        }
        /**
         * Copies the entries into a new map, so later changes to the passed map do not reach this
         * node. A map a caller got earlier from getAttributes is left as it was.
         */
        public void setAttributes(HashMap<String, String> attributes) {
            this._attributes = new HashMap<String, String>();
            addAttributes(attributes);
        }
        public void addAttributes(HashMap<String, String> attributes) {
            Set<Map.Entry<String, String>> set = attributes.entrySet();
            for (Map.Entry<String, String> me : set) {
                this._attributes.put(me.getKey(), me.getValue());
            }
        }
        
        /**
         * Returns the live list, so changes made through it alter this node.
         */
        public ArrayList<XMLObject> getChildObjects() {
            return this._childObjects;
        }
        public void addChild(XMLObject theChild) {
            this._childObjects.add(theChild);
        }
        /**
         * Replaces the children with a new list that holds the same node references; the nodes
         * themselves are shared, not copied.
         */
        public void setObjects(ArrayList<XMLObject> objects) {
            this._childObjects = new ArrayList<XMLObject>();
            addObjects(objects);
        }
        public void addObjects(ArrayList<XMLObject> objects) {
            for (int i = 0; i < objects.size(); i ++) {
                addChild(objects.get(i));
            }
        }
    }
    
    /**
     * Root element name, already sanitised. It is used both to accept a file on load and to name
     * the root on write.
     */
    private String _itemName;
    /**
     * Normalised path, read when it is set and overwritten by writeXMLFile.
     */
    private String _xmlFile;
    /**
     * Top-level nodes under the root. The list stays empty unless a matching file was loaded or
     * objects were added.
     */
    private ArrayList<XMLObject> _objects = new ArrayList<XMLObject>();

    public static XMLHandler create(String itemName, String xmlFile) throws FileNotFoundException {
        return new XMLHandler(itemName, xmlFile);
    }
        
    public XMLObject createXMLObject(String objectType) {
        return new XMLObject(objectType);
    }
    public XMLObject createXMLObject(String objectType, String objectValue) {
        XMLObject retVal = new XMLObject(objectType);
        retVal.setObjectValue(objectValue);
        return retVal;
    }
    public XMLObject createXMLObject(String objectType, int objectValue) {
        XMLObject retVal = new XMLObject(objectType);
        retVal.setIntValue(objectValue);
        return retVal;
    }
    public XMLObject createXMLObject(String objectType, double objectValue) {
        XMLObject retVal = new XMLObject(objectType);
        retVal.setDoubleValue(objectValue);
        return retVal;
    }
    public XMLObject createXMLObject(String objectType, boolean objectValue) {
        XMLObject retVal = new XMLObject(objectType);
        retVal.setBoolValue(objectValue);
        return retVal;
    }
    
    /**
     * The name must be set first, because setXMLFileName loads the file and compares its root
     * element with _itemName.
     */
    public XMLHandler(String itemName, String xmlFile) throws FileNotFoundException {
        this.setItemName( sanitiseName(itemName) );
        this.setXMLFileName(xmlFile);
    }

    /**
     * Spaces and round brackets become underscores, so "Main Hand (Left)" gives
     * "Main_Hand__Left_".
     */
    public static String sanitiseName(String originalName) {
        String regex = "[ \\(\\)]";
        return originalName.replaceAll(regex, "_");
    }
    
    public String getItemName() {
        return this._itemName;
    }
    public void setItemName(String value) {
        this._itemName = value;
    }

    public String getXMLFileName() {
        return this._xmlFile;
    }

    /**
     * Backslashes become forward slashes, then : * ? < > " | become underscores, except a colon in
     * the second position, which is kept as a drive separator. For example, "C:\data\a:b.xml"
     * becomes "C:/data/a_b.xml". The path must be at least two characters long for the drive
     * check. The objects are replaced only if the new file exists and its root matches; otherwise
     * the current objects remain.
     */
    public void setXMLFileName(String value) throws FileNotFoundException {
        // Replace backslashes with forward slashes
        String regex = "[\\\\]";
        this._xmlFile = value.replaceAll(regex, "/");

        // Remove all illegal filename characters
        regex = "[:*?<>\\\"|]";
        // The first character is cleaned too, so a leading illegal character still becomes an
        // underscore while a drive letter stays as it is.
        if (this._xmlFile.substring(1, 2).equals(":")) {
            this._xmlFile = this._xmlFile.substring(0, 1).replaceAll(regex, "_") + ":" + this._xmlFile.substring(2).replaceAll(regex, "_");
        } else {
            this._xmlFile = this._xmlFile.replaceAll(regex, "_");
        }

        loadXMLFile();
    }

    public ArrayList<XMLObject> getObjects() {
        return this._objects;
    }
    
    /**
     * Builds one XMLObject per child element in document order, recursing into grandchildren; the
     * element passed in does not become an object itself. Attributes are copied by name, and the
     * value is the text dom4j reports for that element.
     */
    private ArrayList<XMLObject> loadElement(Element element) {
        ArrayList<XMLObject> retVal = new ArrayList<XMLObject>();

        // Load the items
        if (element.hasContent()) {
            for (int i = 0; i < element.elements().size(); i++) {
                Element childElement = element.elements().get(i);
                XMLObject object = new XMLObject(childElement.getName());
                for (int j = 0; j < childElement.attributes().size(); j++) {
                    Attribute attribute = childElement.attributes().get(j);
                    object.addAttribute(attribute.getName(), attribute.getValue());
                }
                object.setObjects( loadElement(childElement) );
                object.setObjectType(childElement.getName());
                object.setObjectValue(childElement.getText());
                retVal.add(object);
            }
        }
        
        return retVal;
    }
    
    /**
     * A missing file is not an error, and the objects stay as they were. A directory, any parse
     * error or a read failure is reported as FileNotFoundException, after printing the trace for
     * the latter two. A root with a name other than the item name is ignored, leaving the objects
     * unchanged.
     */
    private void loadXMLFile() throws FileNotFoundException {
        File theFile = new File(this._xmlFile);
        if (theFile.exists()) {            
            if (theFile.isDirectory()) {
                throw new FileNotFoundException("Invalid XML file - cannot be a directory");
            }
            
            // Create XMLReader
            SAXReader reader = new SAXReader();
            Document document;
            try {
                // Do not resolve external entities or DTDs
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                // If the parser rejects any of these features, the catch below reports the file as
                // invalid.
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                document = reader.read(this._xmlFile);
                if (document.hasContent()) {
                    Element element = document.getRootElement();
                    if (element.getName().equals(this._itemName)) {
                        this._objects = loadElement(element);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new FileNotFoundException("Invalid XML file");
            }
        }
    }

    /**
     * Appends without copying, so the handler keeps the caller's node reference.
     */
    public void addObject(XMLObject object) throws Exception {
        this._objects.add( object );
    }
    
    public void addObjects(ArrayList<XMLObject> objects) throws Exception {
        for (int i = 0; i < objects.size(); i++) {
            this.addObject( objects.get(i) );
        }
    }

    /**
     * Puts the given nodes into a new list, so the caller's list object is not shared.
     */
    public void setObjects(ArrayList<XMLObject> objects) throws Exception {
        this._objects = new ArrayList<XMLObject>();
        addObjects(objects);
    }

    /**
     * Each element is created under a placeholder name and then renamed to the sanitised type.
     * Spaces and brackets in types therefore become underscores, and the saved names can differ
     * from the types read back later.
     */
    private void writeObjects(Element parent, Collection<XMLObject> objects) {
        // Iterate each object and write its name and text
        for (XMLObject object : objects) {
            Element element = parent.addElement("File");

            // Not every element will have a value assigned to it
            String text = object.getObjectValue();
            if (text != null) {
                element.setText(text);
            }

            // Ensure the element name is safe
            String elementName = sanitiseName(object.getObjectType());
            element.setName(elementName);
            
            // Add attributes
            for (String attributeKey : object.getAttributes().keySet()) {
                element.addAttribute(attributeKey, object.getAttributes().get(attributeKey));
            }
            
            // Recursively call this method for each child
            writeObjects(element, object.getChildObjects());
        }
    }

    /**
     * Rebuilds the document from the objects in memory and overwrites the file as pretty-printed
     * UTF-8; nothing from the old file is merged.
     */
    public void writeXMLFile() throws IOException {
        // Create the document
        Document document = DocumentFactory.getInstance().createDocument();

        // Add the root record
        String root = this._itemName;
        // The root takes the sanitised item name, which is what loadXMLFile expects on the next
        // read.
        Element record = document.addElement(root);

        // Recursively loop and write the objects
        writeObjects(record, this._objects);

        // Set up a stream to write to the XML file
        FileOutputStream stream = new FileOutputStream(this._xmlFile);
        OutputStreamWriter osWriter = new OutputStreamWriter(stream, "UTF8");
        PrintWriter out = new PrintWriter(osWriter);

        // Set up a pretty-print format
        OutputFormat format = OutputFormat.createPrettyPrint();

        // Write to the XML file
        XMLWriter writer = new XMLWriter( out, format );
        try {
            writer.write(document);
            writer.close();
            out.close();
        } catch ( StringIndexOutOfBoundsException ex ) {
            // Remove the partly written file
            writer.close();
            out.close();
            // A StringIndexOutOfBoundsException from the writer leaves a partly written file, so
            // the file is deleted and the error is rethrown unchecked. Other IOExceptions reach
            // the caller as declared.
            FileUtils.deleteFileOrDirectoryRecursive(this._xmlFile);
            throw new RuntimeException(ex);
        }
    }
}
