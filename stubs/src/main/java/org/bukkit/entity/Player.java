// Stand-in for the Bukkit server API: a player known to the stand-in server, online or not.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private final PlayerInventory inventory = new PlayerInventory();
    private Player killer;
    private boolean online;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The player who caused the last death, or null for any other death. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void kickPlayer(String message) {
        online = false;
        Bukkit.getServer().print(name + " was kicked: " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** Operators hold every permission, others those that plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String node) {
        return op || Bukkit.getServer().isDefaultPermission(node);
    }
}
