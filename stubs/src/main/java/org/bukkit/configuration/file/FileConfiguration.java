// Stand-in for the Bukkit API: YAML settings, where a dotted path such as "Ann.captcha" names a nested key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {

	protected Map<Object, Object> root = new LinkedHashMap<Object, Object>();

	@SuppressWarnings("unchecked")
	private Map<Object, Object> section(String[] keys, boolean create) {
		Map<Object, Object> map = root;
		for (int i = 0; i < keys.length - 1 && map != null; i++) {
			Object child = map.get(keys[i]);
			if (!(child instanceof Map) && create) {
				child = new LinkedHashMap<Object, Object>();
				map.put(keys[i], child);
			}
			map = child instanceof Map ? (Map<Object, Object>) child : null;
		}
		return map;
	}

	private Object get(String path) {
		String[] keys = path.split("\\.");
		Map<Object, Object> map = section(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}

	/**
	 * A null value is stored under its key here, unlike Bukkit, which removes the key.
	 */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		section(keys, true).put(keys[keys.length - 1], value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(root, out);
		}
	}
}
