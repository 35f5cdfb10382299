// Stand-in for the Bukkit API: a titled row of item slots.
package org.bukkit.inventory;

/**
 * Bukkit's Inventory is an interface; this stub is a concrete class.
 */
public class Inventory {

	private final String title;
	private final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	public String getName() {
		return title;
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	@Override
	public String toString() {
		String text = "\"" + title + "\"";
		for (int i = 0; i < items.length; i++) {
			text += ", " + i + ": " + items[i];
		}
		return text;
	}
}
