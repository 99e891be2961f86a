/*
 * Registers the smart crafting table's block, block item, block entity type and menu type through
 * four deferred registers keyed to the mod id, and adds the item to the functional blocks creative
 * tab. Each entry is built by a supplier that runs only when its registry is filled. The item and
 * block entity suppliers call SMART_CRAFTING_TABLE.get(), so they rely on the game filling blocks
 * before items and block entity types. Nothing is registered until register hands the registers to
 * the mod event bus.
 */
package com.example.smartcrafting;

import com.example.smartcrafting.block.SmartCraftingTableBlock;
import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;
import com.example.smartcrafting.menu.SmartCraftingMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Akıllı İş Masası modunda kullanılan tüm Bloklar, Eşyalar ve Menüleri
 * sisteme kaydeden merkezi sınıf.
 */
public class ModRegistries {
    // Bloklar, eşyalar, blok varlık tipleri ve menüler için kayıt defterleri
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(SmartCraftingMod.MODID);
    /**
     * The item uses the same path as the block, "smart_crafting_table"; the ids do not clash
     * because items and blocks live in separate registries.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(SmartCraftingMod.MODID);
    /**
     * Entries get ids under the mod namespace, so the block entity type becomes
     * smartcrafting:smart_crafting_be.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, SmartCraftingMod.MODID);
    /**
     * The menu factory reads a BlockPos from the extra data sent when the menu opens, so whoever
     * opens this menu must write that position first.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, SmartCraftingMod.MODID);

    /** Akıllı İş Masası Bloğu */
    public static final DeferredBlock<Block> SMART_CRAFTING_TABLE = BLOCKS.register("smart_crafting_table",
            () -> new SmartCraftingTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CRAFTING_TABLE)));

    /** Akıllı İş Masası Eşyası */
    public static final DeferredItem<Item> SMART_CRAFTING_TABLE_ITEM = ITEMS.register("smart_crafting_table",
            () -> new BlockItem(SMART_CRAFTING_TABLE.get(), new Item.Properties()));

    /** Akıllı İş Masası Varlık Tipi */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SmartCraftingBlockEntity>> SMART_CRAFTING_BE =
            BLOCK_ENTITIES.register("smart_crafting_be",
                    () -> BlockEntityType.Builder.of(SmartCraftingBlockEntity::new, SMART_CRAFTING_TABLE.get()).build(null));

    /** Akıllı İş Masası Menüsü */
    public static final DeferredHolder<MenuType<?>, MenuType<SmartCraftingMenu>> SMART_CRAFTING_MENU =
            MENUS.register("smart_crafting_menu", () -> IMenuTypeExtension.create((containerId, inv, data) ->
                    new SmartCraftingMenu(containerId, inv, data.readBlockPos())
            ));

    /**
     * Call this once, with the mod event bus, while the mod is being constructed; later calls come
     * after the registries are filled.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        // The creative tab listener goes on the same mod bus, where
        // BuildCreativeModeTabContentsEvent is posted once for each tab being built.
        modEventBus.addListener(ModRegistries::addCreative);
    }

    /** Bloğu yaratıcı modda (Creative Tab) fonksiyonel bloklar sekmesine ekler */
    private static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only the functional blocks tab takes the item; every other tab the event is posted for
        // is left unchanged.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            // Calling get() here is valid because items are registered before creative tab
            // contents are built.
            event.accept(SMART_CRAFTING_TABLE_ITEM.get()); // Fonksiyonel bloklar sekmesine koy
        }
    }
}
