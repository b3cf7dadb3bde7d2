package ad.view;

import android.content.Context;
import android.view.TextureView;

/**
 * TextureView that shrinks one measured side so the view matches a set width-to-height ratio.
 */
public final class VideoTextureView extends TextureView {
  public float aspectRatio;

  @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A ratio of zero or less keeps the normal measurement.
    if (aspectRatio <= 0) {
      return;
    }

    int adjustedWidth = getMeasuredWidth();
    int adjustedHeight = getMeasuredHeight();

    // Above 1 the view is too tall for the ratio. For example, 1000x500 measured (ratio 2) with
    // aspectRatio 4 gives 2, so height becomes 250. With aspectRatio 1 it gives 0.5, so width
    // becomes 500.
    float desiredAspect = aspectRatio / ((float) adjustedWidth / (float) adjustedHeight);

    if (desiredAspect - 1 > 0) {
      // match width
      adjustedHeight = (int) (adjustedWidth / aspectRatio);
    } else {
      // match height
      adjustedWidth = (int) (adjustedHeight * aspectRatio);
    }

    super.onMeasure(
        MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY));
  }

  public void setVideoAspectRatio(float ratio) {
    // Zero and unchanged ratios skip the relayout.
    if (ratio == 0 || aspectRatio == ratio) {
      return;
    }
    this.aspectRatio = ratio;
    requestLayout();
  }

  public VideoTextureView(final Context context) {
    super(context);
  }
}
