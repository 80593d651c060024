// Stand-in for the Kustomer chat SDK (com.dranebex.kustomersdk, not served): the knowledge-base screen, a web view
// with back, forward and refresh buttons.
package com.dranebex.kustomersdk.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dranebex.kustomersdk.BaseClasses.BaseActivity;
import com.dranebex.kustomersdk.R;

public class KUSKnowledgeBaseActivity extends BaseActivity {

    WebView wvKnowledge;
    ProgressBar progressBar;
    View backButton;
    View forwardButton;
    View refreshButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the SDK's screen, no page is loaded here.
        setContentView(R.layout.kus_activity_knowledge_base);
    }

    void onWebBackPressed() {
        if (wvKnowledge.canGoBack()) wvKnowledge.goBack();
    }

    void onWebForwardPressed() {
        if (wvKnowledge.canGoForward()) wvKnowledge.goForward();
    }

    void onWebRefreshPressed() {
        wvKnowledge.reload();
    }
}
