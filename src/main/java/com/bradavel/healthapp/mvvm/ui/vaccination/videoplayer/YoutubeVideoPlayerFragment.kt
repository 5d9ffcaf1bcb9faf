/*
 * Plays a single YouTube video inside this fragment, embedding a YouTubePlayerSupportFragment as a
 * child and handing it to a YouTubeVideoManager along with the video URL from the navigation
 * arguments. The lifecycle callbacks share the screen state. onResume marks the session active,
 * forces landscape and hides navigation. onStop clears the session flag and forces portrait.
 * onPause pauses the player, and onDestroy releases it and shows navigation again.
 */
package com.bradavel.healthapp.mvvm.ui.vaccination.videoplayer

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs

import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.praia_sdk_android.ToolbarController

import elroro.app.setup.AuthViewModel
import elroro.binding2.YoutubePlayerBinding
import elroro.dialogs.getComponentScope
import elroro.session.SessionTracker
import elroro.youtube.YouTubeVideoManager
import elroro.youtube.YoutubeVideoPlayerFragment as VideoPlayerViewModel
import elroro.youtube.YoutubeVideoPlayerFragmentArgs as VideoPlayerFragmentArgs
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus

import org.elroro.featureflag.R
import org.koin.android.ext.android.inject
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager

internal class YoutubeVideoPlayerFragment : Fragment() {

    /**
     * Set in onCreateView, so it can only be read from onViewCreated onward.
     */
    private lateinit var binding: YoutubePlayerBinding
    /**
     * Stays null until addPlayerFragment runs, and the safe calls in onPause and onDestroy do
     * nothing before then.
     */
    private var youTubePlayerHelper: YouTubeVideoManager? = null
    /**
     * Navigation arguments, whose videoUrl is passed to the player.
     */
    private val youtubeViewModel: VideoPlayerFragmentArgs by navArgs()
    /**
     * Resolved on first access in onViewCreated, so the VaccinationResourcesFlow scope must exist
     * by then.
     */
    private val contentViewModel: VideoPlayerViewModel by lazy {
        getComponentScope(AppScopes.VaccinationResourcesFlow).get()
    }
    private val displayController by inject<AuthViewModel>()

    private val sessionTracker by inject<SessionTracker>()
    private val tabBarProvider by inject<SortOrderManager>()
    private val toolbarController by inject<ToolbarController>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = YoutubePlayerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        youTubePlayerHelper?.release()

        // This undoes onResume: bottom navigation shows again if the Home tab exists.
        tabBarProvider.findTab(TabBarMenus.Home.type)?.let {
            toolbarController.setNavigationVisible(true)
        }
    }

    override fun onPause() {
        super.onPause()
        youTubePlayerHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        sessionTracker.isActive = true
        // This orientation request can recreate the activity, which is why the child player
        // fragment is retained and looked up by tag.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        toolbarController.setNavigationVisible(false)
    }

    override fun onStop() {
        super.onStop()
        // Sets portrait explicitly rather than restoring whatever orientation was in place before
        // onResume.
        sessionTracker.isActive = false
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        displayController.visible = (false)
        displayController.loading = (false)
        binding.setVideoViewModel(contentViewModel)
        addPlayerFragment()
    }

    // The player is set up only once; its fragment is retained across configuration changes.
    private fun addPlayerFragment() {
        // A non-null manager means this instance has already set up the player, so a second call
        // does nothing.
        if (youTubePlayerHelper != null) {
            return
        }

        // After recreation the retained player fragment is still attached under this tag, so it is
        // reused rather than duplicated.
        val existingPlayerFragment = childFragmentManager.findFragmentByTag("YouTubePlayerFragment")
        val youTubePlayerFragment = existingPlayerFragment
            ?: (YouTubePlayerSupportFragment.newInstance() as Fragment).apply { retainInstance = true }
        // Only a newly created fragment needs adding, because a found one is already in the
        // container.
        if (existingPlayerFragment == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.youtubeContainer, youTubePlayerFragment, "YouTubePlayerFragment")
            }.commit()
        }

        youTubePlayerHelper = YouTubeVideoManager(requireContext()).apply {
            initialize(youTubePlayerFragment, youtubeViewModel.videoUrl)
        }

    }
}
