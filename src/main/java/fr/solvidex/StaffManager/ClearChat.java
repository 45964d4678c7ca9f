/*
 * Clears every online player's chat by flooding it with blank lines, then broadcasts a notice; a
 * reload subcommand is also offered. Settings and messages come from ClearChat.yml, which is read
 * afresh on each command.
 */
package fr.solvidex.StaffManager;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ClearChat implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {	
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("ClearChat"));

		final String prefix = config.getString("ClearChat.Message.prefix");

		// Does nothing unless ClearChat.Enable holds boolean true, yet still returns true, so no
		// usage text appears.
		if(config.get("ClearChat.Enable").equals(true)) {
			if (cmd.getName().equalsIgnoreCase("clearchat")) {
				if (args.length == 0) {
					if(config.get("ClearChat.permission.enable").equals(true)) {
						// When permission.enable is false this check is skipped, and any sender,
						// console included, can clear the chat.
						if (sender.hasPermission((String) config.get("ClearChat.permission.permission"))) {
							// 100 rounds of one empty message per online player push earlier lines
							// out of view; with 20 players online that is 2000 sends.
							for(int i=0;i<100;i++) {
								Bukkit.getOnlinePlayers().forEach(players -> {players.sendMessage("");});								
							}
							final String clear = config.getString("ClearChat.Message.clear");
							// Broadcast after the flood so the notice is the last visible line.
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + clear));			
						}else {
							final String noperm = config.getString("ClearChat.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));					}	
					}else {
						for(int i=0;i<100;i++) {
							Bukkit.getOnlinePlayers().forEach(players -> {players.sendMessage("");});								
						}
						final String clear = config.getString("ClearChat.Message.clear");
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + clear));
					}

				} 

				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {			
						if (sender.hasPermission(config.getString("ClearChat.permission.reload"))) {
							try {
								// Reload needs its own permission, checked even when
								// permission.enable is false. An I/O or parse failure prints the
								// trace and returns false, so Bukkit also shows the usage text.
								config.load(Main.getInstance().getFile("ClearChat"));
							} catch (IOException e) {
								e.printStackTrace();
								return false;
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
								return false;
							}
							final String reload = config.getString("ClearChat.Message.reload");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reload));
						} else {
							final String noperm = config.getString("ClearChat.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));					}	
					}
				}
			}		
		}
		return true;
	}
}
