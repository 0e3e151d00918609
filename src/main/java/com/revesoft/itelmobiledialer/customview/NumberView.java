/*
 * EditText subclass adding nothing but the inflation constructor; the dialer's number field is
 * one.
 */
package com.revesoft.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NumberView extends EditText
{
	public NumberView( final Context context, final AttributeSet attrs )
	{
		super(context, attrs);
	}
}
