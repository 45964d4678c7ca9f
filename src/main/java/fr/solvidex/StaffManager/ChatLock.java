/*
 * Lets a staff command toggle a server-wide chat lock and blocks ordinary chat while the lock is
 * on. The command handler and the chat listener both re-read ChatLock.yml on every call, so edits
 * to the file apply without a restart. They share only the static lock flag: the command flips it
 * and broadcasts who did it, and the listener cancels messages from players without the bypass
 * permission while it is set.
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
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatLock implements CommandExecutor, Listener {
	/**
	 * Static because Main registers one ChatLock as command executor and a separate one as
	 * listener; with an instance field the listener would never see the toggle.
	 */
	public static boolean chatlock = false;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("ChatLock"));
		final String prefix = config.getString("ChatLock.Message.prefix");

		// The Enable key must exist and hold boolean true. Any other value makes the command do
		// nothing while still returning true.
		if(config.get("ChatLock.Enable").equals(true)) {			
			if (cmd.getName().equalsIgnoreCase("chatlock")) {

				// With no arguments the command flips the lock. Permission is checked only when
				// permission.enable is true; otherwise any sender can toggle it.
				if (args.length == 0) {
					if(config.get("ChatLock.permission.enable").equals(true)) {
						if (sender.hasPermission(config.getString("ChatLock.permission.permission"))) {
							if (chatlock == false) {
								// %player% is replaced before colour translation, so "%player%
								// &chas to lock the chat" sent by Admin broadcasts "Admin has to
								// lock the chat", with the text after the name in red.
								final String lock = config.getString("ChatLock.Message.lock").replace("%player%", sender.getName());
								Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + lock));
								chatlock = true;
							} else if (chatlock == true) {
								final String unlock = config.getString("ChatLock.Message.unlock").replace("%player%", sender.getName());
								Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + unlock));
								chatlock = false;
							}
						} else {
							final String noperm = config.getString("ChatLock.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));				
						}	
					}else {
						if (chatlock == false) {
							final String lock = config.getString("ChatLock.Message.lock").replace("%player%", sender.getName());
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + lock));
							chatlock = true;
						} else if (chatlock == true) {
							final String unlock = config.getString("ChatLock.Message.unlock").replace("%player%", sender.getName());
							Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix + unlock));
							chatlock = false;
						}
					}
				} 
				
				// A single "reload" argument needs the reload permission. Other words and other
				// argument counts do nothing.
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("reload")) {			
						if (sender.hasPermission(config.getString("ChatLock.permission.reload"))) {
							try {
								// On failure the method returns false, so Bukkit also shows the
								// command's usage text after the stack trace.
								config.load(Main.getInstance().getFile("ChatLock"));
							} catch (IOException e) {
								e.printStackTrace();
								return false;
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
								return false;
							}
							final String reload = config.getString("ChatLock.Message.reload");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + reload));
						} else {
							final String noperm = config.getString("ChatLock.Message.no-perm");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));				
						}	
					}
				}
			}
		}
		return true;
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("ChatLock"));
		final String prefix = config.getString("ChatLock.Message.prefix");
		final String locked = config.getString("ChatLock.Message.error");		

		if(config.get("ChatLock.Enable").equals(true)) {	
			if (chatlock == true) {
				// Holders of the by-pass permission can still talk while chat is locked. Everyone
				// else has the message dropped, and only they receive the error text.
				if (!e.getPlayer().hasPermission(config.getString("ChatLock.permission.by-pass"))) {
					e.setCancelled(true); // cancel the message from appearing in the chat
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + locked)); // Send message of lock chat	
				} 
			}
		}
	}
}
