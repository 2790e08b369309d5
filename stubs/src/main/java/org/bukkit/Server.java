// Stand-in for the Bukkit server: loads one plug-in as a server would (plugin.yml, data folder,
// onEnable) and lets console lines act as players. Started as: java -jar <this jar> <plug-in jar>
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final BanList banList = new BanList();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(PrintStream out) {
        this.out = out;
        // Replaces any earlier server each time, unlike Bukkit, which refuses to set its server a
        // second time.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()),
                new File("plugins"));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            server.handle(line);
        }
    }

    /** Reads plugin.yml through loader, creates its main class, hands it its commands and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        ((Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of())).forEach((label, entry) ->
                commands.put(label, new PluginCommand(plugin, entry == null ? null : (String) entry.get("usage"))));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((node, entry) -> {
            if (entry != null && Boolean.TRUE.equals(entry.get("default"))) {
                defaultPermissions.add(node);
            }
        });
        plugin.init(name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Handles one console line, then runs on this (main) thread the tasks handed to it for now; an
     * exception is printed and the server goes on.
     */
    public void handle(String line) {
        try {
            if (line.startsWith("/")) {
                dispatch(console, line.substring(1));
                scheduler.advance(0);
                return;
            }
            String[] word = line.split(" ", 3);
            switch (word[0]) {
                case "join" -> join(word[1]);
                case "op" -> player(word[1]).setOp(true);
                case "chat" -> chat(online(word[1]), word[2]);
                case "tab" -> {
                    String[] typed = word[2].substring(1).split(" ", -1);
                    print("tab: " + command(typed[0]).tabComplete(online(word[1]), typed[0],
                            Arrays.copyOfRange(typed, 1, typed.length)));
                }
                case "die" -> die(online(word[1]), word.length > 2 ? online(word[2]) : null);
                case "click" -> {
                    Player player = online(word[1]);
                    List<ItemStack> contents = player.getInventory().getContents();
                    int slot = word.length > 2 ? Integer.parseInt(word[2]) : 0;
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                            slot < contents.size() ? contents.get(slot) : null));
                }
                case "wait" -> scheduler.advance(Long.parseLong(word[1]));
                case "info" -> info(player(word[1]));
                default -> print("Unknown console line: " + line);
            }
            scheduler.advance(0);
        } catch (Exception e) {
            print("Error: " + e);
        }
    }

    private void join(String name) {
        BanList.Entry ban = banList.getBan(name);
        if (ban != null) {
            print(name + " could not join: " + ban.reason());
            return;
        }
        player(name).setOnline(true);
        print(name + " joined the game");
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        // Fired off the main thread, as a server fires chat; the console line waits for it.
        CompletableFuture.runAsync(() -> pluginManager.callEvent(event)).join();
        if (!event.isCancelled()) {
            print("<" + player.getName() + "> " + text);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        command(parts[0]).execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    private void die(Player player, Player killer) {
        player.setKiller(killer);
        List<ItemStack> drops = new ArrayList<>(player.getInventory().getContents());
        pluginManager.callEvent(new PlayerDeathEvent(player, drops));
        drops.forEach(item -> print(player.getName() + " dropped " + item));
        player.getInventory().clear();
    }

    private void info(Player player) {
        String name = player.getName();
        print(name + ": base max health " + player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()
                + (player.isOnline() ? ", online" : ", offline"));
        BanList.Entry ban = banList.getBan(name);
        if (ban != null) {
            print(name + " is banned: " + ban.reason() + (ban.expires() == null ? ", permanently" : ", until " + ban.expires()));
        }
        List<ItemStack> contents = player.getInventory().getContents();
        for (int slot = 0; slot < contents.size(); slot++) {
            print(name + " slot " + slot + ": " + contents.get(slot));
        }
    }

    private PluginCommand command(String label) {
        PluginCommand command = commands.get(label.toLowerCase(Locale.ROOT));
        if (command == null) {
            throw new IllegalArgumentException("Unknown command: /" + label);
        }
        return command;
    }

    /** The player with this name, known from now on if it was not. */
    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    private Player online(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public void print(String text) {
        out.println(text);
    }

    public boolean isDefaultPermission(String node) {
        return defaultPermissions.contains(node);
    }

    public Player getPlayer(String name) {
        // Only a whole name matches, ignoring case, unlike Bukkit, whose lookup falls back to the
        // closest online name starting with it.
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public BanList getBanList(BanList.Type type) {
        return banList;
    }
}
