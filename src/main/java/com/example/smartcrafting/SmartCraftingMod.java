package com.example.smartcrafting;

import com.example.smartcrafting.network.CraftRequestPacket;
import com.example.smartcrafting.network.FetchRecipesPacket;
import com.example.smartcrafting.network.GetMaxAmountPacket;
import com.example.smartcrafting.network.SyncRecipesPacket;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

/**
 * Akıllı iş masası modunun giriş noktasıdır.
 */
@Mod(SmartCraftingMod.MODID)
public class SmartCraftingMod {
    /** Modun benzersiz ID kimliği */
    public static final String MODID = "smartcrafting";
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * NeoForge passes the mod event bus into this constructor; every registration here hooks that
     * bus, not the game bus.
     */
    public SmartCraftingMod(IEventBus modEventBus) {
        // Blok, Eşya, Menü(Menu) ve Varlık(BlockEntity) kayıt işlemlerini başlat
        ModRegistries.register(modEventBus);

        // Mod ağ (Network) yapılandırma aboneliği
        modEventBus.addListener(this::registerNetwork);

        // Logged once per load, after registries and network listeners are attached.
        LOGGER.info("Smart Crafting Table Mod Yüklendi!");
    }

    /** Moda ait özel ağ paketlerini (client-server iletişimi) kaydeder */
    private void registerNetwork(final RegisterPayloadHandlersEvent event) {
        // Protocol version "1" must match on both sides; bump it whenever any payload codec below
        // changes, or mismatched clients would misread packets.
        final PayloadRegistrar registrar = event.registrar("1");

        // Sunucuya öğe oluşturma talebi
        registrar.playToServer(
                CraftRequestPacket.TYPE,
                CraftRequestPacket.STREAM_CODEC,
                (packet, context) -> CraftRequestPacket.handle(packet, context)
        );

        // Sunucuya tarif verilerini getirme talebi
        registrar.playToServer(
                FetchRecipesPacket.TYPE,
                FetchRecipesPacket.STREAM_CODEC,
                (packet, context) -> FetchRecipesPacket.handle(packet, context)
        );

        // İstemciye (Client) tarif listesini gönderme
        registrar.playToClient(
                SyncRecipesPacket.TYPE,
                SyncRecipesPacket.STREAM_CODEC,
                (packet, context) -> SyncRecipesPacket.handle(packet, context)
        );

        // Maksimum üretilebilecek miktarı sorgulayan çift yönlü paket
        registrar.playBidirectional(
                GetMaxAmountPacket.TYPE,
                GetMaxAmountPacket.STREAM_CODEC,
                (packet, context) -> GetMaxAmountPacket.handle(packet, context)
        );
    }
}
