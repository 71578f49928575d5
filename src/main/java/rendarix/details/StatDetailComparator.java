package rendarix.details;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator to sort lists of stats by stat type
 */
public class StatDetailComparator implements Comparator<StatDetail>, Serializable {
    private static final long serialVersionUID = 781790199440999282L;

    /**
     * Orders by Stats declaration order. A detail with a null stat throws NullPointerException.
     */
    public int compare(StatDetail statDetailFrom, StatDetail statDetailTo) {
        return statDetailFrom.getStatToIncrease().compareTo(statDetailTo.getStatToIncrease());
    }
}
