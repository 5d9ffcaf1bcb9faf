/*
 * Subclasses put Rx disposables and coroutine jobs into these shared containers. When the fragment
 * stops, onStop unregisters it from the default EventBus, clears the disposables so the container
 * can be reused, and cancels every listed job.
 */
package elroro.signin

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

// A base Fragment that releases its subscriptions and jobs when stopped.
abstract class BaseFragment : Fragment() {

    val disposables = CompositeDisposable()

    val jobs: MutableList<Job> = ArrayList()

    override fun getContext(): Context? {
        return activity
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        disposables.clear()
        for (t in jobs) t.cancel()
    }
}
