package com.example.smartcrafting.client;

import com.example.smartcrafting.ModRegistries;
import com.example.smartcrafting.SmartCraftingMod;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** İstemci (Client) başlatma olaylarını yöneten yardımcı sınıf */
// RegisterMenuScreensEvent is posted on the mod bus, so this subscriber must name it.
@EventBusSubscriber(modid = SmartCraftingMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Runs only on the client dist, tying the menu type to its screen constructor.
     */
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Akıllı İş Masası menüsünü arayüz ekranıyla (Screen) eşleştir
        event.register(ModRegistries.SMART_CRAFTING_MENU.get(), SmartCraftingScreen::new);
    }
}
