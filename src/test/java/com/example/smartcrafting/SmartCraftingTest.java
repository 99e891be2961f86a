/*
 * Drives the mod end to end through a fresh GameHost per test. Most tests right-click the table,
 * act through clicks, key presses and edit boxes, then check what a rendered frame drew and what
 * the inventory and chests hold. The worked numbers below rest on the starting stock the
 * assertions imply: 3 planks and 1 coal in the player's inventory, and 5 planks and 2 sticks in
 * the near chest.
 */
package com.example.smartcrafting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;
import com.example.smartcrafting.client.SmartCraftingScreen;
import com.example.smartcrafting.menu.SmartCraftingMenu;
import com.example.smartcrafting.network.CraftRequestPacket;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameHost;

/** Each job of the mod, started by the host exactly as its main() starts it. */
class SmartCraftingTest {
    /**
     * Top-left corner of the 250 by 175 GUI, centred in the host's window; clickSlot offsets from
     * it.
     */
    private static final int LEFT = (GameHost.WIDTH - 250) / 2, TOP = (GameHost.HEIGHT - 175) / 2;
    private GameHost host;

    @BeforeEach
    void start() throws Exception {
        host = GameHost.start();
    }

    private SmartCraftingScreen open() {
        host.rightClick(GameHost.TABLE);
        return (SmartCraftingScreen) host.minecraft.screen;
    }

    private List<String> listed() {
        // Renders one frame and returns the names of the items drawn, in draw order, which the
        // tests read as the current page's recipes.
        return host.renderFrame(0, 0).items.stream().map(stack -> stack.getHoverName().getString()).toList();
    }

    private String pageLabel() {
        List<String> texts = host.renderFrame(0, 0).texts;
        // The page label is taken to be the last text drawn in a frame, such as "1 / 2".
        return texts.get(texts.size() - 1);
    }

    private void clickSlot(int index) {
        // Slots sit seven to a row, 33 apart across and 34 down, from 12,28 inside the GUI, and
        // +13 aims near the centre; index 8 lands at LEFT+58 and TOP+75.
        host.click(LEFT + 12 + index % 7 * 33 + 13, TOP + 28 + index / 7 * 34 + 13);
    }

    private void addCoalRecipes() {
        // Twenty recipes that each need coal; with the five base recipes the list holds 25, more
        // than the 21 a page shows.
        for (int i = 0; i < 20; i++) host.addRecipe("coal_block_" + i + " = coal");
    }

    private int inInventory(String name) {
        return host.player.getInventory().items.stream().filter(s -> !s.isEmpty() && s.getItem() == host.item(name)).mapToInt(ItemStack::getCount).sum();
    }

    private int inChest(BlockPos pos, String name) {
        ItemStackHandler chest = host.chest(pos);
        return IntStream.range(0, chest.getSlots()).mapToObj(chest::getStackInSlot)
                .filter(s -> !s.isEmpty() && s.getItem() == host.item(name)).mapToInt(ItemStack::getCount).sum();
    }

    private void setChestHandler(BlockPos pos, ItemStackHandler handler) {
        ((ChestBlockEntity) host.serverLevel.getBlockEntity(pos)).inventory = handler;
    }

    @Test
    void loadRegistersTheTableItsTabAndPayloads() {
        Map<Object, String> expected = Map.of(Registries.BLOCK, "smart_crafting_table", Registries.ITEM, "smart_crafting_table",
                Registries.BLOCK_ENTITY_TYPE, "smart_crafting_be", Registries.MENU, "smart_crafting_menu");
        expected.forEach((key, path) -> assertEquals(Set.of(ResourceLocation.fromNamespaceAndPath("smartcrafting", path)), host.registries.get(key).entries.keySet()));
        assertSame(ModRegistries.SMART_CRAFTING_TABLE.get(), host.registries.get(Registries.BLOCK).entries.values().iterator().next());
        host.tabs.forEach((tab, items) -> assertEquals(tab == CreativeModeTabs.FUNCTIONAL_BLOCKS ? List.of(ModRegistries.SMART_CRAFTING_TABLE_ITEM.get()) : List.of(), items));
        assertEquals(Set.of("craft_request", "fetch_recipes", "sync_recipes", "get_max_amount"),
                PacketDistributor.ROUTES.keySet().stream().map(ResourceLocation::path).collect(Collectors.toSet()));
    }

    @Test
    void rightClickOpensBothMenusAtTheTableAndTheScreen() {
        SmartCraftingScreen screen = open();
        assertEquals(GameHost.TABLE, ((SmartCraftingMenu) host.player.containerMenu).getBlockPos());
        assertEquals(GameHost.TABLE, ((SmartCraftingMenu) host.minecraft.player.containerMenu).getBlockPos());
        assertSame(host.minecraft.player.containerMenu, screen.getMenu());
    }

    @Test
    void listsRecipesFromInventoryAndChestInRangeOnly() {
        open();
        // Torch takes coal from the inventory and a stick from the near chest; logs and diamonds lie beyond 10 blocks.
        assertEquals(List.of("Stick", "Crafting Table", "Chest", "Torch", "Wooden Pickaxe"), listed());
    }

    @Test
    void listsARecipeOnlyWhenItCanBeMadeOnce() {
        // One plank stays in the inventory and the chest's planks go, leaving one plank against
        // the two a stick takes.
        host.player.getInventory().items.set(0, host.stack("oak_planks", 1));
        host.chest(GameHost.NEAR_CHEST).setStackInSlot(0, ItemStack.EMPTY);
        open();
        assertFalse(listed().contains("Stick"));
    }

    @Test
    void searchFiltersByNameIgnoringCase() {
        open();
        host.editBox(0).setValue("PICK");
        assertEquals(List.of("Wooden Pickaxe"), listed());
        // A blank search, here one space, lists all five again.
        host.editBox(0).setValue(" ");
        assertEquals(5, listed().size());
    }

    @Test
    void pagesHold21RecipesAndStopAtTheEnds() {
        addCoalRecipes();
        open();
        // 25 recipes fill page one with 21 and leave 4 for page two; the arrows go no further than
        // either end.
        assertEquals(21, listed().size());
        assertEquals("1 / 2", pageLabel());
        host.press("►");
        assertEquals(4, listed().size());
        host.press("►");
        assertEquals("2 / 2", pageLabel());
        host.press("◄");
        host.press("◄");
        assertEquals("1 / 2", pageLabel());
    }

    @Test
    void craftTakesFromInventoryFirstGivesOrDropsTheResultAndRefreshes() {
        open();
        // Slot 1 is Crafting Table: it takes all 3 inventory planks, then 1 of the chest's 5,
        // leaving 4, too few for a Chest's 8.
        clickSlot(1);
        host.press("ÜRET");
        assertEquals(0, inInventory("oak_planks"));
        assertEquals(4, inChest(GameHost.NEAR_CHEST, "oak_planks"));
        assertEquals(1, inInventory("crafting_table"));
        assertEquals(List.of("Stick", "Crafting Table", "Torch", "Wooden Pickaxe"), listed());

        // Full dirt stacks take every other main slot, so no slot can take sticks.
        for (int i = 2; i < 36; i++) host.player.getInventory().items.set(i, host.stack("dirt", 64));
        clickSlot(0);
        // A second click on the selected Stick crafts once: the chest loses 2 planks and the 4
        // sticks are dropped in the world.
        clickSlot(0);
        assertEquals(0, inInventory("stick"));
        assertEquals(4, host.serverLevel.drops.get(0).getCount());
        assertEquals(2, inChest(GameHost.NEAR_CHEST, "oak_planks"));
    }

    @Test
    void craftNeverStartsWhatTheMaterialsCannotFinish() {
        // With 3 planks in the inventory and 2 in the chest, 3 stick crafts would need 6; only 2
        // run, giving 8 sticks and leaving 1 plank.
        host.chest(GameHost.NEAR_CHEST).setStackInSlot(0, host.stack("oak_planks", 2));
        open();
        clickSlot(0);
        host.editBox(1).setValue("3");
        host.press("ÜRET");
        assertEquals(8, inInventory("stick"));
        assertEquals(1, inInventory("oak_planks") + inChest(GameHost.NEAR_CHEST, "oak_planks"));
    }

    @Test
    void craftTakesNothingAContainerRefusesAndGivesBackWhatAFailedCraftTook() {
        ItemStackHandler locked = new ItemStackHandler(27) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return ItemStack.EMPTY;
            }
        };
        // The locked chest still reports its 2 sticks, so Torch is listed at slot 1, but
        // extraction yields nothing, so the torch craft must fail.
        locked.setStackInSlot(0, host.stack("stick", 2));
        setChestHandler(GameHost.NEAR_CHEST, locked);
        open();
        clickSlot(1);
        host.press("ÜRET");
        assertEquals(0, inInventory("torch"));
        assertEquals(1, inInventory("coal"));
        assertEquals(2, inChest(GameHost.NEAR_CHEST, "stick"));
    }

    @Test
    void maxShowsTheServerCountAndZeroRemovesTheRecipe() {
        open();
        clickSlot(0);
        // Stick reports 4 from 8 planks in reach; once both plank stacks are emptied the server
        // answers 0, shown as 1 while Stick leaves the list.
        host.press("MAX");
        assertEquals("4", host.editBox(1).getValue());
        host.player.getInventory().items.set(0, ItemStack.EMPTY);
        host.chest(GameHost.NEAR_CHEST).setStackInSlot(0, ItemStack.EMPTY);
        host.press("MAX");
        assertEquals("1", host.editBox(1).getValue());
        assertFalse(listed().contains("Stick"));
    }

    @Test
    void amountBoxClampsToTheMaxAndReadsOneWhenEmptyOrNotANumber() {
        open();
        clickSlot(0);
        host.press("MAX");
        // 500 is cut back to the max of 4; an empty box and the text x each craft once, 4 sticks
        // apiece.
        host.editBox(1).setValue("500");
        assertEquals("4", host.editBox(1).getValue());
        host.editBox(1).setValue("");
        host.press("ÜRET");
        assertEquals(4, inInventory("stick"));
        host.editBox(1).setValue("x");
        host.press("ÜRET");
        assertEquals(8, inInventory("stick"));
    }

    @Test
    void theInventoryKeyTypesInAFocusedBoxAndClosesTheScreenOtherwise() {
        SmartCraftingScreen screen = open();
        // Clicking the search box focuses it, so typed letters filter; pressing ◄ then focuses
        // that button, and the E key falls through to closing.
        host.click(host.editBox(0).x + 2, host.editBox(0).y + 2);
        host.type("che");
        assertSame(screen, host.minecraft.screen);
        assertEquals(List.of("Chest"), listed());
        host.press("◄");
        host.type("e");
        assertNull(host.minecraft.screen);
    }

    @Test
    void refreshKeepsTheSearchAndAPageThatExists() {
        addCoalRecipes();
        open();
        // The expected 1 / 1 means this craft used up the only coal, taking every coal recipe and
        // Torch with it; the 4 left fit one page.
        host.press("►");
        clickSlot(0);
        host.press("ÜRET");
        assertEquals("1 / 1", pageLabel());
        host.editBox(0).setValue("stick");
        clickSlot(0);
        host.press("ÜRET");
        assertEquals(List.of("Stick"), listed());
    }

    @Test
    void craftRequestIsRefusedWithoutAnOpenMenuOrOutOfReach() {
        CraftRequestPacket request = new CraftRequestPacket(GameHost.TABLE, ResourceLocation.fromNamespaceAndPath("minecraft", "stick"), 1);
        // The first request arrives with no menu open, the second after the player moves to z 12,
        // out of reach; neither crafts and the 3 planks stay.
        PacketDistributor.sendToServer(request);
        open();
        host.player.setPos(0.5, 64, 12);
        PacketDistributor.sendToServer(request);
        assertEquals(0, inInventory("stick"));
        assertEquals(3, inInventory("oak_planks"));
    }

    @Test
    void menuIsNoLongerValidOnceTheTableIsRemoved() {
        open();
        SmartCraftingMenu menu = (SmartCraftingMenu) host.player.containerMenu;
        assertTrue(menu.stillValid(host.player));
        host.serverLevel.removeBlock(GameHost.TABLE, false);
        assertFalse(menu.stillValid(host.player));
    }

    @Test
    void lookingAtTheTableShowsParticlesOnTheAreasFaces() {
        host.renderFrame(0, 0);
        assertTrue(host.clientLevel.particles.isEmpty());
        host.lookAt(GameHost.TABLE);
        host.renderFrame(0, 0);
        // One frame, at one stage: three on the faces, four along the floor's edges.
        assertEquals(7, host.clientLevel.particles.size());
        for (double[] p : host.clientLevel.particles) {
            // Every particle lies inside the box from -10 to 11 in x and z and 54 to 75 in y, and
            // on at least one of its faces.
            assertTrue(p[0] >= -10 && p[0] <= 11 && p[1] >= 54 && p[1] <= 75 && p[2] >= -10 && p[2] <= 11);
            assertTrue(p[0] == -10 || p[0] == 11 || p[1] == 54 || p[1] == 75 || p[2] == -10 || p[2] == 11);
        }
    }

    @Test
    void blockEntityListsNearbyInventoriesWithItemsMergedByItem() {
        // The 7 planks join the chest's 5 as one entry of 12, and the other entry counts 2; the
        // player's inventory is not counted.
        host.chest(GameHost.NEAR_CHEST).setStackInSlot(2, host.stack("oak_planks", 7));
        SmartCraftingBlockEntity table = (SmartCraftingBlockEntity) host.serverLevel.getBlockEntity(GameHost.TABLE);
        assertEquals(List.of(host.chest(GameHost.NEAR_CHEST)), table.getNearbyInventories());
        Map<ItemStack, Integer> items = table.getAllAvailableItems();
        assertEquals(2, items.size());
        items.forEach((stack, count) -> assertEquals(stack.getItem() == host.item("oak_planks") ? 12 : 2, count));
        assertTrue(((SmartCraftingBlockEntity) host.clientLevel.getBlockEntity(GameHost.TABLE)).getNearbyInventories().isEmpty());
    }

    @Test
    void aDoubleChestIsCountedOnce() {
        BlockPos otherHalf = GameHost.NEAR_CHEST.offset(0, 0, 1);
        host.setBlock(otherHalf, Blocks.CHEST);
        // Both chests now share one handler; counted twice, its 5 planks would make MAX (3+10)/2 =
        // 6 instead of 4.
        setChestHandler(otherHalf, host.chest(GameHost.NEAR_CHEST));
        assertEquals(1, ((SmartCraftingBlockEntity) host.serverLevel.getBlockEntity(GameHost.TABLE)).getNearbyInventories().size());
        open();
        clickSlot(0);
        host.press("MAX");
        assertEquals("4", host.editBox(1).getValue());
    }
}
