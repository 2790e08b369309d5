import java.io.File;
import java.util.Calendar;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It loads the config, wires commands and listeners, and applies the health
 * loss or ban on death.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor {
    private double pvpLoss;
    private boolean pvpDelete = false;
    private double nonPvpLoss;
    private boolean nonPvpDelete = false;
    /**
     * Static so other classes read it without a plugin reference. prefix is static for the same
     * reason and is used in every message.
     */
    public static boolean overClaimHearts = false;
    private double unbanHearts;
    public static String prefix;
    private String warningMessage;
    private String kickMessage;
    private String banMessage;
    private boolean sendWarning = true;
    private String banDuration;

    @Override
    public void onEnable() {
        System.out.println("          \u001B[0;37m_     \u001B[0m"); // Line 1
        System.out.println(" \u001B[0;31m|   \u001B[1;31m|   \u001B[0;37m|_)    \u001B[0;31mLife\u001B[1;31mLoss\u001B[0;37mBan\u001B[0;36m v2.0\u001B[0m"); // Line 2
        System.out.println(" \u001B[0;31m|__ \u001B[1;31m|__ \u001B[0;37m|_)    \u001B[1;30mCreated By - ExampleDev\u001B[0m"); // Line 3
        System.out.println(" "); // Line 4

        File configFile = new File(getDataFolder(), "config.yml"); // Initialise the 'File' object for 'config.yml'
        if (!configFile.exists()) { // If the config file does not exist
            saveResource("config.yml", false); // Save the config file
        }
        reloadConfig(); // Reload the config file

        // A fresh load from the file carries no defaults, so contains() reports only keys actually
        // written in config.yml.
        FileConfiguration currentConfig = YamlConfiguration.loadConfiguration(configFile); // Load the config file
        if ( // If the config file does not contain the required values
                !currentConfig.contains("pvp-loss") ||
                        !currentConfig.contains("non-pvp-loss") ||
                        !currentConfig.contains("prefix") ||
                        !currentConfig.contains("warning-message") ||
                        !currentConfig.contains("kick-message") ||
                        !currentConfig.contains("ban-message") ||
                        !currentConfig.contains("send-warning") ||
                        !currentConfig.contains("ban-duration") ||
                        !currentConfig.contains("unban-hearts") ||
                        !currentConfig.contains("pvp-delete-items") ||
                        !currentConfig.contains("non-pvp-delete-items") ||
                        !currentConfig.contains("overclaim-hearts")

        ) {
            // Create a new folder called "Old Configs" in the data folder
            File oldConfigsFolder = new File(getDataFolder(), "Old Configs");
            if (!oldConfigsFolder.mkdir()) {
                getLogger().severe("\u001B[0;31mFailed to create Old Configs folder");
            }
            // Picks the first unused number, such as config_old1 then config_old2, so earlier
            // backups are never overwritten.
            int configOldCount = 1;
            File configOldFile = new File(oldConfigsFolder, "config_old" + configOldCount + ".yml");
            while (configOldFile.exists()) {
                configOldCount++;
                configOldFile = new File(oldConfigsFolder, "config_old" + configOldCount + ".yml");
            }
            if (!configFile.renameTo(configOldFile)) {
                getLogger().severe("\u001B[0;31mFailed to move config file to Old Configs/config_old" + configOldCount + ".yml");
            }
            getLogger().info("\u001B[0;31mA new config has been created due to a missing value. The old config has been moved to a new folder called Old Configs.");
            saveDefaultConfig(); // Save the default config file
            reloadConfig(); // Reload the config file
        }

        // Loaded again because the file may have just been replaced.
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile); // Load the config file
        // Amounts in max-health points. The second argument applies only when the key is absent.
        pvpLoss = config.getDouble("pvp-loss", 2); // Get the default PvP loss value from the config
        nonPvpLoss = config.getDouble("non-pvp-loss", 5); // Get the default non-PvP loss value from the config
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("prefix", "&4&lLife&cLoss&fBan >") + "&r"); // Get the prefix from the config
        warningMessage = ChatColor.translateAlternateColorCodes('&', config.getString("warning-message", "&c&lYou have reached half a heart. Be careful, as the next time you die you'll be banned from the server.") + "&r"); // Get the warning message from the config
        kickMessage = ChatColor.translateAlternateColorCodes('&', config.getString("kick-message", "You have been banned from the server.") + "&r"); // Get the kick message from the config
        banMessage = ChatColor.translateAlternateColorCodes('&', config.getString("ban-message", "You have been banned from the server.") + "&r"); // Get the ban message from the config
        // Booleans are read as text. A value other than true or false, in any case, keeps the
        // field's initial value: sendWarning true, the rest false.
        String sendWarningString = config.getString("send-warning", "True");
        if (sendWarningString.equalsIgnoreCase("True")) {
            sendWarning = true;
        } else if (sendWarningString.equalsIgnoreCase("False")) {
            sendWarning = false;
        }
        String pvpDeleteString = config.getString("pvp-delete-items", "False");
        if (pvpDeleteString.equalsIgnoreCase("True")) {
            pvpDelete = true;
        } else if (pvpDeleteString.equalsIgnoreCase("False")) {
            pvpDelete = false;
        }
        String nonPvpDeleteString = config.getString("non-pvp-delete-items", "False");
        if (nonPvpDeleteString.equalsIgnoreCase("True")) {
            nonPvpDelete = true;
        } else if (nonPvpDeleteString.equalsIgnoreCase("False")) {
            nonPvpDelete = false;
        }
        String overClaimHeartsString = config.getString("overclaim-hearts", "False");
        if (overClaimHeartsString.equalsIgnoreCase("True")) {
            overClaimHearts = true;
        } else if (overClaimHeartsString.equalsIgnoreCase("False")) {
            overClaimHearts = false;
        }
        // get string "ban-duration" from config
        banDuration = config.getString("ban-duration", "");
        // Max health given back at ban time, so the player returns with this value.
        unbanHearts = config.getDouble("unban-hearts", 20);
        Bukkit.getServer().getPluginManager().registerEvents(this, this); // Register the events
        PluginCommand resetHeartsCommand = getCommand("resethearts"); // Get the reset hearts command
        if (resetHeartsCommand != null) { // If the command exists
            resetHeartsCommand.setExecutor(new ResetHeartsCommand(this)); // Set the executor for the command
            resetHeartsCommand.setTabCompleter(new ResetHeartsTabCompleter()); // Set the tab completer for the command
        }
        PluginCommand setHeartsCommand = getCommand("sethearts"); // Get the set hearts command
        if (setHeartsCommand != null) { // If the command exists
            setHeartsCommand.setExecutor(new SetHeartsCommand(this)); // Set the executor for the command
            setHeartsCommand.setTabCompleter(new SetHeartsTabCompleter()); // Set the tab completer for the command
        }
        PluginCommand depositHeartsCommand = getCommand("deposithearts"); // Get the deposit hearts command
        if (depositHeartsCommand != null) { // If the command exists
            depositHeartsCommand.setExecutor(new DepositHeartsCommand(this)); // Set the executor for the command
            depositHeartsCommand.setTabCompleter(new DepositHeartsTabCompleter()); // Set the tab completer for the command
        }
        PluginCommand heartNoteCommand = getCommand("heartnote"); // Get the hearts note command
        if (heartNoteCommand != null) { // If the command exists
            heartNoteCommand.setExecutor(new HeartNoteCommand(this)); // Set the executor for the command
            heartNoteCommand.setTabCompleter(new HeartNoteTabCompleter()); // Set the tab completer for the command
        }
        // Below, ConfirmListener is registered through getInstance so the instance that receives
        // chat is the one DepositHeartsCommand fills.
        getServer().getPluginManager().registerEvents(new PaperRightClickListener(this), this); // Register the right click event

        // Register events for the ConfirmListener
        getServer().getPluginManager().registerEvents(ConfirmListener.getInstance(this), this);
    }

    // When a player dies, if their maximum health is 1 (half a heart) or less, ban them from the server, and set their health to the unban hearts value
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) { // When a player dies
        Player player = event.getEntity();
        AttributeInstance attribute = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attribute != null) { // If the attribute is not null
            // getValue includes modifiers and decides the ban, while losses are taken from and
            // written to the base value, so modifiers are not folded into it. 1 point is half a
            // heart.
            double maxHealth = attribute.getValue(); // Get the player's maximum health
            if (maxHealth <= 1) {
                long banDurationInTicks = 0;
                // Format is number-unit chunks. "1d 12h" loses spaces and splits after each unit
                // letter into "1d" and "12h", giving 36 h = 129,600 s = 2,592,000 ticks.
                if (!(banDuration == null || banDuration.isEmpty())) {
                    banDuration = banDuration.replaceAll("\\s", "");
                    String[] durations = banDuration.split("(?<=[dDhHmMwW])");
                    for (String duration : durations) {
                        // A non-numeric amount throws NumberFormatException. A chunk with no unit
                        // letter, such as a trailing "5", reaches the default branch and throws.
                        long amount = Long.parseLong(duration.substring(0, duration.length() - 1));
                        char unit = duration.charAt(duration.length() - 1);
                        // 20 ticks per second.
                        banDurationInTicks += switch (unit) {
                            case 'd', 'D' -> amount * 24 * 60 * 60 * 20;
                            case 'h', 'H' -> amount * 60 * 60 * 20;
                            case 'm', 'M' -> amount * 30 * 24 * 60 * 60 * 20; // Assuming a month is 30 days
                            case 'w', 'W' -> amount * 7 * 24 * 60 * 60 * 20; // Assuming a week is 7 days
                            default -> throw new IllegalArgumentException("Invalid duration unit: " + unit);
                        };
                    }
                }

                if (banDuration != null && !banDuration.isEmpty()) {
                    Calendar unbanTime = Calendar.getInstance();
                    // Ticks divided by 20 give seconds for the ban's expiry date.
                    unbanTime.add(Calendar.SECOND, (int) banDurationInTicks / 20);
                    Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), banMessage, unbanTime.getTime(), null);
                    // Set before the kick so the value is stored for the player's return.
                    attribute.setBaseValue(unbanHearts);
                    player.kickPlayer(kickMessage);

                    // Also pardons after the same delay while the server runs. The ban's expiry
                    // date covers restarts.
                    if (banDurationInTicks > 0) {
                        Bukkit.getScheduler().runTaskLater(this, () -> {
                            Bukkit.getBanList(BanList.Type.NAME).pardon(player.getName());
                        }, banDurationInTicks);
                    }
                } else {
                    // A null expiry makes the ban permanent.
                    Bukkit.getBanList(BanList.Type.NAME).addBan(player.getName(), banMessage, null, null);
                    attribute.setBaseValue(unbanHearts);
                    player.kickPlayer(kickMessage);
                }
            }
            else { // If their maximum health is greater than 1
                double newHealth;
                // A null killer means no player is credited with the death.
                if (player.getKiller() == null) { // If the player died to a mob or environmental damage
                    newHealth = attribute.getBaseValue() - nonPvpLoss; // Reduce their maximum health by the non-PvP loss amount
                    // Both the inventory and the drops are cleared, so nothing is kept or left on
                    // the ground.
                    if (nonPvpDelete) {
                        player.getInventory().clear();
                        event.getDrops().clear();
                    }
                } else { // If the player died to another player
                    newHealth = attribute.getBaseValue() - pvpLoss; // Reduce their maximum health by the PvP loss amount
                    if (pvpDelete) {
                        player.getInventory().clear();
                        event.getDrops().clear();
                    }
                }
                // For example, 20 minus the default PvP loss of 2 gives 18.
                attribute.setBaseValue(newHealth); // Set the player's maximum health to the new value
                // Warning only. The ban happens on the next death, through the check above.
                if (newHealth <= 1 && sendWarning) { // If the player's maximum health is now 1 (half a heart) or less
                    player.sendMessage(prefix + warningMessage); // Send them a warning message
                }
            }
        }
    }

}
