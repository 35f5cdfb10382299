// Stand-in for the Bukkit API: who a dispatched command comes from.
package org.bukkit.command;

public interface CommandSender {
}
