/*
 * Keeps players frozen and blinded until they pass a one-time check, which is either an inventory
 * where they must click a named item or a chat prompt where they must name the color of a word. A
 * per-player boolean in plugins/Captcha/data.yml records whether the check was passed. The key
 * captcha.type in the same file selects the inventory check when it equals gui, ignoring case.
 * onJoin starts a check; onChat and onInvClick judge the answer, set the flag and lift the freeze
 * and blindness, or kick the player on a wrong answer; onClose kicks anyone who closes the check
 * inventory without passing. Every read and write reloads the YAML file from disk, so across joins
 * the file is the only shared state.
 */
package apply.studio.recapcha;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * One instance holds the color lists, so the onJoin that asks a question and the onChat that
 * judges the answer must run on the same object.
 */
public class MainListener implements Listener {

	/**
	 * The plugin instance is kept because each scheduler call below needs it as the owning plugin
	 * of the delayed task.
	 */
	public MainListener(Main main) {
		this.main = main;
	}
	
	private Main main;

	/**
	 * Each list holds the players asked to write its color in the chat, and onJoin keeps each player
	 * in at most one of them.
	 */
	public ArrayList <Player> askedBlue = new ArrayList <Player>();
	public ArrayList <Player> askedGreen = new ArrayList <Player>();
	public ArrayList <Player> askedRed = new ArrayList <Player>();
	public ArrayList <Player> askedPurple = new ArrayList <Player>();
	public ArrayList <Player> askedOrange = new ArrayList <Player>();
	public ArrayList <Player> askedGrey = new ArrayList <Player>();
	public ArrayList <Player> askedBlack = new ArrayList <Player>();
	
	/**
	 * Decides per join whether a check is needed: first-time players are recorded and kicked,
	 * verified players pass through, and unverified players are frozen and given a check one delay
	 * later.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// Declared final so the anonymous Runnables below can capture the player.
		final Player p = e.getPlayer();
		// This is removed for every joining player, so a verified player loses blindness left over
		// from an earlier unverified session; unverified players get it again below.
		p.removePotionEffect(PotionEffectType.BLINDNESS);
		// On a first join the player is written as unverified and kicked, so the check itself only
		// starts on a later join.
		if (!p.hasPlayedBefore()) {
			File file = new File("plugins/Captcha", "data.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			cfg.set(p.getName() + ".captcha", false);
			// The kick is issued before the save, but both run inside this handler, so the false
			// flag is on disk before the player can rejoin.
			p.kickPlayer(Main.getPrefix() + "§aData loaded! Please rejoin.");
			try {
				cfg.save(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			// getBoolean gives false for a missing key, so a name absent from data.yml counts as
			// unverified. A verified player falls through this empty branch with nothing else to
			// do.
			if (getCaptcha(p.getName()) == true) {
			} else {
				// A walk speed of 0 stops walking; the success paths in onChat and onInvClick
				// restore 0.2F.
				p.setWalkSpeed(0f);
				// Blindness with amplifier 1 for 2147000 ticks; the success paths lift it with
				// removePotionEffect.
				p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 2147000, 1));
				// Calling equalsIgnoreCase on the literal keeps this null-safe: a missing
				// captcha.type gives null, and null or any value other than gui selects the chat
				// check.
				if ("gui".equalsIgnoreCase(getCaptchaType())) {
					// The inventory is opened on the main thread 20 ticks after the join rather
					// than inside the join event.
					Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
						public void run() {
							Random rmd = new Random();
							Gui gui = new Gui(p);
							// nextInt(9) yields 0 to 8, one case per item. onInvClick recognises
							// each item by an inventory title containing §e followed by the same
							// name.
							int zufall = rmd.nextInt(9);
							switch (zufall) {
							case 0:
								gui.openGUI("Bed");
								break;
							case 1:
								gui.openGUI("Cake"); 
								break;
							case 2:
								gui.openGUI("Anvil");
								break;
							case 3:
								gui.openGUI("Diamond");
								break;
							case 4:
								gui.openGUI("Bow");
								break;
							case 5:
								gui.openGUI("Cookie");
								break;
							case 6:
								gui.openGUI("String");
								break;								
							case 7:
								gui.openGUI("Stone Sword");
								break;	
							case 8:
								gui.openGUI("Ladder");
								break;

							}
						}
					}, 20);
				} else {
					// Sends the color prompt on the main thread 20 ticks after the join.
					Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
						public void run() {
							Random rmd = new Random();
							// nextInt(7) yields 0 to 6, one per color list. In each case the
							// §-code before THIS or DIESE colors that word, and §7 after it resets
							// the rest of the line. The player is added to the matching list and
							// removed from the other six, which keeps the at-most-one-list rule.
							int zufall = rmd.nextInt(7);
							switch (zufall) {
							case 0:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §1DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §1THIS §7color in the chat");
								}
								// Without the six removals, a player asked again on a later join
								// could sit in two lists. onChat tests blue first, so it would
								// then judge the answer against whichever list comes first in its
								// chain.
								askedBlue.add(p);
								askedGreen.remove(p);
								askedRed.remove(p);
								askedPurple.remove(p);
								askedOrange.remove(p);
								askedGrey.remove(p);
								askedBlack.remove(p);
								break;
							case 1:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §2DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §2THIS §7color in the chat");
								}
								askedGreen.add(p);
								askedBlue.remove(p);
								askedRed.remove(p);
								askedPurple.remove(p);
								askedOrange.remove(p);
								askedGrey.remove(p);
								askedBlack.remove(p);
								break;
							case 2:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §4DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §4THIS §7color in the chat");
								}
								askedRed.add(p);
								askedGreen.remove(p);
								askedBlue.remove(p);
								askedPurple.remove(p);
								askedOrange.remove(p);
								askedGrey.remove(p);
								askedBlack.remove(p);
								break;		
							case 3:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §5DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §5THIS §7color in the chat");
								}
								askedPurple.add(p);
								askedGreen.remove(p);
								askedRed.remove(p);
								askedBlue.remove(p);
								askedOrange.remove(p);
								askedGrey.remove(p);
								askedBlack.remove(p);
								break;
							case 4:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §6DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §6THIS §7color in the chat");
								}
								askedOrange.add(p);
								askedGreen.remove(p);
								askedRed.remove(p);
								askedPurple.remove(p);
								askedBlue.remove(p);
								askedGrey.remove(p);
								askedBlack.remove(p);
								break;		
							case 5:
								if (Main.getLang().equalsIgnoreCase("de")) {
									// Grey uses §7 for the word, the same code that follows it, so
									// here the word is not set apart from the text after it.
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §7DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §7THIS §7color in the chat");
								}
								askedGrey.add(p);
								askedGreen.remove(p);
								askedRed.remove(p);
								askedPurple.remove(p);
								askedOrange.remove(p);
								askedBlue.remove(p);
								askedBlack.remove(p);
								break;	
							case 6:
								if (Main.getLang().equalsIgnoreCase("de")) {
									p.sendMessage(Main.getPrefix() + "Bitte schreibe §0DIESE §7Farbe in den Chat");
								} else {
									p.sendMessage(Main.getPrefix() + "Please write §0THIS §7color in the chat");
								}
								askedBlack.add(p);
								askedGreen.remove(p);
								askedRed.remove(p);
								askedPurple.remove(p);
								askedOrange.remove(p);
								askedGrey.remove(p);
								askedBlue.remove(p);
								break;
							}
						}
					}, 20);
				}
			}
		}
	}	
	
	/**
	 * Acts only on players held in one of the color lists; everyone else chats normally. The lists
	 * are tested in the fixed order blue, green, red, purple, orange, grey, black, and the first
	 * list that holds the player decides.
	 */
	@EventHandler
	public void onChat(PlayerChatEvent e) {
		final Player p = e.getPlayer();
		// The message is checked as is, with no trimming or lowercasing before the substring tests
		// below.
		String msg = e.getMessage();
		if (askedBlue.contains(p)) {
			// A case-sensitive substring test against the English or German word: "sky blue"
			// passes, but "Blue" matches neither word and gets the player kicked.
			if (msg.contains("blue") || msg.contains("blau")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				// Both outcomes cancel the event, so an answer never reaches public chat.
				e.setCancelled(true);
				// 0.2F undoes the zero walk speed set in onJoin.
				p.setWalkSpeed(0.2F);
				// The console command clears every effect on the player by name; the API call
				// after it also removes blindness directly.
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				// Once the player leaves the list, their later messages pass through this handler
				// untouched.
				askedBlue.remove(p);
			} else {
				// On a wrong answer the player is kicked while still flagged false on disk, so
				// their next join starts a new check with a new random color.
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}	
		} else if (askedGreen.contains(p)) {
				if (msg.contains("green") || msg.contains("grün")) {
					setCaptcha(p.getName(), true);
					if (Main.getLang().equalsIgnoreCase("de")) {
						p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
					} else {
						p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
					}
					e.setCancelled(true);
					p.setWalkSpeed(0.2F);
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
					p.removePotionEffect(PotionEffectType.BLINDNESS);
					askedGreen.remove(p);
				} else {
					e.setCancelled(true);
					if (Main.getLang().equalsIgnoreCase("de")) {
						p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
					}else {
						p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
					}
				}	
		} else if (askedRed.contains(p)) {
			if (msg.contains("red") || msg.contains("rot")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				e.setCancelled(true);
				p.setWalkSpeed(0.2F);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				askedRed.remove(p);
			} else {
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}	
		} else if (askedPurple.contains(p)) {
			if (msg.contains("purple") || msg.contains("lila")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				e.setCancelled(true);
				p.setWalkSpeed(0.2F);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				askedPurple.remove(p);
			} else {
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}	
		} else if (askedOrange.contains(p)) {
			// Only the single word orange is accepted, whichever language is set.
			if (msg.contains("orange")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				e.setCancelled(true);
				p.setWalkSpeed(0.2F);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				askedOrange.remove(p);
			} else {	
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}	
		} else if (askedGrey.contains(p)) {
			if (msg.contains("grey") || msg.contains("grau")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				e.setCancelled(true);
				p.setWalkSpeed(0.2F);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				askedGrey.remove(p);
			} else {
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}	
		} else if (askedBlack.contains(p)) {
			if (msg.contains("black") || msg.contains("schwarz")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				e.setCancelled(true);
				p.setWalkSpeed(0.2F);
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "effect " + p.getName() + " clear");
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				askedBlack.remove(p);
			} else {	
				e.setCancelled(true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
			}
		} 
	}

	/**
	 * Reacts only to inventories whose title contains one of the two prompt prefixes; closing any
	 * other inventory is ignored.
	 */
	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		// The cast assumes that whoever closed the inventory is a Player.
		final Player p = (Player) e.getPlayer();
		if (e.getInventory().getName().contains("§7Click on the §e") || e.getInventory().getName().contains("§7Klicke auf §e")) {
			// The flag is re-read from disk 8 ticks later. A close caused by a correct click in
			// onInvClick therefore does not kick, because setCaptcha has already saved true by the
			// time this task runs.
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					if (getCaptcha(p.getName()) == false) {
						if (Main.getLang().equalsIgnoreCase("de")) {
							p.kickPlayer(Main.getPrefix() + "§cDu musst das Captcha ausfüllen");
						} else {
							p.kickPlayer(Main.getPrefix() + "§cYou have to do the Captcha");
						}
					}
				}
			}, 8);
		}
	}
	
	/**
	 * Judges clicks inside the check inventory opened by the gui path of onJoin, comparing the
	 * clicked item with the name in the inventory title.
	 */
	@EventHandler
	public void onInvClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		ItemStack i = e.getCurrentItem();
		Inventory in = e.getInventory();
		// All four guards return before any cancel, so clicks on empty slots or on items without a
		// display name leave the event uncancelled and kick nobody.
		if (i == null) {
			return;
		}
		if (i.getItemMeta() == null) {
			return;
		}
		if (i.getItemMeta().getDisplayName() == null) {
			return;
		}
		if (in == null) {
			return;
		}
		// The title is matched by containment, but the clicked item's display name must equal §e
		// plus the name exactly; clicking any other named item in that inventory kicks the player.
		if (in.getName().contains("§eBed")) {
			if (i.getItemMeta().getDisplayName().equals("§eBed")) {
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				// Success here restores speed and removes blindness, and it does not touch the
				// color lists.
				e.setCancelled(true);
				// Bed saves the flag before closing while the other branches close first. Either
				// order works, because onClose checks the flag only after its delay.
				p.closeInventory();
				p.setWalkSpeed(0.2F);
				p.removePotionEffect(PotionEffectType.BLINDNESS);
			} else {
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
				}else {
					p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
				}
				e.setCancelled(true);
			}
		} else if (in.getName().contains("§eCake")) {
			if (i.getItemMeta().getDisplayName().equals("§eCake")) {
				e.setCancelled(true);
				p.closeInventory();
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eAnvil")) {
			if (i.getItemMeta().getDisplayName().equals("§eAnvil")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eDiamond")) {
			if (i.getItemMeta().getDisplayName().equals("§eDiamond")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eBow")) {
			if (i.getItemMeta().getDisplayName().equals("§eBow")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eCookie")) {
			if (i.getItemMeta().getDisplayName().equals("§eCookie")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eString")) {
			if (i.getItemMeta().getDisplayName().equals("§eString")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eStone Sword")) {
			if (i.getItemMeta().getDisplayName().equals("§eStone Sword")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		} else if (in.getName().contains("§eLadder")) {
			if (i.getItemMeta().getDisplayName().equals("§eLadder")) {
				e.setCancelled(true);
				p.closeInventory();			
				setCaptcha(p.getName(), true);
				if (Main.getLang().equalsIgnoreCase("de")) {
					p.sendMessage(Main.getPrefix() + "§aReCaptcha erfolgreich, hab Spaß!");
				} else {
					p.sendMessage(Main.getPrefix() + "§aSuccess, have fun.");
				}
				p.removePotionEffect(PotionEffectType.BLINDNESS);
				p.setWalkSpeed(0.2F);
			} else {
			e.setCancelled(true);
			if (Main.getLang().equalsIgnoreCase("de")) {
				p.kickPlayer(Main.getPrefix() + "§cVersuche es erneut.");
			}else {
				p.kickPlayer(Main.getPrefix() + "§cPlease try again.");
			}
		}
		}
	}
	
	
	/**
	 * The result is inclusive at both ends: getRandom(2, 5) calls nextInt(4), which gives 0 to 3,
	 * then adds 2 for a range of 2 to 5. upper must be at least lower, because nextInt rejects a
	 * bound of 0 or less.
	 */
	public int getRandom(int lower, int upper) {
	    Random random = new Random();
	    return random.nextInt((upper - lower) + 1) + lower;
	}
	
	/**
	 * Reloads data.yml on every call and reads the key name.captcha; a missing file or a missing
	 * key yields false.
	 */
	public boolean getCaptcha(String name) {
		File file = new File("plugins/Captcha", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getBoolean(name + ".captcha");
	}
	
	/**
	 * Loads the whole file, changes one key and saves, so other players' flags and captcha.type
	 * are kept. A failed save is only printed, which leaves the previous value on disk.
	 */
	public void setCaptcha(String name, boolean value) {
		File file = new File("plugins/Captcha", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set(name + ".captcha", value);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns null when captcha.type is absent, and onJoin treats that as a request for the chat
	 * check.
	 */
	public String getCaptchaType() {
		File file = new File("plugins/Captcha", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		return cfg.getString("captcha.type");
	}

	/**
	 * Writes captcha.type with the same load, set and save steps as setCaptcha. The stored value
	 * is read back by getCaptchaType on each later join.
	 */
	public void setCaptchaType(String name, String value) {
		File file = new File("plugins/Captcha", "data.yml");
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("captcha.type", value);
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
