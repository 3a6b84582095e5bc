// Stand-in for the host (Minecraft 26.1.2), not the real game: one level, its structures and a task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer {
	private final ServerLevel overworld;
	private final StructureTemplateManager structureManager = new StructureTemplateManager();
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	public MinecraftServer(ServerLevel overworld) {
		this.overworld = overworld;
	}

	public StructureTemplateManager getStructureManager() {
		return structureManager;
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return overworld.dimension().equals(dimension) ? overworld : null;
	}

	/** Queues the task for the next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tickServer() {
		for (int n = tasks.size(); n > 0; n--)
			tasks.poll().run();
	}
}
