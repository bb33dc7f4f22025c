// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.nio.file.Path;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private FileConfiguration config;

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
		{
			Path file = Path.of("plugins", (String) getServer().description.get("name"), "config.yml");
			config = new FileConfiguration(file, getClass().getResourceAsStream("/config.yml"));
		}
		return config;
	}

	/**
	 * Bukkit logs a failed save; here the UncheckedIOException from save propagates.
	 */
	public void saveConfig()
	{
		getConfig().save();
	}
}
