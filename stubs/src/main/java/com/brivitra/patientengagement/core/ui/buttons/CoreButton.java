// Stand-in for the patient-portal SDK: its button: a text (with an optional icon before or after it) in a row or a
// column, with a priority and tone that pick its colours, disabled or loading (a spinner instead of the text).
package com.brivitra.patientengagement.core.ui.buttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class CoreButton extends FrameLayout {
    protected final LinearLayout containingLinearLayout;
    protected final TextView textView;
    private final ProgressBar progressBar;
    private ButtonPriority priority = ButtonPriority.PRIMARY;
    private ButtonTone tone = ButtonTone.BRANDED;
    private ButtonOrientation orientation = ButtonOrientation.HORIZONTAL;
    private boolean putIconAfterText = false;
    private boolean disabled = false;

    public CoreButton(Context context) {
        this(context, null, 0);
    }

    public CoreButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoreButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        containingLinearLayout = new LinearLayout(context);
        containingLinearLayout.setGravity(Gravity.CENTER);
        textView = new TextView(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        containingLinearLayout.addView(textView);
        containingLinearLayout.addView(progressBar);
        addView(containingLinearLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        applyLook();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ButtonPriority getPriority() {
        return priority;
    }

    public void setPriority(ButtonPriority priority) {
        this.priority = priority;
        applyLook();
    }

    public ButtonTone getTone() {
        return tone;
    }

    public void setTone(ButtonTone tone) {
        this.tone = tone;
        applyLook();
    }

    public ButtonOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(ButtonOrientation orientation) {
        this.orientation = orientation;
        containingLinearLayout.setOrientation(orientation == ButtonOrientation.VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public boolean getPutIconAfterText() {
        return putIconAfterText;
    }

    public void setPutIconAfterText(boolean putIconAfterText) {
        this.putIconAfterText = putIconAfterText;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        setEnabled(!disabled);
        setAlpha(disabled ? 0.5f : 1f);
    }

    /** Shows a spinner instead of the text; the announcement is read out to accessibility services. */
    public void startLoading(@Nullable String accessibilityAnnouncement) {
        textView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (accessibilityAnnouncement != null) {
            announceForAccessibility(accessibilityAnnouncement);
        }
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    private void applyLook() {
        int color;
        switch (tone) {
            case POSITIVE: color = Color.rgb(46, 125, 50); break;
            case NEGATIVE:
            case DESTRUCTIVE: color = Color.rgb(198, 40, 40); break;
            case NEUTRAL: color = Color.DKGRAY; break;
            default: color = Color.rgb(21, 101, 192);
        }
        if (priority == ButtonPriority.PRIMARY) {
            setBackgroundColor(color);
            textView.setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(color);
        }
    }
}
