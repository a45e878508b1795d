package com.sellevio.critterlookup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PagedHorizontalScrollView extends HorizontalScrollView
{
	private int currentPage = 0;
	
	public PagedHorizontalScrollView(Context context)
	{
		super(context);
		
		setupPager();
	}

	public PagedHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		setupPager();
	}

	public PagedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		setupPager();
	}
	
	public void scrollToPreviousPage()
	{
		if (currentPage > 0)
		{ scrollToPage(currentPage - 1); }
	}
	
	public void scrollToNextPage()
	{
		// Assumes exactly one child holds all the pages. With no child, getChildAt(0) is null and
		// this throws.
		int contentWidth = this.getChildAt(0).getMeasuredWidth();
		// The last page is the partial-page count minus one. For example, content 1000 wide in a
		// 400-wide view gives ceil(2.5)-1 = 2.
		int lastPage = (int) Math.ceil((float) contentWidth / (float) this.getMeasuredWidth()) - 1;
		
		if (currentPage < lastPage)
		{ scrollToPage(currentPage + 1); }
	}
	
	private void scrollToPage(int page)
	{
		// Scroll to page
		currentPage = page;
		
		int scrollTo = currentPage * this.getMeasuredWidth();
		this.smoothScrollTo(scrollTo, 0);
	}
	
	private void setupPager()
	{
		this.setOnTouchListener(new OnTouchListener()
		{			
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
			    // ACTION_UP and ACTION_CANCEL both snap, so an interrupted drag also settles on a
			    // whole page.
			    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			    {
			    	int width = view.getMeasuredWidth();
			    	
			        // Scroll to the nearest page
			        scrollToPage((PagedHorizontalScrollView.this.getScrollX() + (width / 2)) / width);
			        
			        // Consuming the release keeps HorizontalScrollView from starting its own
			        // fling, which would carry the view past the snapped page.
			        return true;
			    }
			    
			    return false;
			}
		});
	}
}
