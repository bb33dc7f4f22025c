/*
 * Shows a joining player their stored note at once, with & colour codes translated. After a
 * configured delay it deletes the message of a once note, but only if the player is still online.
 */
package com.github.landevia.JoinNote;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerListener implements Listener
{
	// On player join command, read from config file and give message
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		final Player player = event.getPlayer();
		
		// Lowercased to match the keys written by the joinnote command.
		final String name = player.getName().toLowerCase();
		String message = null;
		String translatedMessage = null;
		
		// Immediately send message
		message = JoinNote.getInstance().getConfig().getString(name + ".message");
		if (message != null)
		{
			translatedMessage = ChatColor.translateAlternateColorCodes('&', message);
			player.sendMessage(translatedMessage);
		}
		
		// Schedule set message to null for type "once"
		Bukkit.getScheduler().scheduleSyncDelayedTask(JoinNote.getInstance(), new Runnable()
		{
			@Override
			public void run()
			{
				// A player who leaves before the delay ends keeps a once note and sees it again on
				// the next join.
				if (player.isOnline())
				{
					// The type is read when the task runs rather than at join time, so a type
					// changed during the delay takes effect.
					if ("once".equals(JoinNote.getInstance().getConfig().getString(name + ".type")))
					{
						JoinNote.getInstance().getConfig().set(name + ".message", null);
						JoinNote.getInstance().saveConfig();
					}
				}
			}
		}, (JoinNote.getInstance().getConfig().getInt("threshold-time") * 20));
	}
}
