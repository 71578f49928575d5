/*
 * Describes one stat of the Stats enum, raised by a base amount plus an extra amount, and converts
 * it to and from an XMLObject tree. Instances come from the constructors or the matching static
 * create methods, and the XML constructor fills its fields through setFromXMLObject. getXMLObject
 * and setFromXMLObject use the same tag constants, so a written detail reads back to the same stat
 * and amounts.
 */
package rendarix.details;

import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Encapsulates information about a stat being increased
 *
 */
public class StatDetail {

    /**
     * May be null, so the XML writer and toString both check for that case.
     */
    private Stats _statToIncrease;
    /**
     * Both amounts stay zero when neither a constructor nor the XML data sets them.
     */
    private int _amountToIncrease = 0;
    private int _extraIncrease = 0;
    
    private static final String XML_OBJECT_ATTR = "STATDETAIL";
    private static final String STAT_TO_INCREASE_ATTR = "STATTOINCREASE";
    private static final String AMOUNT_TO_INCREASE_ATTR = "AMOUNTTOINCREASE";
    private static final String EXTRA_INCREASE_ATTR = "EXTRAINCREASE";

    public static StatDetail create() {
        return new StatDetail();
    }
    
    public StatDetail() {
        
    }

    public static StatDetail create(Stats statToIncrease) {
        return new StatDetail(statToIncrease);
    }
    
    public StatDetail(Stats statToIncrease) {
        _statToIncrease = statToIncrease;
    }

    public static StatDetail create(Stats statToIncrease, int amountToIncrease) {
        return new StatDetail(statToIncrease, amountToIncrease);
    }
    
    public StatDetail(Stats statToIncrease, int amountToIncrease) {
        _statToIncrease = statToIncrease;
        _amountToIncrease = amountToIncrease;
    }

    public static StatDetail create(XMLObject object) {
        return new StatDetail(object);
    }
    
    public StatDetail(XMLObject object) {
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

    public int getExtraIncrease() {
        return _extraIncrease;
    }

    public void setExtraIncrease(int value) {
        _extraIncrease = value;
    }

    /**
     * Sums base and extra, so an amount of 5 with an extra of 2 gives 7.
     */
    public int getTotalIncrease() {
        return _amountToIncrease + _extraIncrease;
    }

    /**
     * Builds a separate detail with the same stat, amount and extra, so changing the copy leaves
     * this one untouched.
     */
    public StatDetail getCopy() {
        StatDetail newStatDetail = StatDetail.create(_statToIncrease);

        newStatDetail.setAmountToIncrease(_amountToIncrease);
        newStatDetail.setExtraIncrease(_extraIncrease);
        
        return newStatDetail;
    }
    
    @Override
    public String toString() {
        String retVal = "";
        
        // With no stat the text is only the bracketed amount, for example "(5)", and the extra
        // increase never appears.
        if (_statToIncrease != null) retVal = _statToIncrease.getDescription();
        
        retVal += "(" + _amountToIncrease + ")";
        
        return retVal;
    }

    public static boolean isStatDetailObject(XMLObject object) {
        return object.getIsObjectType(XML_OBJECT_ATTR);
    }

    public XMLObject getXMLObject(XMLHandler handler) {
        XMLObject object;
        
        object = handler.createXMLObject(XML_OBJECT_ATTR);
        // Writes the stat as its enum constant name, and leaves the child out when no stat is set.
        if (_statToIncrease != null) object.addChild(handler.createXMLObject(STAT_TO_INCREASE_ATTR, _statToIncrease.name()));
        object.addChild(handler.createXMLObject(AMOUNT_TO_INCREASE_ATTR, _amountToIncrease));
        object.addChild(handler.createXMLObject(EXTRA_INCREASE_ATTR, _extraIncrease));
        
        return object;
    }

    /**
     * Throws a RuntimeException unless the root carries the STATDETAIL tag. Children with other
     * tags are ignored, and fields with no matching child keep their values.
     */
    public void setFromXMLObject(XMLObject object) {
        if (!isStatDetailObject(object)) throw new RuntimeException("Invalid stat detail object");
        
        for (XMLObject child : object.getChildObjects()) {
            // Stats.valueOf throws IllegalArgumentException if the stored name matches no enum
            // constant.
            if (child.getIsObjectType(STAT_TO_INCREASE_ATTR)) _statToIncrease = Stats.valueOf(child.getObjectValue());
            else if (child.getIsObjectType(AMOUNT_TO_INCREASE_ATTR)) _amountToIncrease = child.getIntValue();
            else if (child.getIsObjectType(EXTRA_INCREASE_ATTR)) _extraIncrease = child.getIntValue();
        }
    }
}
