import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Tab completer of /resethearts [PLAYER]. It also holds the matching that the other completers use.
 */
public class ResetHeartsTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias,
            @NotNull String[] args) {
        if (args.length == 1) {
            return onlinePlayerNames(args[0]);
        }
        return new ArrayList<>();
    }

    /** The options that start with what is typed so far, ignoring case. */
    static List<String> startingWith(String typed, List<String> options) {
        List<String> matches = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(typed.toLowerCase(Locale.ROOT))) {
                matches.add(option);
            }
        }
        return matches;
    }

    static List<String> onlinePlayerNames(String typed) {
        return startingWith(typed, Bukkit.getOnlinePlayers().stream().map(Player::getName).toList());
    }
}
