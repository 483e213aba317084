/*
 * Measures an ImageView so its size follows the drawable's aspect ratio, using XML attributes read
 * once in the constructor. The aspectFrom flags choose whether the available width, the available
 * height, or both together set the scale. An ancestor found by id can first cap the available area
 * at a fraction of that ancestor's size. onMeasure then passes EXACTLY specs to super.onMeasure,
 * or the original specs when there is no drawable, no usable intrinsic size or no flag.
 */
package com.mivorio.dev649829.app709815;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A custom ImageView which resizes the view to match a set aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean aspectFromWidth;
    private final boolean aspectFromHeight;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        // Load attributes specified for the view

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // aspectFrom is a bit set: 1 selects width, 2 selects height, 3 selects both, and the
        // default 0 leaves measuring to ImageView.
        this.aspectFromWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectFrom, 0) & 1) == 1;
        this.aspectFromHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectFrom, 0) & 2) == 2;
        // -1 means no ancestor id was given, and onMeasure checks for it.
        this.parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectAncestor, -1);
        // Both ratios default to 1.0, and if both stay 1.0 the ancestor search is skipped even
        // when an ancestor id is set.
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);

        // Every attribute is read before recycling, because the TypedArray must not be used
        // afterwards.
        a.recycle();
    }


    /* (non-Javadoc)
     * @see android.widget.ImageView#onMeasure(int, int)
     *
     * This is overridden to set the width and height of the view based on the image drawn in the
     * view.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        // If the view doen't have any padding attributes set then these methods return 0
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // The drawable area is the spec size minus padding, so it can go negative when padding
        // exceeds the spec size.
        double targetDrawWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double targetDrawHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;

        // Get a parent view if one is set
        if (this.parentViewId != -1 && (this.widthRatio != 1.0 || this.heightRatio != 1.0)) {

            View parent = (View)this.getParent();

            // Climbs the parent chain until the id matches or the next parent is not a View.
            while (parent != null) {
                if (parent.getId() == this.parentViewId) {

                    double calculatedWidth = 0;
                    double calculatedHeight = 0;

                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

                    if (layoutParams != null) {
                        // A fixed positive layout size is preferred, while MATCH_PARENT,
                        // WRAP_CONTENT or 0 fall back to the measured size. For example, width
                        // 400, ratio 0.5 and padding 20 give 180.
                        if (layoutParams.width > 0) {
                            calculatedWidth = ((double) layoutParams.width * this.widthRatio) - horizontalPadding;
                        } else {
                            calculatedWidth = ((double) parent.getMeasuredWidth() * this.widthRatio) - horizontalPadding;
                        }
                        if (layoutParams.height > 0) {
                            calculatedHeight = ((double) layoutParams.height * this.heightRatio) - verticalPadding;
                        } else {
                            calculatedHeight = ((double) parent.getMeasuredHeight() * this.heightRatio) - verticalPadding;
                        }
                    }

                    // The ancestor can only shrink the area, never enlarge it, and non-positive
                    // results are ignored.
                    if (calculatedHeight > 0 && targetDrawHeight > calculatedHeight) {
                        targetDrawHeight = calculatedHeight;
                    }
                    if (calculatedWidth > 0 && targetDrawWidth > calculatedWidth) {
                        targetDrawWidth = calculatedWidth;
                    }

                    // Only the nearest matching ancestor is used.
                    break;
                }

                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        final Drawable drawable = getDrawable();

        if (drawable != null) {

            int targetSetWidth = 0;
            int targetSetHeight = 0;

            if (this.aspectFromWidth && this.aspectFromHeight) {

	            /*
	    		 * Calculate the ratio of the width and height of the image to the
	    		 * width and height of the view.  Take which ever ratio is greater
	    		 * than 1 or the smaller ratio and scale the view with that ratio
	    		 */

                double imageWidth = drawable.getIntrinsicWidth();
                double imageHeight = drawable.getIntrinsicHeight();

                if (imageWidth > 0 && imageHeight > 0) {
                    // Takes the smaller scale so the image fits both sides. For example, a 300x300
                    // area and a 600x400 image give 0.5 and 0.75, so 0.5 is used and the size
                    // becomes 300x200. Adding .5 rounds to the nearest pixel.
                    double ratio = Math.min(Math.abs(targetDrawWidth / imageWidth), Math.abs(targetDrawHeight / imageHeight));
                    targetSetWidth = (int) (imageWidth * ratio + .5);
                    targetSetHeight = (int) (imageHeight * ratio + .5);

                    // Padding is added back so the content area matches the scaled image exactly.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetSetWidth + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(targetSetHeight + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    // Intrinsic sizes are -1 for drawables such as colors, so normal measuring
                    // applies.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.aspectFromWidth) {
                double known = drawable.getIntrinsicWidth();
                if (known > 0) {
                    targetSetWidth = widthMeasureSize;
                    // The incoming width spec is kept and the height follows the image ratio. For
                    // example, a draw width of 300 and a 600x400 image give a height of 200.
                    targetSetHeight = (int) (targetDrawWidth * drawable.getIntrinsicHeight() / known + .5);
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetSetHeight + verticalPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (this.aspectFromHeight) {
                double known = drawable.getIntrinsicHeight();
                if (known > 0) {
                    // This mirrors the width case: a draw height of 200 and a 600x400 image give a
                    // width of 300.
                    targetSetWidth = (int) (drawable.getIntrinsicWidth() * targetDrawHeight / known + .5);
                    targetSetHeight = heightMeasureSize;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(targetSetWidth + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // With no flags set, the view measures like a plain ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
