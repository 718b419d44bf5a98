package camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.valnevex.marketplace.ui.activities.qrscanner.camera.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;

import app.camera.BaseFrameProcessor;
import app.camera.CameraPreviewCallback;

/**
 * The scanner's camera: opens the back camera on a preview surface and hands each preview frame
 * to the frame processor on a thread of its own. Frames arrive in buffers registered in
 * bufferMap; CameraPreviewCallback passes them to the holder.
 */
public class CameraSource {

    /**
     * The frame hand-over between the camera callback and the processing thread: the callback
     * puts a buffer and notifies lock; the thread takes it, processes it and gives it back.
     */
    public static final class BufferCallbackHolder implements Runnable {
        public final Object lock = new Object();
        public final CameraSource cameraSource;
        public ByteBuffer buffer;
        public boolean active;

        public BufferCallbackHolder(CameraSource cameraSource) {
            this.cameraSource = cameraSource;
        }

        @Override
        public void run() {
            while (true) {
                ByteBuffer data;
                synchronized (lock) {
                    while (active && buffer == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = buffer;
                    buffer = null;
                }
                CameraSource source = cameraSource;
                synchronized (source.processorLock) {
                    if (source.frameProcessor != null) {
                        source.frameProcessor.process(data, source.previewWidth, source.previewHeight, source.graphicOverlay);
                    }
                }
                // Under lock and only while active: stop() clears active under lock before it
                // releases the camera, so no buffer reaches a released camera.
                synchronized (lock) {
                    Camera camera = source.camera;
                    if (active && camera != null) {
                        camera.addCallbackBuffer(data.array());
                    }
                }
            }
        }
    }

    public final GraphicOverlay graphicOverlay;
    public final Object processorLock = new Object();
    public final IdentityHashMap<byte[], ByteBuffer> bufferMap = new IdentityHashMap<>();
    public BaseFrameProcessor frameProcessor;
    public Camera camera;
    public int previewWidth;
    public int previewHeight;
    private BufferCallbackHolder holder;
    private Thread processingThread;

    public CameraSource(GraphicOverlay graphicOverlay) {
        this.graphicOverlay = graphicOverlay;
    }

    /** Opens the camera and starts the preview on the surface; throws when there is no camera. */
    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("No camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        int bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1;
        holder = new BufferCallbackHolder(this);
        camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback(holder));
        for (int i = 0; i < 4; i++) {
            byte[] array = new byte[bufferSize];
            bufferMap.put(array, ByteBuffer.wrap(array));
            camera.addCallbackBuffer(array);
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
            bufferMap.clear();
            throw e;
        }
        camera.startPreview();
        holder.active = true;
        processingThread = new Thread(holder);
        processingThread.start();
    }

    /** Stops the preview and the processing thread, and releases the camera. */
    public synchronized void stop() {
        if (holder != null) {
            synchronized (holder.lock) {
                holder.active = false;
                holder.lock.notifyAll();
            }
        }
        processingThread = null;
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
        bufferMap.clear();
    }

    /** "torch" or "off". */
    public synchronized void updateFlashMode(String flashMode) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }
}
