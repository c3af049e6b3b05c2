package adapter.gdt;

import com.qq.e.comm.util.AdError;

/**
 * 广点通错误，交给聚合SDK
 */
public final class AdErrorWrapper {
    public final int code;
    public final String message;

    public AdErrorWrapper(AdError adError) {
        // A null error is reported as code -1, as the banner listener does.
        this.code = adError != null ? adError.getErrorCode() : -1;
        this.message = adError != null ? adError.getErrorMsg() : "";
    }
}
