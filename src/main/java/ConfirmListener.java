import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Single shared listener holding players who must type "confirm" before a deposit that would leave
 * them at 1 max health. The command fills it through getInstance and the plugin registers the same
 * instance, so both see one map.
 */
public class ConfirmListener implements Listener {

    final Main plugin;

    private static ConfirmListener instance;

    /**
     * Pending player mapped to the amount they asked to deposit. The entry lasts only until that
     * player's next chat message.
     */
    private final Map<Player, Double> confirmations = new ConcurrentHashMap<>();
    private ConfirmListener(Main plugin) {
        this.plugin = plugin;
    }

    public static ConfirmListener getInstance(Main plugin) {
        if (instance == null) {
            instance = new ConfirmListener(plugin);
        }
        return instance;
    }

    public void addPlayerToConfirm(Player player, double depositAmount) {
        confirmations.put(player, depositAmount);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        // Removed on every path, so each pending player answers once and later chat passes through
        // normally; taken here, so a second message before the task below runs finds no entry.
        Double depositAmount = confirmations.remove(player);
        if (depositAmount == null) {
            return;
        }

        // Every message from a pending player is cancelled, whether it is "confirm" or not, so the
        // reply never reaches other players.
        event.setCancelled(true);

        // Chat arrives off the main thread, so health and inventory are changed in a task that the
        // server runs on it.
        Bukkit.getScheduler().runTask(plugin, () -> {
            // Matched ignoring case. Any other text cancels the deposit.
            if (message.equalsIgnoreCase("confirm")) {
                AttributeInstance attribute = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                // Health may have dropped since the command, by a death for one, so the amount is
                // checked against it again.
                if (attribute != null && depositAmount > attribute.getBaseValue() - 1) {
                    player.sendMessage(Main.prefix + "You cannot deposit that amount of hearts.");
                }
                else if (attribute != null) {
                    // Health is removed only here, not when the command ran, so a cancelled deposit
                    // costs nothing.
                    attribute.setBaseValue(attribute.getBaseValue() - depositAmount);

                    ItemStack heartPaper = new ItemStack(Material.PAPER, 1);
                    ItemMeta meta = heartPaper.getItemMeta();
                    NamespacedKey key = new NamespacedKey(plugin, "depositAmount");

                    if (meta != null) {
                        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&r&6Deposited Hearts: &c" + String.format("%.0f", depositAmount)));
                        meta.getPersistentDataContainer().set(key, PersistentDataType.DOUBLE, depositAmount);
                        heartPaper.setItemMeta(meta);
                        player.getInventory().addItem(heartPaper);
                        player.sendMessage(Main.prefix + "Successfully deposited " + String.format("%.0f", depositAmount) + " hearts.");
                    }
                    else {
                        player.sendMessage(Main.prefix + "Error creating item.");
                    }
                }
                else {
                    player.sendMessage(Main.prefix + "Error finding player's health attribute, Please contact administrator.");
                }
            } else {
                player.sendMessage(Main.prefix + "Deposit cancelled.");
            }
        });

        DepositHeartsCommand.isDepositInitiated = false;
    }
}
