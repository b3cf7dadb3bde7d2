/*
 * Gathers several unrelated callbacks in one class whose int kind, fixed at construction, picks
 * behaviour where a method branches. It loads media extractor constructors by reflection, rebuilds
 * a Caption from a Bundle, forwards a finished-process signal, and reports billing purchase
 * updates as a logged event. The methods share no state beyond kind, so they can be called in any
 * order.
 */
package io.bidmachine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import billing.BillingHolder;
import bundling.BundleFactory;
import bundling.BundleValue;
import captions.Caption;
import events.EventLogger;
import extractors.ContainerExtractor;
import features.FeatureFlags;
import flags.EventFlags;
import listeners.IterationCallback;
import listeners.ListenerEvent;
import observers.PlaybackObserver;

public final class CompositeHandler implements Executable, BundleFactory, PurchasesUpdatedListener, ListenerEvent, IterationCallback {

    // Selects the behaviour of the shared callbacks below.
    public final int kind;

    public CompositeHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Resolves extractor classes by name, so a missing class or method reaches the caller as one
     * of the declared reflection exceptions rather than as a null.
     */
    public Constructor<? extends ContainerExtractor> loadExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        switch (this.kind) {
            case 1:
                // Boolean.TRUE.equals tolerates a null result from isAvailable; anything other
                // than TRUE makes this kind return null, so callers must handle an absent native
                // library.
                if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable").invoke(null))) {
                    // The FLAC extractor is built through a constructor taking one int, unlike the
                    // no-argument constructor returned for every other kind.
                    return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(ContainerExtractor.class).getConstructor(int.class);
                }
                return null;
            default:
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(ContainerExtractor.class).getConstructor();
        }
    }

    @Override // listeners.IterationCallback
    public void onIterationDone(Object obj, EventFlags flags) {
        PlaybackObserver observer = (PlaybackObserver) obj;
    }

    /**
     * Ignores kind: obj must be an AdProcessCallback, otherwise the cast throws
     * ClassCastException.
     */
    @Override // io.bidmachine.Executable
    public void execute(Object obj) {
        ((AdProcessCallback) obj).processFinished();
    }

    /**
     * Each optional field falls back to a sentinel when its key is absent: -3.4028235E38f
     * (negative Float.MAX_VALUE) for floats, Integer.MIN_VALUE for ints, Color.BLACK for the
     * window color and 0 for shear.
     */
    @Override // bundling.BundleFactory
    public BundleValue fromBundle(Bundle bundle) {
        CharSequence text = bundle.getCharSequence(Caption.KEY_TEXT);
        Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
        Layout.Alignment rowAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
        Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP);
        String lineKey = Caption.KEY_LINE;
        boolean hasLine = bundle.containsKey(lineKey);
        float unset = -3.4028235E38f;
        float line;
        int lineType;
        if (hasLine) {
            String lineTypeKey = Caption.KEY_LINE_TYPE;
            if (bundle.containsKey(lineTypeKey)) {
                line = bundle.getFloat(lineKey);
                lineType = bundle.getInt(lineTypeKey);
            } else {
                line = unset;
                lineType = Integer.MIN_VALUE;
            }
        } else {
            line = unset;
            lineType = Integer.MIN_VALUE;
        }
        String lineAnchorKey = Caption.KEY_LINE_ANCHOR;
        int lineAnchor = bundle.containsKey(lineAnchorKey) ? bundle.getInt(lineAnchorKey) : Integer.MIN_VALUE;
        String positionKey = Caption.KEY_POSITION;
        float position = bundle.containsKey(positionKey) ? bundle.getFloat(positionKey) : unset;
        String positionAnchorKey = Caption.KEY_POSITION_ANCHOR;
        int positionAnchor = bundle.containsKey(positionAnchorKey) ? bundle.getInt(positionAnchorKey) : Integer.MIN_VALUE;
        String textSizeKey = Caption.KEY_TEXT_SIZE;
        int textSizeType;
        float textSize;
        // Text size uses the same pairing as line, so a size stored without its type is dropped.
        if (bundle.containsKey(textSizeKey)) {
            String textSizeTypeKey = Caption.KEY_TEXT_SIZE_TYPE;
            if (bundle.containsKey(textSizeTypeKey)) {
                textSize = bundle.getFloat(textSizeKey);
                textSizeType = bundle.getInt(textSizeTypeKey);
            } else {
                textSize = unset;
                textSizeType = Integer.MIN_VALUE;
            }
        } else {
            textSize = unset;
            textSizeType = Integer.MIN_VALUE;
        }
        String sizeKey = Caption.KEY_SIZE;
        float size = bundle.containsKey(sizeKey) ? bundle.getFloat(sizeKey) : unset;
        String bitmapHeightKey = Caption.KEY_BITMAP_HEIGHT;
        float bitmapHeight = bundle.containsKey(bitmapHeightKey) ? bundle.getFloat(bitmapHeightKey) : unset;
        String windowColorKey = Caption.KEY_WINDOW_COLOR;
        // windowColorRead records whether the color key existed, so the flag alone cannot mark the
        // default black color as set.
        boolean hasWindowColor = bundle.containsKey(windowColorKey);
        int windowColor;
        boolean windowColorRead;
        if (hasWindowColor) {
            windowColor = bundle.getInt(windowColorKey);
            windowColorRead = true;
        } else {
            windowColor = Color.BLACK;
            windowColorRead = false;
        }
        // The color only counts as set when the flag is stored as well.
        boolean windowColorSet = bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) ? windowColorRead : false;
        String verticalTypeKey = Caption.KEY_VERTICAL_TYPE;
        int verticalType = bundle.containsKey(verticalTypeKey) ? bundle.getInt(verticalTypeKey) : Integer.MIN_VALUE;
        String shearKey = Caption.KEY_SHEAR;
        float shear = bundle.containsKey(shearKey) ? bundle.getFloat(shearKey) : 0.0f;
        // Arguments follow the Caption constructor order, where textSizeType comes before textSize
        // and windowColorSet before windowColor.
        return new Caption(text, alignment, rowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shear);
    }

    /**
     * Every branch, including the default shared by 12 and any unlisted kind, only calls getClass
     * on the observer, so its one effect is a NullPointerException when obj is null; a
     * non-PlaybackObserver argument fails at the cast first.
     */
    @Override // listeners.ListenerEvent
    public void invoke(Object obj) {
        PlaybackObserver observer = (PlaybackObserver) obj;
        switch (this.kind) {
            case 5:
                observer.getClass();
                return;
            case 6:
                observer.getClass();
                return;
            case 7:
                observer.getClass();
                return;
            case 8:
                observer.getClass();
                return;
            case 9:
                observer.getClass();
                return;
            case 10:
                observer.getClass();
                return;
            case 11:
                observer.getClass();
                return;
            case 12:
            default:
                observer.getClass();
                return;
            case 13:
                observer.getClass();
                return;
            case 14:
                observer.getClass();
                return;
            case 15:
                observer.getClass();
                return;
            case 16:
                observer.getClass();
                return;
            case 17:
                observer.getClass();
                return;
            case 18:
                observer.getClass();
                return;
            case 19:
                observer.getClass();
                return;
            case 20:
                observer.getClass();
                return;
            case 21:
                observer.getClass();
                return;
            case 22:
                observer.getClass();
                return;
            case 23:
                observer.getClass();
                return;
            case 24:
                observer.getClass();
                return;
            case 25:
                observer.getClass();
                return;
            case 26:
                observer.getClass();
                return;
            case 27:
                observer.getClass();
                return;
            case 28:
                observer.getClass();
                return;
        }
    }

    /**
     * Converts each purchase's original JSON into an array, then, only if purchase reporting is
     * enabled, logs a pay_show event shaped as {meta: {code, sku_info}}; a null list gives an
     * empty sku_info array.
     */
    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        BillingClient billingClient = BillingHolder.client;
        // Any Throwable from parsing, the flag check or logging is discarded, so the billing
        // callback never propagates an error.
        try {
            JSONArray purchases = new JSONArray();
            if (list != null) {
                for (Purchase purchase : list) {
                    // A malformed purchase JSON throws here and is swallowed by the catch, so no
                    // event is logged for the whole update.
                    purchases.put(new JSONObject(purchase.getOriginalJson()));
                }
            }
            // The check comes after parsing, so purchases are converted even when reporting is
            // off.
            if (!FeatureFlags.purchaseReportingEnabled) {
                return;
            }
            int responseCode = billingResult.getResponseCode();
            JSONObject meta = new JSONObject();
            meta.put("code", responseCode);
            meta.put("sku_info", purchases);
            JSONObject payload = new JSONObject();
            payload.put("meta", meta);
            EventLogger.getInstance().logEvent("pay_show", payload);
        } catch (Throwable ignored) {
        }
    }
}
