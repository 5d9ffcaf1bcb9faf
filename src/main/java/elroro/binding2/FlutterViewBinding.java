/*
 * Holds the FlutterView reference for a data-bound layout. A subclass passes the view in along
 * with the usual binding arguments.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.flutter.embedding.android.FlutterView;

public abstract class FlutterViewBinding extends ViewDataBinding {
    public FlutterViewBinding(Object bindingComponent, View root, int localFieldCount, FlutterView flutterView) {
        super(bindingComponent, root, localFieldCount);
        this.flutterView = flutterView;
    }

    public final FlutterView flutterView;
}
