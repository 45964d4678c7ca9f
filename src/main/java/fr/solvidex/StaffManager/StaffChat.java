/*
 * Gives staff a private chat channel. The command switches a player's mode on or off in Main's
 * shared map, and the chat listener reroutes messages from players whose mode is on to online
 * players holding the staff permission. Both read StaffChat.yml afresh, and quitting resets a
 * player's mode to off.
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
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StaffChat implements CommandExecutor, Listener {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("StaffChat"));

		// Only players can use the command. The console receives the console message untranslated,
		// and the method still returns true.
		if (sender instanceof Player) {
			// When this is true, every subcommand needs the staff permission and reload also needs
			// its own permission. When false, the branch below uses fixed messages and lets any
			// player reload.
			Boolean AllowPerms = config.getBoolean("StaffChat.permission.enable");
			if (AllowPerms) {
				String perms = config.getString("StaffChat.permission.permission");
				if (sender.hasPermission(perms)) {
					// The argument checks are independent ifs. Any count other than 0 or 1, or an
					// unknown word, sends nothing.
					if (args.length == 0) {
						String help = config.getString("StaffChat.Message.help");
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', help));		
					}
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("on")) {
							String on = config.getString("StaffChat.Message.Join");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', on));	
							// The map is keyed by name, and 1 turns staff chat on for that name.
							Main.map.put(sender.getName(), 1);
						}
						if (args[0].equalsIgnoreCase("off")) {
							String off = config.getString("StaffChat.Message.Quit");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', off));	
							Main.map.put(sender.getName(), 0);
						}
						if (args[0].equalsIgnoreCase("reload")) {
							String permsreload = config.getString("StaffChat.permission.reload");
							if (sender.hasPermission(permsreload)) {
								// Errors are only printed here, and the reload message is sent
								// whether or not loading succeeded.
								try {
									config.load(Main.getInstance().getFile("StaffChat"));
								} catch (IOException e) {
									e.printStackTrace();
								} catch (InvalidConfigurationException e) {
									e.printStackTrace();
								}
								String reload = config.getString("StaffChat.Message.reload");
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', reload));			
							} else {
								String noperm = config.getString("StaffChat.Message.no-perm");
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
							}	
						}
					}
				} else {
					String noperm = config.getString("StaffChat.Message.no-perm");
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
				}
			} else {
				// These fixed texts use § colour codes directly, so they need no translation, and
				// they ignore the configured help, Join and Quit messages.
				if (args.length == 0) {
					sender.sendMessage("§6/sc §aon§7/§coff");			
				}
				if (args.length == 1) {
					if (args[0].equalsIgnoreCase("on")) {
						sender.sendMessage("§4Vous entrez dans le StaffChat");	
						Main.map.put(sender.getName(), 1);
					}
					if (args[0].equalsIgnoreCase("off")) {
						sender.sendMessage("§4Vous quittez le StaffChat");	
						Main.map.put(sender.getName(), 0);
					}
					if (args[0].equalsIgnoreCase("reload")) {
						try {
							config.load(Main.getInstance().getFile("StaffChat"));
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						}
						String reload = config.getString("StaffChat.Message.reload");
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', reload));			
					}
				}
			}
		} else {
			String console = config.getString("StaffChat.Message.console");
			sender.sendMessage(console);
		}
		return true;
	}	

	@EventHandler
	public void onChatStaff(AsyncPlayerChatEvent e) {
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(Main.getInstance().getFile("StaffChat"));
		String prefix = config.getString("StaffChat.Message.prefix");
		String sufix = config.getString("StaffChat.Message.sufix");

		String playername = e.getPlayer().getName();
		// Players with no entry, or with mode 0, chat normally, and this handler leaves their
		// event alone.
		if(Main.map.containsKey(playername)) {
			int mode = Main.map.get(playername);
			if(mode == 1) {
				// Cancelling keeps the message out of public chat; it is then resent only to the
				// recipients chosen below, including the sender if they pass the same test.
				e.setCancelled(true);

				for (final Player player : Bukkit.getOnlinePlayers()) {
					Boolean allowperm = config.getBoolean("StaffChat.permission.enable");
					if(allowperm) {
						String perms = config.getString("StaffChat.permission.permission");
						if (player.hasPermission(perms)) {
							// Colour translation covers the player's own text too, so any & codes
							// they type take effect. For example, prefix "&7[&cStaffChat&7]&r ",
							// name Alex, sufix ": &6" and message "hi" give "[StaffChat] Alex:
							// hi", with "hi" in gold.
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + e.getPlayer().getDisplayName() + sufix + e.getMessage()));
						}
					}else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + e.getPlayer().getDisplayName() + sufix + e.getMessage()));
					}
				}
			}
		}	
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		String Name = e.getPlayer().getName();
		// The entry is set to 0 rather than removed, so a returning player starts with staff chat
		// off.
		Main.map.put(Name, 0);

	}
}
