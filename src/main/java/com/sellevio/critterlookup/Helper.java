/*
 * Gives the app shared press feedback for buttons and two confirm dialogs. The two static touch
 * listeners put a translucent black tint on a view while it is pressed and clear it on release or
 * cancel. They return false, so the view's own click listener still fires. callPhoneNumber and
 * visitWebsite build an AlertDialog on MainActivity.getCurrentActivity(), so that static must
 * already be set by the activity's onCreate. The dial or view intent starts only when the positive
 * button is tapped, and Cancel just dismisses the dialog.
 */
package com.sellevio.critterlookup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class Helper
{
	public static final View.OnTouchListener darkenImageButtonTouchListener = new View.OnTouchListener()
	{
	    @Override
	    public boolean onTouch(View v, MotionEvent event)
	    {			    
		    switch (event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	            {
	            	// The cast limits this listener to ImageButton views. Attaching it to any
	            	// other view throws ClassCastException on the first press.
	            	ImageButton imageButton = (ImageButton) v;
	            	// The ARGB value is black at alpha 0x70, about 44% opacity. SRC_ATOP draws it
	            	// only over the image's opaque pixels, so transparent corners stay untinted.
	            	imageButton.setColorFilter(0x70000000, PorterDuff.Mode.SRC_ATOP);
	            	imageButton.invalidate();
	                break;
	            }
	            // UP and CANCEL share one branch, so dragging off the button, which cancels the
	            // gesture, also clears the tint.
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	            {
	            	ImageButton imageButton = (ImageButton) v;
	            	imageButton.clearColorFilter();
	            	imageButton.invalidate();
	                break;
	            }
	        }

	        // Returning false leaves the event unconsumed, so the normal press and click handling
	        // still runs.
	        return false;
	    }
	};
	
	public static final View.OnTouchListener darkenButtonTouchListener = new View.OnTouchListener()
	{
	    @Override
	    public boolean onTouch(View v, MotionEvent event)
	    {			    
		    switch (event.getAction())
	        {
	            case MotionEvent.ACTION_DOWN:
	            {
	            	// Tints the background drawable rather than an image, so it suits plain
	            	// buttons that have a background.
	            	v.getBackground().setColorFilter(0x70000000, PorterDuff.Mode.SRC_ATOP);
	            	v.invalidate();
	                break;
	            }
	            case MotionEvent.ACTION_UP:
	            case MotionEvent.ACTION_CANCEL:
	            {
	            	v.getBackground().clearColorFilter();
	            	v.invalidate();
	                break;
	            }
	        }

	        return false;
	    }
	};
	
	public static void callPhoneNumber()
	{
		// Show alert dialog to call phone number
		(new AlertDialog.Builder(MainActivity.getCurrentActivity())).setMessage("Call 1-800-555-0100").setPositiveButton("Call", new DialogInterface.OnClickListener()
		{					
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// ACTION_DIAL only opens the dialer with the number filled in, and the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:18005550100"));
				
				MainActivity.getCurrentActivity().startActivity(intent);					
			}
		}).setNegativeButton("Cancel", null).show();
	}
	
	public static void visitWebsite()
	{
		// Show alert dialog to visit website
		(new AlertDialog.Builder(MainActivity.getCurrentActivity())).setMessage("Visit www.pest-service.example").setPositiveButton("Go", new DialogInterface.OnClickListener()
		{					
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.pest-service.example"));
				
				MainActivity.getCurrentActivity().startActivity(intent);
			}
		}).setNegativeButton("Cancel", null).show();
	}
}
