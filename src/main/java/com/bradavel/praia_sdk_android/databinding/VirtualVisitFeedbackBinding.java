/*
 * Plain view holder that binds a FeedbackViewModel, and the rating view model it exposes, to the
 * feedback layout. setViewModel subscribes one rebind callback to both observables, so a change of
 * either re-runs executeBindings at once. Text flows the other way: the TextWatcher added in the
 * constructor pushes each edit into the view model. executeBindings never writes the text field,
 * only its counter.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.virtualvisit.feedback.FeedbackViewModel;

/**
 * Binding of bx_fragment_virtual_visit_feedback: the rating row, the text of how the visit went
 * (written back to the view model as it is typed, with its counter), the follow-up choice and the
 * Submit button, hidden behind a progress bar while the feedback is sent.
 */
public class VirtualVisitFeedbackBinding {
    /** The rating row: the chosen rating and the button that opens the list of ratings. */
    public static class RatingItemBinding {
        @NonNull
        public final TextView txtRating;
        @NonNull
        public final TextView ratingButton;

        /**
         * The ids are looked up inside the included ratingItem view, not the whole layout.
         */
        RatingItemBinding(@NonNull View root) {
            txtRating = root.findViewById(R.id.txtRating);
            ratingButton = root.findViewById(R.id.ratingButton);
        }
    }

    @NonNull
    private final View root;
    @NonNull
    public final RatingItemBinding ratingItem;
    @NonNull
    public final EditText inputHowWeDid;
    @NonNull
    public final TextView txtCounter;
    @NonNull
    public final Button btnExperienceYes;
    @NonNull
    public final Button btnExperienceNo;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView txtSkip;
    @Nullable
    private FeedbackViewModel viewModel;

    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            executeBindings();
        }
    };

    private VirtualVisitFeedbackBinding(@NonNull View root) {
        this.root = root;
        this.ratingItem = new RatingItemBinding(root.findViewById(R.id.ratingItem));
        this.inputHowWeDid = root.findViewById(R.id.inputHowWeDid);
        this.txtCounter = root.findViewById(R.id.txtCounter);
        this.btnExperienceYes = root.findViewById(R.id.btnExperienceYes);
        this.btnExperienceNo = root.findViewById(R.id.btnExperienceNo);
        this.btnSubmit = root.findViewById(R.id.btnSubmit);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.txtSkip = root.findViewById(R.id.txtSkip);
        // The watcher reads the binding's current viewModel field, so after setViewModel it writes
        // to the new model; with none set, typed text is not stored.
        inputHowWeDid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the setter when the model already holds this text, so it is only called
                // when the text really differs.
                if (viewModel != null && !s.toString().equals(viewModel.getHowWeDidText())) {
                    viewModel.setHowWeDidText(s.toString());
                }
            }
        });
    }

    @NonNull
    public static VirtualVisitFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return new VirtualVisitFeedbackBinding(inflater.inflate(R.layout.bx_fragment_virtual_visit_feedback, null, false));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        // Unsubscribes from both the old model and its rating model before switching, mirroring
        // the two subscriptions below.
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(rebind);
            this.viewModel.getRatingViewModel().removeOnPropertyChangedCallback(rebind);
        }
        this.viewModel = viewModel;
        if (viewModel != null) {
            viewModel.addOnPropertyChangedCallback(rebind);
            viewModel.getRatingViewModel().addOnPropertyChangedCallback(rebind);
        }
        executeBindings();
    }

    private void executeBindings() {
        FeedbackViewModel vm = viewModel;
        if (vm == null) return;
        // An empty label means no rating is chosen yet and shows the rate-your-experience prompt
        // instead.
        String rating = vm.getRatingViewModel().getSelectedLabel();
        ratingItem.txtRating.setText(rating.isEmpty() ? root.getContext().getString(R.string.bx_virtual_visit_rate_experience) : rating);
        txtCounter.setText(vm.getCounterText());
        // Exactly one of the two follow-up buttons is selected: true selects yes, false selects
        // no.
        btnExperienceYes.setSelected(vm.getFollowUp());
        btnExperienceNo.setSelected(!vm.getFollowUp());
        // Submit needs both the model's own flag and a chosen rating; a selected rating below 0,
        // such as -1, keeps it disabled.
        btnSubmit.setEnabled(vm.getSubmitEnabled() && vm.getRatingViewModel().getSelectedRating() >= 0);
        // While submitting, the button turns INVISIBLE, keeping its space, and the progress bar
        // shows in its place.
        btnSubmit.setVisibility(vm.getSubmitting() ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(vm.getSubmitting() ? View.VISIBLE : View.GONE);
    }
}
