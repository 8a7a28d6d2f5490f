// Stand-in for Mine Mine no Mi (not the library's code): the library's devil fruits, each holding its original abilities.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Arrays;

import xyz.pixelatedw.mineminenomi.abilities.hie.IceAgeAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBallAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockAvalancheAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPartisanAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceBlockPheasantAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceSaberAbility;
import xyz.pixelatedw.mineminenomi.abilities.hie.IceTimeAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HibashiraAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HidarumaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HiganAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.JujikaAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.KyokaenAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardHeavyPointAbility;
import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.LeopardWalkPointAbility;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModAbilities {
    public static final AkumaNoMiItem HIE_HIE_NO_MI = new AkumaNoMiItem("hie_hie_no_mi");
    public static final AkumaNoMiItem MERA_MERA_NO_MI = new AkumaNoMiItem("mera_mera_no_mi");
    public static final AkumaNoMiItem HITO_HITO_NO_MI = new AkumaNoMiItem("hito_hito_no_mi");
    public static final AkumaNoMiItem BOMU_BOMU_NO_MI = new AkumaNoMiItem("bomu_bomu_no_mi");
    public static final AkumaNoMiItem NEKO_NEKO_NO_MI_LEOPARD = new AkumaNoMiItem("neko_neko_no_mi_model_leopard");
    public static final AkumaNoMiItem TORI_TORI_NO_MI_PHOENIX = new AkumaNoMiItem("tori_tori_no_mi_model_phoenix");
    public static final AkumaNoMiItem USHI_USHI_NO_MI_GIRAFFE = new AkumaNoMiItem("ushi_ushi_no_mi_model_giraffe");

    static {
        HIE_HIE_NO_MI.getBaseAbilities().addAll(Arrays.asList(IceAgeAbility.INSTANCE, IceBallAbility.INSTANCE,
                IceBlockAvalancheAbility.INSTANCE, IceBlockPartisanAbility.INSTANCE, IceBlockPheasantAbility.INSTANCE,
                IceSaberAbility.INSTANCE, IceTimeAbility.INSTANCE));
        MERA_MERA_NO_MI.getBaseAbilities().addAll(Arrays.asList(DaiEnkaiAbility.INSTANCE, HibashiraAbility.INSTANCE,
                HidarumaAbility.INSTANCE, HiganAbility.INSTANCE, HikenAbility.INSTANCE, JujikaAbility.INSTANCE,
                KyokaenAbility.INSTANCE));
        NEKO_NEKO_NO_MI_LEOPARD.getBaseAbilities().addAll(Arrays.asList(ClawStrikeAbility.INSTANCE,
                LeopardHeavyPointAbility.INSTANCE, LeopardWalkPointAbility.INSTANCE));
    }
}
