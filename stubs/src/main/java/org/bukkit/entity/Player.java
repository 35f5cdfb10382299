// Stand-in for the Bukkit API: a player on the stand-in server; it keeps and prints all it is shown or undergoes.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements HumanEntity {

	private final String name;
	private final boolean playedBefore;
	public boolean online = true;
	public String kickReason;
	public float walkSpeed = 0.2f;
	public final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
	public final List<String> messages = new ArrayList<String>();
	public Inventory openInventory;

	public Player(String name, boolean playedBefore) {
		this.name = name;
		this.playedBefore = playedBefore;
	}

	public void show(String what) {
		System.out.println("[" + name + "] " + what);
	}

	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		messages.add(message);
		show(message);
	}

	/**
	 * Only marks the player offline, unlike Bukkit, whose kick disconnects the player and fires
	 * the quit events.
	 */
	public void kickPlayer(String message) {
		online = false;
		kickReason = message;
		show("kicked: " + message);
	}

	/**
	 * No range check here, unlike Bukkit, which throws for speeds outside -1 to 1.
	 */
	public void setWalkSpeed(float value) {
		walkSpeed = value;
		show("walk speed " + value);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.add(effect.getType());
		show("effect added: " + effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type)) {
			show("effect removed: " + type);
		}
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("inventory opened: " + inventory);
	}

	public void closeInventory() {
		Inventory inventory = openInventory;
		if (inventory != null) {
			openInventory = null;
			show("inventory closed: " + inventory.getName());
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, inventory));
		}
	}
}
