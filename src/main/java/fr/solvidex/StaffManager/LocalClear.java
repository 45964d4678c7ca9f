/*
 * Clears only the issuing player's own chat with blank lines, and offers a reload subcommand.
 * Settings come from LocalClear.yml, re-read on every call.
 */
package fr.solvidex.StaffManager;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LocalClear implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {	
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("LocalClear"));

		final String prefix = config.getString("LocalClear.Message.prefix");

		if(config.get("LocalClear.Enable").equals(true)) {
			if (cmd.getName().equalsIgnoreCase("localclear")) {
				if (args.length == 0) {	
					// Only players have a chat window to clear. The console gets the console
					// message without colour translation, and returning false also makes Bukkit
					// print the usage text.
					if (!(sender instanceof Player)) {
						final String console = config.getString("LocalClear.Message.console");
						sender.sendMessage(console);
						return false;
					}
					
					// Permission is enforced only when permission.enable is true; otherwise every
					// player may run the command.
					if(config.get("LocalClear.permission.enable").equals(true)) {
						if (sender.hasPermission(config.getString("LocalClear.permission.permission"))) {
							// 100 empty lines go to the sender alone, scrolling their earlier
							// messages away without touching other players.
							for(int i=0;i<100;i++) {
								sender.sendMessage("");								
							}
							final String clear = config.getString("LocalClear.Message.clear");
							// The confirmation follows the blank lines so it stays visible at the
							// bottom.
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + clear));			
						}else {
							final String noperm = config.getString("LocalClear.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));					}	
					}else {
						for(int i=0;i<100;i++) {
							sender.sendMessage("");								
						}
						final String clear = config.getString("LocalClear.Message.clear");
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + clear));
					}

				} 

				// The console check above covers only the no-argument form, so the console can
				// still reload if it holds the reload permission.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {			
						if (sender.hasPermission(config.getString("LocalClear.permission.reload"))) {
							try {
								// An I/O or parse error prints the trace and returns false.
								config.load(Main.getInstance().getFile("LocalClear"));
							} catch (IOException e) {
								e.printStackTrace();
								return false;
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
								return false;
							}
							final String reload = config.getString("LocalClear.Message.reload");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reload));
						} else {
							final String noperm = config.getString("LocalClear.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));					}	
					}
				}
			}		
		}
		return true;
	}
}
