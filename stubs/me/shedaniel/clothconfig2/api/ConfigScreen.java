// Stand-in for Cloth Config's screen: its tabs and entries, saved or closed by the player.
package me.shedaniel.clothconfig2.api;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigScreen extends class_437 {
    private final class_437 parent;
    private final class_2561 title;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(class_437 parent, class_2561 title, Collection<ConfigCategory> categories, Runnable savingRunnable) {
        this.parent = parent;
        this.title = title;
        this.categories = List.copyOf(categories);
        this.savingRunnable = savingRunnable;
    }

    public class_2561 getTitle() {
        return title;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    /** Finds an entry by "Tab/Label", or returns null. */
    public ConfigEntry<?> getEntry(String path) {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.getEntries()) {
                if (path.equals(category.getName() + "/" + entry.getLabel())) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** Runs every entry's save consumer, then the saving runnable, and closes. */
    public class_437 save() {
        for (ConfigCategory category : categories) {
            category.getEntries().forEach(ConfigEntry::save);
        }
        savingRunnable.run();
        return close();
    }

    /** Closes without saving: returns to the parent screen. */
    public class_437 close() {
        return parent;
    }
}
