/*
 * Names each virtual-visit outcome by its code and supplies the message text for a visit code.
 */
package com.bradavel.healthapp.mvvm.services.virtualvisit

/**
 * Codes are kept as strings, so leading zeros such as those in `013320` survive.
 */
enum class VisitCodes(val visitCodes: String) {
  covidVirtual("013320"),
  graceVirtual("043320"),
  graceUrgentCare("053320"),
  graceRetail("063320"),
  graceLowRiskSymptomatic("122004"),
  graceMedLowRiskSymptomaticExposure("122003"),
  graceMedRiskSymptomatic("122002"),
  graceNoSymptomsNoExposure("122005"),
  graceOutsideScope("122007"),
  graceUrgentCareNeedeModerateToSevereSymptoms("122006"),
  graceUrgentMedicalCareNeeded("122001");
  companion object {
    /**
     * `visitCode` is never read, so codes outside this enum also return the sentence below.
     */
    fun getVisitMessage(visitCode: String): String {
      // All visit codes currently map to the same message.
      return "I completed the Coronavirus Assessment Tool and it recommended a virtual visit."
    }
  }
}
