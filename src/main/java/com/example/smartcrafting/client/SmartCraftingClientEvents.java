/*
 * Shows, on the client, the cube that the smart crafting table scans for inventories. Each time a
 * frame's level rendering passes the particle stage, it checks whether the crosshair is on a
 * table. If it is, it stores that position and resets a countdown. While the countdown is
 * positive, it spawns wax-off particles on the cube's faces and along its floor edges. The two
 * static fields carry this state from frame to frame.
 */
package com.example.smartcrafting.client;

import com.example.smartcrafting.ModRegistries;
import com.example.smartcrafting.SmartCraftingMod;
import com.example.smartcrafting.block.entity.SmartCraftingBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Oyun içi çizim olaylarını (örneğin etkileşim alanını gösterme) yöneten istemci olay sınıfı */
@EventBusSubscriber(modid = SmartCraftingMod.MODID, value = Dist.CLIENT)
public class SmartCraftingClientEvents {
    /** The shown area is the one the table scans. */
    private static final int RADIUS = SmartCraftingBlockEntity.RADIUS;
    /**
     * Holds the last table that was looked at. Looking at a different table moves the box to it.
     */
    private static BlockPos lastFocusedTablePos = null;
    /**
     * Counts render calls, not game ticks, so how long the box stays on screen depends on the
     * frame rate.
     */
    private static int boundaryDisplayTicks = 0;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event is posted for several stages per frame, and filtering to one stage makes the
        // logic run only once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;

        Minecraft mc = Minecraft.getInstance();
        // There is no level or player on menus or while a world loads, and the code below reads
        // both.
        if (mc.level == null || mc.player == null) return;

        // Bakılan blok Akıllı İş Masası ise alanı göstermeye başla
        HitResult hitResult = mc.hitResult;
        if (hitResult != null && hitResult.getType() == HitResult.Type.BLOCK) {
            // A hit of type BLOCK is a BlockHitResult, which carries the targeted position.
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            BlockPos targetPos = blockHit.getBlockPos();
            if (mc.level.getBlockState(targetPos).is(ModRegistries.SMART_CRAFTING_TABLE.get())) {
                lastFocusedTablePos = targetPos;
                // This resets every frame the table stays under the crosshair, so the box stays
                // visible while the player looks at it and fades out 100 frames after they look
                // away.
                boundaryDisplayTicks = 100;
            }
        }

        // Etkin alanı ekranda parçacık partikülleri ile göster
        if (boundaryDisplayTicks > 0 && lastFocusedTablePos != null) {
            spawnAreaBoundaryParticles(mc, lastFocusedTablePos, boundaryDisplayTicks);
            // The counter is decremented after spawning, so a countdown of 100 gives exactly 100
            // frames of particles.
            boundaryDisplayTicks--;
        }
    }

    /** Etkin alan yarıçapı sınırlarını gösteren parçacıkları dünyada yaratır */
    private static void spawnAreaBoundaryParticles(Minecraft mc, BlockPos center, int remainingTicks) {
        // The box covers whole blocks. For a table at x=5, minX is -5 and maxX is 16, so the far
        // face of block 15 (the last scanned block) is included.
        double minX = center.getX() - RADIUS;
        double maxX = center.getX() + RADIUS + 1;
        double minY = center.getY() - RADIUS;
        double maxY = center.getY() + RADIUS + 1;
        double minZ = center.getZ() - RADIUS;
        double maxZ = center.getZ() + RADIUS + 1;

        // Kutunun yüzeylerine ve zeminine WAX_OFF partikülü, süre sonuna doğru azalır
        int particleDensity = remainingTicks > 20 ? 3 : 1;
        // Three particles are spawned per frame while more than 20 frames remain, then one per
        // frame for the last 20 frames.
        for (int i = 0; i < particleDensity; i++) {
            // A random point inside the box is chosen first, then one coordinate is moved onto a
            // face, so the particles land on the box's surface rather than inside it.
            double px = minX + (maxX - minX) * mc.level.random.nextDouble();
            double py = minY + (maxY - minY) * mc.level.random.nextDouble();
            double pz = minZ + (maxZ - minZ) * mc.level.random.nextDouble();

            // Rastgele bir eksende kutunun yüzeylerinden birine sabitle
            int axis = mc.level.random.nextInt(3);
            if (axis == 0) {
                px = mc.level.random.nextBoolean() ? minX : maxX;
            } else if (axis == 1) {
                py = mc.level.random.nextBoolean() ? minY : maxY;
            } else {
                pz = mc.level.random.nextBoolean() ? minZ : maxZ;
            }
            mc.level.addParticle(ParticleTypes.WAX_OFF, px, py, pz, 0, 0, 0);
        }

        // Zeminin kenarlarını vurgula
        int groundDensity = remainingTicks > 20 ? 4 : 2;
        // The floor edges get two to four extra particles per frame, so the bottom outline shows
        // more clearly than the other faces.
        for (int i = 0; i < groundDensity; i++) {
            double px = minX + (maxX - minX) * mc.level.random.nextDouble();
            double pz = minZ + (maxZ - minZ) * mc.level.random.nextDouble();
            // Either x is snapped to the west or east edge or z to the north or south edge, which
            // places the point on the bottom outline.
            if (mc.level.random.nextBoolean()) {
                px = mc.level.random.nextBoolean() ? minX : maxX;
            } else {
                pz = mc.level.random.nextBoolean() ? minZ : maxZ;
            }
            // The particle sits 0.1 above the bottom plane, on the floor rectangle's edge, and is
            // given zero initial speed.
            mc.level.addParticle(ParticleTypes.WAX_OFF, px, minY + 0.1, pz, 0, 0, 0);
        }
    }
}
