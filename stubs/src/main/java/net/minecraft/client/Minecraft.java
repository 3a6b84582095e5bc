// Stand-in for the host (Minecraft 26.1.2), not the real game: the client, one window and one world.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
	private static Minecraft instance;
	public final Font font = new Font();
	public final ClientLevel level;
	public final LocalPlayer player;
	public Screen screen;
	private final IntegratedServer server;
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final RenderBuffers renderBuffers = new RenderBuffers();

	public Minecraft(IntegratedServer server, ClientLevel level, LocalPlayer player) {
		this.server = server;
		this.level = level;
		this.player = player;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public IntegratedServer getSingleplayerServer() {
		return server;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

	/** The old screen is told it was removed (not closed); the new one is laid out for the window. */
	public void setScreen(Screen next) {
		if (screen != null)
			screen.removed();
		screen = next;
		if (next != null)
			next.init(this, 427, 240);
	}
}
