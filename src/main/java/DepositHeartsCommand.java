/*
 * Lets a player move part of their base max health into a paper item, the same kind of note that
 * PaperRightClickListener later redeems. onCommand checks permission, arguments and that the
 * sender is a player, then handleDepositHeartsCommand validates the amount. An amount that would
 * leave exactly 1 point is not applied here: it is handed to the ConfirmListener singleton, which
 * finishes the deposit when the player types "confirm" in chat. Any other valid amount is taken
 * from the base value at once, and the note is built straight away.
 */
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class DepositHeartsCommand implements CommandExecutor {

    final Main plugin;

    public DepositHeartsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        // Permission is checked before arguments, so a sender without it only ever sees the
        // permission message.
        if (!sender.hasPermission("LifeLossBan.deposithearts")) {
            sender.sendMessage(Main.prefix + "You do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Main.prefix + "Correct syntax: /deposithearts {AMOUNT}");
            return true;
        }
        else if (!(sender instanceof Player)) {
            sender.sendMessage(Main.prefix + "This command can only be run by a player.");
            return true;
        }

        // The instanceof check above returns for non-players, so sender is a Player here.
        AttributeInstance attribute = ((Player) sender).getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute != null){
            handleDepositHeartsCommand(sender, attribute, args[0]);
        }
        else {
            sender.sendMessage(Main.prefix + "Error finding player's health attribute, Please contact administrator.");
        }

        return true;
    }

    /**
     * ConfirmListener sets this back to false after each chat reply it handles.
     */
    public static boolean isDepositInitiated = false;

    private void handleDepositHeartsCommand(CommandSender sender, AttributeInstance attribute, String depositAmountString) {

        double currentHealth = attribute.getBaseValue();
        double depositAmount;

        try {
            depositAmount = Double.parseDouble(depositAmountString);
        } catch (NumberFormatException e) {
            sender.sendMessage(Main.prefix + "Invalid amount. Please enter a valid number.");
            return;
        }

        if (!Double.isFinite(depositAmount)) {
            sender.sendMessage(Main.prefix + "Invalid amount. Please enter a valid number.");
            return;
        }

        // The amount must leave at least 1 point. With a base of 20, typing 19.5 is rejected here,
        // while 19 passes on to the confirmation branch.
        if (depositAmount > currentHealth - 1) {
            sender.sendMessage(Main.prefix + "You cannot deposit that amount of hearts.");
            return;
        }

        if (depositAmount <= 0) {
            sender.sendMessage(Main.prefix + "You must deposit at least 1 heart.");
            return;
        }

        // Exact double equality picks the confirmation path. With a base of 20, "19" parses to
        // 19.0 and matches. Nothing is changed yet, and ConfirmListener runs the bound check again
        // before subtracting.
        if ((depositAmount == (currentHealth - 1))) {
            sender.sendMessage(Main.prefix + "Are you sure you want to deposit that amount of hearts? It'll leave you with half a heart so next time you die you'll be banned. Type 'confirm' if you'd still wish to do so.");
            ConfirmListener.getInstance(plugin).addPlayerToConfirm((Player) sender, depositAmount);
        }
        else {
            attribute.setBaseValue(currentHealth - depositAmount);
            ItemStack heartPaper = new ItemStack(Material.PAPER, 1);
            ItemMeta meta = heartPaper.getItemMeta();
            // The key is built from this plugin and "depositAmount", and PaperRightClickListener
            // reads that same key. Renaming it would leave existing notes unredeemable.
            NamespacedKey key = new NamespacedKey(plugin, "depositAmount");

            if (meta != null) {
                // "%.0f" rounds only the shown name, so 2.5 displays as 3. The container keeps the
                // exact double that is given back on claim.
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&r&6Deposited Hearts: &c" + String.format("%.0f", depositAmount)));
                meta.getPersistentDataContainer().set(key, PersistentDataType.DOUBLE, depositAmount);
                heartPaper.setItemMeta(meta);
                ((Player) sender).getInventory().addItem(heartPaper);
                sender.sendMessage(Main.prefix + "Successfully deposited " + String.format("%.0f", depositAmount) + " hearts.");
            }
            else {
                sender.sendMessage(Main.prefix + "Error creating item.");
            }
        }
    }
}
