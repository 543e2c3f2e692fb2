// Stand-in for a Cloth Config entry: holds the value the player edits until the screen saves it.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ConfigEntry<T extends Comparable<T>> {
    private final String label;
    private final T defaultValue;
    private final T min;
    private final T max;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;

    ConfigEntry(String label, T value, T defaultValue, T min, T max, Function<String, T> parser,
            Consumer<T> saveConsumer) {
        this.label = label;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.parser = parser;
        this.saveConsumer = saveConsumer;
    }

    public String getLabel() {
        return label;
    }

    /** Takes typed text; text that does not parse or lies outside min/max is refused, value unchanged. */
    public void type(String text) {
        // Out-of-range text is refused at once here; Cloth Config instead keeps the typed text,
        // shows an error and blocks saving.
        T typed = parser.apply(text.trim());
        if (min != null && typed.compareTo(min) < 0) {
            throw new IllegalArgumentException(typed + " is below the minimum " + min);
        }
        if (max != null && typed.compareTo(max) > 0) {
            throw new IllegalArgumentException(typed + " is above the maximum " + max);
        }
        value = typed;
    }

    public void reset() {
        if (defaultValue != null) {
            value = defaultValue;
        }
    }

    void save() {
        saveConsumer.accept(value);
    }

    @Override
    public String toString() {
        return label + " = " + value + " (default " + defaultValue
                + (min == null ? "" : ", min " + min) + (max == null ? "" : ", max " + max) + ")";
    }
}
