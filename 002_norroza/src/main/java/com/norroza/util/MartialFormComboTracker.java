package com.norroza.util;

import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;

public class MartialFormComboTracker {

    /**
     * Weak keys let unloaded entities drop out without explicit removal.
     */
    private static final WeakHashMap<LivingEntity, ComboState> COMBO_STATES = new WeakHashMap<>();
    
    // Окно в 1.5 секунды, чтобы игрок успел ударить снова. 
    // Если он не ударил в этом окне, комбо сбросится при следующем взмахе.
    private static final long COMBO_WINDOW_MS = 1500; 

    public static int getComboCount(LivingEntity entity) {
        // Unseen entities read 0 until their first swing registers.
        return COMBO_STATES.computeIfAbsent(entity, k -> new ComboState()).count;
    }

    // Отслеживаем начало взмаха по анимации руки
    public static void update(LivingEntity entity) {
        ComboState state = COMBO_STATES.computeIfAbsent(entity, k -> new ComboState());

        float swingProgress = entity.field_70733_aJ; // Получаем прогресс взмаха руки

        // Если раньше рука не махалась (0.0), а теперь отмахнулась (> 0.0)
        if (state.lastSwingProgress == 0.0f && swingProgress > 0.0f) {
            registerSwing(state);
        }

        state.lastSwingProgress = swingProgress;
    }

    // Логика ударов (обновляет счетчик 1 -> 2 -> 3 -> 1)
    private static void registerSwing(ComboState state) {
        // Wall-clock time, so the window ignores server tick rate and pauses.
        long currentTime = System.currentTimeMillis();

        // Проверяем: достаточно ли долго мы НЕ били свой предыдущий удар?
        if (currentTime - state.lastSwingTime > COMBO_WINDOW_MS) {
            state.count = 1; // Сбрасываем в начало
        } else {
            state.count++;
            // Swings within 1.5 s of each other go 1, 2, 3, then back to 1.
            if (state.count > 3) {
                state.count = 1; // Если было 3, цикл начинается сначала
            }
        }

        state.lastSwingTime = currentTime;
    }

    private static class ComboState {
        int count = 0;
        long lastSwingTime = 0;
        float lastSwingProgress = 0.0f;
    }
}
