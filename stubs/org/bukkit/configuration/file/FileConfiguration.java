/*
 * Stand-in for the Bukkit API's FileConfiguration: a YAML file read and written with snakeyaml,
 * and the defaults that options().copyDefaults(true) copies in where a key is missing.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private Map<?, ?> defaults = null;

	public class Options {
		public Options copyDefaults(boolean value) {
			if (value && defaults != null) load(defaults, false);
			return this;
		}
	}

	/**
	 * Reads the file, if there is one, over the defaults given, if any.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		if (defaults != null) {
			this.defaults = read(defaults);
		}
		if (file.exists()) {
			load(read(new FileInputStream(file)), true);
		}
	}

	public Options options() {
		return new Options();
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(toMap(), writer);
		}
	}

	private static Map<?, ?> read(InputStream stream) throws IOException {
		try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			Map<?, ?> map = new Yaml().load(reader);
			return map == null ? Collections.emptyMap() : map;
		}
	}
}
