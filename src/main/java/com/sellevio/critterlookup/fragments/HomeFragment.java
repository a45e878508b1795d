/*
 * Builds the home screen, where six category image buttons each open a CategoryFragment and
 * optional call and website buttons hand off to Helper. Each category button is given an id from 1
 * to 6 that follows its list position. The id is passed in the arguments under "categoryId", which
 * CategoryFragment uses to pick its data file. Every wired button also gets the shared darkening
 * touch listener.
 */
package com.sellevio.critterlookup.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sellevio.critterlookup.Helper;
import com.sellevio.critterlookup.MainActivity;
import com.sellevio.critterlookup.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ArrayList<ImageButton> categoryButtons = new ArrayList<ImageButton>();
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_1));
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_2));
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_3));
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_4));
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_5));
        categoryButtons.add((ImageButton) view.findViewById(R.id.image_button_6));

        for (int counter = 0; counter < categoryButtons.size(); counter++) {
            // Ids start at 1, so image_button_1 opens category 1, loaded from AnimalData-1.json. A
            // fresh final local on each pass lets each listener keep its own id.
            final int categoryId = counter + 1;
            final ImageButton button = categoryButtons.get(counter);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryFragment fragment = new CategoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("categoryId", categoryId);
                    fragment.setArguments(bundle);
                    MainActivity.getCurrentActivity().pushFragment(fragment);
                }
            });
            button.setOnTouchListener(Helper.darkenImageButtonTouchListener);
        }

        ImageButton button = (ImageButton) view.findViewById(R.id.image_button_call);
        // findViewById returns null when the layout has no such id, so the call and website
        // buttons are wired only when they are present.
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.callPhoneNumber();
                }
            });
            button.setOnTouchListener(Helper.darkenImageButtonTouchListener);
        }

        button = (ImageButton) view.findViewById(R.id.image_button_website);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helper.visitWebsite();
                }
            });
            button.setOnTouchListener(Helper.darkenImageButtonTouchListener);
        }

        return view;
    }

}
