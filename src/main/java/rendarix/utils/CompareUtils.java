package rendarix.utils;

/**
 * Null-safe comparison for fields that are often unset.
 */
public class CompareUtils {
    /**
     * True when both are null, or when first equals second.
     */
    public static boolean isEqualTo(Object first, Object second) {
        if (first == null) {
            return second == null;
        }
        return first.equals(second);
    }
}
