/*
 * Finds SignDialog's root layout and its card text views inside the given source view and gives
 * each clickable id a debounced listener. It keeps those views so that unbind can detach the
 * listeners and null every field. The click ids list the cards in order with the close button
 * last, so clickViews[i] always holds the view for CLICK_IDS[i].
 */
package com.valrorel.sahua.money.Dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrorel.sahua.R;

/**
 * Binds SignDialog's views; the 24 hour cards and the close button all go to target.onClick.
 */
public class SignDialog_ViewBinding implements Unbinder {
  /**
   * Indexes 0 to 23 match card0 to card23, and index 24 is the close button.
   */
  private static final int[] CLICK_IDS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13, R.id.tv14, R.id.tv15, R.id.tv16, R.id.tv17, R.id.tv18, R.id.tv19, R.id.tv20, R.id.tv21, R.id.tv22, R.id.tv23,
      R.id.ibClose};

  private SignDialog target;

  /**
   * Sized from CLICK_IDS, so adding an id to that array also adds a slot here.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public SignDialog_ViewBinding(final SignDialog target, View source) {
    // The target is stored first, and unbind uses it as its already-cleared marker.
    this.target = target;

    target.layout = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    // Each card is found a second time in the click loop below; both lookups return the same view,
    // so one view gets both a field and a listener.
    target.card0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'card0'", TextView.class);
    target.card1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'card1'", TextView.class);
    target.card2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'card2'", TextView.class);
    target.card3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'card3'", TextView.class);
    target.card4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'card4'", TextView.class);
    target.card5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'card5'", TextView.class);
    target.card6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'card6'", TextView.class);
    target.card7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'card7'", TextView.class);
    target.card8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'card8'", TextView.class);
    target.card9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'card9'", TextView.class);
    target.card10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'card10'", TextView.class);
    target.card11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'card11'", TextView.class);
    target.card12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'card12'", TextView.class);
    target.card13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'card13'", TextView.class);
    target.card14 = Utils.findRequiredViewAsType(source, R.id.tv14, "field 'card14'", TextView.class);
    target.card15 = Utils.findRequiredViewAsType(source, R.id.tv15, "field 'card15'", TextView.class);
    target.card16 = Utils.findRequiredViewAsType(source, R.id.tv16, "field 'card16'", TextView.class);
    target.card17 = Utils.findRequiredViewAsType(source, R.id.tv17, "field 'card17'", TextView.class);
    target.card18 = Utils.findRequiredViewAsType(source, R.id.tv18, "field 'card18'", TextView.class);
    target.card19 = Utils.findRequiredViewAsType(source, R.id.tv19, "field 'card19'", TextView.class);
    target.card20 = Utils.findRequiredViewAsType(source, R.id.tv20, "field 'card20'", TextView.class);
    target.card21 = Utils.findRequiredViewAsType(source, R.id.tv21, "field 'card21'", TextView.class);
    target.card22 = Utils.findRequiredViewAsType(source, R.id.tv22, "field 'card22'", TextView.class);
    target.card23 = Utils.findRequiredViewAsType(source, R.id.tv23, "field 'card23'", TextView.class);
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // A missing id makes findRequiredView throw with onClick named in its message, so every id
      // here must exist in the dialog's layout.
      View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i] = view;
      // Butter Knife's debouncing listener drops a click that arrives right after another one
      // before the main thread has handled it, so a double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view itself is passed on, so onClick can tell the cards and the close
          // button apart by id.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDialog target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the dialog holds no references to its views after unbind.
    target.layout = null;
    target.card0 = null;
    target.card1 = null;
    target.card2 = null;
    target.card3 = null;
    target.card4 = null;
    target.card5 = null;
    target.card6 = null;
    target.card7 = null;
    target.card8 = null;
    target.card9 = null;
    target.card10 = null;
    target.card11 = null;
    target.card12 = null;
    target.card13 = null;
    target.card14 = null;
    target.card15 = null;
    target.card16 = null;
    target.card17 = null;
    target.card18 = null;
    target.card19 = null;
    target.card20 = null;
    target.card21 = null;
    target.card22 = null;
    target.card23 = null;

    for (int i = 0; i < clickViews.length; i++) {
      // The listener is removed before the slot is cleared; the constructor filled every slot, so
      // none is null here.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
