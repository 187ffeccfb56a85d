/*
 * Adapter that serves either as a CallbackToFutureAdapter resolver or as a surface transformation
 * listener, so the types of its two Object fields depend on the role. attachCompleter treats them
 * as InternalImageProcessor and ImageProcessor.Request and returns what InternalImageProcessor.a
 * returns. onTransformationInfoUpdate treats them as DefaultSurfaceProcessor and SurfaceRequest
 * and forwards the new info to DefaultSurfaceProcessor.f.
 */
package unnamed;

import androidx.camera.core.ImageProcessor;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.InternalImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class ProcessorCallback implements SurfaceRequest.TransformationInfoListener,
        CallbackToFutureAdapter.Resolver {
    public final Object processor;
    public final Object request;

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        InternalImageProcessor internalImageProcessor = (InternalImageProcessor) processor;
        ImageProcessor.Request request = (ImageProcessor.Request) this.request;
        return InternalImageProcessor.a(internalImageProcessor, request, completer);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        DefaultSurfaceProcessor processor = (DefaultSurfaceProcessor) this.processor;
        SurfaceRequest surfaceRequest = (SurfaceRequest) this.request;
        DefaultSurfaceProcessor.f(processor, surfaceRequest, transformationInfo);
    }

    /**
     * Types are not checked here; a mismatch throws ClassCastException only when a method
     * expecting other types is called.
     */
    public ProcessorCallback(Object processor, Object request) {
        this.processor = processor;
        this.request = request;
    }
}
