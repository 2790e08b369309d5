// Stand-in for the Bukkit server API: a player's items, slot by slot.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerInventory {
    private final List<ItemStack> items = new ArrayList<>();

    public void addItem(ItemStack... stacks) {
        items.addAll(Arrays.asList(stacks));
    }

    public void clear() {
        items.clear();
    }

    /** The stacks held, from slot 0; a stack whose amount fell to 0 has left. */
    public List<ItemStack> getContents() {
        items.removeIf(item -> item.getAmount() <= 0);
        return items;
    }
}
