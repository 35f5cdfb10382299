// Stand-in for the Bukkit API: who the inventory events name.
package org.bukkit.entity;

public interface HumanEntity {
}
