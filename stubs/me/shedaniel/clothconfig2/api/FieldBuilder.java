// Stand-in for Cloth Config's field builders, one class for the boolean, int, float and double ones.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class FieldBuilder<T extends Comparable<T>> {
    private final class_2561 label;
    private final T value;
    private final Function<String, T> parser;
    private T defaultValue;
    private T min;
    private T max;
    private Consumer<T> saveConsumer = value -> { };

    FieldBuilder(class_2561 label, T value, Function<String, T> parser) {
        this.label = label;
        this.value = value;
        this.parser = parser;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public ConfigEntry<T> build() {
        return new ConfigEntry<>(label.getString(), value, defaultValue, min, max, parser, saveConsumer);
    }
}
