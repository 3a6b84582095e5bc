// Stand-in for the host (Minecraft 26.1.2), not the real game.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
