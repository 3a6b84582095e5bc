// Stand-in for the host (Minecraft 26.1.2), not the real game: a command is kept, never run.
package net.minecraft.world.level;

public class BaseCommandBlock {
	private String command = "";

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
