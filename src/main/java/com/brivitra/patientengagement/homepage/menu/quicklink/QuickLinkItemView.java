/*
 * Renders one quick link as a shortcut-style button inside a frame and moves it between two
 * placements set by the parent. The parent gives an origin with an expanded icon size and a target
 * with a small icon size. setProgress clamps a value to 0..1, and applyProgress interpolates the
 * frame margins and the icon size between those placements while fading the label. bind stores the
 * model and icon, refresh pushes text, a tinted icon and a content description onto the button,
 * and clicks go to the FeatureSelectionListener.
 */
package com.brivitra.patientengagement.homepage.menu.quicklink;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivitra.patientengagement.core.images.IImageDataSource;
import com.brivitra.patientengagement.core.ui.ImageLoaderImageView;
import com.brivitra.patientengagement.core.ui.buttons.ButtonOrientation;
import com.brivitra.patientengagement.core.ui.buttons.ButtonPriority;
import com.brivitra.patientengagement.core.ui.buttons.ButtonTone;
import com.brivitra.patientengagement.core.ui.buttons.CoreButton;
import com.brivitra.patientengagement.core.utilities.UiUtil;
import com.brivitra.patientengagement.homepage.FeatureSelectionListener;
import com.brivitra.patientengagement.homepage.HomepageMenuItems;
import com.brivitra.patientengagement.homepage.R;

public class QuickLinkItemView extends FrameLayout implements View.OnClickListener {

    public QuickLinkModel model;
    public CoreButton button;
    public IImageDataSource icon;
    /**
     * Always within 0..1 when set through setProgress: 0 places the item at its origin with the
     * expanded icon, and 1 places it at its target with the small icon.
     */
    public float progress;
    private int smallSize;
    private int expandedSize;
    private int originX, originY;
    private int targetX, targetY;
    private FeatureSelectionListener featureSelectionListener;
    /**
     * Grows only. refresh raises it to the button height plus the text size whenever the button is
     * taller, and getStartFrameBottom reads it for the parent's height and row stacking.
     */
    private int frameHeight = 0;

    public QuickLinkItemView(Context context) {
        super(context);
        initButton(context);
    }

    /**
     * Linear blend by truncation, e.g. progress 0.5 between 100 and 200 gives 150; progress
     * outside 0..1 would extrapolate.
     */
    public static int interpolate(float progress, int small, int big) {
        return (int) (small + progress * (big - small));
    }

    private void initButton(Context context) {
        button = new CoreButton(context);
        button.setType(CoreButton.ButtonType.SHORTCUT);
        button.setPriority(ButtonPriority.SECONDARY);
        button.setOrientation(ButtonOrientation.VERTICAL);

        addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyDimensions(button);

        // Runs with progress 0, no model and a zero origin, so the button starts with the expanded
        // icon size and an empty label.
        refresh();
    }

    private void applyDimensions(CoreButton button) {
        Resources r = getResources();
        expandedSize = r.getDimensionPixelSize(R.dimen.wp_quicklink_menu_expanded);
        smallSize = r.getDimensionPixelSize(R.dimen.wp_quicklink_menu_small);
    }


    private void applyProgress(float progress) {

        int x = interpolate(progress, originX, targetX);
        int y = interpolate(progress, originY, targetY);

        FrameLayout.LayoutParams lp = (LayoutParams) getLayoutParams();

        // Subtracts the button padding so that the button's content, not its padding, lands on the
        // computed point.
        x = x - button.getPaddingStart();
        y = y - button.getPaddingTop();

        // Layout params exist only after a parent adds this view; until then only the icon size
        // and text alpha change.
        if (lp != null) {
            lp.topMargin = y;
            lp.setMarginStart(x);

            setLayoutParams(lp);
        }

        // Arguments are passed as (expanded, small), so progress 0 gives the expanded size.
        int iconSize = interpolate(progress, expandedSize, smallSize);
        button.setIconSize(iconSize);
        // The label fades three times as fast as the motion, e.g. progress 0.2 gives alpha 0.4 and
        // any progress from 1/3 upward gives alpha 0.
        float textAlpha = 3 * progress;
        if (textAlpha > 1) {
            textAlpha = 1;
        }
        button.setTextAlpha(1 - textAlpha);
    }

    /**
     * Clears the binding without calling refresh, so placement is not touched and the button keeps
     * its current icon until the next refresh.
     */
    public void reset() {
        model = null;
        button.setText("");
        button.setContentDescription(null);
        icon = null;
        button.setPriority(ButtonPriority.SECONDARY);
    }

    public void setProgress(float p) {
        if (p < 0) {
            p = 0;
        }
        if (p > 1) {
            p = 1;
        }
        progress = p;
        applyProgress(progress);
    }

    /**
     * Converts a collapsed slot into a target point. x shifts by half the gap between the button
     * width and the slot width so the button is centred on the slot, and y moves up by half the
     * slot width.
     */
    public void setPositionAndSize(float centerX, float centerY, float width) {
        int x = (int) centerX;
        int y = (int) centerY;
        x = x - (int) (button.getWidth() - width) / 2;
        y = y - (int) width / 2;
        setTargetPosition(x, y);
        // Stored after setTargetPosition has already refreshed, so the new small size takes effect
        // on the next applyProgress.
        smallSize = (int) width;
    }

    public void setTargetPosition(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        refresh();
    }

    public void bind(QuickLinkModel model) {


        // Only the view-all item gets the primary custom-tone style, and its tone and icon colors
        // come from the model.
        if (model.getMenuItem().getLaunchUri().equals(HomepageMenuItems.getViewAllMenuItem(getContext()).getLaunchUri())) {
            button.setPriority(ButtonPriority.PRIMARY);
            button.setTone(ButtonTone.CUSTOM);
            button.setIconColorOverride(model.getIconColor());
            button.setToneColorOverride(model.getToneColor());
        }

        this.model = model;

        icon = model.getMenuItem().getIcon(getContext());

        button.setOnClickListener(this);

        refresh();
    }

    /**
     * Reapplies the current progress and then restyles the button from the model and icon. Because
     * of this, every origin or target change immediately repositions the item.
     */
    public void refresh() {
        applyProgress(progress);
        if (model != null && model.getMenuItem() != null) {
            button.setText(model.getMenuItem().getDisplayText().toString());
        }
        if (icon != null) {
            // The processor tints each loaded bitmap with the model's icon color at load time.
            button.setIcon(icon, false, new ImageLoaderImageView.IImageProcessor() {
                @Override
                public Drawable processImage(BitmapDrawable sourceImage) {
                    if (model != null && sourceImage != null) {
                        UiUtil.colorifyDrawable(sourceImage, model.getIconColor());
                    }
                    return sourceImage;
                }
            });
        }

        if (model != null && model.getMenuItem().getLaunchUri().equalsIgnoreCase(HomepageMenuItems.getViewAllMenuItem(getContext()).getLaunchUri())) {
            button.setContentDescription(getResources().getString(R.string.wp_homepage_accessibility_view_all_menu_options));
        }

        if (button.getHeight() > frameHeight) {
            frameHeight = button.getHeight() + (int) button.getTextSize();
        }
    }

    public void setOriginAndSize(float x, float y, float width) {
        setOrigin((int) x, (int) y);
        // The slot width includes text padding on both sides, so the icon gets the remainder, e.g.
        // a 120 px slot with 10 px padding gives a 100 px icon.
        expandedSize = (int) width - 2 * getResources().getDimensionPixelSize(R.dimen.wp_quicklink_text_padding);
    }

    public void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
        refresh();
    }

    public int getLayoutId() {
        return R.layout.wp_hmp_quicklink;

    }

    /**
     * The expanded origin top plus the tallest frame seen so far; the parent takes the maximum of
     * this over its items as its reported height.
     */
    public float getStartFrameBottom() {
        return (float) getStartLocationFrameY() + getStartFrameHeight();
    }

    public float getStartFrameHeight() {
        return (float) frameHeight;
    }

    public float getStartLocationFrameY() {
        return (float) originY;

    }

    /**
     * Forwards the bound menu item only when a listener and a model are both set; the button is
     * registered as the click source in bind.
     */
    @Override
    public void onClick(View v) {
        if (featureSelectionListener != null && model != null && model.getMenuItem() != null) {
            featureSelectionListener.onFeatureSelected(v.getContext(), null, model.getMenuItem());
        }
    }

    public void setFeatureSelectionListener(FeatureSelectionListener featureSelectionListener) {
        this.featureSelectionListener = featureSelectionListener;
    }
}
