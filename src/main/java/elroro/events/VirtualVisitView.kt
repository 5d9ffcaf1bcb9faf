/*
 * Defines the screen views of the virtual visit flow, one subclass per screen, all reported under
 * the Virtual Visit section with no extra data. Each class only fixes a screen name. Several of
 * these names match the categories used by VirtualVisitEvent, which links a screen to the touches
 * made on it.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class VirtualVisitView(name: String) : AnalyticView(name, "Virtual Visit"){

    /**
     * Completed and incomplete are separate views, so the end state of a visit shows in which one
     * is sent.
     */
    class VisitCompletedView() : VirtualVisitView("Virtual Visit - Visit Completed")

    class DemographicsView() : VirtualVisitView("Virtual Visit - Demographics")

    class VisitFeedbackView() : VirtualVisitView("Virtual Visit - Visit Feedback")

    class HighPatientVolumesView() : VirtualVisitView("Virtual Visit - High Patient Volumes")

    class VisitIncompleteView() : VirtualVisitView("Virtual Visit - Visit Incomplete")

    class LearnMoreView() : VirtualVisitView("Virtual Visit - Learn More")

    class OutOfAreaView() : VirtualVisitView("Virtual Visit - Out of Area")

    class OutsideNormalHoursView() : VirtualVisitView("Virtual Visit - Outside Normal Hours")

    class PaymentView() : VirtualVisitView("Virtual Visit - Payment")

    class ReasonView() : VirtualVisitView("Virtual Visit - Reason")

    class RegionSelectView() : VirtualVisitView("Virtual Visit - Region Select")

    class VisitStartedView() : VirtualVisitView("Virtual Visit - Visit Started")

    class SummaryView() : VirtualVisitView("Virtual Visit - Summary")
}
