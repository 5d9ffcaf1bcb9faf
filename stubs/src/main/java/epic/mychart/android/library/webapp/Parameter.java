// Stand-in for the patient-portal SDK (epic.mychart.android.library): a query parameter handed to a portal screen
// (a missing value is empty).
package epic.mychart.android.library.webapp;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameter implements Parcelable {
    private String name;
    private String value;

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel parcel) {
            return new Parameter(parcel.readString(), parcel.readString());
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
