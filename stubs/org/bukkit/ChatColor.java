// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor
{
	GREEN, RED;

	@Override
	public String toString()
	{
		return this == GREEN ? "\u00a7a" : "\u00a7c";
	}

	public static String translateAlternateColorCodes(char alternate, String text)
	{
		// Bukkit also converts uppercase codes; this stub does not.
		return text.replaceAll("\\Q" + alternate + "\\E(?=[0-9a-fk-or])", "\u00a7");
	}
}
