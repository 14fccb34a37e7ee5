/*
 * Handles the pumpkinlight command for senders with pumpkin.use by toggling their name in the
 * shared list that the block-place listener checks before recording a pumpkin.
 */
package me.renverio.ps;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PumpkinEx implements CommandExecutor{

	private PumpkinStep plugin;
	
	public PumpkinEx(PumpkinStep plugin){
		// Reads the static Instance, so this must be built after onEnable assigns it.
		this.plugin=PumpkinStep.Instance;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("pumpkinlight") && sender.hasPermission("pumpkin.use")){
			if(plugin.getLight().contains(sender.getName())){
				plugin.getLight().remove(sender.getName());
				sender.sendMessage("§4Placement mode stopped");
			} else {
				plugin.getLight().add(sender.getName());
				sender.sendMessage("§3You can now place 'special' pumpkins");
			}
			return true;
		}
		return false;
	}

}
