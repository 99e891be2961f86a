// Stand-in for the game that loads the mod: NeoForge's loading and a single-player Minecraft, server
// and client, in one process, driven as a player would.
package standin;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class GameHost {
    public static final int WIDTH = 300, HEIGHT = 200;
    public static final BlockPos TABLE = new BlockPos(0, 64, 0), NEAR_CHEST = new BlockPos(4, 64, 0), FAR_CHEST = new BlockPos(14, 64, 0);
    /** Vanilla-like crafting recipes as plain data: result [count] = one ingredient a slot, _ for a blank slot. */
    static final String[] RECIPES = {
        "oak_planks 4 = oak_log",
        "stick 4 = oak_planks _ _ oak_planks",
        "crafting_table = oak_planks*4",
        "chest = oak_planks*4 _ oak_planks*4",
        "torch 4 = coal _ _ stick",
        "wooden_pickaxe = oak_planks*3 _ stick _ _ stick _",
        "ladder 3 = stick _ stick*5 _ stick",
        "diamond_block = diamond*9",
    };

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final IEventBus gameBus = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) throw new IllegalArgumentException(type.getName() + " is a mod bus event");
    }).build();
    public final RecipeManager recipes = new RecipeManager();
    public final Level serverLevel = new Level(false, recipes), clientLevel = new Level(true, recipes);
    public final ServerPlayer player = new ServerPlayer(serverLevel, this);
    public final Minecraft minecraft = new Minecraft();
    public final Map<ResourceKey<?>, RegisterEvent> registries = new LinkedHashMap<>();
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabs = new LinkedHashMap<>();
    private final Map<String, Item> vanillaItems = new HashMap<>();
    private RegisterMenuScreensEvent screens;

    /** Loads the mod as NeoForge does, and lays out the small world of the README's run. */
    public static GameHost start() throws Exception {
        GameHost host = new GameHost();
        host.load();
        for (String recipe : RECIPES) host.addRecipe(recipe);
        host.setBlock(TABLE, (Block) host.registries.get(Registries.BLOCK).entries.get(ResourceLocation.fromNamespaceAndPath("smartcrafting", "smart_crafting_table")));
        host.setBlock(NEAR_CHEST, Blocks.CHEST);
        host.setBlock(FAR_CHEST, Blocks.CHEST);
        host.player.setPos(0.5, 64, 2.5);
        host.player.getInventory().items.set(0, host.stack("oak_planks", 3));
        host.player.getInventory().items.set(1, host.stack("coal", 1));
        host.chest(NEAR_CHEST).setStackInSlot(0, host.stack("oak_planks", 5));
        host.chest(NEAR_CHEST).setStackInSlot(1, host.stack("stick", 2));
        host.chest(FAR_CHEST).setStackInSlot(0, host.stack("diamond", 9));
        host.chest(FAR_CHEST).setStackInSlot(1, host.stack("oak_log", 4));
        return host;
    }

    /** Finds the mod named in META-INF/neoforge.mods.toml, constructs it with the mod bus, and posts the registration events. */
    void load() throws Exception {
        URL toml = Objects.requireNonNull(GameHost.class.getClassLoader().getResource("META-INF/neoforge.mods.toml"), "no neoforge.mods.toml: no mod to load");
        // Only the first modId in the file is found; NeoForge loads every mod the file declares.
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"(\\w+)\"").matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
        if (!modId.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name, false, GameHost.class.getClassLoader()));
            }
        }
        PacketDistributor.ROUTES.clear();
        PacketDistributor.serverPlayer = player;
        PacketDistributor.clientPlayer = minecraft.player = new Player(clientLevel);
        minecraft.level = clientLevel;
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            // Only a constructor taking just the mod bus is used; NeoForge also injects
            // ModContainer or Dist into @Mod constructors.
            if (mod != null && mod.value().equals(modId.group(1))) type.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // A subscriber counts only if it names this mod's id; NeoForge gives one with no modid
            // to the mod whose file holds it.
            if (subscriber != null && subscriber.modid().equals(modId.group(1)) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(type);
            }
        }
        // Only these four registries get a RegisterEvent here; NeoForge posts one for every
        // registry.
        for (ResourceKey<?> key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU)) {
            registries.put(key, modBus.post(new RegisterEvent(key)));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        // Only three tabs are built here; NeoForge posts this event for every creative tab.
        for (ResourceKey<CreativeModeTab> tab : List.of(CreativeModeTabs.BUILDING_BLOCKS, CreativeModeTabs.FUNCTIONAL_BLOCKS, CreativeModeTabs.REDSTONE_BLOCKS)) {
            tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        }
        screens = modBus.post(new RegisterMenuScreensEvent());
    }

    public Item item(String name) {
        return vanillaItems.computeIfAbsent(name, key -> {
            Item item = new Item(new Item.Properties());
            item.id = ResourceLocation.fromNamespaceAndPath("minecraft", key);
            return item;
        });
    }

    public ItemStack stack(String name, int count) {
        return new ItemStack(item(name), count);
    }

    public void addRecipe(String line) {
        String[] sides = line.split(" = "), result = sides[0].split(" ");
        List<Ingredient> ingredients = new ArrayList<>();
        for (String token : sides[1].split(" ")) {
            String[] part = token.split("\\*");
            for (int i = part.length > 1 ? Integer.parseInt(part[1]) : 1; i > 0; i--) {
                ingredients.add(part[0].equals("_") ? Ingredient.EMPTY : Ingredient.of(item(part[0])));
            }
        }
        ItemStack output = stack(result[0], result.length > 1 ? Integer.parseInt(result[1]) : 1);
        // Every recipe is stored as shapeless here, though vanilla defines most of these as shaped
        // recipes.
        recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("minecraft", result[0]), new ShapelessRecipe(output, ingredients)));
    }

    /** Places the block on the server and, as the client sees the same world, on the client. */
    public void setBlock(BlockPos pos, Block block) {
        serverLevel.setBlockAndUpdate(pos, block.defaultBlockState());
        // The client level is set directly here; in the game it learns of the change from the
        // server.
        clientLevel.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    public ItemStackHandler chest(BlockPos pos) {
        return ((ChestBlockEntity) serverLevel.getBlockEntity(pos)).inventory;
    }

    /** The client half of ServerPlayer.openMenu: the menu from the written buffer, then its registered screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openOnClient(MenuType<?> type, int containerId, Component title, FriendlyByteBuf data) {
        AbstractContainerMenu menu = type.create(containerId, minecraft.player.getInventory(), data);
        minecraft.player.containerMenu = menu;
        RegisterMenuScreensEvent.ScreenConstructor constructor = Objects.requireNonNull(screens.screens.get(type), "no screen registered for the menu");
        minecraft.screen = constructor.create(menu, minecraft.player.getInventory(), title);
        minecraft.screen.init(minecraft, WIDTH, HEIGHT);
    }

    public void rightClick(BlockPos pos) {
        // Only the server runs the block's use here; in the game the client normally also runs it
        // on its own level and sends the click to the server.
        serverLevel.getBlockState(pos).useWithoutItem(serverLevel, player, new BlockHitResult(pos));
    }

    public void lookAt(BlockPos pos) {
        minecraft.hitResult = new BlockHitResult(pos);
    }

    public void click(double x, double y) {
        // Only the press is sent; a real click is followed by a mouseReleased call.
        minecraft.screen.mouseClicked(x, y, 0);
    }

    public void press(String label) {
        AbstractWidget button = widgets(Button.class).stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow();
        click(button.x + button.width / 2.0, button.y + button.height / 2.0);
    }

    /** Keys as the keyboard gives them: each key's press (its letter's code), then its character if a screen is still open. */
    public void type(String text) {
        for (char character : text.toCharArray()) {
            // Scancode and modifiers are always 0, so capitals arrive without Shift, unlike a real
            // keyboard.
            minecraft.screen.keyPressed(Character.toUpperCase(character), 0, 0);
            if (minecraft.screen != null) minecraft.screen.charTyped(character, 0);
        }
    }

    /** The screen's text boxes in the order it added them. */
    public EditBox editBox(int index) {
        return widgets(EditBox.class).get(index);
    }

    private <T> List<T> widgets(Class<T> type) {
        return minecraft.screen.renderables.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** One frame: the level's render stages on the game bus, then the open screen. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) gameBus.post(new RenderLevelStageEvent(stage));
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0);
        graphics.flush();
        return graphics;
    }

    public static void main(String[] args) throws Exception {
        GameHost host = start();
        host.rightClick(TABLE);
        GuiGraphics frame = host.renderFrame((WIDTH - 250) / 2 + 25, (HEIGHT - 175) / 2 + 41);
        System.out.println("The Smart Crafting Table lists " + frame.items.size() + " recipes:");
        for (ItemStack result : frame.items) System.out.println("  " + result.getCount() + " x " + result.getHoverName().getString());
        Path png = Path.of("target", "smart-crafting-screen.png");
        Files.createDirectories(png.getParent());
        frame.save(png);
        System.out.println("Screen saved to " + png);
    }
}
