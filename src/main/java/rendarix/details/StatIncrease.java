/*
 * Pairs a Stats value with an amount and converts the pair to and from an XMLObject under the
 * STATINCREASE tag. The XML constructor fills its fields through setFromXMLObject, and
 * getXMLObject writes the stat as its enum constant name, so reading it back restores the same
 * constant.
 */
package rendarix.details;

import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Class to obtain information about a stat to increase
 */
public class StatIncrease {
    private Stats _statToIncrease;
    private int _amountToIncrease;

    private static final String XML_OBJECT_ATTR = "STATINCREASE";
    private static final String STAT_TO_INCREASE_ATTR = "NAME";
    private static final String AMOUNT_TO_INCREASE_ATTR = "EQUIPMENTTYPE";
    
    public static StatIncrease create() {
        return new StatIncrease();
    }
    
    public StatIncrease() {
        
    }
    
    public static StatIncrease create(XMLObject object) {
        return new StatIncrease(object);
    }
    
    public StatIncrease(XMLObject object) {
        setFromXMLObject(object);
    }
    
    public Stats getStatToIncrease() {
        return _statToIncrease;
    }

    public void setStatToIncrease(Stats value) {
        _statToIncrease = value;
    }

    public int getAmountToIncrease() {
        return _amountToIncrease;
    }

    public void setAmountToIncrease(int value) {
        _amountToIncrease = value;
    }
    
    @Override
    public String toString() {
        // Requires a stat to be set, and gives the stat description followed by the amount in
        // brackets.
        return _statToIncrease.getDescription() + "(" + _amountToIncrease + ")"; 
    }

    public static boolean isStatIncreaseObject(XMLObject object) {
        return object.getIsObjectType(XML_OBJECT_ATTR);
    }
    
    public XMLObject getXMLObject(XMLHandler handler) {
        XMLObject object = handler.createXMLObject(XML_OBJECT_ATTR);
        // Requires a stat to be set, since its name is always written.
        object.addChild(handler.createXMLObject(STAT_TO_INCREASE_ATTR, _statToIncrease.name()));
        object.addChild(handler.createXMLObject(AMOUNT_TO_INCREASE_ATTR, _amountToIncrease));
        
        return object;
    }

    public void setFromXMLObject(XMLObject object) {
        // Throws a RuntimeException when the root tag does not match. Children with other tags are
        // ignored, fields without a matching child keep their values, and an unknown stat name
        // makes Stats.valueOf throw IllegalArgumentException.
        if (!isStatIncreaseObject(object)) throw new RuntimeException("Invalid Lapis object");
        
        for (XMLObject child : object.getChildObjects()) {
            if (child.getIsObjectType(STAT_TO_INCREASE_ATTR)) _statToIncrease = Stats.valueOf(child.getObjectValue());
            else if (child.getIsObjectType(AMOUNT_TO_INCREASE_ATTR)) _amountToIncrease = child.getIntValue();
        }
    }

}
