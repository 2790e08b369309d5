import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Tab completer of /deposithearts {AMOUNT}. It offers the placeholder from the syntax message.
 */
public class DepositHeartsTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
            @NotNull String[] args) {
        if (args.length == 1) {
            return ResetHeartsTabCompleter.startingWith(args[0], List.of("{AMOUNT}"));
        }
        return new ArrayList<>();
    }
}
