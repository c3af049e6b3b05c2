package adapter.gdt2;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.Map;

/**
 * 聚合SDK的广点通适配器
 */
public class GdtMediationAdapter {
    /** Set by initialize; app dialog clicks are reported through its init callback. */
    public MediationInitConfig initConfig;

    public void initialize(MediationInitConfig config) {
        this.initConfig = config;
    }

    /** Passes the ad parameters to the GDT SDK as extra user data. */
    public Object processAdParams(Map params) {
        if (params != null) {
            GlobalSetting.setExtraUserData(params);
        }
        return null;
    }
}
