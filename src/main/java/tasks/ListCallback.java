/*
 * Binds one list to several callback interfaces: getTabs converts it to tabs, onComplete pairs it
 * with a downloaded file, and invoke gives it to the argument according to kind.
 */
package tasks;

import player.base.o0_2;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder;
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi;

import receiver.k1;

import java.io.File;
import java.util.List;

import x3.h;

import yads.ne2;
import yads.nf1;
import yads.xn0;

/**
 * Callback bound to a list of items; {@code kind} selects what {@link #invoke} does with them.
 */
public final class ListCallback implements FileDownloadTask.Callback, nf1, h, BaseDivTabbedCardUi.Input, eh.h {
    /**
     * Shared by every callback method; it is stored as passed, neither copied nor changed here.
     */
    public final List items;
    public final int kind;

    @Override
    public List getTabs() {
        return DivTabsBinder.b(this.items);
    }

    @Override
    public void invoke(Object obj) {
        // Kinds 2 and 5 deliver the list as cues; kind 3 and the default, which includes 4, only
        // call getClass, which throws NullPointerException for a null argument and otherwise does
        // nothing.
        switch (kind) {
            case 1:
                xn0.a(this.items, (ne2) obj);
                break;
            case 2:
                ((k1) obj).onCues(this.items);
                break;
            case 3:
                ((e2.b_2) obj).getClass();
                break;
            case 5:
                ((o0_2) obj).onCues(this.items);
                break;
            default:
                ((jh.b_2) obj).getClass();
                break;
        }
    }

    @Override
    public void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).b(items, file);
    }

    /**
     * owner is accepted but not stored, so this constructor behaves like the two-argument one.
     */
    public ListCallback(Object owner, List items, int kind) {
        this.kind = kind;
        this.items = items;
    }

    public ListCallback(List items, int kind) {
        this.kind = kind;
        this.items = items;
    }
}
