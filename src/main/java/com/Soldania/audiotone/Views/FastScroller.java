/*
 * Keeps a drag handle beside a RecyclerView in step with it both ways: list scrolls move the
 * handle to the same fraction of the strip, and touches on the strip scroll the list to the
 * matching row while a bubble shows that row's section title. The bubble's visibility doubles as
 * the dragging state, so scroll callbacks leave the handle alone during a titled drag.
 * setRecyclerView must run before the first touch.
 */
package com.Soldania.audiotone.Views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip beside a list: dragging its handle scrolls the list, and while dragging a bubble shows
 * the section title of the row reached, when the adapter provides one.
 */
public class FastScroller extends LinearLayout {
    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.DKGRAY);
        bubble.setTextColor(Color.WHITE);
        bubble.setGravity(Gravity.CENTER);
        bubble.setMinWidth((int) (48 * density));
        bubble.setTextSize(24);
        bubble.setVisibility(GONE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Scrollable distance; with range 2000 and offset 500 the handle moves to 0.25 of
                // its travel.
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (bubble.getVisibility() != VISIBLE && range > 0) {
                    moveTo((float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            bubble.setVisibility(GONE);
            return true;
        }
        float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Maps the clamped fraction onto adapter positions: 0.5 over 11 rows is row 5.
        int position = Math.round(proportion * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(position);
        // Without a SectionTitleProvider the bubble stays hidden, so list scroll callbacks also
        // move the handle during the drag.
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
            bubble.setVisibility(VISIBLE);
        }
        moveTo(proportion);
        return true;
    }

    private void moveTo(float proportion) {
        // Travel is the strip height less the handle height, so at 1 the handle's bottom meets the
        // strip's bottom.
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(y);
    }
}
