/*
 * Binds the patient-information form in both directions. The constructor looks up every view
 * through nested group holders and installs listeners that push typed text and the no-SSN checkbox
 * into the current view model's inputs. setViewModel stores the model and registers it and each of
 * its field inputs in numbered observe slots. bind() draws values, error labels, section
 * visibility and the loading state from them. The listeners read the viewModel field each time
 * they fire, so one set of listeners serves whichever model is current, and AddressFields lets one
 * helper draw both address groups.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.library.baseAdapters.BR;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.AddressInputState;
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.dropdown.DropdownViewModel;
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput;
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInfoViewModel;
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOption;
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOtherOption;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

/**
 * Binding of bx_fragment_patient_information (the patient-information step). Each field shows its
 * input's value and error, and what the user types goes back to the input; the someone-else part
 * shows only when the visit is for someone else (its SSN and address only when they have an SSN).
 * The sections are grouped as the screen reads them: patientSection.primarySection.firstNameGroup...
 */
public class FragmentPatientInformationBinding extends ObservingBinding {
    @NonNull
    public final NestedScrollView scrollPatientInformation;
    @NonNull
    public final RecyclerView recyclerTabs;
    @NonNull
    public final Button continueButton;
    @NonNull
    public final ProgressBar progressLoading;
    /**
     * Holds the user's own fields and the relationship dropdown; it must be assigned before
     * wireInputs runs, because wireInputs reaches into it.
     */
    @NonNull
    public final PatientSection patientSection;
    /**
     * Its root is hidden by bind() unless the view model reports that the visit is for someone
     * else.
     */
    @NonNull
    public final SomeoneElseSection someoneElseSection;
    /**
     * Read at call time by every input listener and by bind(). It is null until setViewModel is
     * called; while it is null the listeners drop typed text and bind() returns at once.
     */
    @Nullable
    private PatientInfoViewModel viewModel;

    public FragmentPatientInformationBinding(@NonNull View root) {
        // OBSERVED slots are reserved. A non-null view model fills 27 of them (1 for the model, 12
        // per patient for two patients, and 2 more), and setViewModel sets the other 3 to null.
        super(root, OBSERVED);
        // The inflated root must be a NestedScrollView, or this cast throws ClassCastException.
        scrollPatientInformation = (NestedScrollView) root;
        recyclerTabs = root.findViewById(R.id.recyclerTabs);
        continueButton = root.findViewById(R.id.continueButton);
        progressLoading = root.findViewById(R.id.progressLoading);
        // Both sections search the whole layout by id. If an id appears twice, findViewById
        // returns the first match it meets.
        patientSection = new PatientSection(root);
        someoneElseSection = new SomeoneElseSection(root);
        // Must run after both sections are assigned: it reads their fields, which are still null
        // before this point.
        wireInputs();
    }

    @NonNull
    public static FragmentPatientInformationBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPatientInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentPatientInformationBinding(inflateLayout(inflater, R.layout.bx_fragment_patient_information, parent, attachToParent));
    }

    @Nullable
    public PatientInfoViewModel getViewModel() {
        return viewModel;
    }

    /** The view model and each field that bind() shows, every one watched in its own slot. */
    private static final int OBSERVED = 30;

    /**
     * Stores the model, then rewrites the whole slot table in a fixed order. Slot 0 is the model.
     * Then come, for the primary and then the someone-else patient, the patient, first and last
     * name, birthdate, gender, last four SSN digits, phone and the five address parts. Last come
     * the someone-else SSN and relationship. Every slot is rewritten on each call, so each holds
     * the new object or null in place of what an earlier model put there.
     */
    public void setViewModel(@Nullable PatientInfoViewModel viewModel) {
        this.viewModel = viewModel;
        java.util.List<androidx.databinding.Observable> watched = new java.util.ArrayList<>();
        // Added even when null so that slot 0 always stands for the view model; with a null model
        // the list is just [null].
        watched.add(viewModel);
        if (viewModel != null) {
            // PatientOtherOption fits this PatientOption array, so both patients add the same
            // twelve entries, primary in slots 1-12 and someone else in 13-24. getAddress() and
            // the getters are dereferenced unchecked, so neither patient nor its address may be
            // null here.
            for (PatientOption patient : new PatientOption[] {viewModel.getPrimaryPatient(), viewModel.getSomeoneElsePatient()}) {
                AddressInputState address = patient.getAddress();
                java.util.Collections.addAll(watched, patient, patient.getFirstName(), patient.getLastName(), patient.getBirthdate(),
                    patient.getGender(), patient.getLast4Ssn(), patient.getPhone(), address.getStreet1(), address.getStreet2(),
                    address.getCity(), address.getState(), address.getZipCode());
            }
            // Only the someone-else patient has a full SSN and a relationship, which take slots 25
            // and 26.
            watched.add(viewModel.getSomeoneElsePatient().getSsn());
            watched.add(viewModel.getSomeoneElsePatient().getRelationship());
        }
        // Example: with a view model, slots 0-26 get the 27 objects and slots 27-29 get null. With
        // a null model, slot 0 gets the null from the list and slots 1-29 get null from the size
        // check, clearing every slot.
        for (int slot = 0; slot < OBSERVED; slot++) {
            observe(slot, slot < watched.size() ? watched.get(slot) : null);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (variableId != BR.viewModel) {
            return false;
        }
        // A non-null value of another type throws ClassCastException; null is allowed and clears
        // the model and every slot.
        setViewModel((PatientInfoViewModel) variable);
        return true;
    }

    /** What the user types goes to the view model's inputs (read when the text changes). */
    private void wireInputs() {
        // Wires 21 text inputs (10 primary, 11 someone-else) plus the no-SSN checkbox. The gender
        // and relationship dropdowns get no listener here; bind() only shows their selection.
        PatientSection.PrimarySection p = patientSection.primarySection;
        SomeoneElseSection o = someoneElseSection;
        // Each lambda reads the viewModel field when the text changes, not when it is wired, so
        // the listeners keep working after setViewModel swaps the model. The null check drops text
        // typed before any model is set.
        onTextChanged(p.firstNameGroup.primaryFirstNameInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getFirstName().setValue(t); });
        onTextChanged(p.lastNameGroup.primaryLastNameInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getLastName().setValue(t); });
        onTextChanged(p.birthdateGroup.primaryBirthdateInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getBirthdate().setValue(t); });
        onTextChanged(p.last4SsnGroup.primaryLast4SsnInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getLast4Ssn().setValue(t); });
        onTextChanged(p.phoneGroup.primaryPhoneInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getPhone().setValue(t); });
        onTextChanged(p.addressGroup.line1Group.primaryAddressLine1Input, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getAddress().getStreet1().setValue(t); });
        onTextChanged(p.addressGroup.line2Group.primaryAddressLine2Input, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getAddress().getStreet2().setValue(t); });
        onTextChanged(p.addressGroup.cityGroup.primaryCityInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getAddress().getCity().setValue(t); });
        onTextChanged(p.addressGroup.stateGroup.primaryStateInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getAddress().getState().setValue(t); });
        onTextChanged(p.addressGroup.postalCodeGroup.primaryPostalCodeInput, t -> { if (viewModel != null) viewModel.getPrimaryPatient().getAddress().getZipCode().setValue(t); });
        onTextChanged(o.someoneElseFirstNameGroup.someoneElseFirstNameInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getFirstName().setValue(t); });
        onTextChanged(o.someoneElseLastNameGroup.someoneElseLastNameInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getLastName().setValue(t); });
        onTextChanged(o.someoneElseBirthdateGroup.someoneElseBirthdateInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getBirthdate().setValue(t); });
        onTextChanged(o.someoneElsePhoneGroup.someoneElsePhoneInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getPhone().setValue(t); });
        // Only the someone-else patient has a full SSN input; the primary patient gives just the
        // last four digits.
        onTextChanged(o.someoneElseSsnGroup.someoneElseSsnInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getSsn().setValue(t); });
        onTextChanged(o.someoneElseLast4Group.someoneElseLast4Input, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getLast4Ssn().setValue(t); });
        onTextChanged(o.someoneElseAddressGroup.someoneElseLine1Group.someoneElseAddressLine1Input, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getAddress().getStreet1().setValue(t); });
        onTextChanged(o.someoneElseAddressGroup.someoneElseLine2Group.someoneElseAddressLine2Input, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getAddress().getStreet2().setValue(t); });
        onTextChanged(o.someoneElseAddressGroup.someoneElseCityGroup.someoneElseCityInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getAddress().getCity().setValue(t); });
        onTextChanged(o.someoneElseAddressGroup.someoneElseStateGroup.someoneElseStateInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getAddress().getState().setValue(t); });
        onTextChanged(o.someoneElseAddressGroup.someoneElsePostalCodeGroup.someoneElsePostalCodeInput, t -> { if (viewModel != null) viewModel.getSomeoneElsePatient().getAddress().getZipCode().setValue(t); });
        // The checkbox writes the no-SSN flag through setNoSsn rather than through a text input;
        // bind() reads that flag back to hide the SSN and address groups.
        o.someoneElseNoSsn.setOnCheckedChangeListener((button, checked) -> { if (viewModel != null) viewModel.getSomeoneElsePatient().setNoSsn(checked); });
    }

    @Override
    protected void bind() {
        // Read once so every line below uses the same model; with no model nothing is redrawn.
        PatientInfoViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        // The someone-else fields are drawn on every pass, even when the visit is for the user and
        // their section is hidden.
        PatientOption me = vm.getPrimaryPatient();
        PatientOtherOption them = vm.getSomeoneElsePatient();
        PatientSection.PrimarySection p = patientSection.primarySection;
        SomeoneElseSection o = someoneElseSection;
        field(p.firstNameGroup.primaryFirstNameInput, p.firstNameGroup.primaryFirstNameInputError, me.getFirstName());
        field(p.lastNameGroup.primaryLastNameInput, p.lastNameGroup.primaryLastNameInputError, me.getLastName());
        field(p.birthdateGroup.primaryBirthdateInput, p.birthdateGroup.primaryBirthdateInputError, me.getBirthdate());
        // Gender goes through dropdown(), which shows the selected item rather than a typed value.
        dropdown(p.genderGroup.primaryGenderInput, p.genderGroup.primaryGenderInputError, me.getGender());
        field(p.last4SsnGroup.primaryLast4SsnInput, p.last4SsnGroup.primaryLast4SsnInputError, me.getLast4Ssn());
        field(p.phoneGroup.primaryPhoneInput, p.phoneGroup.primaryPhoneInputError, me.getPhone());
        // Both addresses share one helper through AddressFields: the primary group hands over its
        // primary* views, the someone-else group its someoneElse* views.
        address(p.addressGroup, me.getAddress());
        field(o.someoneElseFirstNameGroup.someoneElseFirstNameInput, o.someoneElseFirstNameGroup.someoneElseFirstNameInputError, them.getFirstName());
        field(o.someoneElseLastNameGroup.someoneElseLastNameInput, o.someoneElseLastNameGroup.someoneElseLastNameInputError, them.getLastName());
        field(o.someoneElseBirthdateGroup.someoneElseBirthdateInput, o.someoneElseBirthdateGroup.someoneElseBirthdateInputError, them.getBirthdate());
        dropdown(o.someoneElseGenderGroup.someoneElseGenderInput, o.someoneElseGenderGroup.someoneElseGenderInputError, them.getGender());
        field(o.someoneElsePhoneGroup.someoneElsePhoneInput, o.someoneElsePhoneGroup.someoneElsePhoneInputError, them.getPhone());
        field(o.someoneElseSsnGroup.someoneElseSsnInput, o.someoneElseSsnGroup.someoneElseSsnInputError, them.getSsn());
        field(o.someoneElseLast4Group.someoneElseLast4Input, o.someoneElseLast4Group.someoneElseLast4InputError, them.getLast4Ssn());
        address(o.someoneElseAddressGroup, them.getAddress());
        // The relationship dropdown sits in patientSection but reads the someone-else patient's
        // relationship.
        dropdown(patientSection.relationshipGroup.relationshipInput, patientSection.relationshipGroup.relationshipInputError, them.getRelationship());
        // One flag drives both the someone-else section and the relationship group, so they appear
        // and disappear together.
        boolean someoneElse = vm.isSomeoneElse();
        setVisible(o.root, someoneElse);
        setVisible(patientSection.relationshipGroup.root, someoneElse);
        // noSsn true hides both the full-SSN group and the someone-else address group, and false
        // shows them. The last-four group is not toggled here.
        setVisible(o.someoneElseSsnGroup.root, !them.getNoSsn());
        setVisible(o.someoneElseAddressGroup.root, !them.getNoSsn());
        // Pushes the flag back to the checkbox. CompoundButton.setChecked notifies its listener
        // only when the state changes, so setting the same value does not call setNoSsn again.
        o.someoneElseNoSsn.setChecked(them.getNoSsn());
        // Example: getLoading() true shows the progress bar and disables continue; false hides the
        // bar and enables continue.
        setVisible(progressLoading, vm.getLoading());
        continueButton.setEnabled(!vm.getLoading());
    }

    /**
     * Draws one validated input: its value goes into the EditText and its error message goes
     * through showError.
     */
    private static void field(@NonNull EditText input, @NonNull TextView error, @NonNull ValidatedTextInput value) {
        setText(input, value.getValue());
        showError(error, value.getErrorMessage());
    }

    /**
     * Like field() but for dropdowns: the input shows getSelectedItem() instead of a typed value,
     * with the same error handling.
     */
    private static void dropdown(@NonNull EditText input, @NonNull TextView error, @NonNull DropdownViewModel<?> value) {
        setText(input, value.getSelectedItem());
        showError(error, value.getErrorMessage());
    }

    private static void address(@NonNull AddressFields fields, @NonNull AddressInputState value) {
        field(fields.line1(), fields.line1Error(), value.getStreet1());
        field(fields.line2(), fields.line2Error(), value.getStreet2());
        field(fields.city(), fields.cityError(), value.getCity());
        field(fields.state(), fields.stateError(), value.getState());
        field(fields.postalCode(), fields.postalCodeError(), value.getZipCode());
    }

    /**
     * Visibility follows the message: null or an empty string hides the label, and any other text
     * shows it. The message is passed to setText in both cases.
     */
    private static void showError(@NonNull TextView error, @Nullable String message) {
        setVisible(error, message != null && !message.isEmpty());
        setText(error, message);
    }

    /** The five address fields of either address group. */
    interface AddressFields {
        /**
         * Implemented by AddressGroup and SomeoneElseAddressGroup. Each method returns that
         * group's own view, so address() needs no branch on which patient it draws.
         */
        EditText line1();
        TextView line1Error();
        EditText line2();
        TextView line2Error();
        EditText city();
        TextView cityError();
        EditText state();
        TextView stateError();
        EditText postalCode();
        TextView postalCodeError();
    }

    /** The user's own part of the form, and the relationship asked when booking for someone else. */
    public static final class PatientSection {
        /**
         * Built from the layout root like everything else; primarySection and relationshipGroup
         * look up their views independently by id.
         */
        @NonNull
        public final PrimarySection primarySection;
        @NonNull
        public final RelationshipGroup relationshipGroup;

        PatientSection(@NonNull View root) {
            primarySection = new PrimarySection(root);
            relationshipGroup = new RelationshipGroup(root);
        }

        /**
         * Seven field groups of the user's own details, in the order bind() draws them.
         */
        public static final class PrimarySection {
        @NonNull
        public final FirstNameGroup firstNameGroup;
        @NonNull
        public final LastNameGroup lastNameGroup;
        @NonNull
        public final BirthdateGroup birthdateGroup;
        @NonNull
        public final GenderGroup genderGroup;
        @NonNull
        public final Last4SsnGroup last4SsnGroup;
        @NonNull
        public final PhoneGroup phoneGroup;
        @NonNull
        public final AddressGroup addressGroup;

            /**
             * Each group resolves its views from root by id, so the order of these lines does not
             * affect lookup.
             */
            PrimarySection(@NonNull View root) {
            firstNameGroup = new FirstNameGroup(root);
            lastNameGroup = new LastNameGroup(root);
            birthdateGroup = new BirthdateGroup(root);
            genderGroup = new GenderGroup(root);
            last4SsnGroup = new Last4SsnGroup(root);
            phoneGroup = new PhoneGroup(root);
            addressGroup = new AddressGroup(root);
            }
        }

        /**
         * Nested in PatientSection, but it holds the primary patient's address; its inputs sit in
         * five sub-groups, each with its own root.
         */
        public static final class AddressGroup implements AddressFields {
        @NonNull
        public final Line1Group line1Group;
        @NonNull
        public final Line2Group line2Group;
        @NonNull
        public final CityGroup cityGroup;
        @NonNull
        public final StateGroup stateGroup;
        @NonNull
        public final PostalCodeGroup postalCodeGroup;

            AddressGroup(@NonNull View root) {
            line1Group = new Line1Group(root);
            line2Group = new Line2Group(root);
            cityGroup = new CityGroup(root);
            stateGroup = new StateGroup(root);
            postalCodeGroup = new PostalCodeGroup(root);
            }

            /**
             * These accessors bridge the sub-groups to AddressFields; line1() returns the
             * autocomplete view typed as an EditText.
             */
            public EditText line1() { return line1Group.primaryAddressLine1Input; }
            public TextView line1Error() { return line1Group.primaryAddressLine1InputError; }
            public EditText line2() { return line2Group.primaryAddressLine2Input; }
            public TextView line2Error() { return line2Group.primaryAddressLine2InputError; }
            public EditText city() { return cityGroup.primaryCityInput; }
            public TextView cityError() { return cityGroup.primaryCityInputError; }
            public EditText state() { return stateGroup.primaryStateInput; }
            public TextView stateError() { return stateGroup.primaryStateInputError; }
            public EditText postalCode() { return postalCodeGroup.primaryPostalCodeInput; }
            public TextView postalCodeError() { return postalCodeGroup.primaryPostalCodeInputError; }
        }
    }

    /** The patient's part of the form when the visit is for someone else. */
    public static final class SomeoneElseSection {
        /**
         * Found by the someoneElseSection id; bind() toggles its visibility with isSomeoneElse().
         */
        @NonNull
        public final LinearLayout root;
        /**
         * Belongs to no field group and is found directly from the layout root.
         */
        @NonNull
        public final CheckBox someoneElseNoSsn;
        @NonNull
        public final SomeoneElseFirstNameGroup someoneElseFirstNameGroup;
        @NonNull
        public final SomeoneElseLastNameGroup someoneElseLastNameGroup;
        @NonNull
        public final SomeoneElseBirthdateGroup someoneElseBirthdateGroup;
        @NonNull
        public final SomeoneElseGenderGroup someoneElseGenderGroup;
        @NonNull
        public final SomeoneElsePhoneGroup someoneElsePhoneGroup;
        @NonNull
        public final SomeoneElseSsnGroup someoneElseSsnGroup;
        @NonNull
        public final SomeoneElseLast4Group someoneElseLast4Group;
        @NonNull
        public final SomeoneElseAddressGroup someoneElseAddressGroup;

        /**
         * parent is the whole layout's root, not this section's root, so every group below
         * searches the whole layout.
         */
        SomeoneElseSection(@NonNull View parent) {
            root = parent.findViewById(R.id.someoneElseSection);
            someoneElseNoSsn = parent.findViewById(R.id.someoneElseNoSsn);
            someoneElseFirstNameGroup = new SomeoneElseFirstNameGroup(parent);
            someoneElseLastNameGroup = new SomeoneElseLastNameGroup(parent);
            someoneElseBirthdateGroup = new SomeoneElseBirthdateGroup(parent);
            someoneElseGenderGroup = new SomeoneElseGenderGroup(parent);
            someoneElsePhoneGroup = new SomeoneElsePhoneGroup(parent);
            someoneElseSsnGroup = new SomeoneElseSsnGroup(parent);
            someoneElseLast4Group = new SomeoneElseLast4Group(parent);
            someoneElseAddressGroup = new SomeoneElseAddressGroup(parent);
        }

        /**
         * Keeps its own root so bind() can hide the whole address block when noSsn is set.
         */
        public static final class SomeoneElseAddressGroup implements AddressFields {
            @NonNull
            public final LinearLayout root;
        @NonNull
        public final SomeoneElseLine1Group someoneElseLine1Group;
        @NonNull
        public final SomeoneElseLine2Group someoneElseLine2Group;
        @NonNull
        public final SomeoneElseCityGroup someoneElseCityGroup;
        @NonNull
        public final SomeoneElseStateGroup someoneElseStateGroup;
        @NonNull
        public final SomeoneElsePostalCodeGroup someoneElsePostalCodeGroup;

            SomeoneElseAddressGroup(@NonNull View parent) {
                root = parent.findViewById(R.id.someoneElseAddressGroup);
            someoneElseLine1Group = new SomeoneElseLine1Group(parent);
            someoneElseLine2Group = new SomeoneElseLine2Group(parent);
            someoneElseCityGroup = new SomeoneElseCityGroup(parent);
            someoneElseStateGroup = new SomeoneElseStateGroup(parent);
            someoneElsePostalCodeGroup = new SomeoneElsePostalCodeGroup(parent);
            }

            /**
             * Same accessor bridge as the primary AddressGroup, over the someoneElse* views.
             */
            public EditText line1() { return someoneElseLine1Group.someoneElseAddressLine1Input; }
            public TextView line1Error() { return someoneElseLine1Group.someoneElseAddressLine1InputError; }
            public EditText line2() { return someoneElseLine2Group.someoneElseAddressLine2Input; }
            public TextView line2Error() { return someoneElseLine2Group.someoneElseAddressLine2InputError; }
            public EditText city() { return someoneElseCityGroup.someoneElseCityInput; }
            public TextView cityError() { return someoneElseCityGroup.someoneElseCityInputError; }
            public EditText state() { return someoneElseStateGroup.someoneElseStateInput; }
            public TextView stateError() { return someoneElseStateGroup.someoneElseStateInputError; }
            public EditText postalCode() { return someoneElsePostalCodeGroup.someoneElsePostalCodeInput; }
            public TextView postalCodeError() { return someoneElsePostalCodeGroup.someoneElsePostalCodeInputError; }
        }
    }

    /** The firstNameGroup field: its input and the error shown under it. */
    public static final class FirstNameGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryFirstNameInput;
        @NonNull
        public final TextView primaryFirstNameInputError;
        FirstNameGroup(@NonNull View parent) {
            // Finds the group by id first, then its input and error inside it, so the child ids
            // need only be unique within that group. If the group id is missing, root is null and
            // the next line throws NullPointerException.
            LinearLayout root = parent.findViewById(R.id.firstNameGroup);
            this.root = root;
            this.primaryFirstNameInput = root.findViewById(R.id.primaryFirstNameInput);
            this.primaryFirstNameInputError = root.findViewById(R.id.primaryFirstNameInputError);
        }
    }

    /** The lastNameGroup field: its input and the error shown under it. */
    public static final class LastNameGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryLastNameInput;
        @NonNull
        public final TextView primaryLastNameInputError;
        LastNameGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.lastNameGroup);
            this.root = root;
            this.primaryLastNameInput = root.findViewById(R.id.primaryLastNameInput);
            this.primaryLastNameInputError = root.findViewById(R.id.primaryLastNameInputError);
        }
    }

    /** The birthdateGroup field: its input and the error shown under it. */
    public static final class BirthdateGroup {
        @NonNull
        public final LinearLayout root;
        /**
         * Besides input and error, this group exposes a layout and an opener button; bind() and
         * wireInputs() use only the input and error.
         */
        @NonNull
        public final LinearLayout primaryBirthdateLayout;
        @NonNull
        public final EditText primaryBirthdateInput;
        @NonNull
        public final Button primaryBirthdateOpener;
        @NonNull
        public final TextView primaryBirthdateInputError;
        BirthdateGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.birthdateGroup);
            this.root = root;
            this.primaryBirthdateLayout = root.findViewById(R.id.primaryBirthdateLayout);
            this.primaryBirthdateInput = root.findViewById(R.id.primaryBirthdateInput);
            this.primaryBirthdateOpener = root.findViewById(R.id.primaryBirthdateOpener);
            this.primaryBirthdateInputError = root.findViewById(R.id.primaryBirthdateInputError);
        }
    }

    /** The genderGroup field: its input and the error shown under it. */
    public static final class GenderGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final LinearLayout primaryGenderLayout;
        @NonNull
        public final EditText primaryGenderInput;
        @NonNull
        public final Button primaryGenderOpener;
        @NonNull
        public final TextView primaryGenderInputError;
        GenderGroup(@NonNull View parent) {
            // Its input is filled by dropdown() from the selected item and has no text listener.
            LinearLayout root = parent.findViewById(R.id.genderGroup);
            this.root = root;
            this.primaryGenderLayout = root.findViewById(R.id.primaryGenderLayout);
            this.primaryGenderInput = root.findViewById(R.id.primaryGenderInput);
            this.primaryGenderOpener = root.findViewById(R.id.primaryGenderOpener);
            this.primaryGenderInputError = root.findViewById(R.id.primaryGenderInputError);
        }
    }

    /** The last4SsnGroup field: its input and the error shown under it. */
    public static final class Last4SsnGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryLast4SsnInput;
        @NonNull
        public final TextView primaryLast4SsnInputError;
        Last4SsnGroup(@NonNull View parent) {
            // The primary patient's only SSN field, which holds just the last four digits.
            LinearLayout root = parent.findViewById(R.id.last4SsnGroup);
            this.root = root;
            this.primaryLast4SsnInput = root.findViewById(R.id.primaryLast4SsnInput);
            this.primaryLast4SsnInputError = root.findViewById(R.id.primaryLast4SsnInputError);
        }
    }

    /** The phoneGroup field: its input and the error shown under it. */
    public static final class PhoneGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryPhoneInput;
        @NonNull
        public final TextView primaryPhoneInputError;
        PhoneGroup(@NonNull View parent) {
            // Drawn by field() from the primary patient's phone input and written back by its text
            // listener.
            LinearLayout root = parent.findViewById(R.id.phoneGroup);
            this.root = root;
            this.primaryPhoneInput = root.findViewById(R.id.primaryPhoneInput);
            this.primaryPhoneInputError = root.findViewById(R.id.primaryPhoneInputError);
        }
    }

    /** The line1Group field: its input and the error shown under it. */
    public static final class Line1Group {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final PlacesAutocompleteTextView primaryAddressLine1Input;
        @NonNull
        public final TextView primaryAddressLine1InputError;
        Line1Group(@NonNull View parent) {
            // Its input is a PlacesAutocompleteTextView where the other groups use EditText;
            // address() still takes it as an EditText through line1().
            LinearLayout root = parent.findViewById(R.id.line1Group);
            this.root = root;
            this.primaryAddressLine1Input = root.findViewById(R.id.primaryAddressLine1Input);
            this.primaryAddressLine1InputError = root.findViewById(R.id.primaryAddressLine1InputError);
        }
    }

    /** The line2Group field: its input and the error shown under it. */
    public static final class Line2Group {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryAddressLine2Input;
        @NonNull
        public final TextView primaryAddressLine2InputError;
        Line2Group(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.line2Group);
            this.root = root;
            this.primaryAddressLine2Input = root.findViewById(R.id.primaryAddressLine2Input);
            this.primaryAddressLine2InputError = root.findViewById(R.id.primaryAddressLine2InputError);
        }
    }

    /** The cityGroup field: its input and the error shown under it. */
    public static final class CityGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryCityInput;
        @NonNull
        public final TextView primaryCityInputError;
        CityGroup(@NonNull View parent) {
            // City is one of the five parts both wireInputs and address() map for each patient.
            LinearLayout root = parent.findViewById(R.id.cityGroup);
            this.root = root;
            this.primaryCityInput = root.findViewById(R.id.primaryCityInput);
            this.primaryCityInputError = root.findViewById(R.id.primaryCityInputError);
        }
    }

    /** The stateGroup field: its input and the error shown under it. */
    public static final class StateGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryStateInput;
        @NonNull
        public final TextView primaryStateInputError;
        StateGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.stateGroup);
            this.root = root;
            this.primaryStateInput = root.findViewById(R.id.primaryStateInput);
            this.primaryStateInputError = root.findViewById(R.id.primaryStateInputError);
        }
    }

    /** The postalCodeGroup field: its input and the error shown under it. */
    public static final class PostalCodeGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText primaryPostalCodeInput;
        @NonNull
        public final TextView primaryPostalCodeInputError;
        PostalCodeGroup(@NonNull View parent) {
            // Its input maps to the address's zip code in both wireInputs and address().
            LinearLayout root = parent.findViewById(R.id.postalCodeGroup);
            this.root = root;
            this.primaryPostalCodeInput = root.findViewById(R.id.primaryPostalCodeInput);
            this.primaryPostalCodeInputError = root.findViewById(R.id.primaryPostalCodeInputError);
        }
    }

    /** The someoneElseFirstNameGroup field: its input and the error shown under it. */
    public static final class SomeoneElseFirstNameGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseFirstNameInput;
        @NonNull
        public final TextView someoneElseFirstNameInputError;
        SomeoneElseFirstNameGroup(@NonNull View parent) {
            // Mirror of FirstNameGroup with someoneElse ids; it searches from the layout root,
            // because SomeoneElseSection passes its parent rather than its own root.
            LinearLayout root = parent.findViewById(R.id.someoneElseFirstNameGroup);
            this.root = root;
            this.someoneElseFirstNameInput = root.findViewById(R.id.someoneElseFirstNameInput);
            this.someoneElseFirstNameInputError = root.findViewById(R.id.someoneElseFirstNameInputError);
        }
    }

    /** The someoneElseLastNameGroup field: its input and the error shown under it. */
    public static final class SomeoneElseLastNameGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseLastNameInput;
        @NonNull
        public final TextView someoneElseLastNameInputError;
        SomeoneElseLastNameGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.someoneElseLastNameGroup);
            this.root = root;
            this.someoneElseLastNameInput = root.findViewById(R.id.someoneElseLastNameInput);
            this.someoneElseLastNameInputError = root.findViewById(R.id.someoneElseLastNameInputError);
        }
    }

    /** The someoneElseBirthdateGroup field: its input and the error shown under it. */
    public static final class SomeoneElseBirthdateGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final LinearLayout someoneElseBirthdateLayout;
        @NonNull
        public final EditText someoneElseBirthdateInput;
        @NonNull
        public final Button someoneElseBirthdateOpener;
        @NonNull
        public final TextView someoneElseBirthdateInputError;
        SomeoneElseBirthdateGroup(@NonNull View parent) {
            // Like the primary birthdate group: bind() and the listener use only the input and
            // error, while the layout and opener are just exposed.
            LinearLayout root = parent.findViewById(R.id.someoneElseBirthdateGroup);
            this.root = root;
            this.someoneElseBirthdateLayout = root.findViewById(R.id.someoneElseBirthdateLayout);
            this.someoneElseBirthdateInput = root.findViewById(R.id.someoneElseBirthdateInput);
            this.someoneElseBirthdateOpener = root.findViewById(R.id.someoneElseBirthdateOpener);
            this.someoneElseBirthdateInputError = root.findViewById(R.id.someoneElseBirthdateInputError);
        }
    }

    /** The someoneElseGenderGroup field: its input and the error shown under it. */
    public static final class SomeoneElseGenderGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final LinearLayout someoneElseGenderLayout;
        @NonNull
        public final EditText someoneElseGenderInput;
        @NonNull
        public final Button someoneElseGenderOpener;
        @NonNull
        public final TextView someoneElseGenderInputError;
        SomeoneElseGenderGroup(@NonNull View parent) {
            // Filled by dropdown() from the someone-else patient's gender; no text listener is
            // installed.
            LinearLayout root = parent.findViewById(R.id.someoneElseGenderGroup);
            this.root = root;
            this.someoneElseGenderLayout = root.findViewById(R.id.someoneElseGenderLayout);
            this.someoneElseGenderInput = root.findViewById(R.id.someoneElseGenderInput);
            this.someoneElseGenderOpener = root.findViewById(R.id.someoneElseGenderOpener);
            this.someoneElseGenderInputError = root.findViewById(R.id.someoneElseGenderInputError);
        }
    }

    /** The someoneElsePhoneGroup field: its input and the error shown under it. */
    public static final class SomeoneElsePhoneGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElsePhoneInput;
        @NonNull
        public final TextView someoneElsePhoneInputError;
        SomeoneElsePhoneGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.someoneElsePhoneGroup);
            this.root = root;
            this.someoneElsePhoneInput = root.findViewById(R.id.someoneElsePhoneInput);
            this.someoneElsePhoneInputError = root.findViewById(R.id.someoneElsePhoneInputError);
        }
    }

    /** The someoneElseSsnGroup field: its input and the error shown under it. */
    public static final class SomeoneElseSsnGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseSsnInput;
        @NonNull
        public final TextView someoneElseSsnInputError;
        SomeoneElseSsnGroup(@NonNull View parent) {
            // Hidden by bind() whenever the no-SSN flag is set, together with the someone-else
            // address group.
            LinearLayout root = parent.findViewById(R.id.someoneElseSsnGroup);
            this.root = root;
            this.someoneElseSsnInput = root.findViewById(R.id.someoneElseSsnInput);
            this.someoneElseSsnInputError = root.findViewById(R.id.someoneElseSsnInputError);
        }
    }

    /** The someoneElseLast4Group field: its input and the error shown under it. */
    public static final class SomeoneElseLast4Group {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseLast4Input;
        @NonNull
        public final TextView someoneElseLast4InputError;
        SomeoneElseLast4Group(@NonNull View parent) {
            // bind() does not toggle this group's own visibility, unlike the full-SSN group.
            LinearLayout root = parent.findViewById(R.id.someoneElseLast4Group);
            this.root = root;
            this.someoneElseLast4Input = root.findViewById(R.id.someoneElseLast4Input);
            this.someoneElseLast4InputError = root.findViewById(R.id.someoneElseLast4InputError);
        }
    }

    /** The someoneElseLine1Group field: its input and the error shown under it. */
    public static final class SomeoneElseLine1Group {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final PlacesAutocompleteTextView someoneElseAddressLine1Input;
        @NonNull
        public final TextView someoneElseAddressLine1InputError;
        SomeoneElseLine1Group(@NonNull View parent) {
            // Autocomplete input again; its text feeds the someone-else patient's street1.
            LinearLayout root = parent.findViewById(R.id.someoneElseLine1Group);
            this.root = root;
            this.someoneElseAddressLine1Input = root.findViewById(R.id.someoneElseAddressLine1Input);
            this.someoneElseAddressLine1InputError = root.findViewById(R.id.someoneElseAddressLine1InputError);
        }
    }

    /** The someoneElseLine2Group field: its input and the error shown under it. */
    public static final class SomeoneElseLine2Group {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseAddressLine2Input;
        @NonNull
        public final TextView someoneElseAddressLine2InputError;
        SomeoneElseLine2Group(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.someoneElseLine2Group);
            this.root = root;
            this.someoneElseAddressLine2Input = root.findViewById(R.id.someoneElseAddressLine2Input);
            this.someoneElseAddressLine2InputError = root.findViewById(R.id.someoneElseAddressLine2InputError);
        }
    }

    /** The someoneElseCityGroup field: its input and the error shown under it. */
    public static final class SomeoneElseCityGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseCityInput;
        @NonNull
        public final TextView someoneElseCityInputError;
        SomeoneElseCityGroup(@NonNull View parent) {
            LinearLayout root = parent.findViewById(R.id.someoneElseCityGroup);
            this.root = root;
            this.someoneElseCityInput = root.findViewById(R.id.someoneElseCityInput);
            this.someoneElseCityInputError = root.findViewById(R.id.someoneElseCityInputError);
        }
    }

    /** The someoneElseStateGroup field: its input and the error shown under it. */
    public static final class SomeoneElseStateGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElseStateInput;
        @NonNull
        public final TextView someoneElseStateInputError;
        SomeoneElseStateGroup(@NonNull View parent) {
            // State text goes to the someone-else address's state input both ways: shown by
            // address() and written by its listener.
            LinearLayout root = parent.findViewById(R.id.someoneElseStateGroup);
            this.root = root;
            this.someoneElseStateInput = root.findViewById(R.id.someoneElseStateInput);
            this.someoneElseStateInputError = root.findViewById(R.id.someoneElseStateInputError);
        }
    }

    /** The someoneElsePostalCodeGroup field: its input and the error shown under it. */
    public static final class SomeoneElsePostalCodeGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText someoneElsePostalCodeInput;
        @NonNull
        public final TextView someoneElsePostalCodeInputError;
        SomeoneElsePostalCodeGroup(@NonNull View parent) {
            // Maps to the someone-else address's zip code.
            LinearLayout root = parent.findViewById(R.id.someoneElsePostalCodeGroup);
            this.root = root;
            this.someoneElsePostalCodeInput = root.findViewById(R.id.someoneElsePostalCodeInput);
            this.someoneElsePostalCodeInputError = root.findViewById(R.id.someoneElsePostalCodeInputError);
        }
    }

    /** The relationshipGroup field: its input and the error shown under it. */
    public static final class RelationshipGroup {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final LinearLayout relationshipLayout;
        @NonNull
        public final EditText relationshipInput;
        @NonNull
        public final Button relationshipOpener;
        @NonNull
        public final TextView relationshipInputError;
        RelationshipGroup(@NonNull View parent) {
            // Found from the layout root, though bind() draws it from the someone-else patient and
            // ties its visibility to isSomeoneElse(). Only the input and error are used; the
            // layout and opener are only exposed.
            LinearLayout root = parent.findViewById(R.id.relationshipGroup);
            this.root = root;
            this.relationshipLayout = root.findViewById(R.id.relationshipLayout);
            this.relationshipInput = root.findViewById(R.id.relationshipInput);
            this.relationshipOpener = root.findViewById(R.id.relationshipOpener);
            this.relationshipInputError = root.findViewById(R.id.relationshipInputError);
        }
    }
}
