package com.norroza.renderers.layers;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.norroza.abilities.hito.AnalystFormAbility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Render layer that draws, above a player, the icons of the abilities an Analyst Form user has
 * recently seen that player use or carry.
 */
public class AnalystFormAbilityLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {

    /**
     * How long, in the entity's own ticks, an icon stays after it was last added.
     */
    private static final int ICON_TIME = 100;
    /**
     * For example, three icons make a row 3 × 16 + 2 × 2 = 52 units wide, starting at x = -26.
     */
    private static final int ICON_SIZE = 16;
    private static final int ICON_GAP = 2;
    /**
     * The layer draws in model space, where y grows downwards and the head's top is half a block
     * above the origin; at this scale one unit is 1/32 of a block, so the head's top is at -16
     * and a row at -36 floats a few units above it.
     */
    private static final float ICON_SCALE = 0.03125F;
    private static final int ICON_Y = -36;

    /**
     * Per entity, each icon with the tick count at which it expires. Weak keys let entities that
     * leave the world drop their icons with them; the insertion order is the drawing order.
     */
    private static final Map<LivingEntity, Map<ResourceLocation, Integer>> ICONS = new WeakHashMap<>();

    public AnalystFormAbilityLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    /**
     * Adds the Martial Form headband and this layer to every player renderer, the default and the
     * slim skin alike.
     */
    public static void addToPlayerRenderers() {
        // There is one renderer per skin type, and each gets its own layer instances. The headband
        // is added first, so it is drawn before the icons.
        for (PlayerRenderer renderer : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values()) {
            renderer.func_177094_a(new MartialFormHeadbandLayer(renderer));
            renderer.func_177094_a(new AnalystFormAbilityLayer(renderer));
        }
    }

    /**
     * Keeps the icon of the ability's core for ICON_TIME ticks of that entity; adding an icon
     * that is already kept only restarts its time. Abilities without an icon are skipped.
     */
    public static void addAbilityIcon(LivingEntity entity, IAbility ability) {
        // Null input is ignored rather than stored, since null keys would never expire through an
        // entity.
        if (entity == null || ability == null || ability.getCore() == null)
            return;

        ResourceLocation icon = ability.getCore().getIcon();
        if (icon == null)
            return;

        // Every read and write of ICONS holds this lock, because WeakHashMap is not synchronized.
        synchronized (ICONS) {
            Map<ResourceLocation, Integer> icons = ICONS.get(entity);
            if (icons == null) {
                icons = new LinkedHashMap<>();
                ICONS.put(entity, icons);
            }
            // For example, an icon added at tick 400 expires at tick 500. Putting an existing key
            // keeps its place in the LinkedHashMap order.
            icons.put(icon, entity.field_70173_aa + ICON_TIME);
        }
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Read before the viewer check, so expired icons are dropped even when the viewer cannot
        // see them.
        List<ResourceLocation> icons = getKeptIcons(entity);
        if (icons.isEmpty() || !viewerInAnalystForm())
            return;

        // Push and the pop below must stay paired, or later layers inherit the scaled matrix.
        matrixStack.func_227860_a_();
        matrixStack.func_227862_a_(ICON_SCALE, ICON_SCALE, ICON_SCALE);

        // One row centred over the head, ICON_GAP units between icons.
        int rowWidth = icons.size() * ICON_SIZE + (icons.size() - 1) * ICON_GAP;
        int x = -rowWidth / 2;
        for (ResourceLocation icon : icons) {
            RendererHelper.drawIcon(icon, matrixStack, x, ICON_Y, 0, ICON_SIZE, ICON_SIZE);
            x += ICON_SIZE + ICON_GAP;
        }

        matrixStack.func_227865_b_();
    }

    /**
     * The icons are the Analyst Form's sight: only a local player whose form is running sees them.
     */
    private static boolean viewerInAnalystForm() {
        // With no local player there is no viewer, and nothing is drawn.
        PlayerEntity viewer = Minecraft.func_71410_x().field_71439_g;
        IAbilityData abilityData = viewer == null ? null : AbilityDataCapability.get(viewer);
        Ability analystForm = abilityData == null ? null : abilityData.getEquippedAbility(AnalystFormAbility.INSTANCE);
        return analystForm != null && analystForm.isContinuous();
    }

    /**
     * Drops the entity's expired icons, and the entity itself once none is left, then returns the
     * icons still kept.
     */
    private static List<ResourceLocation> getKeptIcons(LivingEntity entity) {
        List<ResourceLocation> kept = new ArrayList<>();

        synchronized (ICONS) {
            Map<ResourceLocation, Integer> icons = ICONS.get(entity);
            if (icons == null)
                return kept;

            Iterator<Map.Entry<ResourceLocation, Integer>> iterator = icons.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ResourceLocation, Integer> entry = iterator.next();
                // <= removes an icon on the very tick it expires, so one added at tick 400 is
                // drawn through tick 499.
                if (entry.getValue() <= entity.field_70173_aa) {
                    iterator.remove();
                } else {
                    kept.add(entry.getKey());
                }
            }

            if (icons.isEmpty()) {
                // The entity is removed once its map is empty, so ICONS holds only entities with
                // live icons.
                ICONS.remove(entity);
            }
        }

        return kept;
    }
}
