/*
 * Declares the mod's one custom entity type, the projectile HikenFistProjectile, in a deferred
 * register under the fruitreworks namespace; register must be called with the mod event bus before
 * the type exists and HIKEN_FIST can be resolved.
 */
package com.norroza.init;

import com.norroza.NorroZa;
import com.norroza.entities.projectiles.mera.HikenFistProjectile;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {

	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "fruitreworks");

	/**
	 * The builder takes the projectile constructor and the MISC classification, sets a 5.0 by 5.0
	 * size, and is built with the same fruitreworks:hiken_fist string that the register uses as
	 * the id, keeping the two in step.
	 */
	public static final RegistryObject<EntityType<HikenFistProjectile>> HIKEN_FIST = ENTITIES.register("hiken_fist",
			() -> EntityType.Builder.<HikenFistProjectile>func_220322_a(HikenFistProjectile::new, EntityClassification.MISC)
					.func_220321_a(5.0F, 5.0F)
					.func_206830_a(new ResourceLocation("fruitreworks", "hiken_fist").toString()));

	public static void register(IEventBus eventBus) {
		NorroZa.LOGGER.info("Registering Ice Rework entities...");
		ENTITIES.register(eventBus);
		NorroZa.LOGGER.info("Ice Rework entities registered successfully!");
	}
}
