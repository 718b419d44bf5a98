/*
 * Hands each filled camera preview frame to a waiting consumer and recycles the frame buffer that
 * consumer held before. Under the holder's lock, any buffer still held is given back to the camera
 * with addCallbackBuffer. Then, if the frame's array is a key in the source's bufferMap, its
 * ByteBuffer is stored in the holder and every thread waiting on the lock is woken.
 */
package app.camera;

import android.hardware.Camera;

import java.nio.ByteBuffer;

import camera.CameraSource;

import app.kotlin.unit.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class CameraPreviewCallback implements Camera.PreviewCallback {

    public final CameraSource.BufferCallbackHolder holder;

    @Override
    public final void onPreviewFrame(byte[] bytes, Camera camera) {
        CameraSource.BufferCallbackHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(bytes, "data");
        Intrinsics.checkNotNullParameter(camera, "camera");
        Object object = holder.lock;
        CameraSource cameraSource = holder.cameraSource;
        synchronized (object) {
            ByteBuffer buffer = holder.buffer;
            if (buffer != null) {
                camera.addCallbackBuffer(buffer.array());
                holder.buffer = null;
            }
            // Arrays compare by identity, so only the exact array instance registered in bufferMap
            // matches; any other frame array leaves holder.buffer null.
            if (cameraSource.bufferMap.containsKey(bytes)) {
                holder.buffer = cameraSource.bufferMap.get(bytes);
                holder.lock.notifyAll();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    public CameraPreviewCallback(CameraSource.BufferCallbackHolder holder) {
        this.holder = holder;
    }
}
