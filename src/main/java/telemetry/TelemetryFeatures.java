package telemetry;

import com.google.android.gms.common.Feature;

/**
 * The one feature the telemetry service must offer, alone and as the client's feature list.
 */
public final class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] ALL = new Feature[]{CLIENT_TELEMETRY};
}
