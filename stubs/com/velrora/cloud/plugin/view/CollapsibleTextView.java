package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Part of the cloud plug-in replacement: a text that shows its first lines, ending in an ellipsis, until
 * it is expanded.
 */
public class CollapsibleTextView extends TextView {
  private static final int COLLAPSED_LINES = 3;
  private boolean mCollapsed;

  public CollapsibleTextView(Context context) {
    this(context, null);
  }

  public CollapsibleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setEllipsize(TextUtils.TruncateAt.END);
    collapse();
  }

  /** Expands a collapsed text, collapses an expanded one. */
  public void toggle() {
    if (mCollapsed) {
      mCollapsed = false;
      setMaxLines(Integer.MAX_VALUE);
    } else {
      collapse();
    }
  }

  public void collapse() {
    mCollapsed = true;
    setMaxLines(COLLAPSED_LINES);
  }
}
