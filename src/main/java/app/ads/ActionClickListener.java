/*
 * Click handler that opens a page through HttpClient: kind 0 opens the service page, and every
 * other kind opens the wage edit page with an empty argument.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import adapter.gdt.HttpClient;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Context context;

    public ActionClickListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                HttpClient.openServicePage(context);
                break;

            default:
                HttpClient.openWageEdit(context, "");
                break;
        }
    }

}
