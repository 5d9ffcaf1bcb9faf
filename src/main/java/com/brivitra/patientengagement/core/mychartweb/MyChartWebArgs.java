package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A parcelable implementation handling the arguments needed to open a MyChart web experience.
 */
public class MyChartWebArgs implements Parcelable {
    private final UserContext _userContext;
    private final PatientContext _patientContext;
    @Nullable
    private final EncounterContext _encounterContext;
    private final String _mode;
    private final List<Parameter> _parameters;
    private final PEOrganizationInfo _organization;

    /**
     * Creates a MyChartWebArgs object.
     *
     * @param userContext the UserContext to use
     * @param patientContext the PatientContext to use
     * @param mode the mode for the web experience
     * @param parameters the parameters to include in the query string of the URL
     */
    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, String mode, List<Parameter> parameters) {
        // The shorter constructors default the encounter to null and the organization to a new
        // PEOrganizationInfo.
        this(userContext, patientContext, null, mode, parameters, new PEOrganizationInfo());
    }

    /**
     * Creates a MyChartWebArgs object.
     *
     * @param userContext the UserContext to use
     * @param patientContext the PatientContext to use
     * @param encounterContext the EncounterContext to use
     * @param mode the mode for the web experience
     * @param parameters the parameters to include in the query string of the URL
     */
    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext, String mode, List<Parameter> parameters) {
        this(userContext, patientContext, encounterContext, mode, parameters, new PEOrganizationInfo());
    }

    /**
     * Creates a MyChartWebArgs object.
     *
     * @param userContext the UserContext to use
     * @param patientContext the PatientContext to use
     * @param mode the mode for the web experience
     * @param parameters the parameters to include in the query string of the URL
     * @param organization the organization this MyChartWebArgs is with relation to.
     */
    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, String mode, List<Parameter> parameters, PEOrganizationInfo organization) {
        this(userContext, patientContext, null, mode, parameters, organization);
    }

    /**
     * Creates a MyChartWebArgs object.
     *
     * @param userContext the UserContext to use
     * @param patientContext the PatientContext to use
     * @param encounterContext the EncounterContext to use
     * @param mode the mode for the web experience
     * @param parameters the parameters to include in the query string of the URL
     * @param organization the organization this MyChartWebArgs is with relation to.
     */
    public MyChartWebArgs(UserContext userContext, PatientContext patientContext, EncounterContext encounterContext, String mode, List<Parameter> parameters, PEOrganizationInfo organization) {
        _userContext = userContext;
        _patientContext = patientContext;
        _encounterContext = encounterContext;
        _mode = mode;
        // A caller's list is stored by reference. addParameter then changes that same list, and
        // getParameters returns it. A null list becomes an empty, growable ArrayList so
        // addParameter still works.
        if (parameters != null) {
            _parameters = parameters;
        } else {
            _parameters = new ArrayList<>();
        }
        _organization = organization;
    }

    /**
     * Adds another Parameter to the parameter list.
     *
     * @param parameter the Parameter to add.
     */
    public void addParameter(Parameter parameter) {
        _parameters.add(parameter);
    }
    public EncounterContext getEncounterContext() { return _encounterContext; }

    public String getMode() {
        return _mode;
    }

    public PEOrganizationInfo getOrganization() { return _organization; }

    public List<Parameter> getParameters() {
        return _parameters;
    }

    public PatientContext getPatientContext() {
        return _patientContext;
    }

    public UserContext getUserContext() {
        return _userContext;
    }

    //Parcelable Stuff

    private MyChartWebArgs(Parcel source) {
        // The read order must match writeToParcel exactly: user, patient, encounter, mode,
        // parameters, organization. Any mismatch misreads every later field.
        _userContext = source.readParcelable(UserContext.class.getClassLoader());
        _patientContext = source.readParcelable(PatientContext.class.getClassLoader());
        _encounterContext = source.readParcelable(EncounterContext.class.getClassLoader());
        _mode = source.readString();
        List<Parameter> parameterList = new ArrayList<>();
        // The list is written without class names, so it can be read back only with
        // Parameter.CREATOR.
        source.readTypedList(parameterList, Parameter.CREATOR);
        if (!parameterList.isEmpty()) {
            _parameters = parameterList;
        } else {
            _parameters = new ArrayList<>();
        }
        _organization = source.readParcelable(PEOrganizationInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_userContext, flags);
        dest.writeParcelable(_patientContext, flags);
        // writeParcelable accepts null, so a missing encounter context round-trips as null.
        dest.writeParcelable(_encounterContext, flags);
        dest.writeString(_mode);
        // _parameters is never null after construction, so the typed list is always written and
        // readTypedList always has entries to read.
        dest.writeTypedList(_parameters);
        dest.writeParcelable(_organization, flags);
    }
    public static final Parcelable.Creator<MyChartWebArgs> CREATOR = new Parcelable.Creator<MyChartWebArgs>() {
        @Override
        public MyChartWebArgs createFromParcel(Parcel source) {
            return new MyChartWebArgs(source);
        }

        @Override
        public MyChartWebArgs[] newArray(int size) {
            return new MyChartWebArgs[size];
        }
    };
}
