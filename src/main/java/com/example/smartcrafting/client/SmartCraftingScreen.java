/*
 * Shows the crafting recipes the server reports as craftable here as a paged, searchable grid of 7
 * by 3 result items. Opening the screen sends a fetch request with the table position.
 * updateClientRecipes takes the returned recipe ids and matches them against the client recipe
 * manager into clientRecipes. The search box narrows clientRecipes into visibleRecipes, and
 * visibleRecipes drives drawing, clicking and paging. Clicking a slot selects its recipe, and
 * clicking it again or pressing the craft button sends a craft request. The MAX button asks the
 * server for a maximum, which setMaxAmountFromResponse stores in currentMaxCalculated to cap the
 * amount box.
 */
package com.example.smartcrafting.client;

import com.example.smartcrafting.menu.SmartCraftingMenu;
import com.example.smartcrafting.network.CraftRequestPacket;
import com.example.smartcrafting.network.FetchRecipesPacket;
import com.example.smartcrafting.network.GetMaxAmountPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.network.PacketDistributor;

public class SmartCraftingScreen extends AbstractContainerScreen<SmartCraftingMenu> {

    private EditBox searchBox;
    private EditBox amountBox;
    /**
     * Zero-based page index; changePage keeps it between 0 and the last page, and every search
     * change resets it to 0.
     */
    private int currentPage = 0;

    /**
     * Every recipe named by the last id list that the client recipe manager knows; visibleRecipes
     * is the search-filtered copy that the grid reads.
     */
    private final List<RecipeHolder<CraftingRecipe>> clientRecipes = new ArrayList<>();
    private List<RecipeHolder<CraftingRecipe>> visibleRecipes = new ArrayList<>();

    private RecipeHolder<CraftingRecipe> selectedRecipe = null;
    /**
     * Together with successAnimTicks this drives the green flash on the last crafted slot.
     */
    private ResourceLocation lastCraftedRecipeId = null;
    /**
     * Counted down once per render call, not per game tick, so the value 20 set by craftSelected
     * lasts 20 frames.
     */
    private int successAnimTicks = 0;
    /**
     * Upper bound for the amount box. It is 99 until the server answers a MAX request, and it
     * returns to 99 whenever the selection changes or is cleared; a reply of 64 turns a typed 100
     * into 64.
     */
    private int currentMaxCalculated = 99;

    private static final int COLS = 7;
    private static final int ROWS = 3;
    /**
     * 7 columns times 3 rows gives 21 recipes per page.
     */
    private static final int ITEMS_PER_PAGE = COLS * ROWS;

    /**
     * Side of a slot square; slots sit 33 pixels apart across and 34 down, leaving gaps of 7 and 8
     * pixels.
     */
    private static final int SLOT_SIZE = 26;

    // Items are drawn 1.5x larger than normal
    private static final float ITEM_SCALE = 1.5f;

    public SmartCraftingScreen(SmartCraftingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // init, renderBg, render and mouseClicked each centre this 250 by 175 panel with the same
        // formula, so their coordinates stay aligned.
        this.imageWidth = 250;
        this.imageHeight = 175;
    }

    @Override
    protected void init() {
        super.init();
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Search Box
        searchBox = new EditBox(font, x + 165, y + 8, 75, 12, Component.literal("🔍..."));
        searchBox.setMaxLength(25);
        searchBox.setBordered(true);
        searchBox.setTextColor(0xFFFFFF);
        searchBox.setResponder(this::onSearchChanged);
        addRenderableWidget(searchBox);

        // Amount Input Box
        amountBox = new EditBox(font, x + 102, y + 143, 26, 14, Component.literal("1"));
        // Three digits allow up to 999, but onAmountChanged cuts anything above
        // currentMaxCalculated.
        amountBox.setMaxLength(3);
        amountBox.setValue("1");
        amountBox.setBordered(true);
        amountBox.setTextColor(0x00FF88);
        amountBox.setResponder(this::onAmountChanged);
        addRenderableWidget(amountBox);

        // MAX Button
        addRenderableWidget(Button.builder(Component.literal("MAX"), b -> requestMaxCalculated())
                .bounds(x + 130, y + 143, 32, 14).build());

        // Craft Button
        addRenderableWidget(Button.builder(Component.literal("ÜRET"), b -> craftSelected())
                .bounds(x + 164, y + 143, 40, 14).build());

        // Page Controls
        addRenderableWidget(Button.builder(Component.literal("◄"), b -> changePage(-1))
                .bounds(x + 10, y + 142, 20, 16).build());
        addRenderableWidget(Button.builder(Component.literal("►"), b -> changePage(1))
                .bounds(x + 220, y + 142, 20, 16).build());

        // init also runs again when the window is resized, so the fetch request is sent then too.
        PacketDistributor.sendToServer(new FetchRecipesPacket(this.menu.getBlockPos()));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While a text box has focus, every key but Escape (256) goes to it, so the inventory
        // key types its letter instead of closing the screen.
        if (keyCode != 256 && this.getFocused() instanceof EditBox box) {
            box.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void selectRecipe(RecipeHolder<CraftingRecipe> recipe) {
        this.selectedRecipe = recipe;
        // The previous maximum belonged to another recipe, so the cap and the amount go back to
        // their defaults.
        this.currentMaxCalculated = 99;
        this.amountBox.setValue("1");
    }

    private void requestMaxCalculated() {
        if (this.selectedRecipe == null) return;
        // Server will send back the max we can craft
        PacketDistributor.sendToServer(new GetMaxAmountPacket(this.selectedRecipe.id(), 0));
    }

    /**
     * A reply for a recipe that is no longer selected is ignored. A max of zero or less means the
     * selected recipe is no longer craftable, so it is dropped from both lists and the selection
     * cleared. Otherwise the box is filled with the max, for example 64.
     */
    public void setMaxAmountFromResponse(ResourceLocation recipeId, int max) {
        if (selectedRecipe == null || !selectedRecipe.id().equals(recipeId)) return;
        this.currentMaxCalculated = max;
        if (max <= 0) {
            // Selected recipe can't be crafted anymore. Remove it from client lists and clear selection.
            clientRecipes.removeIf(r -> r.id().equals(recipeId));
            visibleRecipes.removeIf(r -> r.id().equals(recipeId));
            this.selectedRecipe = null;
            changePage(0);
            amountBox.setValue("1");
            this.currentMaxCalculated = 99;
        } else {
            amountBox.setValue(String.valueOf(max));
        }
    }

    private void onAmountChanged(String text) {
        // An empty box is left alone so the player can clear it while typing; getCraftAmount then
        // reads it as 1.
        if (text == null || text.trim().isEmpty()) return;
        try {
            // Text that is not a number, such as "-", throws and is ignored; "-5" parses and
            // passes, and getCraftAmount later raises it to 1.
            int entered = Integer.parseInt(text.trim());
            // With the default cap of 99, typing 150 rewrites the box to 99.
            if (this.currentMaxCalculated > 0 && entered > this.currentMaxCalculated) {
                this.amountBox.setValue(String.valueOf(this.currentMaxCalculated));
            }
        } catch (Exception ignored) {}
    }

    private void craftSelected() {
        if (this.selectedRecipe == null) return;
        // The flash starts as soon as the request is sent, whatever the server then does.
        this.lastCraftedRecipeId = this.selectedRecipe.id();
        this.successAnimTicks = 20;
        int amount = getCraftAmount();
        PacketDistributor.sendToServer(new CraftRequestPacket(this.menu.getBlockPos(), this.selectedRecipe.id(), amount));
    }

    private int getCraftAmount() {
        try {
            int val = Integer.parseInt(amountBox.getValue().trim());
            // Clamped to at least 1 and at most the cap: "0" gives 1, and "200" with a cap of 64
            // gives 64. A cap of 0 or less still allows 1.
            return Math.clamp(val, 1, Math.max(1, this.currentMaxCalculated));
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Order follows the client recipe manager, not recipeIds. IDs unknown on the client are
     * skipped; the search filter stays applied and the page stays within the pages there are.
     */
    public void updateClientRecipes(List<ResourceLocation> recipeIds) {
        if (minecraft == null || minecraft.level == null) return;
        this.clientRecipes.clear();
        List<RecipeHolder<CraftingRecipe>> allCraftingRecipes = minecraft.level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING);
        for (RecipeHolder<CraftingRecipe> holder : allCraftingRecipes) {
            if (recipeIds.contains(holder.id())) this.clientRecipes.add(holder);
        }
        // onSearchChanged resets the page to 0, so the page is saved, restored, and then clamped
        // by changePage(0); page index 2 with only 30 recipes (2 pages) becomes index 1.
        int page = this.currentPage;
        onSearchChanged(this.searchBox.getValue());
        this.currentPage = page;
        changePage(0);
        // If the previously selected recipe was removed/not available anymore, clear selection
        if (selectedRecipe != null && !recipeIds.contains(selectedRecipe.id())) {
            selectedRecipe = null;
            currentMaxCalculated = 99;
            amountBox.setValue("1");
        }
    }

    private void onSearchChanged(String text) {
        this.currentPage = 0;
        if (text == null || text.trim().isEmpty()) {
            // An empty or blank query shows a copy of every client recipe.
            this.visibleRecipes = new ArrayList<>(this.clientRecipes);
            return;
        }
        String searchQuery = text.toLowerCase().trim();
        this.visibleRecipes = this.clientRecipes.stream().filter(recipe -> {
            // Each recipe is matched by a lower-cased substring of its result item's display name,
            // so "plank" matches "Oak Planks".
            ItemStack result = recipe.value().getResultItem(minecraft.level.registryAccess());
            return result.getHoverName().getString().toLowerCase().contains(searchQuery);
        }).collect(Collectors.toList());
    }

    private void changePage(int amount) {
        // An empty list still counts as one page; 22 recipes give ceil(22 / 21) = 2 pages.
        int maxPages = Math.max(1, (int) Math.ceil((double) visibleRecipes.size() / ITEMS_PER_PAGE));
        this.currentPage = Math.clamp(this.currentPage + amount, 0, maxPages - 1);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        guiGraphics.fill(x, y, x + imageWidth, y + imageHeight, 0xEE101018);
        guiGraphics.renderOutline(x, y, imageWidth, imageHeight, 0xFF4C566A);

        // Background behind item slots
        guiGraphics.fill(x + 8, y + 24, x + imageWidth - 8, y + 136, 0x30000000);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // The flash is decremented here, so it only counts down while the screen is drawn.
        if (successAnimTicks > 0) successAnimTicks--;
        // Widgets are drawn before the grid, so item tooltips drawn later appear above the
        // buttons.
        for (Renderable widget : this.renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        guiGraphics.drawString(this.font, "Akıllı Tezgah", x + 10, y + 10, 0x80FFFFFF, false);
        guiGraphics.drawString(this.font, "Adet:", x + 72, y + 146, 0xA0FFFFFF, false);

        // currentPage is kept within the pages there are.
        int startIndex = currentPage * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, visibleRecipes.size());

        for (int i = startIndex; i < endIndex; i++) {
            int relIndex = i - startIndex;
            int row = relIndex / COLS;
            int col = relIndex % COLS;

            int slotX = x + 12 + col * 33;
            int slotY = y + 28 + row * 34;

            RecipeHolder<CraftingRecipe> recipeHolder = visibleRecipes.get(i);
            ItemStack result = recipeHolder.value().getResultItem(minecraft.level.registryAccess());

            // The hit test is half-open, so the pixel at slotX + 26 belongs to no slot.
            boolean isHovered = mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
            boolean isSelected = selectedRecipe != null && selectedRecipe.id().equals(recipeHolder.id());
            boolean isJustCrafted = successAnimTicks > 0 && recipeHolder.id().equals(lastCraftedRecipeId);

            // The flash takes priority over the selected outline, which takes priority over the
            // hover tint.
            if (isJustCrafted) {
                guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0x6000FF66);
                guiGraphics.renderOutline(slotX - 1, slotY - 1, SLOT_SIZE + 2, SLOT_SIZE + 2, 0xFF00FF88);
            } else if (isSelected) {
                guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0x403B82F6);
                guiGraphics.renderOutline(slotX - 1, slotY - 1, SLOT_SIZE + 2, SLOT_SIZE + 2, 0xFF60A5FA);
            } else if (isHovered) {
                guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0x60FFFFFF);
            } else {
                guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0x1AFFFFFF);
            }

            // The push/pop pair keeps this slot's translate and scale from carrying over to the
            // next slot or to the later text.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(slotX + 1, slotY + 1, 0);
            // A 16-pixel item scaled by 1.5 becomes 24 pixels and, offset by 1, leaves a one-pixel
            // margin inside the 26-pixel slot.
            guiGraphics.pose().scale(ITEM_SCALE, ITEM_SCALE, 1.0f);
            guiGraphics.renderItem(result, 0, 0);
            guiGraphics.renderItemDecorations(font, result, 0, 0);
            guiGraphics.pose().popPose();

            if (isHovered) {
                guiGraphics.renderTooltip(font, result, mouseX, mouseY);
            }
        }

        int maxPages = Math.max(1, (int) Math.ceil((double) visibleRecipes.size() / ITEMS_PER_PAGE));
        // For example, 22 recipes viewed on the second page show "2 / 2".
        String pageText = (currentPage + 1) + " / " + maxPages;
        guiGraphics.drawString(font, pageText, x + 208, y + 146, 0xD0D0D0, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        // This slot geometry must match the layout in render, or clicks would land on different
        // recipes than the ones drawn.
        int startIndex = currentPage * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, visibleRecipes.size());

        for (int i = startIndex; i < endIndex; i++) {
            int relIndex = i - startIndex;
            int row = relIndex / COLS;
            int col = relIndex % COLS;
            int slotX = x + 12 + col * 33;
            int slotY = y + 28 + row * 34;
            if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= slotY && mouseY < slotY + SLOT_SIZE) {
                RecipeHolder<CraftingRecipe> clicked = visibleRecipes.get(i);
                // A second click on the already selected slot crafts it instead of reselecting it.
                if (selectedRecipe != null && selectedRecipe.id().equals(clicked.id())) {
                    craftSelected();
                } else {
                    selectRecipe(clicked);
                }
                return true;
            }
        }
        // Clicks outside the grid go to the parent, which passes them on to the buttons and text
        // boxes.
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
