/*
 * RelativeLayout parameters that keep the requested width and height and X/Y weights, and can pin
 * a view beside a sibling ad element found by id.
 */
package ad.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.lifecycle.TargetConfig;
import element.AdElement;

import java.util.List;

public final class AdLayoutParams extends RelativeLayout.LayoutParams {
  public final int width, height;
  public float weightX = 1.0f;
  public float weightY = 1.0f;

  /**
   * Finds the first element whose id matches the anchor's side name and adds a rule relative to
   * its view: leftRule when the anchor's side type equals side, otherwise rightRule. With no match
   * or no side name, only the parent-relative defaultRule is added. A null anchor adds nothing.
   */
  public void anchorTo(TargetConfig anchor, int side, int leftRule, int rightRule, int defaultRule, final List<AdElement> views) {
    if (anchor == null) {
      return;
    }
    View anchorView = null;
    if (!TextUtils.isEmpty(anchor.sideName)) {
      for (AdElement element : views) {
        if (element.properties.id.equals(anchor.sideName)) {
          anchorView = element.getView();
          break;
        }
      }
    }

    if (anchorView != null) {
      addRule(anchor.sideType != side ? rightRule : leftRule, anchorView.getId());
    } else {
      addRule(defaultRule);
    }

  }

  public AdLayoutParams(final int width, final int height) {
    super(width, height);
    this.width = width;
    this.height = height;
  }
}
