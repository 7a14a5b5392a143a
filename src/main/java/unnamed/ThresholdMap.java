package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Values keyed by a threshold, such as a protocol version. A value applies from its threshold up
 * to the next greater one.
 */
public class ThresholdMap<T> {
    private final TreeMap<Integer, T> values = new TreeMap<>();
    private final T def;

    public ThresholdMap(T def) {
        this.def = def;
    }

    public void put(int threshold, T value) {
        // Putting the same threshold again replaces its earlier value.
        this.values.put(threshold, value);
    }

    /**
     * Returns the value of the greatest threshold at or below the key, or the default when there is
     * none.
     */
    public T get(int key) {
        // With thresholds 107 and 315, key 200 gives the value of 107, key 315 its own, and key 47
        // the default.
        Map.Entry<Integer, T> entry = this.values.floorEntry(key);
        return entry == null ? this.def : entry.getValue();
    }
}
