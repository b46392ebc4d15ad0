// Stand-in for PhotoView 2.x's com.github.chrisbanes.photoview.PhotoView (not the real 2.x library):
// a thin subclass handing the zooming to the served PhotoView 1.2.4 artifact
// (com.github.chrisbanes.photoview:library:1.2.4, aar, package uk.co.senab.photoview), whose
// setScale(float, boolean) and ImageView members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {
    public PhotoView(Context context) { super(context); }

    public PhotoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
}
