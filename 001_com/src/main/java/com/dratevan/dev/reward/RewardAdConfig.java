/*
 * Pairs a required primary ad slot with an optional backup. The reward adapter loads the primary
 * and tries the backup once if that load errors.
 */
package com.dratevan.dev.reward;

import androidx.annotation.Nullable;

public class RewardAdConfig {
    private final AdSlotConfig primary;
    private final AdSlotConfig backup;

    public RewardAdConfig(AdSlotConfig primary, AdSlotConfig backup) {
        this.primary = primary;
        this.backup = backup;
    }

    public AdSlotConfig getPrimary() {
        return primary;
    }

    @Nullable
    public AdSlotConfig getBackup() {
        return backup;
    }
}
