/*
 * Hosts five quick link item views and places each of them twice: at an expanded origin laid out
 * across the measured width, optionally with items 1 and 3 in a second row, and at a collapsed
 * target on an arc. setMenus and setSelectedPerson feed updateQuickLinks, which binds the menu
 * items with the view-all entry forced into the center slot and then reapplies the last metrics.
 * updateMetrics recomputes both placements and reports the lowest expanded bottom to the height
 * listener. setItemProgress drives every item between its two placements, and animateVisibility
 * fades the whole view.
 */
package com.brivitra.patientengagement.homepage.menu.quicklink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.homepage.HomepageDimensions;
import com.brivitra.patientengagement.homepage.HomepageMenuItems;
import com.brivitra.patientengagement.homepage.R;
import com.brivitra.patientengagement.homepage.menu.IMenuItem;
import com.brivitra.patientengagement.homepage.menu.webservice.MenusLiveModel;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;

import elroro.k3.p0;
import elroro.l3.k;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickLinksView extends FrameLayout implements View.OnLayoutChangeListener {

    /**
     * Index here is the visual slot: 0 to 4 left to right, with slot 2 the center that always
     * holds view-all.
     */
    private List<QuickLinkItemView> quickLinkViews = new ArrayList<>();
    /**
     * Last height sent to the listener; a new value is sent only when it differs.
     */
    private float lastHeight;
    private QuickLinkHeightListener listener;
    /**
     * getContext() works here because field initializers run after the FrameLayout constructor.
     */
    private float spacing = HomepageDimensions.getStandardMargin(getContext()) * 2;
    private IPEPerson selectedPerson;
    private MenusLiveModel menusModel;
    private UserContext userContext;
    private Animation.AnimationListener animationListener;
    /**
     * Last arguments of updateMetrics, kept so that rebinding in updateQuickLinks can repeat the
     * layout; null until the first updateMetrics call.
     */
    private QuickLinkMetrics metrics;

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public QuickLinksView(Context context) {
        super(context);
        initViews();
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public QuickLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public QuickLinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public QuickLinksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Five items are created here; layout and binding code address them by indexes 0 to 4.
        for (int x = 0; x < 5; x++) {
            QuickLinkItemView view = new QuickLinkItemView(getContext());
            quickLinkViews.add(view);
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Listens on each button as well as on this view, so a button that changes size after
            // new text or icons triggers a rebind and relayout.
            view.button.addOnLayoutChangeListener(this);
        }
        // Starts hidden; animateVisibility fades it in later.
        setVisibility(View.INVISIBLE);
        if (AccessibilityUtil.isAnyAccessibilityServiceEnabled(getContext())) {
            // Accessibility traversal order: header, 0, 1, 3, 4, 2
            p0.q0(quickLinkViews.get(0).button, new elroro.k3.a() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, k info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // The header lives outside this view, so the tag is looked up from the top of
                    // the view hierarchy.
                    View rootView = findRootView(QuickLinksView.this);
                    View viewWithTag = rootView.findViewWithTag("ACCESSIBILITY_HEADER_LAST_ITEM");
                    info.N0(viewWithTag);
                }
            });

            p0.q0(quickLinkViews.get(1).button, new elroro.k3.a() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, k info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Each handler below passes the button of the previous slot in the chain to
                    // info.N0, linking slots 1, 3, 4 and 2 in turn.
                    info.N0(quickLinkViews.get(0).button);
                }
            });
            p0.q0(quickLinkViews.get(3).button, new elroro.k3.a() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, k info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.N0(quickLinkViews.get(1).button);
                }
            });

            p0.q0(quickLinkViews.get(4).button, new elroro.k3.a() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, k info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.N0(quickLinkViews.get(3).button);
                }
            });
            p0.q0(quickLinkViews.get(2).button, new elroro.k3.a() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, k info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.N0(quickLinkViews.get(4).button);
                }
            });
            // Marks the center button so that other views can find it by this tag.
            quickLinkViews.get(2).button.setTag("ACCESSIBILITY_QUICKLINK_LAST_ITEM");
        }

        addOnLayoutChangeListener(this);
    }

    private View findRootView(View view) {
        // Climbs through getRootView until it returns null or the same view, then returns that
        // view.
        return (view.getRootView() == null || view.getRootView() == view) ? view : findRootView(view.getRootView());
    }

    /**
     * Computes the expanded origins: every item's top is at the given offset and its width is the
     * expanded icon plus text padding on both sides. setOriginAndSize refreshes each item, which
     * updates the frame heights read below.
     */
    private void layoutWithOffset(float offset) {
        QuickLinkLayout layout = computeLayout(HomepageDimensions.getQuickLinkExpandedIconSize(getContext()) + 2 * getResources().getDimensionPixelSize(R.dimen.wp_quicklink_text_padding),
                HomepageDimensions.shouldStackQuickLinks());

        for (int x = 0; x < 5; x++) {
            quickLinkViews.get(x).setOriginAndSize(layout.xPositions[x], offset, layout.itemWidth);
        }
        if (layout.stacked) {
            // Items 1 and 3 go in a second row below the tallest of items 0, 2 and 4
            float stackYPos = Math.max(quickLinkViews.get(0).getStartFrameHeight(),
                    Math.max(quickLinkViews.get(2).getStartFrameHeight(),
                            quickLinkViews.get(4).getStartFrameHeight()));

            // Rows are separated by the tallest first-row frame plus the configured row spacing.
            quickLinkViews.get(1).setOriginAndSize(layout.xPositions[1], stackYPos + offset + HomepageDimensions.getQuickLinkRowSpacing(getContext()), layout.itemWidth);
            quickLinkViews.get(3).setOriginAndSize(layout.xPositions[3], stackYPos + offset + HomepageDimensions.getQuickLinkRowSpacing(getContext()), layout.itemWidth);
        }
    }

    private class QuickLinkLayout {
        private float itemWidth;
        private float[] xPositions;
        private boolean stacked;

        private QuickLinkLayout(float itemWidth, float[] xPositions, boolean stacked) {
            this.itemWidth = itemWidth;
            this.xPositions = xPositions;
            this.stacked = stacked;
        }
    }

    // Spreads five items across the measured width, either stacking two of them or shrinking all to fit
    private QuickLinkLayout computeLayout(float originalWidth, boolean stacked) {
        float width = originalWidth;
        float remainingSpace = getMeasuredWidth() - 3 * width;
        float middleSpace = remainingSpace / 4;
        float middleClosestDist = middleSpace / 2;
        float middleMinimumDist = width / 2 + spacing / 2;

        // Neighbours would be closer than half a width plus half the spacing.
        if (middleClosestDist < middleMinimumDist) {
            if (stacked) {
                if (middleSpace < spacing) {
                    // Three equal columns with spacing at both edges and between them, e.g. width
                    // 600, spacing 40 gives items of 146.67 at 40, 226.67 and 413.33, and the
                    // stacked items fall between them.
                    width = (getMeasuredWidth() - 4 * spacing) / 3;
                    middleSpace = spacing;
                    middleClosestDist = spacing / 2;
                }
                stacked = true;
            } else {
                // Widens the step to the minimum by taking the difference from both outer margins,
                // e.g. width 600, item 100, spacing 40 gives a step of 70 and a margin of 10.
                float widthDelta = middleMinimumDist - middleClosestDist;
                middleClosestDist += widthDelta;
                middleSpace -= 2 * widthDelta;
                if (middleSpace < spacing) {
                    // When the margin falls below the spacing, all five shrink to share the width,
                    // e.g. (600 - 160) / 5 = 88 wide, a step of 64 and a margin of 40.
                    width = (getMeasuredWidth() - 4 * spacing) / 5;
                    middleClosestDist = spacing / 2 + width / 2;
                    middleSpace = spacing;
                }
                stacked = false;
            }

        } else {
            stacked = false;
        }
        float[] xPositions = new float[]{
                0 * width + middleSpace,
                1 * middleClosestDist + middleSpace + 0.5f * width,
                2 * middleClosestDist + middleSpace + 1 * width,
                3 * middleClosestDist + middleSpace + 1.5f * width,
                4 * middleClosestDist + middleSpace + 2 * width
        };
        return new QuickLinkLayout(width, xPositions, stacked);
    }

    /**
     * Computes the collapsed targets with the collapsed icon size, never stacked, and lifts each
     * item onto the arc by its horizontal distance from the view's center.
     */
    private void layoutItems(float distance, float arcRadius) {
        QuickLinkLayout layout = computeLayout(HomepageDimensions.getQuickLinkCollapsedIconSize(getContext()), false);
        float width = getMeasuredWidth();
        for (int x = 0; x < 5; x++) {
            float xDiff = width / 2 - (layout.xPositions[x] + layout.itemWidth / 2);

            float arcOffset = computeArcOffset(xDiff, layout.itemWidth, distance, arcRadius);
            // setPositionAndSize subtracts half the width again, so the target top is roughly the
            // arc offset alone.
            float yOffset = layout.itemWidth / 2 + arcOffset;
            quickLinkViews.get(x).setPositionAndSize(layout.xPositions[x], yOffset, layout.itemWidth);

        }
    }

    // Vertical position on the arc for an item at the given horizontal distance from the center
    private float computeArcOffset(float xOffset, float buttonHeight, float distance, float arcRadius) {
        // sin(acos(r)) is the height of a unit circle at horizontal fraction r, e.g. r 0.6 gives
        // 0.8, so radius 300 gives 240.
        double arcYOffset = Math.sin(Math.acos(xOffset / distance)) * arcRadius;
        // Moves up by the button height and back down by the smaller of the standard margin and a
        // fifth of the height, e.g. 240 - 100 + 16 = 156.
        float calculatedOffset = (float) (arcYOffset - buttonHeight + Math.min(HomepageDimensions.getStandardMargin(getContext()), buttonHeight / 5));
        return calculatedOffset;
    }

    private void updateQuickLinks(IPEPerson selectedPerson, UserContext context) {
        MenuItem[] quickLinkItems = menusModel.getQuickLinks(selectedPerson.getIdentifier());
        if (quickLinkItems == null) {
            for (QuickLinkItemView view : quickLinkViews) {
                view.reset();
            }
            // With no quick link data only the center view-all item is shown; its tone color is
            // the person's color and its icon color is -1.
            QuickLinkModel viewAllModel = new QuickLinkModel(HomepageMenuItems.getViewAllMenuItem(getContext()), selectedPerson.getColor(getContext()), -1);
            quickLinkViews.get(2).bind(viewAllModel);
        } else {
            List<IMenuItem> allQuickLinks = new ArrayList<>();
            for (MenuItem item : quickLinkItems) {
                allQuickLinks.add(item);
            }
            // View-all goes at index 2, or at the end of the items when there are fewer than two
            // links.
            int viewAllIndex = Math.min(2, allQuickLinks.size());
            allQuickLinks.add(viewAllIndex, HomepageMenuItems.getViewAllMenuItem(getContext()));
            for (int x = 0; x < quickLinkViews.size(); x++) {
                // Swaps the view-all index with slot 2 and leaves other slots unchanged; with two
                // or more links the slot equals the index, and items beyond five are never shown.
                int slot = x == 2 ? viewAllIndex : (x == viewAllIndex ? 2 : x);
                if (x < allQuickLinks.size()) {
                    IMenuItem item = allQuickLinks.get(x);
                    // View-all takes the person's color as its tone, while every other link takes
                    // it as its icon color.
                    if (item.getLaunchUri().equalsIgnoreCase(HomepageMenuItems.getViewAllMenuItem(getContext()).getLaunchUri())) {
                        quickLinkViews.get(slot).bind(new QuickLinkModel(item, selectedPerson.getColor(getContext()), -1));
                    } else {
                        quickLinkViews.get(slot).bind(new QuickLinkModel(item, -1, selectedPerson.getColor(getContext())));
                    }
                } else {
                    quickLinkViews.get(slot).reset();
                }
            }
            // With zero or one link, view-all sits at index 0 or 1 of the items. It is bound into
            // slot 2, the center, and the item at index 2 into its slot. Example: one link gives
            // viewAllIndex 1, so items 1 and 2 trade slots.
        }
        // Relayout is needed because the new bindings can change button sizes and frame heights.
        if (metrics != null) {
            updateMetrics(metrics.offset, metrics.bottomInset, metrics.arcRadius);
        }
    }

    /**
     * Ignored while a component API exists and reports partial authentication; with no component
     * API the person is accepted.
     */
    public void setSelectedPerson(IPEPerson newValue) {
        IApplicationComponentAPI componentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (componentAPI != null && !componentAPI.isFullyAuthenticated()) {
            return;
        }
        this.selectedPerson = newValue;
        if (menusModel != null) {
            updateQuickLinks(newValue, userContext);
        }
    }

    public void setItemProgress(float progress) {
        for (QuickLinkItemView view : quickLinkViews) {
            view.setProgress(progress);
        }
    }

    /**
     * Origins must be computed before the height is read, since getStartFrameBottom uses each
     * origin and frame height; the reported height is the lowest expanded bottom of the five
     * items.
     */
    public void updateMetrics(float offset, float bottomInset, float radius) {
        metrics = new QuickLinkMetrics(offset, bottomInset, radius);
        layoutWithOffset(offset);
        layoutItems(bottomInset, radius);
        float listenerHeight = 0;
        for (QuickLinkItemView view : quickLinkViews) {
            listenerHeight = Math.max(view.getStartFrameBottom(), listenerHeight);
        }
        if (lastHeight != listenerHeight) {
            lastHeight = listenerHeight;
            if (listener != null) {
                listener.onHeightChanged(listenerHeight);
            }
        }
    }

    /**
     * Binds only when a person is selected and the quick link menus already hold a value;
     * otherwise it stores the model and context for later calls.
     */
    public void setMenus(Context context, UserContext userContext, MenusLiveModel menusLiveModel) {
        this.menusModel = menusLiveModel;
        this.userContext = userContext;
        if (selectedPerson != null && menusLiveModel != null && menusLiveModel.getQuickLinkMenus(context, userContext) != null &&
                menusModel.getQuickLinkMenus(context, userContext).getValue() != null) {
            updateQuickLinks(selectedPerson, userContext);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Moves without a change in size are ignored, which also keeps relayout from looping on
        // the margin changes it makes itself.
        if (Math.abs(left - right) != Math.abs(oldLeft - oldRight) ||
                Math.abs(bottom - top) != Math.abs(oldBottom - oldTop)) {
            if (menusModel != null && selectedPerson != null && userContext != null && menusModel.getQuickLinkMenus(getContext(), userContext) != null &&
                    menusModel.getQuickLinkMenus(getContext(), userContext).getValue() != null) {
                updateQuickLinks(selectedPerson, userContext);
            }
        }
    }

    public void setQuickLinksListener(QuickLinkHeightListener listener) {
        this.listener = listener;
        for (QuickLinkItemView view : quickLinkViews) {
            view.setFeatureSelectionListener(this.listener);
        }
    }

    public void animateVisibility(boolean visible) {
        // Nothing animates before menus are set or after they failed to load.
        if (menusModel != null && menusModel.getLoadingStatus() != LiveModel.LoadingStatus.FAILURE) {
            // A running fade is stopped without its own callback, and a pending fade-out end is
            // run by hand so the view still becomes invisible before the new fade starts.
            if (this.getAnimation() != null && !this.getAnimation().hasEnded()) {
                this.getAnimation().setAnimationListener(null);
                this.getAnimation().cancel();
                if (animationListener != null) {
                    animationListener.onAnimationEnd(getAnimation());
                }
            }
            animationListener = null;
            Animation animation;
            if (visible && getVisibility() != View.VISIBLE) {
                animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(300);
                // Fade-in shows the view at once, while fade-out hides it only when its animation
                // ends; a request for the current state returns without animating.
                setVisibility(View.VISIBLE);
            } else if (!visible && getVisibility() != View.INVISIBLE) {
                animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(300);

                animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //no op
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //no op
                    }
                };
                animation.setAnimationListener(animationListener);
            } else {
                return;
            }
            startAnimation(animation);
        }
    }

    private class QuickLinkMetrics {
        private float offset;
        private float bottomInset;
        private float arcRadius;

        private QuickLinkMetrics(float offset, float bottomInset, float arcRadius) {
            this.offset = offset;
            this.bottomInset = bottomInset;
            this.arcRadius = arcRadius;
        }
    }
}
