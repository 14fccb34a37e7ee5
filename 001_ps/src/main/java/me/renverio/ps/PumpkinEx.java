/*
 * Handles the pk command by toggling the sender's name in the plugin's shared list of players in
 * placement mode, which the listener checks before recording placed or broken pumpkins.
 */
package me.renverio.ps;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PumpkinEx implements CommandExecutor {

	/**
	 * Read from the static field when this object is built, so onEnable must set Instance before
	 * creating this executor; the constructor argument is not used.
	 */
	private PumpkinStep plugin = PumpkinStep.Instance;

	public PumpkinEx(PumpkinStep instance) {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("pk")) {

			// Senders without pumpkin.use get the configured message, with & turned into the
			// colour prefix, and the command still counts as handled.
			if (!sender.hasPermission("pumpkin.use")) {
				sender.sendMessage(plugin.getConfig()
						.getString("noperms", "No permissions").replace('&', '\247'));
				return true;
			}

			// Each call flips the mode, so the player's name is either added to the list or
			// removed from it.
			if (plugin.getLight().contains(sender.getName())) {
				plugin.getLight().remove(sender.getName());
				sender.sendMessage(plugin
						.getConfig()
						.getString("options.mode.deactivate",
								"Placement mode deactivated")
						.replace('&', '\247'));
			} else {
				plugin.getLight().add(sender.getName());
				sender.sendMessage(plugin
						.getConfig()
						.getString("options.mode.activate",
								"Placement mode activated")
						.replace('&', '\247'));
			}
			return true;
		}
		return false;
	}
}
