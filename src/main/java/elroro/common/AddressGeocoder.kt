/*
 * Turns a device Location into a two-letter state code through a chain of Singles: the Location is
 * geocoded to an Address, its address lines are joined into one string, and the state is taken
 * from a "XX 12345" comma segment. Each step falls back to an empty value instead of failing, so
 * getStateFromLocation emits "" when no state is found. The chain runs on the IO scheduler and
 * delivers its result on the main thread.
 */
package elroro.common

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.bradavel.healthapp.mvvm.util.AddressNotFountError
import com.bradavel.healthapp.mvvm.util.StateNotFountError
import org.elroro.dal.exts.observeOnMain
import com.bradavel.praia_sdk_android.dal.exts.subscribeOnIo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.util.Locale
import org.elroro.dal.errorHandling.retries.GeneralRetry
import org.elroro.exts.handleGeneralErrors

class AddressGeocoder(val context: Context) {
    private fun getAddressFromLocation(location : Location) :Single<Address> =
        Single.create<Address> { subscriber: SingleEmitter<Address> ->
            val address = Geocoder(context, Locale.US).getFromLocation(location.latitude, location.longitude, 1)
            if (address.isNullOrEmpty())
                subscriber.onError(AddressNotFountError())
            else
                subscriber.onSuccess(address[0])

        }.onErrorResumeNext { Single.just(Address(Locale.getDefault())) }
            .subscribeOnIo()

    fun formatAddress(address: Address): Single<String> {
        return Single.create<String> { subscriber: SingleEmitter<String> ->
            val list = mutableListOf<String>()
            val maxAddressLineIndex = address.maxAddressLineIndex
            // Address reports -1 when it has no lines, so the loop is skipped and the result is an
            // empty string.
            if (maxAddressLineIndex >= 0) {
                for (index in 0..maxAddressLineIndex) {
                    list.add(address.getAddressLine(index))
                }
            }
            val separator = System.getProperty("line.separator") ?: "\n"
            subscriber.onSuccess(list.joinToString(separator))
        }.onErrorResumeNext { Single.just("") }
            .subscribeOnIo()
    }


    // Returns the two-letter code of the first "XX 12345" segment, or null.
    private fun extractState(addressOutput: String): String? {
        if (addressOutput.isNotEmpty()) {
            // For example, "1 Main St, Springfield, IL 62701" splits into three segments, and only
            // "IL 62701" matches, so "IL" is returned. "IL 62701-1234" would not match because
            // matches needs the whole segment to fit the pattern.
            val segments = addressOutput.split(",".toRegex()).dropLastWhile { it.isEmpty() }

            for (segment in segments) {
                // This removes spaces and control characters from both ends of the segment.
                val cleanSegment = segment.trim { it <= ' ' }
                val pattern = Regex("""([A-Z]{2}) (\d{5})""")

                if (pattern.matches(cleanSegment))
                    return cleanSegment.split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0]
            }
        }

        return null
    }

    private fun resolveState(addressOutput: String) : Single<String> =
        Single.create<String> { subscriber: SingleEmitter<String> ->
            val state = extractState(addressOutput)
            if (state != null)
                subscriber.onSuccess(state)
            else
                subscriber.onError(StateNotFountError())
        }.onErrorResumeNext { Single.just("") }
            .subscribeOnIo()


    /**
     * The steps run in a fixed order, and each one consumes the previous step's output.
     */
    fun getStateFromLocation(location: Location): Single<String> {
       return getAddressFromLocation(location)
           .flatMap { formatAddress(it) }
           .flatMap  {resolveState(it) }
           .handleGeneralErrors(GeneralRetry())
            .subscribeOnIo()
            .observeOnMain()

    }

}
