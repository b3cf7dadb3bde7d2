/*
 * Posts analytics events to the URL of an event configuration. The constructor treats a
 * configuration equal to the default instance as absent, and send builds an event from the action,
 * context, start and finish times plus whichever optional fields are present, then issues a POST
 * request. send returns true only when a request was issued, which lets a caller try a second
 * configuration when the first one declines.
 */
package tracking;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.explorestack.protobuf.StringValue;
import com.explorestack.protobuf.Struct;

import io.bidmachine.AdsType;
import io.bidmachine.ApiRequest;
import io.bidmachine.protobuf.AdExtension;
import io.bidmachine.protobuf.analytics.events.SDKEvent;

import net.http.HttpMethod;
import network.SdkLogger;

import sdkcommon.SdkError;
import sdkcommon.TimeUtils;

public class EventSender {
    public AdExtension.EventConfiguration configuration;

    public EventSender(AdExtension.EventConfiguration eventConfiguration) {
        // Storing null for the default instance makes send return false at its first check instead
        // of reading empty fields.
        if (eventConfiguration != null && eventConfiguration.equals(AdExtension.EventConfiguration.getDefaultInstance())) {
            eventConfiguration = null;
        }
        this.configuration = eventConfiguration;
    }

    public static boolean send(@Nullable AdExtension.EventConfiguration eventConfiguration, int action, long startTime, long finishTime, @Nullable AdsType adsType, @Nullable String network, @Nullable Double price, @Nullable Struct customParams, @Nullable SdkError error) {
        try {
            // Only actions listed in the configuration are sent; with actions [3, 5], action 4
            // returns false and nothing is logged.
            if (eventConfiguration != null && eventConfiguration.getActionsList().contains(action)) {
                String url = eventConfiguration.getUrl();
                // A null or empty URL also ends in false without a request.
                if (!TextUtils.isEmpty(url)) {
                    if (error == null) {
                        SdkLogger.debug(new EventAction(action, 0));
                    } else {
                        SdkLogger.debug(new ErrorEventMessage(action, error, 0));
                    }
                    SDKEvent.Builder eventBuilder = SDKEvent.newBuilder().setAction(action).setContext(eventConfiguration.getContext()).setStartTime(TimeUtils.toTimestamp(startTime)).setFinishTime(TimeUtils.toTimestamp(finishTime));
                    if (adsType != null) {
                        eventBuilder.setAdType(StringValue.newBuilder().setValue(adsType.getName()).build());
                    }
                    // A null or empty network string stays unset, whereas adsType only needs to be
                    // non-null.
                    if (!TextUtils.isEmpty(network)) {
                        eventBuilder.setNetwork(StringValue.newBuilder().setValue(network).build());
                    }
                    if (price != null) {
                        eventBuilder.setPrice(price.doubleValue());
                    }
                    if (customParams != null) {
                        eventBuilder.setCustomParams(customParams);
                    }
                    if (error != null) {
                        io.bidmachine.protobuf.sdk.Error.Builder errorBuilder = io.bidmachine.protobuf.sdk.Error.newBuilder().setError(io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(error.code).setDescription(error.description).build());
                        // Only one level of cause is sent: a reason chained on that reason is not
                        // included.
                        SdkError reason = error.reason;
                        if (reason != null) {
                            errorBuilder.setReason(io.bidmachine.protobuf.sdk.Error.Data.newBuilder().setCode(reason.code).setDescription(reason.description).build());
                        }
                        eventBuilder.setError(errorBuilder);
                    }
                    new ApiRequest.Builder<>().url(url).setMethod(HttpMethod.Post).setDataBinder(new ApiRequest.ApiEventDataBinder()).setRequestData(eventBuilder.build()).request();
                    return true;
                }
            }
        } catch (Throwable th) {
            // Any failure while building or issuing the request is logged and reported as false,
            // so callers never see the exception.
            SdkLogger.error(th);
        }
        return false;
    }
}
