/*
 * Mutable holder pairing a label with an optional duration in milliseconds; either field may be
 * null.
 */
package android.app;

public final class TimedLabel {
    public Double durationMillis;

    public String label;

    public TimedLabel() {
    }

    public final Double getDurationMillis() {
        return durationMillis;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Divides by 1000, so 1500.0 ms becomes 1.5 s. A null duration stays null instead of throwing.
     */
    public final Double getDurationSeconds() {
        Double value = durationMillis;
        return value != null ? Double.valueOf(value / 1000) : null;
    }

    public final void setDurationMillis(Double value) {
        durationMillis = value;
    }

    public final void setLabel(String value) {
        label = value;
    }
}
