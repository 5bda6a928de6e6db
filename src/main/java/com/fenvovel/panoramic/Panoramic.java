/*
 * Captures a panorama on a key press: registerBindings registers PANORAMA_KEY, and onClientTick
 * drains its queued presses each tick, saving into a panorama folder under the game directory and
 * posting a chat link to it.
 */
package com.fenvovel.panoramic;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

@Mod(value = "panoramic", dist = Dist.CLIENT)
@EventBusSubscriber(value = Dist.CLIENT)
public class Panoramic {

    /**
     * Defaults to the B key; players can rebind it once it is registered.
     */
    public static final KeyMapping PANORAMA_KEY = new KeyMapping("key.panoramic.create", InputConstants.Type.KEYBOARD, InputConstants.KEY_B, KeyMapping.Category.MISC);

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Each press queued since the last tick triggers its own capture, so two presses in one
        // tick give two captures.
        while (PANORAMA_KEY.consumeClick()) {
            // Returning leaves any remaining queued presses for a later tick.
            if (mc.level == null || mc.player == null) return;
            Path folder = mc.gameDirectory.toPath().resolve("panorama");
            try {
                Files.createDirectories(folder);
            } catch (IOException e) {
                // If the folder cannot be created, the capture and message are skipped without
                // notice.
                return;
            }
            mc.grabPanoramixScreenshot(folder.toFile());
            // The click event opens the folder by its absolute path.
            Component link = Component.translatable("link.panoramic.open").setStyle(Style.EMPTY.withColor(ChatFormatting.GREEN).withUnderlined(true).withClickEvent(new ClickEvent.OpenFile(folder.toAbsolutePath())));
            mc.player.sendSystemMessage(Component.translatable("message.panoramic.saved").append(link));
        }
    }

    @SubscribeEvent
    public static void registerBindings(RegisterKeyMappingsEvent event) {
        event.register(PANORAMA_KEY);
    }

}
