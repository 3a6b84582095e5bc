// Stand-in for the host (Minecraft 26.1.2), not the real game: chat is printed.
package net.minecraft.world.entity.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public abstract class Player {
	public void sendSystemMessage(Component message) {
		Main.print("[chat] " + message.getString());
	}

	public void displayClientMessage(Component message, boolean overlay) {
		sendSystemMessage(message);
	}
}
