/*
 * Calls the ElroRo retail and patient services directly, with no screens, against the local server
 * that is started before and stopped after each test. The test signs in, picks a clinic from the
 * department list, finds or creates a patient from fixed demographics tied to that clinic's EHR
 * system, and books the first slot offered. Each call blocks through await until its observer
 * answers on an IO thread. Server refusals come back as the exception that await throws, so they
 * are checked by type.
 */
package providence.nassau.mobile.swedishhealth

import java.time.LocalDate
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.elroro.ElroRoSDK
import org.elroro.dal.DataObserver
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.SelfPayment
import org.elroro.services.patient.models.Address
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.Gender
import org.elroro.services.patient.models.HumanName
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.retail.errors.AlreadyBookedAtSameTimeError
import org.elroro.services.retail.errors.SomeoneElseHasBookedError
import org.elroro.services.retail.models.RetailVisitInformation
import org.elroro.services.retail.models.TimeSlot
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Booking through the app's ElroRo services against the local scheduling server: a patient is
 * created, a computed slot is booked, and a taken slot is refused, to the same user and to another one
 * (listing and cancelling the booked visit: BookingTest).
 */
@RunWith(RobolectricTestRunner::class)
class RetailBookingServiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        LocalServer.stop()
        stopKoin()
    }

    private fun demographics(ehr: String) = PatientDemographics(
        addresses = listOf(Address("1 Test St", null, "Seattle", "WA", "98101")),
        birthdate = LocalDate.of(1985, 11, 2),
        email = "pat@example.org",
        gender = Gender.Female,
        name = HumanName(family = "Doe", given = "Pat"),
        last4SSN = "1234",
        homePhone = "2065550100"
    ).withEhr(ehr)

    /**
     * Replaces the demographics' identifiers with a single identifier built from the EHR system
     * name.
     */
    private fun PatientDemographics.withEhr(ehr: String) =
        copy(identifiers = listOf(org.elroro.services.appointment.models.Identifier(ehr)))

    /**
     * Every booking is self-pay with the same visit details; only the patient, slot and EHR system
     * vary. Any failure is thrown from await.
     */
    private fun book(patient: ElroRoPatient, slot: TimeSlot, ehr: String) =
        ElroRoSDK.retailService.scheduleRetailAppointment(
            SelfPayment(),
            RetailVisitInformation("Sore throat", PatientDeclaration.Self, "pat@example.org", "(206) 555-0100"),
            slot,
            ehr,
            patient
        ).await()

    @Test
    fun bookedSlotIsRefusedToASecondBooking() {
        ElroRoSDK.signIn("user-token-1")
        // first throws if no department has this name, so the test stops here rather than booking
        // elsewhere.
        val clinic = ElroRoSDK.retailService.getRetailDepartments("providence").await()
            .first { it.departmentName == "downtown-express-care" }
        val patient = ElroRoSDK.patientService.findOrCreatePatient(clinic.ehrSystemName, demographics(clinic.ehrSystemName)).await()
        val slots = ElroRoSDK.retailService.getTimeSlots(clinic.departmentName, "Illness").await()
        // Flattens the slots of all schedule days and takes the earliest listed. It throws if the
        // server offers none.
        val slot = slots.scheduleDays.flatMap { it.timeSlots }.first()

        book(patient, slot, clinic.ehrSystemName)
        // A fresh slot query must no longer list the booked slotId.
        assertTrue(ElroRoSDK.retailService.getTimeSlots(clinic.departmentName, "Illness").await()
            .scheduleDays.flatMap { it.timeSlots }.none { it.slotId == slot.slotId })
        // If the second booking succeeds, exceptionOrNull is null and the assertion fails. Only
        // this error type passes.
        assertTrue(runCatching { book(patient, slot, clinic.ehrSystemName) }.exceptionOrNull() is AlreadyBookedAtSameTimeError)

        // A second token is a different user. The same demographics give that user's own patient
        // record, and the slot is already taken.
        ElroRoSDK.signIn("user-token-2")
        val other = ElroRoSDK.patientService.findOrCreatePatient(clinic.ehrSystemName, demographics(clinic.ehrSystemName)).await()
        assertTrue(runCatching { book(other, slot, clinic.ehrSystemName) }.exceptionOrNull() is SomeoneElseHasBookedError)
    }
}

/** Waits for the observer's result on a background thread (the main looper is not pumped here). */
fun <T> DataObserver<T>.await(): T {
    val latch = CountDownLatch(1)
    var result: Result<T>? = null
    subscribe({ result = Result.success(it); latch.countDown() }, { result = Result.failure(it); latch.countDown() }, DataObserver.Thread.IO)
    // Waits at most 30 seconds. On timeout check throws IllegalStateException with the message "no
    // answer".
    check(latch.await(30, TimeUnit.SECONDS)) { "no answer" }
    // The latch makes the callback's write to result visible here. getOrThrow rethrows the
    // observer's error as it is.
    return result!!.getOrThrow()
}
