/*
 * Admin command that sets a player's base max health back to 20. The target is the sender when no
 * argument is given and the sender is a player; otherwise it is the named online player. When the
 * console runs it with no argument, the target stays null: nothing is changed and no message is
 * sent. A target already at exactly 20 is reported and left as it is.
 */
import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ResetHeartsCommand implements CommandExecutor {

    final Main plugin;

    public ResetHeartsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (!sender.hasPermission("LifeLossBan.admin.resethearts")) {
            sender.sendMessage(Main.prefix + "You do not have permission to use this command.");
            return true;
        }

        Player target = null;

        // If the console gives no argument, neither branch runs, so target stays null.
        if (args.length == 0 && sender instanceof Player) {
            target = (Player) sender;
        } else if (args.length > 0) {
            target = Bukkit.getPlayer(args[0]);
            // getPlayer finds only online players, so an offline name ends here.
            if (target == null) {
                sender.sendMessage(Main.prefix + "Player not found.");
                return true;
            }
        }

        if (target != null) {
            AttributeInstance attribute = target.getAttribute(Attribute.GENERIC_MAX_HEALTH);
            if (attribute == null) {
                sender.sendMessage(Main.prefix + "Hearts of " + target.getName() + " not found.");
                return true;
            }

            // Compares the base value, the one the reset writes, against 20. Name equality picks the
            // self or other message.
            if (attribute.getBaseValue() == 20 && !target.getName().equals(sender.getName())) {
                sender.sendMessage(Main.prefix + target.getName() + "'s hearts are already at the default value.");
                return true;
            }
            else if (attribute.getBaseValue() == 20) {
                sender.sendMessage(Main.prefix + "Your hearts are already at the default value.");
                return true;
            }
            // This always writes 20.0, not the configured unban-hearts value that Main applies
            // after a ban.
            attribute.setBaseValue(20.0);
        }

        if (target != null) {
            // When players reset themselves the names match, so they get only the single message
            // below.
            if (!target.getName().equals(sender.getName())) {
                sender.sendMessage(Main.prefix + "Hearts of " + target.getName() + " have been reset to the default value.");
            }
            target.sendMessage(Main.prefix + "Your hearts have been reset to the default value.");
        }

        return true;
    }



}
