/*
 * When the WebView reports a finished page, the super call runs first. Then the activity's PDF
 * export starts and a short "createWebPrintJob" toast is shown.
 */
package app.ui.events;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class PrintWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.startPdfExport();
        Toast.makeText(activity, "createWebPrintJob", Toast.LENGTH_SHORT).show();
    }
    public final BackUpActivity activity;
    public PrintWebViewClient(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }


    /**
     * Left empty, so a load error reported here causes no export and no message.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
