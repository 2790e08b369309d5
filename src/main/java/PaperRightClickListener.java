/*
 * Redeems heart notes on a right-click in the air or on a block. Only paper whose persistent data
 * holds a finite DOUBLE under "depositAmount" counts, so plain paper is ignored. The stored amount
 * is added to the clicker's base max health, and one item is taken from the held stack. Unless
 * Main.overClaimHearts is on, a claim is refused when it would push the base value above 20.
 */
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PaperRightClickListener implements Listener {

    final Main plugin;

    public PaperRightClickListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerRightClick(PlayerInteractEvent event) {
        if (!event.getAction().equals(Action.RIGHT_CLICK_AIR) && !event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }

        ItemStack item = event.getItem();
        if (item == null || item.getType() != Material.PAPER) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        PersistentDataContainer container = meta.getPersistentDataContainer();
        Double depositAmount = container.get(new NamespacedKey(plugin, "depositAmount"), PersistentDataType.DOUBLE);
        // A stored NaN or infinity is ignored, so a bad note never changes health.
        if (depositAmount == null || !Double.isFinite(depositAmount)) {
            return;
        }

        AttributeInstance attribute = event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute == null) {
            return;
        }

        // The test uses the base value, not modified health. A base of 16 plus a 5 note gives 21
        // and is refused, while a 4 note reaches exactly 20 and is allowed.
        if (!Main.overClaimHearts && (attribute.getBaseValue() + depositAmount) > 20) {
            event.getPlayer().sendMessage(Main.prefix + "You cannot claim more than 20 hearts.");
            return;
        }

        attribute.setBaseValue(attribute.getBaseValue() + depositAmount);
        event.getPlayer().sendMessage(Main.prefix + "You have gained " + String.format("%.0f", depositAmount) + " hearts.");
        // Only one note is used per click, so a stack of three leaves two.
        item.setAmount(item.getAmount() - 1);
    }
}
