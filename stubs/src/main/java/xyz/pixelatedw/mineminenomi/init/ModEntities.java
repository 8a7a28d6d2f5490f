// Stand-in for Mine Mine no Mi (not the library's code): the library's projectile entity types and their registration.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBallProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPartisanProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hie.IceBlockPheasantProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.HiganProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.mera.JujikaProjectile;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ModEntities {
    public static final EntityType<IceBallProjectile> ICE_BALL = ModEntities.<IceBallProjectile>build("ice_ball", IceBallProjectile::new, 0.5F);
    public static final EntityType<IceBlockPartisanProjectile> ICE_BLOCK_PARTISAN = ModEntities.<IceBlockPartisanProjectile>build("ice_block_partisan", IceBlockPartisanProjectile::new, 0.5F);
    public static final EntityType<IceBlockPheasantProjectile> ICE_BLOCK_PHEASANT = ModEntities.<IceBlockPheasantProjectile>build("ice_block_pheasant", IceBlockPheasantProjectile::new, 2.0F);
    public static final EntityType<HiganProjectile> HIGAN = ModEntities.<HiganProjectile>build("higan", HiganProjectile::new, 0.5F);
    public static final EntityType<JujikaProjectile> JUJIKA = ModEntities.<JujikaProjectile>build("jujika", JujikaProjectile::new, 1.0F);

    private static <T extends Entity> EntityType<T> build(String name, EntityType.IFactory<T> factory, float size) {
        return EntityType.Builder.<T>func_220322_a(factory, EntityClassification.MISC).func_220321_a(size, size).func_206830_a("mineminenomi:" + name);
    }

    // Called by ModMain.construct(): registers the types, and the combat tracker WyHelper.isInCombat reads.
    public static void register() {
        ForgeRegistries.ENTITIES.register(new ResourceLocation("mineminenomi", "ice_ball"), ICE_BALL);
        ForgeRegistries.ENTITIES.register(new ResourceLocation("mineminenomi", "ice_block_partisan"), ICE_BLOCK_PARTISAN);
        ForgeRegistries.ENTITIES.register(new ResourceLocation("mineminenomi", "ice_block_pheasant"), ICE_BLOCK_PHEASANT);
        ForgeRegistries.ENTITIES.register(new ResourceLocation("mineminenomi", "higan"), HIGAN);
        ForgeRegistries.ENTITIES.register(new ResourceLocation("mineminenomi", "jujika"), JUJIKA);
        MinecraftForge.EVENT_BUS.addListener(LivingDamageEvent.class, WyHelper::trackCombat);
    }
}
