// Stand-in for the Bukkit server API: the server's list of banned names.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    /** A ban's reason and expiry; a null expiry never ends. */
    public record Entry(String reason, Date expires) {
    }

    private final Map<String, Entry> bans = new HashMap<>();

    public void addBan(String target, String reason, Date expires, String source) {
        bans.put(target, new Entry(reason, expires));
    }

    public void pardon(String target) {
        bans.remove(target);
    }

    /** The ban on this name while it has not expired, else null. */
    public Entry getBan(String target) {
        Entry ban = bans.get(target);
        if (ban != null && ban.expires() != null && !ban.expires().after(new Date())) {
            bans.remove(target);
            return null;
        }
        return ban;
    }
}
