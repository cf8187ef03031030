// Stand-in for com.manojbhadane:QButton (not served): a plain button usable from layouts.
package com.manojbhadane;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QButton extends AppCompatButton {
  public QButton(Context context) {
    super(context);
  }

  public QButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public QButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
