// Stand-in for the host (Minecraft 26.1.2 with NeoForge), not the real game: the launcher. It loads the mod as
// NeoForge would, opens a singleplayer world, then plays one command a line from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CommandBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.transfer.item.WorldlyContainerWrapper;

public class Main {
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final StringBuilder out = new StringBuilder();
	private static IEventBus gameBus;
	private static Minecraft mc;
	private static IntegratedServer server;
	private static ServerLevel serverLevel;

	/**
	 * Unlike the game's launcher, which reads its options from args and starts the full client,
	 * this ignores args. It prints the boot log, then plays each line of standard input that is
	 * not blank and does not start with #.
	 */
	public static void main(String[] args) throws Exception {
		System.out.print(boot());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.isBlank() && !line.startsWith("#"))
				System.out.print("> " + line + "\n" + run(line));
		}
	}

	/** What a chat message or the launcher says; formatting codes are dropped. */
	public static void print(String line) {
		out.append(line.replaceAll("§.", "")).append('\n');
	}

	/** Loads the mod found on the classpath and opens a fresh singleplayer world; returns what it printed. */
	public static String boot() throws Exception {
		out.setLength(0);
		IEventBus modBus = BusBuilder.builder().build();
		gameBus = BusBuilder.builder().build();
		MethodHandles.lookup().ensureInitialized(Blocks.class);
		List<Class<?>> classes = modClasses(Thread.currentThread().getContextClassLoader());
		for (Class<?> type : classes) {
			if (type.isAnnotationPresent(Mod.class)) {
				type.getConstructor(IEventBus.class).newInstance(modBus);
				print("constructed mod " + type.getAnnotation(Mod.class).value() + " (" + type.getName() + ")");
			}
		}
		for (Class<?> type : classes) {
			EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT))
				subscribe(type, modBus);
		}
		// NeoForge posts a RegisterEvent for every registry and many more setup events; here only
		// blocks, block entity types and capabilities are set up, in that order.
		modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
		modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK_ENTITY_TYPE));
		modBus.post(new RegisterCapabilitiesEvent());
		printModEntries("block", BuiltInRegistries.BLOCK);
		printModEntries("block entity type", BuiltInRegistries.BLOCK_ENTITY_TYPE);

		Map<BlockPos, BlockState> blocks = new HashMap<>();
		Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
		serverLevel = new ServerLevel(blocks, blockEntities);
		server = new IntegratedServer(serverLevel);
		mc = new Minecraft(server, new ClientLevel(blocks, blockEntities), new LocalPlayer());
		print("singleplayer world opened");
		return out.toString();
	}

	/** The classes of the classpath entry that holds the mod's neoforge.mods.toml, a folder or a jar. */
	private static List<Class<?>> modClasses(ClassLoader loader) throws Exception {
		URL toml = loader.getResource(MODS_TOML);
		if (toml == null)
			throw new IllegalStateException("no mod found: no " + MODS_TOML + " on the classpath");
		String url = toml.toString();
		Path root = url.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(url.substring(0, url.indexOf("!/"))), Map.of()).getPath("/")
				: Path.of(URI.create(url.substring(0, url.length() - MODS_TOML.length())));
		List<Class<?>> classes = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
				String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
				classes.add(Class.forName(name, false, loader));
			}
		}
		return classes;
	}

	/** Each static @SubscribeEvent method goes on the bus of its event: the mod bus for IModBusEvent, else the game bus. */
	private static void subscribe(Class<?> type, IEventBus modBus) {
		for (Method method : type.getDeclaredMethods()) {
			if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
				Class<? extends Event> event = method.getParameterTypes()[0].asSubclass(Event.class);
				listen(IModBusEvent.class.isAssignableFrom(event) ? modBus : gameBus, event, method);
			}
		}
	}

	private static <T extends Event> void listen(IEventBus bus, Class<T> event, Method method) {
		bus.addListener(event, e -> {
			try {
				method.invoke(null, e);
			} catch (InvocationTargetException ex) {
				throw new RuntimeException(ex.getCause());
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		});
	}

	private static void printModEntries(String kind, Registry<?> registry) {
		for (Identifier id : registry.keySet())
			if (!id.namespace().equals("minecraft"))
				print("registered " + kind + " " + id);
	}

	/** Plays one command; returns what happened. */
	public static String run(String command) {
		out.setLength(0);
		Screen before = mc.screen;
		try {
			play(command.trim().split(" +"), command.trim());
		} catch (Exception e) {
			print("error: " + e);
		}
		if (mc.screen != before)
			print(mc.screen == null ? "[screen closed]" : "[screen opened] " + mc.screen.getTitle().getString());
		return out.toString();
	}

	private static void play(String[] a, String line) {
		switch (a[0]) {
		case "setblock" -> {
			Block block = block(Identifier.parse(a[4]));
			BlockState state = a.length > 5 ? new BlockState(block, Direction.valueOf(a[5].toUpperCase())) : block.defaultBlockState();
			serverLevel.setBlock(pos(a, 1), state, 3);
			print("set " + pos(a, 1) + " to " + state);
		}
		case "command" -> {
			CommandBlockEntity commandBlock = (CommandBlockEntity) serverLevel.getBlockEntity(pos(a, 1));
			commandBlock.getCommandBlock().setCommand(rest(line, 5));
			commandBlock.setAutomatic(a[4].equals("always"));
			print("command block at " + pos(a, 1) + ": " + describe(commandBlock));
		}
		case "summon" -> {
			Entity entity = new Entity(new EntityType<>(Identifier.parse(a[4])), serverLevel);
			entity.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
			serverLevel.addFreshEntity(entity);
			print("summoned " + entity);
		}
		case "save" -> {
			BlockPos p = pos(a, 2), q = pos(a, 5);
			BlockPos low = new BlockPos(Math.min(p.getX(), q.getX()), Math.min(p.getY(), q.getY()), Math.min(p.getZ(), q.getZ()));
			Vec3i size = new Vec3i(Math.abs(p.getX() - q.getX()) + 1, Math.abs(p.getY() - q.getY()) + 1, Math.abs(p.getZ() - q.getZ()) + 1);
			Identifier id = Identifier.parse(a[1]);
			server.getStructureManager().getOrCreate(id).fillFromWorld(serverLevel, low, size, true);
			print("saved structure " + id + " of size " + size.getX() + "x" + size.getY() + "x" + size.getZ());
		}
		case "use" -> print("used " + mc.level.getBlockState(pos(a, 1)) + ": "
				+ mc.level.getBlockState(pos(a, 1)).useWithoutItem(mc.level, mc.player, new BlockHitResult(pos(a, 1))));
		case "type" -> {
			widget(EditBox.class, "").setValue(rest(line, 1));
			print("typed " + rest(line, 1));
		}
		case "click" -> {
			Button button = widget(Button.class, rest(line, 1));
			print("clicked " + button.getMessage().getString());
			button.onPress();
		}
		case "esc" -> {
			print("escape");
			if (mc.screen != null)
				mc.screen.onClose();
		}
		case "tick" -> {
			int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
			for (int i = 0; i < n; i++) {
				server.tickServer();
				if (mc.screen != null)
					mc.screen.tick();
				gameBus.post(new ClientTickEvent.Post());
			}
			print("ticked " + n);
		}
		case "screen" -> {
			GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
			mc.screen.extractRenderState(gfx, 0, 0, 0);
			print("screen: " + mc.screen.getTitle().getString());
			gfx.lines.forEach(text -> print("  " + text));
		}
		case "frame" -> {
			Camera camera = new Camera(new Vec3(0.5, 80, 0.5));
			List<BlockRenderDispatcher.Drawn> drawn = mc.getBlockRenderer().drawn;
			drawn.clear();
			for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values())
				gameBus.post(new RenderLevelStageEvent(stage, camera, new PoseStack()));
			for (BlockRenderDispatcher.Drawn d : drawn) {
				double[] t = d.translation();
				print("ghost " + d.state() + " at " + Math.round(t[0] + camera.getPosition().x) + " " + Math.round(t[1] + camera.getPosition().y) + " "
						+ Math.round(t[2] + camera.getPosition().z));
			}
			print("frame drew " + drawn.size() + " ghost blocks");
		}
		case "entities" -> {
			serverLevel.entities.forEach(entity -> print("server: " + entity));
			mc.level.entities.forEach(entity -> print("client: " + entity));
			print((serverLevel.entities.size() + mc.level.entities.size()) + " entities");
		}
		case "blocks" -> serverLevel.blocks.keySet().stream().sorted(Comparator.comparingInt(BlockPos::getY).thenComparingInt(BlockPos::getZ).thenComparingInt(BlockPos::getX))
				.forEach(p -> print(p + " " + serverLevel.getBlockState(p) + (serverLevel.getBlockEntity(p) instanceof CommandBlockEntity c ? " " + describe(c) : "")));
		case "hopper" -> {
			Direction side = Direction.valueOf(a[4].toUpperCase());
			BlockEntity blockEntity = serverLevel.getBlockEntity(pos(a, 1));
			WorldlyContainerWrapper handler = blockEntity == null ? null : Capabilities.Item.BLOCK.getCapability(blockEntity, side);
			if (handler == null)
				print("hopper: no item capability at " + pos(a, 1));
			else
				print("hopper on " + a[4] + ": " + handler.size() + " slots, moved " + handler.insert(new ItemStack(1)) + " of 1 item");
		}
		case "rejoin" -> {
			mc.setScreen(null);
			// The game would save and reload the whole world; here only block entities are rebuilt
			// from their saved custom data, while blocks and entities stay as they were.
			for (Map.Entry<BlockPos, BlockEntity> entry : serverLevel.blockEntities.entrySet()) {
				BlockEntity old = entry.getValue();
				BlockEntity fresh = old.getType().create(old.getBlockPos(), old.getBlockState());
				fresh.loadCustomOnly(old.saveCustomOnly());
				entry.setValue(fresh);
			}
			print("left and rejoined: " + serverLevel.blockEntities.size() + " block entities saved and loaded");
		}
		default -> print("unknown command: " + a[0]);
		}
	}

	private static BlockPos pos(String[] a, int from) {
		return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	/** The text after the first n words of the line. */
	private static String rest(String line, int n) {
		String[] parts = line.split(" +", n + 1);
		return parts.length > n ? parts[n] : "";
	}

	/** A vanilla id that no class here names is made as a plain block the first time it is used. */
	private static Block block(Identifier id) {
		Block block = BuiltInRegistries.BLOCK.getValue(id);
		if (block == null && id.namespace().equals("minecraft")) {
			block = new Block(BlockBehaviour.Properties.of());
			BuiltInRegistries.BLOCK.register(id, block);
		}
		if (block == null)
			throw new IllegalArgumentException("unknown block " + id);
		return block;
	}

	private static <T extends AbstractWidget> T widget(Class<T> type, String label) {
		if (mc.screen == null)
			throw new IllegalStateException("no screen is open");
		for (AbstractWidget widget : mc.screen.children())
			if (type.isInstance(widget) && widget.getMessage().getString().startsWith(label))
				return type.cast(widget);
		throw new IllegalStateException("no " + type.getSimpleName() + " " + label + " on the screen");
	}

	private static String describe(CommandBlockEntity commandBlock) {
		return "command \"" + commandBlock.getCommandBlock().getCommand() + "\" " + (commandBlock.isAutomatic() ? "always active" : "needs redstone");
	}
}
