// Stand-in for AgentWeb (com.just.agentweb, not served): a plain android.webkit.WebView in the given parent that loads the URL or HTML it is given; no progress indicator.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;

public class AgentWeb {
    public interface WebCreator { WebView getWebView(); }

    public interface IAgentWebSettings { WebSettings getWebSettings(); }

    public interface IUrlLoader { void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl); }

    private final WebView webView;

    private AgentWeb(AgentBuilder b) {
        webView = new WebView(b.activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        webView.setWebChromeClient(b.webChromeClient != null ? b.webChromeClient : new WebChromeClient());
        b.parent.addView(webView, b.layoutParams);
    }

    public static AgentBuilder with(Activity activity) { return new AgentBuilder(activity); }

    public static AgentBuilder with(Fragment fragment) { return new AgentBuilder(fragment.requireActivity()); }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public WebCreator getWebCreator() { return () -> webView; }

    public IAgentWebSettings getAgentWebSettings() { return webView::getSettings; }

    public IUrlLoader getUrlLoader() { return webView::loadDataWithBaseURL; }

    public WebLifeCycle getWebLifeCycle() { return new WebLifeCycle(); }

    public class WebLifeCycle {
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onDestroy() {
            webView.resumeTimers();
            webView.stopLoading();
            if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    public static class AgentBuilder {
        final Activity activity;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        android.webkit.WebViewClient webViewClient;
        android.webkit.WebChromeClient webChromeClient;

        AgentBuilder(Activity activity) { this.activity = activity; }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() { return this; }

        public AgentBuilder closeIndicator() { return this; }

        public AgentBuilder setWebChromeClient(WebChromeClient client) { webChromeClient = client; return this; }

        public AgentBuilder setWebViewClient(WebViewClient client) { webViewClient = client; return this; }

        public PreAgentWeb createAgentWeb() {
            if (parent == null) throw new NullPointerException("ViewGroup is null,Please check your parameters .");
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) { this.agentWeb = agentWeb; }

        /**
         * Returns the same object without further work; in AgentWeb, ready() is where the web
         * view's setup runs once, while this stub has already set everything up in the AgentWeb
         * constructor.
         */
        public PreAgentWeb ready() { return this; }

        public AgentWeb get() { return agentWeb; }

        public AgentWeb go(String url) { return agentWeb.go(url); }
    }
}
