/*
 * Keeps an ordered list of StatDetail entries and a cap on their summed base amounts, where a cap
 * of zero means no limit. Callers can fill it with addStandardStats, set amounts on the entries,
 * then call addStandardExtraStats to fold derived stats back into those entries. canAddStats and
 * getIsInError compare the summed amounts with the cap, and the XML methods save and restore the
 * cap along with every entry.
 */
package rendarix.details;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import rendarix.enums.Stats;
import rendarix.utils.XMLHandler;
import rendarix.utils.XMLHandler.XMLObject;

/**
 * Additionally has information about whether or not a stats collection is 
 * in error
 */
public class StatDetailCollection implements Iterable<StatDetail> {
    private static final String XML_OBJECT_ATTR = "STATDETAILCOLLECTION";
    private static final String MAXIMUM_STATS_ATTR = "MAXIMUMSTATS";
    
    /**
     * Zero means unlimited, and the XML constructor leaves it at zero unless a MAXIMUMSTATS child
     * is present.
     */
    private int _maximumStats = 0;
    private ArrayList<StatDetail> _statDetails = new ArrayList<StatDetail>();

    public static StatDetailCollection create(int maximumStats) {
        return new StatDetailCollection(maximumStats);
    }
    
    public StatDetailCollection(int maximumStats) {
        _maximumStats = maximumStats;
    }

    public static StatDetailCollection create(XMLObject object) {
        return new StatDetailCollection(object);
    }
    
    public StatDetailCollection(XMLObject object) {
        setFromXMLObject(object);
    }
    
    public Iterator<StatDetail> iterator() {
        return _statDetails.iterator();
    }
    
    public int size() {
        return _statDetails.size();
    }
    
    public StatDetail get(int index) {
        return _statDetails.get(index);
    }
    
    public void clear() {
        _statDetails.clear();
    }
    
    public int getMaximumStats() {
        return _maximumStats;
    }

    public void setMaximumStats(int value) {
        _maximumStats = value;
    }

    /**
     * True only when the entries already exceed the cap, since a request to add nothing fails in
     * no other case.
     */
    public boolean getIsInError() {
        return !canAddStats(0);
    }

    /**
     * With a cap of 10 and entries summing to 8, adding 3 gives 11 and returns false, while adding
     * 2 returns true.
     */
    public boolean canAddStats(int statAmount) {
        int newTotalStats = getTotalStatsAdded() + statAmount;
        
        return (_maximumStats == 0 || newTotalStats <= _maximumStats);
    }

    public int getTotalStatsAdded() {
        return getTotalStatsAdded(false);
    }
    
    /**
     * Sums only base amounts, never extra increases. Every entry must have a stat set, because its
     * modifiable flag is read even when modifiableOnly is false.
     */
    public int getTotalStatsAdded(boolean modifiableOnly) {
        int totalStats = 0;
        
        for (StatDetail detail : _statDetails) {
            if (!detail.getStatToIncrease().getModifiable() && modifiableOnly) continue;
            
            totalStats += detail.getAmountToIncrease();
        }
        
        return totalStats;
    }
    
    /**
     * Sorts the stored list itself into stat order and returns it, so the collection keeps that
     * order and callers see later changes.
     */
    public ArrayList<StatDetail> getStatDetail() {
        Collections.sort(_statDetails, new StatDetailComparator());
        
        return _statDetails;
    }

    public boolean hasStat(Stats stat) {
        boolean retVal = false;
        
        for (StatDetail statDetail : _statDetails) {
            if (statDetail.getStatToIncrease() == stat) {
                retVal = true;
                
                break;
            }
        }
        
        return retVal;
    }
    
    public StatDetail getStatDetail(Stats stat) {
        StatDetail retVal = null;
        
        for (StatDetail statDetail : _statDetails) {
            if (statDetail.getStatToIncrease() == stat) {
                retVal = statDetail;
                
                break;
            }
        }
        
        return retVal;
    }

    /**
     * Sorting a list whose keys are all equal leaves it in insertion order, because
     * Collections.sort is stable.
     */
    public ArrayList<StatDetail> getStats(Stats stat) {
        ArrayList<StatDetail> stats = new ArrayList<StatDetail>();
        
        for (StatDetail statDetail : _statDetails) {
            if (statDetail.getStatToIncrease() == stat) stats.add(statDetail);
        }
        
        Collections.sort(stats, new StatDetailComparator());
        
        return stats;
    }

    /**
     * Builds an uncapped collection that holds the same StatDetail objects. With both flags false
     * every entry is kept, and with both true none is.
     */
    public StatDetailCollection getStats(boolean modifiableOnly, boolean nonModifiableOnly) {
        StatDetailCollection stats = StatDetailCollection.create(0);
        boolean addStat;
        
        for (StatDetail statDetail : _statDetails) {
            addStat = true;
            
            if (modifiableOnly && !statDetail.getStatToIncrease().getModifiable()) addStat = false;
            if (nonModifiableOnly && statDetail.getStatToIncrease().getModifiable()) addStat = false;
            
            if (addStat) stats.add(statDetail);
        }
        
        return stats;
    }
    
    /**
     * Stores the given list itself rather than a copy, so later changes made through either
     * reference are shared.
     */
    public void setStats(ArrayList<StatDetail> value) {
        _statDetails = value;
    }
    
    public void add(StatDetail stat) {
        _statDetails.add(stat);
    }
    
    public void remove(StatDetail stat) {
        _statDetails.remove(stat);
    }
    
    public void addStandardStats() {
        addStandardStats(false);
    }

    /**
     * Adds one empty entry for each Stats constant flagged for build plan rows, in enum order, and
     * skips non-modifiable ones when limitToModifiable is set. Entries already present are not
     * checked, so a second call adds duplicates.
     */
    public void addStandardStats(boolean limitToModifiable) {
        for (Stats stat : Stats.values()) {
            if (stat.getIncludeInBuildPlanRow() && (!limitToModifiable || stat.getModifiable())) {
                StatDetail detail = StatDetail.create(stat);
                
                add(detail);
            }
        }
    }
    
    public void addStandardExtraStats(ClassDetail classRequired) {
        // Derived stats go into this scratch collection first, so values derived during the call
        // never feed into further derivations.
        StatDetailCollection extraStatDetails = StatDetailCollection.create(_maximumStats);
        StatDetailCollection extraStats;
        StatDetail addition;

        // Work out standard combinations of stats
        for (StatDetail detail : _statDetails) {
            // Get multiplied stats
            extraStats = detail.getStatToIncrease().getMultipliers(classRequired.getLuckGivesAttack());
            for (StatDetail statDetail : extraStats) {
                // Get multiplied stat type
                StatDetail multiplier = statDetail.getCopy();
                // Multipliers count in tenths with integer division, so a base of 25 with a
                // multiplier of 4 gives 25*4/10 = 10, and an extra of 3 gives 12/10 = 1. Each
                // multiplier adds a new scratch entry even when its stat is already there.
                multiplier.setAmountToIncrease(detail.getAmountToIncrease() * statDetail.getAmountToIncrease() / 10);
                multiplier.setExtraIncrease(detail.getExtraIncrease() * statDetail.getAmountToIncrease() / 10);
                
                extraStatDetails.add(multiplier);
            }
            
            // Get simple stat additions
            extraStats = detail.getStatToIncrease().getAdditions();
            for (StatDetail statDetail : extraStats) {
                // Additions merge into the earliest scratch entry for the same stat, which may be
                // a multiplier entry. Otherwise they start a new copy with a zero amount.
                ArrayList<StatDetail> matches = extraStatDetails.getStats(statDetail.getStatToIncrease());
                
                if (matches.size() > 0) addition = matches.get(0);
                else {
                    addition = statDetail.getCopy();
                    addition.setAmountToIncrease(0);
                    
                    extraStatDetails.add(addition);
                }
                
                // Additions are not divided by ten, so an addition of 2 on a base of 5 adds 10 to
                // the amount.
                addition.setAmountToIncrease(addition.getAmountToIncrease() + statDetail.getAmountToIncrease() * detail.getAmountToIncrease());
                addition.setExtraIncrease(addition.getExtraIncrease() + detail.getExtraIncrease() * statDetail.getAmountToIncrease());
            }
        }
        
        // Now re-combine the stats since only stat types and not duplicates can be used
        for (StatDetail statDetail : extraStatDetails) {
            Stats statToIncrease = statDetail.getStatToIncrease();
            // Every stat produced must already have an entry in this collection, since the entry
            // found here is updated directly.
            StatDetail existingStat = getStatDetail(statToIncrease);
            
            existingStat.setAmountToIncrease(existingStat.getAmountToIncrease() + statDetail.getAmountToIncrease());
            existingStat.setExtraIncrease(existingStat.getExtraIncrease() + statDetail.getExtraIncrease());
        }
    }

    public static boolean isStatDetailCollectionObject(XMLObject object) {
        return object.getIsObjectType(XML_OBJECT_ATTR);
    }

    public XMLObject getXMLObject(XMLHandler handler) {
        XMLObject object;
        
        object = handler.createXMLObject(XML_OBJECT_ATTR);
        object.addChild(handler.createXMLObject(MAXIMUM_STATS_ATTR, _maximumStats));
        
        for (StatDetail statDetail : _statDetails) {
            object.addChild(statDetail.getXMLObject(handler));
        }
        
        return object;
    }

    /**
     * Throws a RuntimeException unless the root carries the STATDETAILCOLLECTION tag. It clears
     * existing entries before reading and ignores children of other types.
     */
    public void setFromXMLObject(XMLObject object) {
        if (!isStatDetailCollectionObject(object)) throw new RuntimeException("Invalid stat detail collection object");
        
        _statDetails.clear();
        
        for (XMLObject child : object.getChildObjects()) {
            if (child.getIsObjectType(MAXIMUM_STATS_ATTR)) _maximumStats = child.getIntValue();
            else if (StatDetail.isStatDetailObject(child)) {
                StatDetail statDetail = StatDetail.create(child);
                
                _statDetails.add(statDetail);
            }
        }
    }
}
