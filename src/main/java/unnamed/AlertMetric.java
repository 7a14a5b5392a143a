package unnamed;

/**
 * What the alerting can track during a bot attack.
 */
public enum AlertMetric {
    CONNECTION_RATE, CPU, BLACKLISTS, TRACKING_IPS;

    /**
     * Returns the constant of that name, or null for a name that is none of them.
     */
    public static AlertMetric fromName(String name) {
        for (AlertMetric metric : values()) {
            // The match is case-sensitive: "cpu" gives null. A null name also gives null, since
            // equals(null) is false.
            if (metric.name().equals(name)) return metric;
        }
        return null;
    }
}
