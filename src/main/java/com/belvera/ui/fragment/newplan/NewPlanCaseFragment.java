package com.belvera.ui.fragment.newplan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvera.R;
import com.belvera.http.ApiConfig;

/**
 * The case tab of NewPlanMainActivity: the students' success cases, a web page of the server.
 * Back first goes back within the page's history.
 */
public class NewPlanCaseFragment extends Fragment {
	WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_plan_case, container, false);
		webView = (WebView) view.findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiConfig.API_BASE_URL + "plan/cases");
		return view;
	}

	/** False when Back went back within the page (the screen stays). */
	public boolean shouldFinishOnBack() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}

	public void beforeFinish() {
		if (webView != null) {
			webView.stopLoading();
		}
	}
}
