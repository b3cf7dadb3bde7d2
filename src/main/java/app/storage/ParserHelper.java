/*
 * Implements several unrelated single-method callback interfaces in one class, with the type field
 * choosing the branch that accept, apply, fromBundle and isValid(Object) take. The roles cover
 * string and list validators, a bundle parser for a track selection override or a color format, a
 * consumer, object mappings including a cursor reader that builds backend contexts, a frame id
 * predicate, and a component factory. A method called on an instance whose type its switch does
 * not list runs the default branch.
 */
package app.storage;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import store.CursorFunction;

import collect.FrozenLists;
import collect.ListViews;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.yandex.div.internal.parser.JsonParsers;
import com.yandex.div.internal.parser.JsonTopologicalSorting;
import com.yandex.div.internal.parser.ListValidator;
import com.yandex.div.internal.parser.ValueValidator;

import receiver.BundleCreator;
import receiver.BundleSerializable;

import adapter.ImplementationWrapper;

import callbacks.ObjectConsumer;

import components.InstanceFactory;

import container.ComponentLookup;

import contexts.BackendContext;

import events.EventPriority;

import frames.FramePredicate;

import mapping.PriorityCodes;

import pairs.ValuePair;

import playback.Holder;

import player.TrackedPeriod;
import player.base.TrackGroupEntry;

import primitives.IntArrays;

import selection.SelectionOverride;

import tracks.TrackGroupData;

import transforms.ObjectFunction;

import values.ResultValue;

import video.ColorFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Shared implementation of several callback interfaces; {@code type} selects the role of an instance.
 */
public final class ParserHelper implements ValueValidator, ListValidator, BundleCreator,
                                           com.mbridge.msdk.config.component.info.provider.listener.a_2,
                                           CursorFunction, ObjectConsumer, ObjectFunction, FramePredicate, InstanceFactory {
    /**
     * The methods a, evaluate, create and isValid(List) ignore it.
     */
    public final int type;

    public ParserHelper(int type) {
        this.type = type;
    }

    @Override
    public void a(Map component) {
        com.mbridge.msdk.config.component.info.provider.a_2.b(component);
    }

    @Override
    public void accept(Object item) {
        // type 8 expects a Holder; any other type casts the item to ExecutorService and shuts it
        // down.
        switch (type) {
            case 8:
                // fails fast when the target is missing
                ((Holder) item).target.getClass();
                return;
            default:
                ((ExecutorService) item).shutdown();
                return;
        }
    }

    @Override
    public Object apply(Object input) {
        // Each branch casts input to its own type, so a mismatched input throws
        // ClassCastException.
        switch (type) {
            case 6:
                return ((ImplementationWrapper) input).getUnderlyingImplementation().getClass().getSimpleName();
            case 7:
                // Maps each group entry of the period through a type-9 instance, which returns its
                // group, and copies the result with FrozenLists.copyOf.
                return FrozenLists.copyOf(ListViews.transform(((TrackedPeriod) input).getTrackGroups().groups, new ParserHelper(9)));
            case 9:
                return ((TrackGroupEntry) input).group;
            case 11:
                return ((ValuePair) input).first;
            case 12:
                return ((ValuePair) input).second;
            case 13:
                // A cast only; the same object is returned.
                return (ResultValue) input;
            default:
                // reads backend name, priority and base64 extras from each row
                Cursor cursor = (Cursor) input;
                ArrayList contexts = new ArrayList();
                // Reads columns 1 to 3 of each remaining row and never column 0; the cursor ends
                // past the last row and is not closed here.
                while (cursor.moveToNext()) {
                    String backendName = cursor.getString(1);
                    // A null backend name aborts the whole read, and rows already read are
                    // discarded.
                    if (backendName == null) {
                        throw new NullPointerException("Null backendName");
                    }
                    EventPriority priority = PriorityCodes.fromCode(cursor.getInt(2));
                    String encodedPayload = cursor.getString(3);
                    // A null column gives a null payload; otherwise Base64 decoding throws
                    // IllegalArgumentException on malformed text.
                    byte[] payload = encodedPayload == null ? null : Base64.decode(encodedPayload, Base64.DEFAULT);
                    contexts.add(new BackendContext(backendName, payload, priority));
                }
                return contexts;
        }
    }

    // accepts the frame ids 'C','O','M','M' and 'M','L','L','T'; version 2 ids have only three characters
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // E.g. majorVersion 3 with ids 67,79,77,77 passes, while 67,79,77,0 passes only when
        // majorVersion is 2.
        return (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2))
            || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2));
    }

    @Override
    public BundleSerializable fromBundle(Bundle bundle) {
        switch (type) {
            case 4:
                // Both the nested group bundle and the track index array are required; getClass()
                // throws NullPointerException when either is missing.
                Bundle inner = bundle.getBundle(SelectionOverride.KEY_GROUP);
                inner.getClass();
                TrackGroupData parsed = (TrackGroupData) TrackGroupData.CREATOR.fromBundle(inner);
                int[] tracks = bundle.getIntArray(SelectionOverride.KEY_TRACK_INDICES);
                tracks.getClass();
                return new SelectionOverride(parsed, IntArrays.asList(tracks));
            default:
                // Missing int keys default to -1 and a missing extra byte array to null.
                return new ColorFormat(
                    bundle.getInt(ColorFormat.KEY_SPACE, -1),
                    bundle.getInt(ColorFormat.KEY_RANGE, -1),
                    bundle.getInt(ColorFormat.KEY_TRANSFER, -1),
                    bundle.getByteArray(ColorFormat.KEY_EXTRA_DATA));
        }
    }

    @Override
    public Object create(ComponentLookup container) {
        // Passes the lookup to a static factory regardless of type.
        return FirebaseInstallationsRegistrar.a(container);
    }

    @Override
    public boolean isValid(Object input) {
        // type 0 validates with JsonParsers.a and any other type with JsonTopologicalSorting.a; a
        // non-String input throws ClassCastException.
        String value = (String) input;
        switch (type) {
            case 0:
                return JsonParsers.a(value);
            default:
                return JsonTopologicalSorting.a(value);
        }
    }

    @Override
    public boolean isValid(List list) {
        return JsonParsers.c(list);
    }
}
