/*
 * Rebuilds its only child from the adapter on each adapter change, activation or selection, so no
 * card shows before activate or past the adapter's count. A swipe jumps to the next card without
 * the animation the GDK scroller plays.
 */
package com.google.android.glass.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the Glass GDK's card scroller (a device's widget): it shows one card of its adapter at a
 * time, filling the view; a horizontal swipe moves to the next or the previous card, a tap reports an
 * item click on the card shown. It shows cards once activated.
 */
public class CardScrollView extends AdapterView<CardScrollAdapter> {
  private static final float SLOP = 24;

  private CardScrollAdapter mAdapter;
  private boolean mActive;
  private int mPosition;
  private float mDownX, mDownY;

  public CardScrollView(Context context) {
    super(context);
  }

  @Override
  public CardScrollAdapter getAdapter() {
    return mAdapter;
  }

  @Override
  public void setAdapter(CardScrollAdapter adapter) {
    mAdapter = adapter;
    mPosition = 0;
    showCard();
  }

  public void activate() {
    mActive = true;
    showCard();
  }

  @Override
  public View getSelectedView() {
    return getChildCount() > 0 ? getChildAt(0) : null;
  }

  @Override
  public void setSelection(int position) {
    mPosition = position;
    showCard();
  }

  private void showCard() {
    removeAllViewsInLayout();
    if (mActive && mAdapter != null && mPosition < mAdapter.getCount())
      addViewInLayout(mAdapter.getView(mPosition, null, this), 0, generateDefaultLayoutParams(), true);
    requestLayout();
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (getChildCount() > 0)
      getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    if (getChildCount() > 0)
      getChildAt(0).layout(0, 0, right - left, bottom - top);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      mDownX = event.getX();
      mDownY = event.getY();
    } else if (event.getAction() == MotionEvent.ACTION_UP && mAdapter != null && mAdapter.getCount() > 0) {
      float dx = event.getX() - mDownX;
      if (Math.abs(dx) < SLOP && Math.abs(event.getY() - mDownY) < SLOP)
        performItemClick(getSelectedView(), mPosition, mAdapter.getItemId(mPosition));
      else if (Math.abs(dx) >= SLOP)
        setSelection(Math.max(0, Math.min(mAdapter.getCount() - 1, mPosition + (dx < 0 ? 1 : -1))));
    }
    return true;
  }
}
