package elroro.signin

import android.content.Context
import androidx.fragment.app.Fragment
import elroro.g00.c
import elroro.hs.a
import kotlinx.coroutines.Job

// A base Fragment that releases its subscriptions and jobs when stopped.
abstract class BaseFragment : Fragment() {

    val disposables = a()

    val jobs: MutableList<Job> = ArrayList()

    /**
     * Returns the host activity, not the base context, so this is null whenever the fragment is
     * detached.
     */
    override fun getContext(): Context? {
        return activity
    }

    override fun onStop() {
        super.onStop()
        c.c().q(this)
        disposables.f()
        for (t in jobs) t.cancel()
    }
}
