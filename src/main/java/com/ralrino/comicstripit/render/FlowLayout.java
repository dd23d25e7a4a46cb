/*
 * Places children at pixel positions found by a first-fit packer rather than in simple rows.
 * During onMeasure each child is measured, then a fresh Spaces instance picks the first free
 * top-left corner, in row-then-column order, where the child's width still fits. The chosen x and
 * y are saved in the child's FlowLayout.LayoutParams. onLayout later reads those saved positions
 * back, so it depends on onMeasure having run first with the same children. The measured size is
 * the bounding box of all placed children, resolved against the incoming specs.
 */
package com.ralrino.comicstripit.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralrino.comicstripit.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FlowLayout extends ViewGroup {
	
	
	
	
	public FlowLayout(Context aContext, int aHorizontalSpacing, int aVerticalSpacing) {
		super(aContext);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int aWidthMeasureSpec, int aHeightMeasureSpec) {
	     // Only right padding narrows the packing width; children are positioned from 0,0, so left
	     // and top padding don't shift them.
	     int _maxWidth = MeasureSpec.getSize(aWidthMeasureSpec) - getPaddingRight();
	     int _width = 0;
	     int _height = 0;
	     // A new packer for each pass means no positions carry over from an earlier measure.
	     Spaces _spaces = new Spaces(_maxWidth);
	     
         int _count = getChildCount();
         for (int i = 0; i < _count; i++) {
             View _child = getChildAt(i);
             measureChild(_child, aWidthMeasureSpec, aHeightMeasureSpec);
             
             // _height is the lowest bottom edge so far, which fit uses to start a new row below
             // everything when no candidate corner fits.
             Coord _c = _spaces.fit(_child, _height);
             // The cast relies on checkLayoutParams, which makes addView convert other parameter
             // types before the child is stored.
             FlowLayout.LayoutParams _childLayout = (LayoutParams) _child.getLayoutParams();
             _childLayout.x = _c.x;
             _childLayout.y = _c.y;

             // Extents track right and bottom edges; e.g. a 150x50 child placed at 101,0 raises
             // _width to 251 and _height to at least 50.
             _width = Math.max(_width, _childLayout.x + _child.getMeasuredWidth());
             _height = Math.max(_height, _childLayout.y + _child.getMeasuredHeight());

         }
         setMeasuredDimension(resolveSize( _width, aWidthMeasureSpec), resolveSize(_height, aHeightMeasureSpec));
         
      }   

    /**
     * Candidate corners are kept sorted by y, then x, so fit tries the highest, then leftmost,
     * spot first. used holds every placed rectangle, with both corners counted as inside.
     */
    class Spaces {
        
        private int maxWidth;
        private List<Coord> available;
        private List<Used> used;
        
        public Spaces(int aMaxWidth) {
            maxWidth = aMaxWidth;
            available = new ArrayList<Coord>();
            used = new ArrayList<Used>();
            available.add(new Coord(0, 0));
        }
        
        /**
         * A point counts as free when no placed rectangle contains it, edges included.
         */
        public boolean available(Coord aCoord) {
            for (Used _u : used) {
                if (_u.contains(aCoord)) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * Drops every candidate at or before aThan in row-major order, since compareTo returns -1
         * or 0 for those.
         */
        public void removeLower(Coord aThan) {
            Iterator<Coord> _iter = available.iterator();
            while (_iter.hasNext()) {
                Coord _c = _iter.next();
                if (_c.compareTo(aThan) < 1) {
                    _iter.remove();
                }
            }
        }
        
        
        /**
         * After a placement, removes candidates up to the chosen corner and any that now lie
         * inside a placed rectangle.
         */
        public void removeUsed(Coord aCoord) {
            removeLower(aCoord);
            Iterator<Coord> _iter = available.iterator();
            while (_iter.hasNext()) {
                Coord _c = _iter.next();
                if (!available(_c)) {
                    _iter.remove();
                }
            }
        }
        
        /**
         * Accepts the first candidate whose right edge stays within maxWidth and whose top-right
         * point lies outside every used rectangle. Example with maxWidth 300: a 100x50 view goes
         * to 0,0 and adds candidates 101,0 and 0,51 (below and below-left coincide at x 0, so that
         * point is added twice). A 150x50 view then tries 101,0, reaches 251 and is placed there.
         */
        public Coord fit(View aView, int aCurrentHeight) {
            Iterator<Coord> _iter = available.iterator();
            while (_iter.hasNext()) {
                Coord _c = _iter.next();
                int _right = _c.x + aView.getMeasuredWidth();
                if (_right <= maxWidth && available(new Coord(_right, _c.y))) {
                    
                    used.add(new Used(_c, new Coord(_right, _c.y + aView.getMeasuredHeight())));
                    // The outer iterator is stale after these list changes, which is harmless only
                    // because the method returns before advancing it again.
                    removeUsed(_c);
                    
                    // New candidates start one pixel past the inclusive right and bottom edges, so
                    // they fall outside the rectangle just added.
                    if (_right < maxWidth) {
                        Coord _adjRight = new Coord(_right + 1, _c.y);
                        if (available(_adjRight)) {
                            available.add(_adjRight);
                        }
                    }
                    Coord _below = new Coord(_c.x, _c.y + aView.getMeasuredHeight() + 1);
                    if (available(_below)) {
                        available.add(_below);
                    }
                    
                    Coord _belowLeft = new Coord(0, _c.y + aView.getMeasuredHeight() + 1);
                    if (available(_belowLeft)) {
                        available.add(_belowLeft);
                    }
                    
                    // Re-sorting keeps the row-major order that both the first-fit scan and
                    // removeLower depend on.
                    Collections.sort(available);
                    return _c;
                }
            }
            // When nothing fits, the view goes on a new row below everything placed so far. This
            // spot is recorded as used, but adds no candidates.
            Coord _c = new Coord(0, aCurrentHeight + 1);
            used.add(new Used(_c, new Coord(aView.getMeasuredWidth(), _c.y + aView.getMeasuredHeight())));
            return _c;
        }
        
    }
    
    /**
     * An axis-aligned rectangle; contains treats both corners and all edges as inside.
     */
    class Used {
        
        private Coord topLeft;
        private Coord bottomRight;
        
        public Used(Coord aTopLeft, Coord aBottomRight) {
            topLeft = aTopLeft;
            bottomRight = aBottomRight;
        }
        
        public boolean contains(Coord aCoord) {
            return topLeft.x <= aCoord.x && bottomRight.x >= aCoord.x
                    && topLeft.y <= aCoord.y && bottomRight.y >= aCoord.y;
        }
        
    }

    /**
     * Orders points by y, then x; equals agrees with compareTo returning 0.
     */
    class Coord implements Comparable<Coord> {
        
        public int x;
        public int y;
        
        public Coord(int anX, int aY) {
            x = anX;
            y = aY;
        }
        
        @Override
        public int hashCode() {
            // XOR of the class hash with x and y; swapped coordinates share a hash, which equals
            // still tells apart.
            return getClass().hashCode() ^ x ^ y;
        }
        
        @Override
        public boolean equals(Object anObject) {
            if (anObject instanceof Coord) {
                Coord _other = (Coord) anObject;
                return x == _other.x && y == _other.y;
            }
            return false;
        }
        
        @Override
        public int compareTo(Coord anOther) {
            if (y < anOther.y) {
                return -1;
            } else if (y > anOther.y) {
                return 1;
            } else {
                if (x < anOther.x) {
                    return -1;
                } else if (x > anOther.x) {
                    return 1;
                }
                return 0;
            }
        }
        
    }
	
	
	
	
	
	

    /**
     * Positions are the ones onMeasure stored, given in this view's own coordinates.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
         int count = getChildCount();
         for (int i = 0; i < count; i++) {
             View child = getChildAt(i);
             FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
             child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(),
                 lp.y + child.getMeasuredHeight());
         }
    }

    /**
     * Returning false for other types makes addView convert the params through
     * generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
         return p instanceof FlowLayout.LayoutParams;
    }

    @Override
    protected FlowLayout.LayoutParams generateDefaultLayoutParams() {
         return new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
         return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected FlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
         // Only width and height carry over; x and y stay 0 until the next measure assigns them.
         return new FlowLayout.LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
         public int horizontalSpacing;
         
         public boolean breakLine;
         
         int x;
         int y;

         /**
          * Reads the XML attributes, defaulting spacing to -1 and breakLine to false when absent;
          * the typed array is recycled even if reading throws.
          */
         public LayoutParams(Context c, AttributeSet attrs) {
             super(c, attrs);
             TypedArray a = c.obtainStyledAttributes(attrs,
                  R.styleable.FlowLayout_LayoutParams);
             try {
                 horizontalSpacing = a.getDimensionPixelSize(
                     R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, -1);
                 breakLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_breakLine, false);
             } finally {
                 a.recycle();
             }
         }

         public LayoutParams(int w, int h) {
             super(w, h);
         }
    }
}
