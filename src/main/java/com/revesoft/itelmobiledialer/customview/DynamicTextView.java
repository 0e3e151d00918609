/*
 * A plain TextView subclass with only the two-argument constructor that layout inflation uses.
 */
package com.revesoft.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DynamicTextView extends TextView
{
	public DynamicTextView( final Context context, final AttributeSet attrs )
	{
		super(context, attrs);
	}
}
