// Stand-in for the host (Minecraft 26.1.2), not the real game: the singleplayer server.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class IntegratedServer extends MinecraftServer {
	public IntegratedServer(ServerLevel overworld) {
		super(overworld);
	}
}
