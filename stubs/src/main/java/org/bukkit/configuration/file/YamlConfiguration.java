// Stand-in for the Bukkit API: reads a YAML file; a missing or empty file loads empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration cfg = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				Object data = new Yaml().load(in);
				if (data instanceof Map) {
					cfg.root = (Map<Object, Object>) data;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return cfg;
	}
}
