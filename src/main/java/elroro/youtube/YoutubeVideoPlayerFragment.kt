/*
 * Declares a class whose whole behavior comes from CompositeViewModel.
 */
package elroro.youtube

import elroro.viewmodel2.CompositeViewModel

class YoutubeVideoPlayerFragment : CompositeViewModel()
