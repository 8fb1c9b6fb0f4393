package app.ui.events;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class PrintWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        BackUpActivity backUpActivity = activity;
        backUpActivity.startPdfExport();
        Toast.makeText(backUpActivity, "createWebPrintJob", Toast.LENGTH_SHORT).show();
    }
    public final BackUpActivity activity;
    public PrintWebViewClient(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }


    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
    }
}
