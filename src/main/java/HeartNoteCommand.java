/*
 * Admin command that creates a heart note for the sender or for a named online player, without
 * taking health from anyone. The amount is validated by parseAmount. The note gets the same paper
 * type, name format, key and DOUBLE value as deposited notes, so PaperRightClickListener redeems
 * both kinds alike. The sender must be a player even when another target is named, because that
 * check runs before args[1] is read.
 */
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class HeartNoteCommand implements CommandExecutor {

    final Main plugin;

    public HeartNoteCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (!sender.hasPermission("LifeLossBan.admin.heartnote")) {
            sender.sendMessage(Main.prefix + "You do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Main.prefix + "Correct syntax: /heartnote {AMOUNT} [PLAYER]");
            return true;
        }
        else if (!(sender instanceof Player)) {
            sender.sendMessage(Main.prefix + "This command can only be run by a player.");
            return true;
        }

        // A null result means parseAmount has already told the sender what was wrong, so the
        // command just ends.
        Double depositAmount = parseAmount(sender, args[0]);
        if (depositAmount == null) {
            return true;
        }

        if (args.length > 1) {
            // Bukkit.getPlayer finds only online players, so an offline name gives null and the
            // "Player not found" reply.
            Player targetPlayer = Bukkit.getPlayer(args[1]);
            if (targetPlayer == null) {
                sender.sendMessage(Main.prefix + "Player not found.");
                return true;
            }
            handleHeartNoteCommand(sender, depositAmount, targetPlayer);
        }
        else {
            handleHeartNoteCommand(sender, depositAmount, (Player) sender);
        }

        return true;
    }

    /**
     * The amount typed, or null after telling the sender why it is invalid. Also used by /sethearts.
     */
    static Double parseAmount(CommandSender sender, String typed) {
        double depositAmount;

        try {
            // parseDouble also accepts text such as "NaN" or "Infinity", which the finiteness
            // check below rejects.
            depositAmount = Double.parseDouble(typed);
        } catch (NumberFormatException e) {
            sender.sendMessage(Main.prefix + "Invalid amount. Please enter a valid number.");
            return null;
        }

        if (!Double.isFinite(depositAmount)) {
            sender.sendMessage(Main.prefix + "Invalid amount. Please enter a valid number.");
            return null;
        }

        // There is no upper bound here, unlike a deposit: any positive finite amount, such as
        // 1000, passes.
        if (depositAmount <= 0) {
            sender.sendMessage(Main.prefix + "Invalid amount. Please enter any number above 0.");
            return null;
        }

        return depositAmount;
    }

    private void handleHeartNoteCommand(CommandSender sender, double depositAmount, Player targetPlayer) {
        ItemStack heartPaper = new ItemStack(Material.PAPER, 1);
        ItemMeta meta = heartPaper.getItemMeta();
        NamespacedKey key = new NamespacedKey(plugin, "depositAmount");

        if (meta != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&r&6Deposited Hearts: &c" + String.format("%.0f", depositAmount)));
            // Storing the amount as a DOUBLE under "depositAmount" is what makes
            // PaperRightClickListener treat this paper as a note.
            meta.getPersistentDataContainer().set(key, PersistentDataType.DOUBLE, depositAmount);
            heartPaper.setItemMeta(meta);
            targetPlayer.getInventory().addItem(heartPaper);
            // The confirmation goes to the sender, and the target gets no message of its own.
            sender.sendMessage(Main.prefix + "Successfully created a Heart Note with " + String.format("%.0f", depositAmount) + " hearts.");
        }
        else {
            sender.sendMessage(Main.prefix + "Error creating item.");
        }
    }
}
