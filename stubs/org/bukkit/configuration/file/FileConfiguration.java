// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Path file;
	private final Map<String, Object> defaults;
	private final Map<String, Object> values;
	private boolean copyDefaults;

	public FileConfiguration(Path file, InputStream defaults)
	{
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		try
		{
			// Paths are flat top-level keys here; Bukkit splits dotted paths into nested sections.
			values = Files.exists(file) ? new Yaml().load(Files.readString(file)) : new LinkedHashMap<>();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options()
	{
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy)
	{
		copyDefaults = copy;
		return this;
	}

	public String getString(String path)
	{
		return Objects.toString(values.getOrDefault(path, defaults.get(path)), null);
	}

	public int getInt(String path)
	{
		Object value = values.getOrDefault(path, defaults.get(path));
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void set(String path, Object value)
	{
		// a null value removes the path
		values.compute(path, (key, old) -> value);
	}

	/**
	 * Bukkit's FileConfiguration has no argument-free save; it saves to a given file.
	 */
	public void save()
	{
		Map<String, Object> saved = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		saved.putAll(values);
		try
		{
			Files.createDirectories(file.getParent());
			Files.writeString(file, new Yaml().dump(saved));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
