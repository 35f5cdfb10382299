/*
 * Opens a nine-slot inventory for the player given at construction, titled in German when Main's
 * lang is de in any case and in English otherwise. The nine items always fill the same slots, and
 * each gets its display name from getItem.
 */
package apply.studio.recapcha;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The item-pick captcha: one row of nine named items, whose title names the one to click. The
 * names must match the ones that MainListener.onInvClick checks.
 */
public class Gui {

	public Gui(Player p) {
		this.p = p;
	}

	private Player p;

	public void openGUI(String name) {
		Inventory inv;
		if (Main.getLang().equalsIgnoreCase("de")) {
			inv = Bukkit.createInventory(null, 9, "§7Klicke auf §e" + name);
		} else {
			inv = Bukkit.createInventory(null, 9, "§7Click on the §e" + name);
		}
		inv.setItem(0, getItem(Material.BED, "Bed"));
		inv.setItem(1, getItem(Material.CAKE, "Cake"));
		inv.setItem(2, getItem(Material.ANVIL, "Anvil"));
		inv.setItem(3, getItem(Material.DIAMOND, "Diamond"));
		inv.setItem(4, getItem(Material.BOW, "Bow"));
		inv.setItem(5, getItem(Material.COOKIE, "Cookie"));
		inv.setItem(6, getItem(Material.STRING, "String"));
		inv.setItem(7, getItem(Material.STONE_SWORD, "Stone Sword"));
		inv.setItem(8, getItem(Material.LADDER, "Ladder"));
		p.openInventory(inv);
	}

	/**
	 * Each display name is §e followed by the plain name, so the shown name and the asked name in
	 * the title use the same form. CaptchaTest relies on this: it finds a slot by "§e" plus the
	 * name it read from the title after §e.
	 */
	private ItemStack getItem(Material type, String name) {
		ItemStack i = new ItemStack(type);
		ItemMeta meta = i.getItemMeta();
		meta.setDisplayName("§e" + name);
		i.setItemMeta(meta);
		return i;
	}
}
