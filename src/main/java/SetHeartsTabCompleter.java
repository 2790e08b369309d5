import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/**
 * Tab completer of /sethearts {AMOUNT} [PLAYER]: the placeholder as /deposithearts offers it, then
 * the online players' names.
 */
public class SetHeartsTabCompleter extends DepositHeartsTabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
            @NotNull String[] args) {
        if (args.length == 2) {
            return ResetHeartsTabCompleter.onlinePlayerNames(args[1]);
        }
        return super.onTabComplete(sender, command, alias, args);
    }
}
