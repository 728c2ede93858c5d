/*
 * Screen that builds a WebView in code, puts it in ll_web and loads the url extra. The title bar
 * shows the given title or, when none was given, each title the page reports. The WebView is
 * removed and destroyed in onDestroy, before the activity itself is torn down.
 */
package com.seltavio.xueweiyi.live_package;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.BaseActivity;

/**
 * Shows the page of the "url" extra in a WebView added to ll_web. The title is the "title" extra,
 * or the page's own title when no title was given.
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_web)
    LinearLayout llWeb;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // INVISIBLE rather than GONE, so the hidden view keeps its space in the layout.
        tvRight.setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra("title");
        // A missing extra shows as an empty title instead of null text.
        tvTitle.setText(StringUtils.null2Length0(title));

        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // Checks the extra, not the bar: when a title was given, page titles are ignored;
                // without one, each new page title replaces the last.
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(StringUtils.null2Length0(pageTitle));
                }
            }
        });
        llWeb.addView(webView);
        String url = getIntent().getStringExtra("url");
        // A missing or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Taken out of its parent before destroy, as WebView.destroy expects a detached view;
            // setting the field to null prevents a second destroy.
            llWeb.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
