/*
 * Shows a list of vaccination resources read from a JSON document at a URL held in string
 * resources. When the view is created, the toolbar and the scoped state model are marked as
 * loading and the download starts on an IO thread. Each response item becomes a tile view model on
 * the main thread. Items without link text become cards that open a video player or web view, and
 * items with link text become small tiles that open a web view. Every tile click is logged before
 * navigating, and the subscription is disposed with the view.
 */
package com.bradavel.healthapp.mvvm.ui.vaccination

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.vaccination.models.ContentMediaType
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import elroro.adapters.ResourcesAdapter
import elroro.binding2.FragmentVaccinationResourcesBinding
import elroro.content.ResourceItem
import elroro.content.ResourcesResponse
import elroro.dialogs.getComponentScope
import elroro.dialogs.navigateToDestination
import elroro.events.ContentDetailsEvent.ContentDetailsBackEvent
import elroro.events.ContentDetailsEvent.ContentDetailsSelectedEvent
import elroro.events.ResourcesView
import elroro.app.setup.AuthViewModel
import elroro.state.ActiveStateModel
import elroro.tiles.VaccinationCardModel
import elroro.tiles.VaccinationSmolTileModel
import elroro.util2.observeOnMain
import elroro.util2.subscribeOnIo
import elroro.viewmodel2.ObservableViewModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import java.net.URL

class VaccinationResourceFragment : Fragment() {
    private val toolbar: AuthViewModel by inject()
    /**
     * Lazy, so the scoped model is resolved on first use in onViewCreated rather than when the
     * fragment is constructed.
     */
    private val viewModel by lazy { getComponentScope(AppScopes.VaccinationResourcesFlow).get<ActiveStateModel>() }
    private val analyticClient: AnalyticClient by inject()

    lateinit var binding: FragmentVaccinationResourcesBinding
    /**
     * Assigned only in the success callback, so it stays null after a failed load.
     */
    private var resources: ResourcesResponse? = null
    /**
     * Kept so onDestroyView can dispose a download still in flight.
     */
    private var resourcesDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so returning to this fragment from the back stack logs the
        // view again.
        analyticClient.log(ResourcesView(), AnalyticDestination.CEP_AND_CUSTOMER)

        binding = FragmentVaccinationResourcesBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.logInfo("VaccinationResourceFragment: view created!")

        toolbar.message = getString(R.string.vaccine_resources_title)
        toolbar.visible = true
        toolbar.loading = true
        binding.setViewModel(viewModel)

        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed. It logs the back event before popping.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            analyticClient.log(ContentDetailsBackEvent())
            findNavController().popBackStack()
        }

        // Runs on every view creation; the previous response is not reused.
        fetchResources()
    }

    override fun onDestroyView() {
        // Disposing stops the success callback from touching a binding whose view is gone, and
        // doFinally still runs on dispose, so the loading flags are cleared.
        resourcesDisposable?.dispose()
        super.onDestroyView()
    }

    @SuppressLint("CheckResult")
    private fun fetchResources() {
        // Cleared again by hideLoading, which doFinally calls on success, error or dispose.
        viewModel.active = true

        // doFinally comes after observeOnMain, so hideLoading runs on the main thread after a
        // success or an error.
        resourcesDisposable = createResourcesSingle()
            .observeOnMain()
            .doFinally { hideLoading() }
            .subscribe({ resourceList ->
                resources = resourceList

                val items = mutableListOf<ObservableViewModel>()
                // The zero-based position goes to each tile model, so the third item gets index 2.
                resources?.items?.forEachIndexed { index, resource ->
                    val itemViewModel: ObservableViewModel
                    // A null link text selects a large card. An item whose link text is "Learn
                    // more" becomes a small tile instead.
                    if (resource.link?.text == null) {
                        val cardViewModel = VaccinationCardModel(index)
                        itemViewModel = cardViewModel

                        cardViewModel.item = resource
                        cardViewModel.heading = resource.heading
                        cardViewModel.title = resource.title
                        cardViewModel.thumbnailUrl = resource.media?.thumbnail
                        cardViewModel.imageUrl = resource.media?.url
                        // Null when the item has no type; otherwise true only for the video type.
                        cardViewModel.isVideo = resource.type?.let {
                            it == ContentMediaType.VIDEO.type
                        }

                        cardViewModel.onClick = {
                            logResourceClick(
                                it,
                                cardViewModel.label.orEmpty(),
                                getString(R.string.vaccine_resources_bigly_tile)
                            )

                            if (resource.type == ContentMediaType.VIDEO.type) {
                                // Video cards open the player with the item's videoUrl rather than
                                // its url.
                                navigateToDestination(
                                    resource.videoUrl?.let { videoUrl ->
                                        VaccinationResourceFragmentDirections.toYoutubeVideoPlayer(videoUrl)
                                    }
                                )
                            } else {
                                // Non-video cards navigate only when the clicked item has both a
                                // heading and a url. Otherwise the click is logged but nothing
                                // opens.
                                it?.heading?.let { title ->
                                    it?.url?.let { url ->
                                        findNavController().navigate(
                                            NavigationActions.toWebViewFragment(title, url, true)
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        val smolTile = VaccinationSmolTileModel(index)
                        itemViewModel = smolTile

                        smolTile.item = resource
                        smolTile.title = resource.title
                        // link is known to be non-null here because its text passed the null check
                        // above.
                        smolTile.label = resource.link.text
                        // The link's url feeds the tile image, while the click handler below opens
                        // the item's own url with its title.
                        smolTile.imageUrl = resource.link.url

                        smolTile.onClick = {
                            logResourceClick(
                                it,
                                smolTile.label.orEmpty(),
                                getString(R.string.vaccine_resources_smol_tile)
                            )
                            it?.title?.let { title ->
                                it?.url?.let { url ->
                                    findNavController().navigate(
                                        NavigationActions.toWebViewFragment(title, url, true)
                                    )
                                }
                            }
                        }
                    }

                    items.add(itemViewModel)
                }

                with(binding.recyclerVaccineDashboard) {
                    layoutManager = LinearLayoutManager(requireContext())

                    // Add spacing between items
                    ContextCompat.getDrawable(requireContext(), R.drawable.spacer_dashboard_cards)
                        ?.let { spacerDrawable ->
                            addItemDecoration(
                                DividerItemDecoration(
                                    requireContext(),
                                    DividerItemDecoration.VERTICAL
                                ).apply {
                                    // The spacer drawable replaces the default divider. If the
                                    // drawable cannot be loaded, no decoration is added.
                                    setDrawable(spacerDrawable)
                                }
                            )
                        }

                    // Tiles keep the order of the response items.
                    this.adapter = ResourcesAdapter(items)
                }

                LogManager.instance.logInfo("VaccinationResourceFragment: vaccine-resources loaded successfully!")
            }, ResourcesErrorLogger)
    }

    @SuppressLint("CheckResult")
    private fun createResourcesSingle(): Single<ResourcesResponse> {
        // The blocking URL read runs only when subscribed. subscribeOnIo moves that work off the
        // main thread.
        return Single.create<ResourcesResponse> { emitter ->
            try {
                val objectMapper = ObjectMapper()
                // Fields in the JSON that ResourcesResponse does not declare are ignored instead
                // of failing the parse.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

                val resources = objectMapper.readValue(
                    URL(getString(R.string.vaccinations_resources_url)),
                    ResourcesResponse::class.java
                )

                // readValue yields null when the document is a bare JSON null, and that case is
                // reported as an error like a failed read.
                if (resources != null) {
                    emitter.onSuccess(resources)
                } else {
                    emitter.onError(Throwable("Vaccination resources loading error"))
                }
            } catch (e: Exception) {
                // The caught exception is not passed on, so the error logger sees only this
                // message.
                emitter.onError(Throwable("Vaccination resources loading error"))
            }
        }.subscribeOnIo()
    }

    /**
     * Undoes the loading state set in onViewCreated and fetchResources.
     */
    private fun hideLoading() {
        viewModel.active = false
        toolbar.loading = false
    }

    /**
     * The label becomes the tile order and the source string becomes the tile type. Missing item
     * fields are sent as empty strings.
     */
    private fun logResourceClick(item: ResourceItem?, label: String, source: String) {
        analyticClient.log(
            ContentDetailsSelectedEvent(
                contentTitle = item?.heading.orEmpty(),
                url = item?.url.orEmpty(),
                content_type = item?.type.orEmpty(),
                content_id = item?.id.orEmpty(),
                content_tile_order = label,
                content_source = item?.category.orEmpty(),
                content_tile_type = source
            ),
            AnalyticDestination.CEP_AND_CUSTOMER
        )
    }

    /**
     * On failure the error is only logged; no tiles or adapter are set.
     */
    private object ResourcesErrorLogger : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            LogManager.instance.logError(it, "VaccinationResourceFragment: Vaccination Resources error")
        }
    }
}
