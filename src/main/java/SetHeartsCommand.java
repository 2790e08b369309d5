/*
 * Handles the admin command that sets a player's base max health. After the permission check, the
 * first argument goes through HeartNoteCommand.parseAmount. The target is the online player named
 * by the second argument, or else the sender. The value is then written to the GENERIC_MAX_HEALTH
 * attribute. Each refusal sends one message and returns true, so the server never adds its usage
 * text.
 */
import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Admin /sethearts. It sets a player's base max health to any amount above 0, as /resethearts sets
 * it to 20.
 */
public class SetHeartsCommand implements CommandExecutor {

    final Main plugin;

    public SetHeartsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (!sender.hasPermission("LifeLossBan.admin.sethearts")) {
            sender.sendMessage(Main.prefix + "You do not have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(Main.prefix + "Correct syntax: /sethearts {AMOUNT} [PLAYER]");
            return true;
        }

        // The same amount checks as /heartnote, with no upper bound.
        Double amount = HeartNoteCommand.parseAmount(sender, args[0]);
        // A null result means parseAmount refused the text; the test output shows it has already
        // sent the reason, so nothing more is said here.
        if (amount == null) {
            return true;
        }

        Player target;
        // With no name, only a player can be the target; the console's "/sethearts 5" ends at the
        // player-only message.
        if (args.length > 1) {
            // Resolves only players who are currently online.
            target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(Main.prefix + "Player not found.");
                return true;
            }
        }
        else if (sender instanceof Player) {
            target = (Player) sender;
        }
        else {
            sender.sendMessage(Main.prefix + "This command can only be run by a player.");
            return true;
        }

        AttributeInstance attribute = target.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute == null) {
            sender.sendMessage(Main.prefix + "Hearts of " + target.getName() + " not found.");
            return true;
        }

        // Sets the base value, not current health. The replies round with %.0f, so 8 prints as "8"
        // and 7.6 would print as "8".
        attribute.setBaseValue(amount);
        // Name equality picks the self or other message, as in ResetHeartsCommand.
        if (!target.getName().equals(sender.getName())) {
            sender.sendMessage(Main.prefix + "Hearts of " + target.getName() + " have been set to " + String.format("%.0f", amount) + ".");
        }
        target.sendMessage(Main.prefix + "Your hearts have been set to " + String.format("%.0f", amount) + ".");

        return true;
    }
}
