// Stand-in for Bukkit's BlockBreakEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Not cancellable here, unlike Bukkit's.
 */
public class BlockBreakEvent extends BlockEvent {

    private boolean dropItems = true;

    public BlockBreakEvent(Block block, Player player) {
        super(block, player);
    }

    public boolean isDropItems() {
        return dropItems;
    }

    public void setDropItems(boolean dropItems) {
        this.dropItems = dropItems;
    }
}
