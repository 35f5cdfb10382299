// Stand-in for the Bukkit API: the item types that the plug-in shows.
package org.bukkit;

public enum Material {
	BED, CAKE, ANVIL, DIAMOND, BOW, COOKIE, STRING, STONE_SWORD, LADDER
}
