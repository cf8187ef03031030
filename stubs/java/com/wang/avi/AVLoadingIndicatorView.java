// Stand-in for com.wang.avi:library AVLoadingIndicatorView (not served): a view drawing three
// dots (the library's default ball-pulse look, white) with show()/hide().
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public AVLoadingIndicatorView(Context context) {
    this(context, null);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The dots are always white: unlike the library, this stub reads no colour or indicator
    // attributes from attrs and draws the dots still, without animation.
    paint.setColor(Color.WHITE);
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float width = getWidth() - getPaddingLeft() - getPaddingRight();
    float height = getHeight() - getPaddingTop() - getPaddingBottom();
    float radius = Math.min(width / 6, height / 2) * 0.8f;
    float cy = getPaddingTop() + height / 2;
    for (int i = 0; i < 3; i++) {
      canvas.drawCircle(getPaddingLeft() + width * (2 * i + 1) / 6, cy, radius, paint);
    }
  }
}
