// Stand-in for the Bukkit server API: a command as its executor and tab completer receive it.
package org.bukkit.command;

public abstract class Command {
}
