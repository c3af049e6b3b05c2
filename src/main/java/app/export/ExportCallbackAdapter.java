/*
 * Holds an ExportActivity in the PromptDialog listener role; it declares no methods, only the
 * reference passed to its constructor.
 */
package app.export;

import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;

import app.ads.PromptDialog;

public final class ExportCallbackAdapter implements PromptDialog.Listener {
        public final ExportActivity activity;

        public ExportCallbackAdapter(ExportActivity activity) {
            this.activity = activity;
        }
    }
