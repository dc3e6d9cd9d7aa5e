// Stand-in for the Bukkit server API.
package org.bukkit.command;

/** A command of a plug-in's plugin.yml. */
public class PluginCommand extends Command {

	public CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
