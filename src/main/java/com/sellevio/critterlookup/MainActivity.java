package com.sellevio.critterlookup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.sellevio.critterlookup.fragments.HomeFragment;

import java.util.ArrayList;

/**
 * Keeps its own list of fragments instead of the FragmentManager back stack. Earlier fragments
 * stay added but hidden, so their state survives.
 */
public class MainActivity extends FragmentActivity
{
	/**
	 * Static handle used by Helper. A new instance overwrites it in onCreate, and it is never
	 * cleared.
	 */
	private static MainActivity currentMainActivity = null;
	
	private Fragment currentFragment = null;
	/**
	 * Never empty after onCreate. The first entry is the home fragment, and the pops never remove
	 * it.
	 */
	private final ArrayList<Fragment> backStack = new ArrayList<Fragment>();
	private LinearLayout navigationLayout = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		MainActivity.currentMainActivity = this;
		
		navigationLayout = (LinearLayout) findViewById(R.id.navigation);
		
		// Setup back button
		ImageButton imageButtonBack = (ImageButton) findViewById(R.id.image_button_back);
		if (imageButtonBack != null)
		{
			imageButtonBack.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					popFragment();
				}
			});
			imageButtonBack.setOnTouchListener(Helper.darkenImageButtonTouchListener);
		}

		// Setup home button
		ImageButton imageButtonHome = (ImageButton) findViewById(R.id.image_button_home);
		if (imageButtonHome != null)
		{
			imageButtonHome.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					popToTop();
				}
			});
			imageButtonHome.setOnTouchListener(Helper.darkenImageButtonTouchListener);
		}

		// Setup call button
		ImageButton imageButtonCall = (ImageButton) findViewById(R.id.image_button_call);
		if (imageButtonCall != null)
		{
			imageButtonCall.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					Helper.callPhoneNumber();
				}
			});
			imageButtonCall.setOnTouchListener(Helper.darkenImageButtonTouchListener);
		}
		
		// Setup website button
		ImageButton imageButtonWebsite = (ImageButton) findViewById(R.id.image_button_website);
		if (imageButtonWebsite != null)
		{
			imageButtonWebsite.setOnClickListener(new View.OnClickListener()
			{				
				@Override
				public void onClick(View v)
				{
					Helper.visitWebsite();
				}
			});
			imageButtonWebsite.setOnTouchListener(Helper.darkenImageButtonTouchListener);
		}
		
		// A recreated activity gets its fragments back from the saved state, all shown. The own list
		// is rebuilt from them, in the order onSaveInstanceState put them, all but the top hidden
		// again, and home is not added again.
		if (savedInstanceState != null)
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (int i = 0; savedInstanceState.containsKey("backStack" + i); i++)
			{
				if (currentFragment != null)
				{ ft.hide(currentFragment); }
				backStack.add(currentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "backStack" + i));
			}
			ft.commit();
		}
		
		// Set initial fragment
		// Pushed without animation so the first screen doesn't slide in. The navigation bar is
		// hidden after it, because pushFragment only ever shows it.
		if (backStack.isEmpty())
		{ pushFragment(new HomeFragment(), false); }
		
		// Hide navigation layout, unless a restored list goes deeper than home
		if (backStack.size() == 1)
		{ navigationLayout.setVisibility(View.GONE); }
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		for (int i = 0; i < backStack.size(); i++)
		{ getSupportFragmentManager().putFragment(outState, "backStack" + i, backStack.get(i)); }
	}
	
	public static MainActivity getCurrentActivity()
	{
		return MainActivity.currentMainActivity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// If back button, go back
		if (keyCode == KeyEvent.KEYCODE_BACK && backStack.size() > 1)
		{
			popFragment();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Public pushes always animate. The unanimated variant is private and used only for the
	 * initial fragment.
	 */
	public void pushFragment(Fragment fragment)
	{
		pushFragment(fragment, true);
	}

	private void pushFragment(Fragment fragment, Boolean animated)
	{
		// Forward to fragment
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		if (animated)
		{ ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left); }
		
		// Hidden rather than removed, so popping can show it again in its old state.
		if (currentFragment != null)
		{ ft.hide(currentFragment); }

		currentFragment = fragment;
		ft.add(R.id.content, currentFragment);

		ft.commit();

		// Recorded after commit, which is asynchronous. The list and currentFragment change right
		// away, while the views update later.
		backStack.add(currentFragment);
		
		// Hide the keyboard
		hideKeyboard();
		
		// If more than one fragment, show navigation layout
		if (backStack.size() > 1)
		{
			// Show navigation layout
			navigationLayout.setVisibility(View.VISIBLE);
		}
	}

	private void popFragment()
	{
		popFragment(true);
	}

	/**
	 * The animated flag is ignored, and the pop always plays the slide-out-right animation.
	 */
	private void popFragment(Boolean animated)
	{
		// If more than one fragment on the back stack, go back
		if (backStack.size() > 1)
		{
			backStack.remove(backStack.size() - 1);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

			// The top fragment is dropped for good. Only the fragment below it is reused.
			ft.remove(currentFragment);

			currentFragment = backStack.get(backStack.size() - 1);
			ft.show(currentFragment);

			ft.commit();
			
			// Hide the keyboard
			hideKeyboard();
			
			// If only one fragment, hide navigation layout
			if (backStack.size() == 1)
			{
				// Hide navigation layout
				navigationLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void popToTop()
	{
		popToTop(true);
	}

	private void popToTop(Boolean animated)
	{
		// If more than one fragment on the back stack, go back to the first
		if (backStack.size() > 1)
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

			// Counts down to index 1, so it never removes the home fragment. Each one, the visible
			// top and the hidden middle ones, leaves the FragmentManager as well as the list.
			for (int i = backStack.size() - 1; i > 0; i--)
			{ ft.remove(backStack.remove(i)); }

			currentFragment = backStack.get(0);
			ft.show(currentFragment);

			ft.commit();
			
			// Hide the keyboard
			hideKeyboard();
			
			// Hide navigation layout
			navigationLayout.setVisibility(View.GONE);
		}
	}
	
	private void hideKeyboard()
	{
		// Hide the keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when no view has focus, since a window token is needed to hide the
		// keyboard.
		View view = getWindow().getCurrentFocus();
		
		if (view != null)
		{ imm.hideSoftInputFromWindow(view.getWindowToken(), 0); }
	}
}
