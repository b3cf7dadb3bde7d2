package app.div;

import com.yandex.div.core.downloader.DivPatchDownloadCallback;
import com.yandex.div.core.images.LoadReference;
import com.yandex.div.core.view2.Div2View;

public abstract class PatchLoader {
    public static LoadReference loadPatch(Div2View view, String patchUrl, DivPatchDownloadCallback callback) {
        // Always throws AssertionError. Loading a patch requires a DivDownloader set in the
        // DivConfiguration.
        throw new AssertionError("To load patch you must provide implementation of DivDownloader to your DivConfiguration. ");
    }
}
