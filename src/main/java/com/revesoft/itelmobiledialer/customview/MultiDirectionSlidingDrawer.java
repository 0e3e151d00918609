/*
 * Shows or hides one content child when its handle child is clicked, with no animation, and
 * notifies the open or close listener on each change. Both children are found by resource ids read
 * from the layout attributes in the constructor. The content starts hidden once inflation
 * finishes.
 */
package com.revesoft.itelmobiledialer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.rallera.voip.StyleableAttributes;

public class MultiDirectionSlidingDrawer extends LinearLayout implements View.OnClickListener
{
	private final int				handleId, contentId;
	private View					content;
	private OnPanelOpenedListener	openListener;
	private OnPanelClosedListener	closeListener;
	
	public MultiDirectionSlidingDrawer( final Context context, final AttributeSet attrs )
	{
		super(context, attrs);
		final TypedArray	a	=context.obtainStyledAttributes(attrs, StyleableAttributes.multiDirectionSlidingDrawer);
		// Index 0 of the attribute array holds the handle id and index 1 the content id. An absent
		// attribute gives 0.
		handleId	=a.getResourceId(0, 0);
		contentId	=a.getResourceId(1, 0);
		a.recycle();
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		findViewById(handleId).setOnClickListener(this);
		content	=findViewById(contentId);
		content.setVisibility(GONE);
	}
	
	@Override
	public void onClick( final View handle )
	{
		// The content's visibility is the only state kept. VISIBLE becomes GONE, and any other
		// visibility becomes VISIBLE.
		if ( content.getVisibility() == VISIBLE )
		{
			content.setVisibility(GONE);
			closeListener.onPanelClosed();
		}
		else
		{
			content.setVisibility(VISIBLE);
			openListener.onPanelOpened();
		}
	}
	
	public void setOnDrawerOpenListener( final OnPanelOpenedListener listener )
	{
		openListener	=listener;
	}
	
	public void setOnDrawerCloseListener( final OnPanelClosedListener listener )
	{
		closeListener	=listener;
	}
}
