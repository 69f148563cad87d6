// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;

public class PlayerInventory {

    private final Map<Material, Integer> items = new TreeMap<>();

    /**
     * Unlike Bukkit, there are no slots and no leftovers are returned.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            if (stack.amount > 0) {
                items.merge(stack.type, stack.amount, Integer::sum);
            }
        }
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
