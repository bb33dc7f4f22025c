/*
 * Stores a join note for each player in the plugin configuration under the lowercased player name,
 * as a message plus a type of once or every, and lets permitted senders set, view or blank it with
 * /joinnote. onEnable publishes the running plugin through a static accessor before it registers
 * the join listener, which reads the same configuration. Every configuration change is written to
 * disk with saveConfig straight after it is made.
 */
package com.github.landevia.JoinNote;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinNote extends JavaPlugin
{
	/**
	 * Set in onEnable and read by PlayerListener; it stays null until the plugin is enabled.
	 */
	private static JoinNote instance;
	
	@Override
	public void onEnable()
	{
		// Merges the default values into the loaded configuration and writes them out, so the
		// default keys also exist in the file on disk.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
		// Assigned before the listener is registered, because the join handler reaches the
		// configuration only through getInstance.
		instance = this;
		this.getServer().getPluginManager().registerEvents(new PlayerListener(), this);
	}
	@Override
	public void onDisable()
	{
		
	}
	
	public static JoinNote getInstance()
	{
		return instance;
	}
	
	/**
	 * Dispatches on the argument count first and the subcommand second; set needs at least four
	 * arguments, so shorter set calls only print its usage. It always returns true, so Bukkit
	 * never adds its own usage text, and senders without permission get no reply at all.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String note = "";
		Integer length = 0;
		
		// only handle the joinnote command for permitted senders
		if (cmd.getName().equalsIgnoreCase("joinnote") && (sender.hasPermission("joinnote.controller") || sender.isOp()))
		{
			length = args.length;
			// If they just want help
			if (length == 0)
			{
				sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set/remove/see");
			}
			// see, remove & invalid command usage section
			else if (length == 1 || length == 2)
			{
				if (args[0].equalsIgnoreCase("set"))
				{
					sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set once/every [playername] [join note]");
				}
				else if (args[0].equalsIgnoreCase("remove"))
				{
					if (length == 1)
					{
						sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote remove [playername]");
					}
					else
					{
						removeNote(args[1], sender);
					}
				}
				else if (args[0].equalsIgnoreCase("see"))
				{
					if (length == 1)
					{
						sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote see [playername]");
					}
					else if (length == 2)
					{
						// process try/except to catch if joinNote doesn't exist
						try
						{
							// print message
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(args[1].toLowerCase() + ".message")));
						}
						catch (NullPointerException e)
						{
							sender.sendMessage(ChatColor.RED + "Player doesn't have a note yet!");
						}
					}
				}
				else
				{
					sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set/remove/see");
				}
			}
			// three arguments: see, remove & invalid set usage
			else if (length == 3)
			{
				if (args[0].equalsIgnoreCase("set"))
				{
					sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set once/every [playername] [join note]");
				}
				else if (args[0].equalsIgnoreCase("remove"))
				{
					removeNote(args[1], sender);
				}
				else if (args[0].equalsIgnoreCase("see"))
				{
					// process try/except to catch if joinNote doesn't exist
					try
					{
						// print message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(args[1].toLowerCase() + ".message")));
					}
					catch (NullPointerException e)
					{
						sender.sendMessage(ChatColor.RED + "Player doesn't have a note yet!");
					}
				}
				else
				{
					sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set/remove/see");
				}
			}
			// Set notes section
			else if (length > 3)
			{
				if (args[0].equalsIgnoreCase("set"))
				{
					// build message
					for (int i = 3; i < length; i++)
					{
						note += args[i] + " ";
					}
					
					if (args[1].equalsIgnoreCase("once"))
					{
						// Write to config and notify.
						this.getConfig().set((args[2] + ".type").toLowerCase(), "once");
						this.getConfig().set((args[2] + ".message").toLowerCase(), note);
						sender.sendMessage(ChatColor.GREEN + args[2].toLowerCase() + "'s" + ChatColor.RED + " note changed!");
					}
					else if (args[1].equalsIgnoreCase("every"))
					{
						// Write to config and notify.
						this.getConfig().set((args[2] + ".type").toLowerCase(), "every");
						this.getConfig().set((args[2] + ".message").toLowerCase(), note);
						sender.sendMessage(ChatColor.GREEN + args[2].toLowerCase() + "'s" + ChatColor.RED + " note changed!");
					}
					else
					{
						sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set once/every [playername] [join note]");
					}
					// Runs even when the type was rejected, in which case nothing has changed.
					saveConfig();
					return true;
				}
				else if (args[0].equalsIgnoreCase("see"))
				{
					// process try/except to catch if joinNote doesn't exist
					try
					{
						// print message
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(args[1].toLowerCase() + ".message")));
					}
					catch (NullPointerException e)
					{
						sender.sendMessage(ChatColor.RED + "Player doesn't have a note yet!");
					}
				}
				else if (args[0].equalsIgnoreCase("remove"))
				{
					removeNote(args[1], sender);
				}
				else
				{
					sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.RED + "/joinnote set/remove once/every [playername] [join note]");
				}
				
			}
		}
		return true;
	}
	
	/**
	 * Blanks the stored message to an empty string instead of deleting the key, and leaves the
	 * .type entry as it was.
	 */
	public void removeNote(String name, CommandSender sender)
	{
		String line = name.toLowerCase() + ".message";
		this.getConfig().set(line, "");
		saveConfig();
		sender.sendMessage(ChatColor.GREEN + name.toLowerCase() + "'s " + ChatColor.RED + " note removed!");
	}
}
