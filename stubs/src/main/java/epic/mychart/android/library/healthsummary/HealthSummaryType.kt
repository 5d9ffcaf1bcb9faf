// Stand-in for the patient-portal SDK (epic.mychart.android.library): the tabs of the health summary and their query value.
package epic.mychart.android.library.healthsummary

enum class HealthSummaryType(val urlQueryParameter: String) {
    HealthIssues("healthissues"),
    Allergies("allergies"),
    Immunizations("immunizations")
}
