// The stand-in client (the host example): does the game's part and no more. It loads the mods through
// their fabric.mod.json (entrypoints created by name), fires the first resource reload, then reads host
// actions from standard input, one a line, and prints what the game would show. See the README for the
// actions and the system properties it reads.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLevelEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;

public class Main {
    private static final long TICK_MILLIS = 50;
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<String, Entity> entities = new HashMap<>();
    private final FabricClientCommandSource commandSource = new FabricClientCommandSource();
    private CommandDispatcher<FabricClientCommandSource> dispatcher;
    private double mouseX = -1;
    private double mouseY = -1;
    private boolean running = true;

    /**
     * Ignores its arguments and opens no window: the client is driven from standard input, one
     * action a line, unlike Minecraft's Main, which parses launch options and starts the game
     * window.
     */
    public static void main(String[] args) throws Exception {
        Main client = new Main();
        if (!client.start()) return;
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        // Between actions the loop only polls standard input every 20 ms and drains queued tasks.
        // Ticks and frames happen only when an action such as tick, key or frame asks for them,
        // whereas Minecraft's game loop ticks 20 times a second and renders continuously.
        while (client.running) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null) client.perform(line);
            client.minecraft.runTasks();
        }
    }

    /** Loads the mods and runs their entrypoints; false when this run was a data generation run. */
    public boolean start() {
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        System.out.println("[loader] game dir " + loader.getGameDir() + ", mods " + String.join(", ", loader.mods()));
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator();
            loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));
            generator.run();
            return false;
        }
        reloadListeners(minecraft.getResourceManager());
        System.out.println("[loader] started, " + KeyMappingHelper.registeredMappings().size() + " key mappings registered");
        return true;
    }

    private void reloadListeners(ResourceManager resourceManager) {
        ResourceLoader.get(PackType.CLIENT_RESOURCES).listeners().values().forEach(listener -> {
            if (listener instanceof ResourceManagerReloadListener reloadListener) reloadListener.onResourceManagerReload(resourceManager);
        });
    }

    /** Runs one host action; failures are printed and the client goes on. */
    public void perform(String line) {
        String[] a = line.strip().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return;
        try {
            act(a, line.stripLeading());
        } catch (Exception e) {
            System.out.println("[host] " + line.strip() + ": " + e);
        }
    }

    private void act(String[] a, String line) throws Exception {
        switch (a[0]) {
            case "join" -> join();
            case "spawn" -> spawn(a[1], a[2], Double.parseDouble(a[3]), Double.parseDouble(a[4]), Double.parseDouble(a[5]));
            case "remove" -> {
                Entity entity = entity(a[1]);
                entity.setRemoved(Entity.RemovalReason.valueOf(a[2].toUpperCase(Locale.ROOT)));
                entities.remove(a[1]);
                ClientEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, minecraft.level);
            }
            case "health" -> ((LivingEntity) entity(a[1])).setHealth(Float.parseFloat(a[2]));
            case "invisible" -> entity(a[1]).setInvisible(!entity(a[1]).isInvisible());
            case "move" -> minecraft.player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "level" -> changeLevel(a[1]);
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "wait" -> idle(Long.parseLong(a[1]));
            case "frame" -> frame();
            case "bind" -> {
                KeyMapping mapping = KeyMappingHelper.registeredMappings().stream().filter(m -> m.getName().equals(a[1])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + a[1]));
                mapping.setKey(InputConstants.getKey(a[2]));
                System.out.println("[keys] " + a[1] + " bound to " + mapping.getKey().getDisplayName());
            }
            case "key" -> {
                InputConstants.Key key = InputConstants.getKey(a[1]);
                KeyMappingHelper.registeredMappings().forEach(mapping -> mapping.click(key));
                minecraft.setAltDown(a.length > 2 && a[2].equals("alt"));
                tick(1);
                minecraft.setAltDown(false);
            }
            case "command" -> command(line.substring(line.indexOf(' ') + 1));
            case "suggest" -> suggest(line.substring(line.indexOf(' ') + 1));
            case "screen" -> printScreen();
            case "click" -> {
                pointer(a[1], a[2]);
                report(screen().mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0, 0), a.length > 3 && a[3].equals("double")), line);
            }
            case "release" -> {
                pointer(a[1], a[2]);
                report(screen().mouseReleased(new MouseButtonEvent(mouseX, mouseY, 0, 0)), line);
            }
            case "drag" -> {
                pointer(a[1], a[2]);
                report(screen().mouseDragged(new MouseButtonEvent(mouseX, mouseY, 0, 0), Double.parseDouble(a[3]), Double.parseDouble(a[4])), line);
            }
            case "type" -> {
                Screen screen = screen();
                line.substring(line.indexOf(' ') + 1).codePoints().forEach(c -> screen.charTyped(new CharacterEvent(c, 0)));
            }
            case "press" -> report(screen().keyPressed(new KeyEvent(InputConstants.getKey(a[1]).getValue(), 0,
                    a.length > 2 && a[2].equals("alt") ? 4 : 0)), line);
            case "scroll" -> {
                pointer(a[1], a[2]);
                report(screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3])), line);
            }
            case "close" -> screen().onClose();
            case "modmenu" -> FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class).forEach(api ->
                    minecraft.gui.setScreen(api.getModConfigScreenFactory().create(minecraft.gui.screen())));
            case "reload" -> {
                reloadListeners(minecraft.reloadResourceManager());
                System.out.println("[reload] resources reloaded");
            }
            case "quit" -> {
                ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(minecraft);
                System.out.println("[host] stopped");
                running = false;
            }
            default -> System.out.println("[host] unknown action " + a[0]);
        }
    }

    private void join() {
        minecraft.level = new ClientLevel("overworld");
        minecraft.player = new LocalPlayer();
        minecraft.player.setCustomName(Component.literal("Player"));
        minecraft.player.setPos(0, 64, 0);
        minecraft.player.setLevel(minecraft.level);
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.invoker().afterLevelChange(minecraft, minecraft.level);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(minecraft.player, minecraft.level);
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        System.out.println("[host] joined level overworld at (0.0, 64.0, 0.0)");
    }

    private void spawn(String type, String name, double x, double y, double z) {
        Entity entity = switch (type) {
            case "player" -> new Player();
            case "mob" -> new Mob();
            case "armor_stand" -> new ArmorStand();
            default -> throw new IllegalArgumentException("unknown entity type " + type);
        };
        entity.setCustomName(Component.literal(name));
        entity.setPos(x, y, z);
        entity.setLevel(minecraft.level);
        entities.put(name, entity);
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, minecraft.level);
    }

    private Entity entity(String name) {
        Entity entity = entities.get(name);
        if (entity == null) throw new IllegalArgumentException("no entity " + name);
        return entity;
    }

    private void changeLevel(String name) {
        minecraft.level = new ClientLevel(name);
        minecraft.player.setLevel(minecraft.level);
        ClientLevelEvents.AFTER_CLIENT_LEVEL_CHANGE.invoker().afterLevelChange(minecraft, minecraft.level);
        System.out.println("[host] level " + name);
    }

    private void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            idle(TICK_MILLIS);
            entities.values().forEach(entity -> entity.tickCount++);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            if (minecraft.gui.screen() != null) minecraft.gui.screen().tick();
            minecraft.getSoundManager().tick(false);
        }
    }

    /** Lets real time pass on the client thread, running the tasks queued meanwhile. */
    private void idle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            minecraft.runTasks();
            Thread.sleep(Math.max(0, Math.min(5, (end - System.nanoTime()) / 1_000_000L)));
        }
        minecraft.runTasks();
    }

    /**
     * Builds a single frame on request, with an empty render state apart from the camera at the
     * player's position. Only the after-entities world render event fires, and whatever its
     * listeners submit is printed instead of drawn.
     */
    private void frame() {
        PoseStack poseStack = new PoseStack();
        SubmitNodeCollection collection = new SubmitNodeCollection();
        LevelRenderState state = new LevelRenderState();
        if (minecraft.player != null) state.cameraRenderState.pos = minecraft.player.position();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(poseStack, collection, state));
        if (collection.submitted().isEmpty()) System.out.println("[frame] nothing submitted");
        collection.submitted().forEach(submitted -> System.out.println("[frame] " + submitted));
    }

    private void command(String text) {
        if (dispatcher == null) {
            System.out.println("[error] commands are registered on joining a level");
            return;
        }
        try {
            dispatcher.execute(text, commandSource);
        } catch (CommandSyntaxException e) {
            commandSource.sendError(Component.literal(e.getMessage()));
        }
    }

    private void suggest(String text) {
        if (dispatcher == null) return;
        List<Suggestion> suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(text, commandSource)).join().getList();
        System.out.println("[suggest] " + suggestions.stream().map(Suggestion::getText).collect(Collectors.joining(" ")));
    }

    private Screen screen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) throw new IllegalStateException("no screen is open");
        // The game draws a frame before input arrives, which places widgets that move while drawn.
        screen.extractRenderState(new GuiGraphicsExtractor(screen.width, screen.height), (int) mouseX, (int) mouseY, 0);
        return screen;
    }

    private void pointer(String x, String y) {
        mouseX = Double.parseDouble(x);
        mouseY = Double.parseDouble(y);
    }

    private static void report(boolean handled, String line) {
        if (!handled) System.out.println("[screen] " + line + ": not handled");
    }

    private void printScreen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            System.out.println("[screen] none");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(screen.width, screen.height);
        screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0);
        System.out.println("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget widget) System.out.println("[widget] " + describe(widget));
        }
        graphics.drawn().forEach(drawn -> System.out.println("[drawn] " + drawn));
        if (graphics.tooltip() != null) System.out.println("[tooltip] " + graphics.tooltip().getString());
    }

    private static String describe(AbstractWidget widget) {
        StringBuilder out = new StringBuilder(widget.getClass().getSimpleName().isEmpty() ? widget.getClass().getSuperclass().getSimpleName() : widget.getClass().getSimpleName());
        out.append(" at ").append(widget.getX()).append(',').append(widget.getY()).append(' ').append(widget.getWidth()).append('x').append(widget.getHeight());
        out.append(" \"").append(widget.getMessage().getString()).append('"');
        if (widget instanceof EditBox box) out.append(" value \"").append(box.getValue()).append('"');
        if (widget instanceof Checkbox checkbox) out.append(checkbox.selected() ? " checked" : " unchecked");
        if (!widget.isActive()) out.append(" inactive");
        if (widget.getTooltip() != null) out.append(" tooltip \"").append(widget.getTooltip().getMessage().getString()).append('"');
        return out.toString();
    }
}
