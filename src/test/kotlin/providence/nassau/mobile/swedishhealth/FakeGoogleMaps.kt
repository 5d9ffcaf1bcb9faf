/*
 * Replaces the maps package's renderer with in-process dynamic proxies so that map screens can run
 * under Robolectric. install sets the loader's static renderer field to a factory proxy. That
 * proxy hands out fragment delegates, a camera-update factory and a bitmap-descriptor factory.
 * Each fragment delegate owns one MapState, which keeps the markers and the camera, and one
 * MapView, which draws them by projecting each position around the camera target. Camera updates
 * reach the map as wrapped CameraMove values, and a touch on the view becomes a call on the
 * marker-click listener that the app set.
 */
package providence.nassau.mobile.swedishhealth

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IMapFragmentDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/**
 * Stand-in for the map renderer of Google Play services, which the device provides to the maps
 * package (play-services-maps, served and used as it is) and which Robolectric does not have: a
 * plain map that draws each marker's pin and label where its position falls around the camera,
 * moves with camera updates and reports a tap on a pin to the marker-click listener. It enters
 * through the maps package's own loader, whose cached renderer entry is set to this one. The tests
 * and the start command install it before the app boots. The obfuscated names below are those of
 * the served play-services-maps 18.0.2 (its renderer interfaces and marker delegate).
 */
object FakeGoogleMaps {
    /**
     * These class names must match the maps package exactly. They are resolved by reflection, so a
     * mismatch fails when install or markerProxy runs, not at compile time.
     */
    private const val LOADER = "com.google.android.gms.maps.internal.zzca"
    private const val MARKER_DELEGATE = "com.google.android.gms.internal.maps.zzx"

    fun install() {
        val loader = Class.forName(LOADER)
        // The first declared field whose type is an interface in the maps internal package is
        // taken. It is set with a null target below, which works only if the field is static.
        val field = loader.declaredFields.first { it.type.isInterface && it.type.name.startsWith("com.google.android.gms.maps.internal.") }
        field.isAccessible = true
        // The factory proxy chooses its answer by each method's return type, not by name. Any
        // method that returns a fragment delegate gets a new FragmentDelegate, and with it a new
        // map.
        field.set(null, proxy(field.type) { method, _ ->
            when (method.returnType) {
                IMapFragmentDelegate::class.java -> FragmentDelegate().asProxy()
                // Each camera-update factory call is wrapped as a CameraMove built from the
                // method's name and arguments. The map unwraps it again when a camera method is
                // called.
                ICameraUpdateFactoryDelegate::class.java -> proxy(ICameraUpdateFactoryDelegate::class.java) { m, args -> ObjectWrapper.wrap(CameraMove.of(m.name, args)) }
                Int::class.javaPrimitiveType -> 2
                else -> if (method.returnType.name == "com.google.android.gms.internal.maps.zzi") {
                    // BitmapDescriptorFactory: a descriptor wraps the bitmap it was made from.
                    proxy(method.returnType) { _, args -> ObjectWrapper.wrap(args?.firstOrNull { it is Bitmap } ?: "default") }
                } else null
            }
        })
    }

    /**
     * Builds a proxy of type and answers the Object and binder methods here: asBinder gives null,
     * hashCode and equals use identity, and toString names the type. Other calls go to handler.
     * When handler returns null for a primitive return type, that type's zero is returned instead,
     * because a proxy returning null for a primitive would throw.
     */
    private fun <T> proxy(type: Class<T>, handler: (Method, Array<out Any?>?) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "asBinder" -> null
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> "Fake ${type.simpleName}"
                else -> handler(method, args) ?: defaultValue(method.returnType)
            }
        })

    private fun defaultValue(type: Class<*>): Any? = when (type) {
        Boolean::class.javaPrimitiveType -> false
        Int::class.javaPrimitiveType -> 0
        Float::class.javaPrimitiveType -> 0f
        Double::class.javaPrimitiveType -> 0.0
        Long::class.javaPrimitiveType -> 0L
        else -> null
    }

    /** A camera update: where to look and how close (from newLatLngZoom, newLatLng, newLatLngBounds ...). */
    private class CameraMove(val target: LatLng?, val zoom: Float?) {
        companion object {
            /**
             * The target is the first LatLng, bounds centre or CameraPosition target among the
             * arguments. For example, newLatLngZoom(LatLng(47.6, -122.3), 14f) gives that target
             * and zoom 14.
             */
            fun of(name: String, args: Array<out Any?>?): CameraMove {
                val target = args?.firstNotNullOfOrNull {
                    when (it) {
                        is LatLng -> it
                        is LatLngBounds -> it.center
                        is CameraPosition -> it.target
                        else -> null
                    }
                }
                // Zoom comes from the first Float argument, else from a CameraPosition's zoom,
                // else 11 for any method whose name contains Bounds. Otherwise it is null, and the
                // map keeps its current zoom. A bounds update therefore centres on the bounds and
                // ignores any padding.
                val zoom = (args?.firstOrNull { it is Float } as Float?) ?: (args?.firstOrNull { it is CameraPosition } as CameraPosition?)?.zoom
                    ?: if (name.contains("Bounds")) 11f else null
                return CameraMove(target, zoom)
            }
        }
    }

    /**
     * The fields are mutable so that the marker proxy's setters can change the marker in place.
     */
    private class MarkerState(var position: LatLng, var title: String?, var icon: Bitmap?, var zIndex: Float)

    /** The map fragment's delegate: its view, and the map it hands to getMapAsync callbacks. */
    private class FragmentDelegate {
        /**
         * There is one map per fragment delegate. The view made in onCreateView and every getMap
         * and getMapAsync answer share it.
         */
        val map = MapState()

        fun asProxy(): IMapFragmentDelegate = proxy(IMapFragmentDelegate::class.java) { method, args ->
            when (method.name) {
                "onCreateView" -> {
                    // The inflater arrives wrapped. Its context builds the view, which is recorded
                    // on the map so that later changes can invalidate it.
                    val inflater = ObjectWrapper.unwrap<Any>(args!![0] as IObjectWrapper) as LayoutInflater
                    ObjectWrapper.wrap(MapView(inflater.context, map).also { map.view = it })
                }
                "getMap" -> map.asProxy()
                "isReady" -> true
                "getMapAsync" -> {
                    val callback = args!![0]!!
                    // The delivering method is the callback's first public method that takes a
                    // single IGoogleMapDelegate. It is invoked in a post to the main looper, so
                    // the app receives the map only once the looper runs.
                    val deliver = callback.javaClass.methods.first { m -> m.parameterTypes.singleOrNull() == IGoogleMapDelegate::class.java }.apply { isAccessible = true }
                    Handler(Looper.getMainLooper()).post { deliver.invoke(callback, map.asProxy()) }
                    null
                }
                else -> null
            }
        }
    }

    /** The map: its markers, camera, padding and marker-click listener. */
    private class MapState {
        /**
         * Markers are kept in insertion order; drawing and hit testing sort them by zIndex each
         * time.
         */
        val markers = mutableListOf<MarkerState>()
        /**
         * The camera starts at latitude 0, longitude 0 and zoom 3 until a camera update moves it.
         */
        var target = LatLng(0.0, 0.0)
        var zoom = 3f
        var markerClickListener: Any? = null
        var view: View? = null
        private var delegate: IGoogleMapDelegate? = null

        /**
         * The proxy is built once and cached in delegate, so every caller of getMap or getMapAsync
         * gets the same object.
         */
        fun asProxy(): IGoogleMapDelegate = delegate ?: proxy(IGoogleMapDelegate::class.java) { method, args ->
            when (method.name) {
                "addMarker" -> addMarker(args!![0] as MarkerOptions)
                "clear" -> { markers.clear(); redraw() }
                "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" -> {
                    // All four camera methods unwrap the same CameraMove. A field it leaves null
                    // keeps the current target or zoom, and an animated move takes effect at once.
                    val move = ObjectWrapper.unwrap<Any>(args!![0] as IObjectWrapper) as CameraMove
                    move.target?.let { target = it }
                    move.zoom?.let { zoom = it }
                    redraw()
                }
                "getCameraPosition" -> CameraPosition(target, zoom, 0f, 0f)
                "getUiSettings" -> proxy(IUiSettingsDelegate::class.java) { _, _ -> null }
                "setOnMarkerClickListener" -> { markerClickListener = args?.get(0); null }
                else -> null
            }
        }.also { delegate = it }

        private fun addMarker(options: MarkerOptions): Any {
            // The icon is read into a bitmap here, while the options still hold its descriptor.
            // The default descriptor yields null, and the marker is then drawn as a round pin.
            val state = MarkerState(options.position, options.title, bitmapOf(options.icon), options.zIndex)
            markers += state
            redraw()
            return markerProxy(state)
        }

        /**
         * Each call builds a new proxy over the same MarkerState. Two proxies of one marker are
         * therefore not equal, but both report the same id string, derived from the state's
         * identity hash. Branches that change a drawn field redraw; setting the title does not,
         * because onDraw draws no titles.
         */
        fun markerProxy(state: MarkerState): Any = proxy(Class.forName(MARKER_DELEGATE)) { method, args ->
            when (method.name) {
                "zzi" -> state.position
                "zzl" -> state.title
                "zzj" -> "m${System.identityHashCode(state)}"
                "zzf" -> state.zIndex
                "zzG" -> true
                "zzn" -> { markers.remove(state); redraw() }
                "zzs" -> { state.icon = ObjectWrapper.unwrap<Any>(args!![0] as IObjectWrapper) as? Bitmap; redraw() }
                "zzu" -> { state.position = args!![0] as LatLng; redraw() }
                "zzy" -> { state.title = args!![0] as String?; null }
                "zzA" -> { state.zIndex = args!![0] as Float; redraw() }
                else -> null
            }
        }

        /**
         * The descriptor is read through its first public no-argument method that returns
         * IObjectWrapper. The wrapped value is a Bitmap for a descriptor made from a bitmap and a
         * string otherwise, and a string gives null here.
         */
        private fun bitmapOf(descriptor: BitmapDescriptor?): Bitmap? {
            descriptor ?: return null
            val wrapped = descriptor.javaClass.methods.firstOrNull { it.returnType == IObjectWrapper::class.java && it.parameterCount == 0 }
                ?.apply { isAccessible = true }?.invoke(descriptor) as IObjectWrapper? ?: return null
            return ObjectWrapper.unwrap<Any>(wrapped) as? Bitmap
        }

        private fun redraw(): Any? {
            // postInvalidate schedules a redraw even when a change is made off the main thread.
            // Before a view exists it does nothing.
            view?.postInvalidate()
            return null
        }

        /** The tapped marker (the topmost pin under the point) goes to the marker-click listener. */
        fun tap(x: Float, y: Float, width: Int, height: Int) {
            // Markers are tried from the highest zIndex down, so the topmost pin wins. A hit box
            // spans the pin's width, centred on the projected point, and the pin's height above
            // that point. A marker with no icon uses 24 by 32 pixels: a point projected to (180,
            // 320) is hit by taps with x from 168 to 192 and y from 288 to 320.
            val hit = markers.sortedByDescending { it.zIndex }.firstOrNull { m ->
                val (px, py) = project(m.position, width, height)
                val pin = m.icon
                val w = (pin?.width ?: 24) / 2f
                val h = (pin?.height ?: 32).toFloat()
                x in px - w..px + w && y in py - h..py
            } ?: return
            val listener = markerClickListener ?: return
            // The listener method called is the first one that takes a single marker delegate. If
            // no method matches, the tap is dropped.
            listener.javaClass.methods.firstOrNull { it.parameterTypes.singleOrNull()?.name == MARKER_DELEGATE }
                ?.apply { isAccessible = true }?.invoke(listener, markerProxy(hit))
        }

        /** Web-Mercator pixels of a position relative to the camera target at the view's centre. */
        fun project(position: LatLng, width: Int, height: Int): Pair<Float, Float> {
            // The world is 256 times 2 to the zoom pixels wide. At zoom 3 that is 2048, so a
            // longitude 360/2048 degrees east of the target lands one pixel right of the centre.
            val scale = 256.0 * 2.0.pow(zoom.toDouble())
            fun x(lng: Double) = (lng + 180.0) / 360.0 * scale
            // Mercator y grows southward, as screen y does. Latitude 0 maps to half the scale, so
            // a target on the equator sits at the vertical centre.
            fun y(lat: Double) = (1 - ln(tan(PI / 4 + Math.toRadians(lat) / 2)) / PI) / 2 * scale
            return Pair(
                (width / 2.0 + x(position.longitude) - x(target.longitude)).toFloat(),
                (height / 2.0 + y(position.latitude) - y(target.latitude)).toFloat()
            )
        }
    }

    /** The map's view: a plain background with each pin and its label. */
    private class MapView(context: Context, private val map: MapState) : View(context) {
        private val grid = Paint().apply { color = Color.rgb(205, 214, 200); strokeWidth = 1f }
        private val pinPaint = Paint()

        init {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            contentDescription = "Map"
        }

        /**
         * Grid lines are drawn every 64 pixels. Markers are then painted in rising zIndex, so
         * higher ones end up on top. An icon's bottom centre sits on the projected point, which
         * matches the hit box used in tap.
         */
        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.rgb(229, 236, 223))
            for (i in 0..width step 64) canvas.drawLine(i.toFloat(), 0f, i.toFloat(), height.toFloat(), grid)
            for (i in 0..height step 64) canvas.drawLine(0f, i.toFloat(), width.toFloat(), i.toFloat(), grid)
            map.markers.sortedBy { it.zIndex }.forEach { m ->
                val (x, y) = map.project(m.position, width, height)
                val pin = m.icon
                if (pin != null) {
                    canvas.drawBitmap(pin, x - pin.width / 2f, y - pin.height, pinPaint)
                } else {
                    // Without an icon, a circle of radius 12 is drawn with its bottom edge on the
                    // projected point.
                    canvas.drawCircle(x, y - 12f, 12f, Paint().apply { color = Color.rgb(71, 119, 152) })
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Only ACTION_UP tests for a marker hit. Returning true for every event keeps the rest
            // of each gesture coming to this view.
            if (event.action == MotionEvent.ACTION_UP) map.tap(event.x, event.y, width, height)
            return true
        }
    }
}
