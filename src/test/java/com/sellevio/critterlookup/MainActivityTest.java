/*
 * Drives MainActivity under Robolectric through its screens: home with six category buttons plus
 * call and website buttons, a paged grid of entries, a WebView details page, and a navigation bar.
 * Before each test, start builds a fresh activity and keeps the first child of the content
 * container as the home view. The helpers act on a view and then run settle, so the looper's
 * posted work and scrolls finish before the assertions. Screens stay stacked as children of
 * content, so visible searches each child for the view that is shown. The tests compare the grid
 * with the JSON assets and check paging, back navigation across recreation, and dialogs that start
 * intents.
 */
package com.sellevio.critterlookup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.InputStreamReader;
import java.time.Duration;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Index n - 1 holds category n, which matches the AnimalData-n.json asset that the layout test
	 * reads.
	 */
	private static final int[] CATEGORY_BUTTONS = { R.id.image_button_1, R.id.image_button_2,
			R.id.image_button_3, R.id.image_button_4, R.id.image_button_5, R.id.image_button_6 };

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private View home;

	@Before
	public void start()
	{
		// setup() runs the activity through create, start, resume and visible, so its window has a
		// decor view that settle can draw.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
		// The field keeps this first activity's home view for the whole test, so later checks can
		// see that it is shown again.
		home = ((ViewGroup) activity.findViewById(R.id.content)).getChildAt(0);
	}

	/** Runs the main looper and draws frames, so layouts, animations and smooth scrolls end. */
	private void settle()
	{
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		// Sixty rounds of 16 ms move the looper clock 960 ms, with one draw for each frame
		// interval.
		for (int i = 0; i < 60; i++)
		{
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
	}

	private void tap(View view)
	{
		view.performClick();
		settle();
	}

	private boolean touch(View view, int action)
	{
		long now = SystemClock.uptimeMillis();
		// Both the down time and the event time are now, at point (1, 1). The result tells whether
		// the view consumed the event, and the swipe test asserts this for the release.
		return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	private void backKey()
	{
		// The Activity acts on back at the up event that follows a tracked down, so both events
		// are sent.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private View bar(int id)
	{
		// Call, website and home ids also exist on the home screen, so the search starts at the
		// navigation bar to get its copy.
		return activity.findViewById(R.id.navigation).findViewById(id);
	}

	private PagedHorizontalScrollView openCategory(int n)
	{
		tap(home.findViewById(CATEGORY_BUTTONS[n - 1]));
		return visible(R.id.scroll_view);
	}

	/** The one view with this id that is on screen. */
	@SuppressWarnings("unchecked")
	private <T extends View> T visible(int id)
	{
		// isShown needs the view and all its ancestors visible, so covered screens are skipped.
		// When nothing matches the result is null, which the tests use to assert that a screen is
		// gone.
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
		{
			View view = content.getChildAt(i).findViewById(id);
			if (view != null && view.isShown())
			{ return (T) view; }
		}
		return null;
	}

	private Button entry(int index)
	{
		// Grid buttons use id 1000 + index, padding cells too; for example, index 7 is id 1007.
		return (Button) visible(R.id.scroll_view_content).findViewById(1000 + index);
	}

	private void hold(View button) throws InterruptedException
	{
		hold(button, MotionEvent.ACTION_UP);
	}

	private void hold(View button, int end) throws InterruptedException
	{
		touch(button, MotionEvent.ACTION_DOWN);
		// The first step runs at once on the timer's thread and is posted to the main looper.
		Thread.sleep(300);
		// end is ACTION_UP or ACTION_CANCEL, and either one must stop the repeat.
		touch(button, end);
		settle();
	}

	@Test
	public void startShowsHomeWithNavigationHidden()
	{
		for (int id : CATEGORY_BUTTONS)
		{ assertTrue(home.findViewById(id).isShown()); }
		assertTrue(home.findViewById(R.id.image_button_call).isShown());
		assertTrue(home.findViewById(R.id.image_button_website).isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
	}

	@Test
	public void categoryShowsItsEntriesThreeByTwoAPage() throws Exception
	{
		for (int n = 1; n <= 6; n++)
		{
			PagedHorizontalScrollView pager = openCategory(n);
			assertTrue(activity.findViewById(R.id.navigation).isShown());
			JSONArray data = (JSONArray) JSONValue.parse(new InputStreamReader(activity.getAssets().open("AnimalData-" + n + ".json")));
			int width = pager.getWidth() / 3, height = pager.getHeight() / 2;
			// The count is rounded up to whole pages of six. For example, 8 entries give (8 + 5) /
			// 6 * 6 = 12 cells on two pages.
			int cells = (data.size() + 5) / 6 * 6;
			assertEquals(cells, ((ViewGroup) pager.getChildAt(0)).getChildCount());
			for (int i = 0; i < cells; i++)
			{
				Button button = entry(i);
				// Cell i sits on page i / 6, in column i % 3 and row i % 6 / 3. For example, i = 7
				// gives page 1, column 1, row 0, so left = 3w + w = 4w and top = 0.
				assertEquals(i / 6 * 3 * width + i % 3 * width, button.getLeft());
				assertEquals(i % 6 / 3 * height, button.getTop());
				if (i < data.size())
				{
					assertEquals(((JSONObject) data.get(i)).get("name"), button.getText().toString());
					assertNotNull(button.getCompoundDrawables()[1]);
					assertEquals(View.VISIBLE, button.getVisibility());
				}
				else
				{ assertEquals(View.INVISIBLE, button.getVisibility()); }
			}
			// Goes back to home, so the next category opens from there.
			backKey();
		}
	}

	@Test
	public void scrollButtonsAndSwipeMoveWholePages() throws Exception
	{
		PagedHorizontalScrollView pager = openCategory(1);
		int page = pager.getWidth();
		View left = visible(R.id.scroll_left_button), right = visible(R.id.scroll_right_button);

		hold(right);
		assertEquals(page, pager.getScrollX());
		// A second hold stays at one page width, so category 1's pager stops at its last page, and
		// the left button likewise stops at 0.
		hold(right);
		assertEquals(page, pager.getScrollX());
		hold(left);
		assertEquals(0, pager.getScrollX());
		hold(left);
		assertEquals(0, pager.getScrollX());

		// A cancelled touch ends the repeat too: no later step moves the pager back.
		hold(right, MotionEvent.ACTION_CANCEL);
		// After the cancelled hold, the test scrolls the other way and waits 600 ms of real time
		// for any late timer step. The position must stay where this manual scroll left it.
		pager.scrollToPreviousPage();
		Thread.sleep(600);
		settle();
		assertEquals(0, pager.getScrollX());
		hold(left, MotionEvent.ACTION_CANCEL);
		pager.scrollToNextPage();
		Thread.sleep(600);
		settle();
		assertEquals(page, pager.getScrollX());

		// Released past half a page, the pager snaps forward. For example, with a 320 px page, 192
		// px settles at 320.
		pager.scrollTo(page * 6 / 10, 0);
		assertTrue(touch(pager, MotionEvent.ACTION_UP));
		settle();
		assertEquals(page, pager.getScrollX());
	}

	@Test
	public void entryShowsItsDetails()
	{
		openCategory(2);
		tap(entry(1));
		WebView webView = visible(R.id.webview);
		String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertEquals("file:///android_asset/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(html.contains("<h2>Brown Recluse</h2>"));
		assertTrue(html.contains("<img src=\"brown_recluse.jpg\""));
		assertTrue(html.contains("dark violin mark"));
	}

	@Test
	public void backButtonAndBackKeyReturnToTheScreenBefore() throws Exception
	{
		PagedHorizontalScrollView pager = openCategory(1);
		hold(visible(R.id.scroll_right_button));
		// Entry 6 is the first cell of the second page, so going back must restore that one-page
		// scroll.
		tap(entry(6));
		tap(bar(R.id.image_button_back));
		assertNull(visible(R.id.webview));
		assertTrue(pager.isShown());
		assertEquals(pager.getWidth(), pager.getScrollX());

		tap(entry(7));
		backKey();
		assertNull(visible(R.id.webview));
		assertTrue(pager.isShown());

		// A back key with only home left hides the bar without finishing. Only the next back key
		// finishes the activity.
		backKey();
		assertTrue(home.isShown());
		assertFalse(pager.isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
		assertFalse(activity.isFinishing());

		backKey();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsTheScreensAndTheirOrder()
	{
		openCategory(1);
		tap(entry(1));
		controller.recreate();
		// controller.get() now returns the new instance, and every helper reads the activity
		// field. home still points at the old activity's view, so the checks below use visible.
		activity = controller.get();
		settle();
		// Home, grid and details come back as three stacked children, and only the top one is
		// shown.
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
		assertNotNull(visible(R.id.webview));
		assertNull(visible(R.id.scroll_view));
		assertNull(visible(R.id.image_button_1));
		assertTrue(activity.findViewById(R.id.navigation).isShown());
		backKey();
		assertTrue(visible(R.id.scroll_view).isShown());
		backKey();
		assertNotNull(visible(R.id.image_button_1));
		assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void homeButtonReturnsHomeFromDetails()
	{
		openCategory(3);
		tap(entry(0));
		tap(bar(R.id.image_button_home));
		assertTrue(home.isShown());
		assertNull(visible(R.id.scroll_view));
		assertNull(visible(R.id.webview));
		// The home button removes both the grid and the details, leaving one child.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.content)).getChildCount());
		assertEquals(View.GONE, activity.findViewById(R.id.navigation).getVisibility());
	}

	private AlertDialog dialogOf(View button, String message)
	{
		tap(button);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void answer(AlertDialog dialog, int which, String action, String uri)
	{
		dialog.getButton(which).performClick();
		settle();
		// Takes the next recorded intent, so each answer sees only its own. Cancel must leave
		// none.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (action == null)
		{ assertNull(intent); }
		else
		{
			assertEquals(action, intent.getAction());
			assertEquals(uri, intent.getDataString());
		}
	}

	/** From the home screen and from the bar: the positive button starts the intent, Cancel nothing. */
	private void handsOff(int button, String message, String action, String uri)
	{
		answer(dialogOf(home.findViewById(button), message), DialogInterface.BUTTON_POSITIVE, action, uri);
		AlertDialog dialog = dialogOf(home.findViewById(button), message);
		answer(dialog, DialogInterface.BUTTON_NEGATIVE, null, null);
		assertFalse(dialog.isShowing());

		openCategory(4);
		answer(dialogOf(bar(button), message), DialogInterface.BUTTON_POSITIVE, action, uri);
		// Ends on home, as the second handsOff call expects when it taps home's buttons.
		tap(bar(R.id.image_button_home));
	}

	@Test
	public void callAndWebsiteButtonsHandOffToTheHost()
	{
		// The number is dialed with its dashes removed.
		handsOff(R.id.image_button_call, "Call 1-800-555-0100", Intent.ACTION_DIAL, "tel:18005550100");
		handsOff(R.id.image_button_website, "Visit www.pest-service.example", Intent.ACTION_VIEW, "http://www.pest-service.example");
	}

	@Test
	public void pressingDarkensUntilReleaseOrCancel()
	{
		ImageButton call = (ImageButton) home.findViewById(R.id.image_button_call);
		touch(call, MotionEvent.ACTION_DOWN);
		assertNotNull(call.getColorFilter());
		touch(call, MotionEvent.ACTION_CANCEL);
		assertNull(call.getColorFilter());
		touch(call, MotionEvent.ACTION_DOWN);
		touch(call, MotionEvent.ACTION_UP);
		assertNull(call.getColorFilter());
		// The click from the release runs through the looper, so the dialog is read only after
		// settle.
		settle();
		assertEquals("Call 1-800-555-0100", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		View navigation = activity.findViewById(R.id.navigation);
		// The same listener, called directly on a plain view, puts the filter on its background
		// drawable.
		Helper.darkenButtonTouchListener.onTouch(navigation, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNotNull(navigation.getBackground().getColorFilter());
		Helper.darkenButtonTouchListener.onTouch(navigation, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertNull(navigation.getBackground().getColorFilter());
	}
}
