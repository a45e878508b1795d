/*
 * Shows one category of entries as a horizontally paged grid of buttons, two rows by three columns
 * per page. When the view is created it reads the category id from the fragment arguments and
 * loads that category's JSON array from the app assets. After the first layout pass, once the
 * scroll view has a measured size, it builds one button per entry and pads the last page with
 * invisible ones. Tapping an entry opens a details fragment with that entry's JSON object, and
 * holding the left or right arrow button pages the scroll view repeatedly.
 */
package com.sellevio.critterlookup.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sellevio.critterlookup.Helper;
import com.sellevio.critterlookup.MainActivity;
import com.sellevio.critterlookup.PagedHorizontalScrollView;
import com.sellevio.critterlookup.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class CategoryFragment extends Fragment {

    /**
     * Set from the "categoryId" argument; it selects which asset file getCategoryData reads.
     */
    private int categoryId = -1;
    /**
     * Parsed entries for this category, each read by setupButtons as a JSONObject with "name" and
     * "image" keys; left null when loading fails.
     */
    private JSONArray data = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container there is nothing to attach to, so no view is built.
        if (container == null) {
            return null;
        }
        final View view = inflater.inflate(R.layout.fragment_category, container, false);
        Bundle bundle = getArguments();
        // Bundle.getInt yields 0 when the key is absent.
        categoryId = bundle.getInt("categoryId");
        // Any read or parse failure is logged and leaves data null, so view creation itself
        // carries on.
        try {
            getCategoryData();
        } catch (Exception error) {
            error.printStackTrace();
            data = null;
        }

        final PagedHorizontalScrollView viewPager = (PagedHorizontalScrollView) view.findViewById(R.id.scroll_view);
        final RelativeLayout viewPagerContent = (RelativeLayout) view.findViewById(R.id.scroll_view_content);

        final ImageButton leftButton = (ImageButton) view.findViewById(R.id.scroll_left_button);
        // Holding the button scrolls back one page at once, then again every 500 ms until the
        // finger lifts or the touch is cancelled. Timer runs on its own thread, so the scroll is
        // posted to the UI thread.
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            private Timer timer = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.scrollToPreviousPage();
                                    }
                                });
                            }
                        }, 0, 500);
                        break;
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        break;

                }
                // Every event is also passed to the shared darkening listener, and its result
                // becomes this listener's result.
                return Helper.darkenImageButtonTouchListener.onTouch(v, event);
            }
        });
        final ImageButton rightButton = (ImageButton) view.findViewById(R.id.scroll_right_button);
        // Same as the left button, but it pages forward.
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            private Timer timer = null;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewPager.scrollToNextPage();
                                    }
                                });
                            }
                        }, 0, 500);
                        break;
                    case MotionEvent.ACTION_UP :
                    case MotionEvent.ACTION_CANCEL :
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        break;

                }
                return Helper.darkenImageButtonTouchListener.onTouch(v, event);
            }
        });

        // Button sizes come from the scroll view's measured size, which is known only after
        // layout, so the grid is built in the first global layout callback.
        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                setupButtons(viewPager, viewPagerContent);
                ViewTreeObserver vto = viewPager.getViewTreeObserver();
                try {
                    // The listener removes itself so the grid is built once; otherwise each later
                    // layout pass would add another full set of buttons. Older platforms lack this
                    // method and throw NoSuchMethodError, so the older name is used there.
                    vto.removeOnGlobalLayoutListener(this);
                } catch (java.lang.NoSuchMethodError error) {
                    vto.removeGlobalOnLayoutListener(this);
                }
            }
        });

        return view;
    }

    @SuppressLint("NewApi")
    private void setupButtons(PagedHorizontalScrollView viewPager, RelativeLayout viewPagerContent) {
        Context context = MainActivity.getCurrentActivity().getApplicationContext();
        final int rows = 2, columns = 3;
        // Each cell is a third of the visible width and half its height, so one page of six fills
        // the viewport; a 720x400 viewport gives 240x200 buttons.
        int buttonWidth = viewPager.getMeasuredWidth() / columns;
        int buttonHeight = viewPager.getMeasuredHeight() / rows;

        int count = data.size();
        // Rounds up to whole pages: 8 entries give ceil(8/6) = 2 pages and a total of 12, so
        // positions 8 to 11 become placeholders that keep the last page's grid shape.
        int pages = (int) Math.ceil(count / (float) (rows * columns));
        int total = (pages * rows * columns);

        Button button;
        RelativeLayout.LayoutParams params;
        String image;
        int row = 0, column = 0, page = 0;
        // Positions fill a page in reading order, then move to the next page. Tracing it: after
        // position 5 the column wraps, row reaches 2 and resets, so position 6 is page 1, row 0,
        // column 0, and position 7 is column 1.
        for (int current = 0; current < total; current++) {
            if (column == columns) {
                column = 0;
                row++;
            }
            if (row == rows) {
                row = 0;
                column = 0;
                page++;
            }

            final JSONObject object;
            if (current < count) {
                object = (JSONObject) data.get(current);
            } else {
                object = null;
            }

            button = new Button(context);
            // Placeholders are still added so they take up space and can serve as anchors for the
            // relative rules of later buttons.
            if (object == null) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setText(object.get("name").toString());
                button.setTextSize(11f);
                button.setTextColor(Color.BLACK);

                image = object.get("image").toString() + ".jpg";

                Drawable drawable;
                // The asset is the entry's "image" value plus ".jpg"; if it cannot be opened, the
                // error is logged and the button keeps only its text.
                try {
                    InputStream stream = context.getAssets().open(image);
                    drawable = Drawable.createFromStream(stream, null);
                    stream.close();
                    button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                } catch (IOException error) {
                    error.printStackTrace();
                }
                try {
                    // setBackground is missing on older platforms, where NoSuchMethodError falls
                    // back to setBackgroundDrawable; either way the default background is removed.
                    button.setBackground(null);
                } catch (java.lang.NoSuchMethodError error) {
                    button.setBackgroundDrawable(null);
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DetailsFragment fragment = new DetailsFragment();
                        Bundle bundle = new Bundle();
                        // object is final per loop pass, so each listener sends its own entry.
                        bundle.putSerializable("data", object);
                        fragment.setArguments(bundle);
                        MainActivity.getCurrentActivity().pushFragment(fragment);
                    }
                });
            }
            params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Ids are offset by 1000 so neighbours can be named by arithmetic: id - columns is the
            // button above, and id - 1 is the one to its left.
            button.setId(current + 1000);
            // The top-left button of page 0 gets no rule and sits at the content's origin. For
            // position 6 (id 1006, page 1) the anchor is 1006 - 6 + 2 = 1002, which is page 0's
            // top-right button.
            if (row > 0) {
                // Lower rows stack under the button one row up and share its left edge, so they
                // take their horizontal position from it.
                params.addRule(RelativeLayout.BELOW, button.getId() - columns);
                params.addRule(RelativeLayout.ALIGN_LEFT, button.getId() - columns);
            } else if (column > 0) {
                params.addRule(RelativeLayout.RIGHT_OF, button.getId() - 1);
            } else if (page > 0) {
                // first button of a new page sits right of the previous page's top-right button
                params.addRule(RelativeLayout.RIGHT_OF, button.getId() - (rows * columns) + (columns - 1));
            }
            button.setLayoutParams(params);
            button.setPadding(0, 0, 0, 0);

            // All buttons share one RelativeLayout, so pages exist only through the chained
            // RIGHT_OF rules that widen it past the viewport.
            viewPagerContent.addView(button);
            column++;
        }
    }

    private void getCategoryData() throws Exception {
        // Each category reads its own asset; id 3 reads AnimalData-3.json.
        String filename = "AnimalData-" + categoryId + ".json";
        Context context = MainActivity.getCurrentActivity().getApplicationContext();
        InputStream inputStream = context.getAssets().open(filename);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8192);

        String line, jsonString = "";
        while ((line = reader.readLine()) != null) {
            // readLine drops line breaks, and JSON needs none between tokens, so the lines are
            // joined directly.
            jsonString += line;
        }
        reader.close();

        // JSONValue.parse returns null for text it cannot parse, so both unparsable text and a
        // non-array top level end in the exception.
        Object obj = JSONValue.parse(jsonString);
        if (!(obj instanceof JSONArray)) {
            throw new Exception("Unable to parse JSON data");
        }
        data = (JSONArray) obj;
    }
}
