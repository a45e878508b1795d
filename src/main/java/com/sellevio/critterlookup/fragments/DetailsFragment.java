package com.sellevio.critterlookup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sellevio.critterlookup.R;

import java.util.Map;

/**
 * Shows one category entry in a WebView: its name, its picture from the assets and its
 * description.
 */
public class DetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container the fragment is not placed in a layout, so it makes no view.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_details, container, false);
        // The arguments carry the entry object under "data", as CategoryFragment puts it. Read as a
        // Map, since the saved state after a restart gives it back as a plain HashMap.
        Map<?, ?> object = (Map<?, ?>) getArguments().getSerializable("data");

        // Values go into the page as they are. The image field is a file name without extension:
        // brown_recluse becomes brown_recluse.jpg, read from the assets.
        String html = "<h2>" + object.get("name") + "</h2>"
                + "<img src=\"" + object.get("image") + ".jpg\" />"
                + "<p>" + object.get("description") + "</p>";
        WebView webView = (WebView) view.findViewById(R.id.webview);
        // The asset base URL lets the page load the entry's picture by its file name.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        return view;
    }
}
