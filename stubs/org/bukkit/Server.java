// Stand-in for a Minecraft server: loads the plugin that plugin.yml names, then runs each line of standard input:
// join NAME, quit NAME: a player comes online (what they are sent prints as [NAME] message), or goes offline;
// as NAME COMMAND ARGS...: that player types a command; any other line: the console (op) types it.
// At the end of input the scheduled tasks still run, then the plugin is disabled.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	public final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		Server server = Bukkit.server = new Server();
		server.plugin = (JavaPlugin) Class.forName((String) server.description.get("main")).getDeclaredConstructor().newInstance();
		server.plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine())
		{
			String[] words = in.nextLine().split(" ");
			try
			{
				server.thread.submit(() ->
				{
					server.run(words);
					return null;
				}).get();
			}
			catch (ExecutionException e)
			{
				e.getCause().printStackTrace();
			}
		}
		server.thread.shutdown();
		server.thread.awaitTermination(1, TimeUnit.DAYS);
		server.plugin.onDisable();
	}

	private void run(String[] words) throws Exception
	{
		switch (words[0])
		{
			case "join":
				Player player = new Sender(words[1]);
				players.put(words[1], player);
				for (Listener listener : listeners)
				{
					for (Method method : listener.getClass().getMethods())
					{
						if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class)
						{
							method.invoke(listener, new PlayerJoinEvent(player));
						}
					}
				}
				break;
			case "quit":
				players.remove(words[1]);
				break;
			case "as":
				command(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
				break;
			default:
				command(new Sender(null), words);
		}
	}

	private void command(CommandSender sender, String[] words)
	{
		String label = words[0].replaceFirst("^/", "");
		if (((Map<?, ?>) description.get("commands")).containsKey(label))
		{
			plugin.onCommand(sender, () -> label, label, Arrays.copyOfRange(words, 1, words.length));
		}
		else
		{
			sender.sendMessage("Unknown command.");
		}
	}

	/**
	 * Gives the server itself, unlike Bukkit, whose plugin manager is a separate object.
	 */
	public Server getPluginManager()
	{
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks)
	{
		thread.schedule(task, ticks * 50, TimeUnit.MILLISECONDS);
	}

	private class Sender implements Player
	{
		private final String name;

		Sender(String name)
		{
			this.name = name;
		}

		public void sendMessage(String message)
		{
			System.out.println(name == null ? message : "[" + name + "] " + message);
		}

		public boolean hasPermission(String permission)
		{
			// Here a named player never holds a permission, while a real player can.
			return name == null;
		}

		public boolean isOp()
		{
			return name == null;
		}

		public String getName()
		{
			return name;
		}

		public boolean isOnline()
		{
			return players.get(name) == this;
		}
	}
}
