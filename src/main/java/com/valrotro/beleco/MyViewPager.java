/*
 * Adds no behaviour. The two-argument constructor is the one that layout inflation calls.
 */
package com.valrotro.beleco;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager, the root view of fragment_main.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
