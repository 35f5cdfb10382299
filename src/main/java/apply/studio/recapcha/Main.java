package apply.studio.recapcha;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: saves the default config.yml, keeps its lang and registers MainListener.
 */
public class Main extends JavaPlugin {

	private static String lang;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		lang = getConfig().getString("lang");
		Bukkit.getPluginManager().registerEvents(new MainListener(this), this);
	}

	public static String getPrefix() {
		return "§8[§eCaptcha§8] §7";
	}

	/**
	 * The lang setting of config.yml: de gives the German messages, anything else the English.
	 */
	public static String getLang() {
		return lang;
	}
}
