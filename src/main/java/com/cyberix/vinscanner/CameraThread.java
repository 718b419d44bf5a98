/*
 * Runs all camera work for a scanning screen as numbered messages on a handler. The flow is: setup
 * registers the surface callback and posts 4099; the camera wrapper is opened, and if a valid
 * surface exists it is configured through 4102; the 100 ms 4113 poll then starts. surfaceChanged
 * posts 4102, which picks preview and picture sizes and calls beginPreview. The public methods
 * only post messages. Preview frames go to PreviewCallback, and frameCount balances frames handed
 * out against buffers posted back through addCallbackBuffer. UI work goes through runOnUIThread,
 * and takePicture defers capture until the next auto-focus completion.
 */
package com.cyberix.vinscanner;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.regex.Pattern;

public class CameraThread extends WorkerThread implements Camera.AutoFocusCallback,
		Camera.PictureCallback, Camera.PreviewCallback,
		Camera.ShutterCallback, SurfaceHolder.Callback {

	/**
	 * Splits camera size lists such as "640x480,320x240" into single "WxH" entries.
	 */
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

	private final CameraCallback cameraCallback;
	private final TorchCallback torchCallback;
	private final PreviewCallback previewCallback;
	private final PictureCallback pictureCallback;

	/**
	 * Holds the wrapper chosen in 4099; it is set to null when every open attempt fails.
	 */
	private ScannerCamera camera;
	private FlashLight flashLight;

	/**
	 * True from beginPreview until endPreview; the 4113 poll and the 4105 focus request act only
	 * while it is set.
	 */
	private boolean previewing = false;
	/**
	 * Set when the 4113 poll re-attaches the plain preview callback, and cleared once more than 5
	 * frames are outstanding or the preview restarts.
	 */
	private boolean recovering = false;
	/**
	 * Incremented by onPreviewFrame and decremented by 4104, so it counts buffers that have been
	 * delivered but not yet returned.
	 */
	private long frameCount = 0;
	/**
	 * Wall-clock millis after which the poll forces onAutoFocus(false); Long.MAX_VALUE switches
	 * the timeout off.
	 */
	private long autoFocusDeadline = 0;
	private int previewHeight;
	private int previewWidth;

	/**
	 * Written by takePicture on the caller's thread and read in onAutoFocus; volatile makes the
	 * write visible across threads.
	 */
	private volatile boolean pictureRequested = false;

	private SurfaceView surfaceView;

	public CameraThread(SurfaceView surfaceView,
			CameraCallback cameraCallback, TorchCallback torchCallback,
			PreviewCallback previewCallback, PictureCallback pictureCallback) {
		this.surfaceView = surfaceView;
		this.cameraCallback = cameraCallback;
		this.torchCallback = torchCallback;
		this.previewCallback = previewCallback;
		this.pictureCallback = pictureCallback;
	}

	public static TorchCallback getTorchCallback(CameraThread thread) {
		return thread.torchCallback;
	}

	public static SurfaceView getSurfaceView(CameraThread thread) {
		return thread.surfaceView;
	}

	public static CameraCallback getCameraCallback(CameraThread thread) {
		return thread.cameraCallback;
	}

	/**
	 * Reads the "<type>-size-values" list, or else the single "<type>-size-value", then ranks the
	 * entries with the longest side within [min, max]. If nothing fits, it retries with no upper
	 * bound. It returns null when neither parameter exists or no entry parses.
	 */
	private Point chooseSize(Camera.Parameters params, String type, Point def,
			int min, int max) {

		String valueStr = params.get(type + "-size-values");

		if (valueStr == null) {
			valueStr = params.get(type + "-size-value");
		}

		Point result = null;

		if (valueStr != null) {
			log(type + "size-value[s]: " + valueStr);

			result = findBestSize(valueStr, def, min, max);

			if (result == null) {
				result = findBestSize(valueStr, def, min, Integer.MAX_VALUE);
			}
		}

		return result;
	}

	/**
	 * Scores each "WxH" entry as |idealRatio - ratio| * 1000000 + (longest side - min) and keeps
	 * the lowest score, with ties going to the first entry. Example: ideal 800x480 with min 480
	 * gives 320 for 800x480, against about 333493 for 640x480, so 800x480 wins.
	 */
	private Point findBestSize(String sizeValues, Point idealSize, int min,
			int max) {
		log("FindBestSize: " + idealSize + "," + min + "," + max);

		float bestDiff = Float.MAX_VALUE;
		int bestX = 0;
		int bestY = 0;
		float v = (float) idealSize.x / idealSize.y;

		String[] valueAry = COMMA_PATTERN.split(sizeValues);

		for (String val : valueAry) {
			val = val.trim();
			int cX = val.indexOf('x');

			if (cX >= 0) {
				int x;
				int y;

				try {
					x = Integer.parseInt(val.substring(0, cX));
					y = Integer.parseInt(val.substring(cX + 1));
				} catch (NumberFormatException e) {
					continue;
				}

				// The range check uses the longer side, so 480x800 and 800x480 are treated alike.
				int size = Math.max(x, y);

				if (size >= min && size <= max) {
					float vTmp = (float) x / y;
					// Aspect ratio mismatch weighs far more than the size above the minimum.
					float absTmp = Math.abs(v - vTmp) * 1000000;

					float diffTmp = absTmp + size - min;

					log("ABS: " + diffTmp + ", SIZE: " + val + ", v:" + vTmp);

					if (diffTmp < bestDiff) {
						// Both terms are non-negative, so a score of 0 cannot be beaten and the
						// scan stops early.
						if (diffTmp == 0) {
							bestX = x;
							bestY = y;
							break;
						} else {
							bestDiff = diffTmp;
							bestX = x;
							bestY = y;
						}
					}
				}
			}
		}

		Point result = null;

		// bestX and bestY stay 0 when no entry passed the range check, and the method then returns
		// null.
		if (bestX > 0 && bestY > 0) {
			result = new Point(bestX, bestY);
		}

		log("Result: " + result);

		return result;
	}

	/**
	 * Queues a preview stop, runs the base finish, and then hides and drops the surface view.
	 */
	@Override
	public void finish() {
		stopPreview();
		super.finish();

		if (surfaceView != null) {
			surfaceView.setVisibility(View.GONE);
			surfaceView = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// open the camera
		case 4099: {

			// Catching Throwable also covers linkage errors, so a failure in any wrapper
			// constructor falls through to the next simpler wrapper.
			try {
				camera = new ScannerCamera9();
			} catch (Throwable e) {
				try {
					camera = new ScannerCamera8();
				} catch (Throwable e1) {
					camera = new ScannerCamera();
				}
			}

			// Makes up to three attempts. A false return retries at once, and an exception retries
			// after a 200 ms sleep; camera.closed() then decides whether the open failed.
			for (int attempts = 0; attempts < 3; attempts++) {

				try {

					if (camera.open()) {
						break;
					}

				} catch (Exception e) {
					e.getMessage();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e2) {
					}
				}
			}

			// On failure the poll is never started and the only result is an error toast.
			if (camera.closed()) {
				camera = null;
				runOnUIThread(new CameraErrorToast(this));

				return;
			}

			SurfaceHolder holder = surfaceView.getHolder();

			Surface surface = holder.getSurface();
			// Configures at once for a surface that is already valid, using its current frame,
			// instead of waiting for a later surfaceChanged call.
			if (surface != null && surface.isValid()) {
				log("SurfaceView VALID");
				Rect frame = holder.getSurfaceFrame();

				surfaceChanged(holder, 0, frame.width(), frame.height());
			}

			runOnUIThread(new PreviewVisibilityTask(this));

			// The hasMessages check keeps a single self-rescheduling poll chain alive.
			if (!handler.hasMessages(4113)) {
				handler.sendEmptyMessage(4113);
			}

			break;
		}

		// periodic frame and auto focus check
		case 4113:

			// Reschedules first, so the poll keeps running even when the checks below throw.
			handler.sendEmptyMessageDelayed(4113, 100);

			if (previewing) {

				// When the focus timeout expires, the poll treats it as a failed focus, which also
				// fires any pending picture request.
				if (System.currentTimeMillis() > autoFocusDeadline) {
					onAutoFocus(false, camera.camera);
				}

				// Re-attach the preview callback when few frames are pending.
				if (previewCallback != null && !recovering && frameCount < 5) {
					log("RECOVERY " + frameCount);
					camera.setPreviewCallback(this);
					recovering = true;
				}
			}

			break;

		// configure the camera for the surface
		case 4102: {

			// Stops any running preview before the parameters change.
			endPreview(false);

			SurfaceHolder holder = (SurfaceHolder) msg.obj;

			try {
				Camera.Parameters params = camera.getParameters();

				int surfaceWidth = msg.arg1;
				int surfaceHeight = msg.arg2;

				Point reqSize = null;

				// Request the size in landscape orientation.
				if (surfaceWidth > surfaceHeight) {
					// Example: a 480x800 surface requests 800x480.
					reqSize = new Point(surfaceWidth, surfaceHeight);
				} else {
					reqSize = new Point(surfaceHeight, surfaceWidth);
				}

				// The preview's longest side must be at least 480 and at most the requested width,
				// capped at 1024 when frames are consumed; for a 1920x1080 surface the cap is
				// 1024.
				Point previewSize = chooseSize(params, "preview", reqSize, 480,
						previewCallback != null ? Math.min(1024, reqSize.x) : reqSize.x);

				if (previewSize == null) {
					// The fallback rounds each side down to a multiple of 8, so 803x481 becomes
					// 800x480.
					previewSize = new Point(reqSize.x >> 3 << 3,
							reqSize.y >> 3 << 3);
				}

				params.setPreviewSize(previewSize.x, previewSize.y);

				// Picture sizes are ranked against the preview's aspect ratio, with a longest side
				// of 800 to 1280.
				Point pictureSize = chooseSize(params, "picture", previewSize, 800, 1280);

				if (pictureSize != null) {
					log("PictureSize: " + pictureSize.x + "x" + pictureSize.y);
					params.setPictureSize(pictureSize.x, pictureSize.y);
				}

				if (torchCallback != null) {
					// HACK: Modify preview flash mode on Behold II
					if (Build.MODEL.contains("Behold II")
							&& AQActivity.sdkVersion == Build.VERSION_CODES.CUPCAKE) {
						params.set("flash-value", 1);
					} else {
						params.set("flash-value", 2);
					}

					// HACK: Override default flash mode
					String flashModes = ","
							+ params.get("flash-mode-values") + ",";

					if (flashModes.indexOf(",off,") >= 0) {
						params.set("flash-mode", "off");
					}
				}

				params.setPictureFormat(ImageFormat.JPEG);

				// Commit all parameter changes in one call.
				camera.setParameters(params);

				// Read from the local params after the commit; these are the dimensions passed
				// along with every frame.
				Camera.Size actual = params.getPreviewSize();

				previewHeight = actual.height;
				previewWidth = actual.width;

				camera.setPreviewDisplay(holder);

				beginPreview();

			} catch (Exception e) {
				e.printStackTrace();

				// If the open fails, 4099 has already toasted and camera is null, so no second
				// toast appears.
				if (camera != null) {
					runOnUIThread(new CameraErrorToast(this));
				}
			}

			break;
		}

		// restart preview
		case 4103:
			beginPreview();
			break;

		// stop preview
		case 4101:
			endPreview(false);
			break;

		// switch the torch
		case 4100:

			// flashLight exists only after beginPreview ran with a torch callback, so the message
			// is ignored before that.
			if (flashLight != null) {
				Boolean on = (Boolean) msg.obj;
				camera.stopPreview();

				if (previewCallback != null) {
					camera.clearPreviewCallback();
					camera.setupCallbackBuffers(camera.getParameters());
					camera.setPreviewCallbackWithBuffer(this);
				}

				flashLight.setOn(on);

				runOnUIThread(new TorchStatusTask(this, on));
				camera.startPreview();
			}

			break;

		// give a preview buffer back to the camera
		case 4104: {
			// The buffer is only returned to an open camera, but frameCount is decremented either
			// way.
			if (camera != null) {
				byte[] buf = (byte[]) msg.obj;
				camera.addCallbackBuffer(buf);
			}

			--frameCount;

			break;
		}

		// auto focus
		case 4105: {
			log("AUTOFOCUS");
			long now = System.currentTimeMillis();
			// The timeout is 1 s when not previewing or when autoFocus throws, and 5 s once focus
			// has started; onAutoFocus resets it.
			autoFocusDeadline = now + 1000;

			if (previewing) {

				try {
					camera.autoFocus(this);
					autoFocusDeadline = now + 5000;
				} catch (Exception e) {
				}
			}

			break;
		}
		}
	}

	private void beginPreview() {

		// Starts the preview, lazily creates the flashlight, reports torch support to the UI, and
		// then arms the frame buffers.
		camera.startPreview();

		if (torchCallback != null) {
			if (flashLight == null) {
				flashLight = new FlashLight(surfaceView.getContext(), camera.camera);
			}

			TorchCallback.TorchStatus status = flashLight.isSupported() ? TorchCallback.TorchStatus.OFF
					: TorchCallback.TorchStatus.DISABLED;
			runOnUIThread(new TorchStatusApplier(this, status));
		}

		if (cameraCallback != null) {
			runOnUIThread(new PreviewStartedNotifier(this));
		}

		// Disables the poll's forced focus until the first 4105 message runs.
		autoFocusDeadline = Long.MAX_VALUE;

		pictureRequested = false;
		previewing = true;

		if (previewCallback != null) {
			camera.setupCallbackBuffers(camera.getParameters());
			camera.setPreviewCallbackWithBuffer(this);
			recovering = false;
			// The first focus request comes 1 s after the preview starts, and only when frames are
			// consumed.
			handler.sendEmptyMessageDelayed(4105, 1000);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		autoFocusDeadline = Long.MAX_VALUE;

		if (pictureRequested) {
			camera.takePicture(this, null, this);
		}

		if (previewCallback != null) {
			handler.sendEmptyMessageDelayed(4105, success ? 1000 : 0);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		log("onPictureTaken: " + (data == null ? -1 : data.length));
		pictureCallback.onPictureTaken(data);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null) {
			return;
		}

		++frameCount;

		if (frameCount > 5) {
			this.camera.setPreviewCallback(null);
			recovering = false;
		}

		previewCallback.onPreviewFrame(data, previewWidth, previewHeight);
	}

	@Override
	public void onShutter() {
		log("onShutter");
		// Passes forShutter = true so that the stopPreview and clearPreviewCallback calls are
		// skipped during capture, while the state still resets and listeners are notified.
		endPreview(true);
		pictureCallback.onShutter();
	}

	private void endPreview(boolean forShutter) {

		// Acts only while previewing, so repeated stops are no-ops.
		if (previewing) {
			previewing = false;

			if (!forShutter) {
				if (previewCallback != null) {
					camera.clearPreviewCallback();
				}

				camera.stopPreview();
			}

			boolean hasFlashlight = flashLight != null;
			boolean hasCameraCallback = cameraCallback != null;

			if (hasCameraCallback || hasFlashlight) {
				runOnUIThread(new PreviewStoppedNotifier(this, hasFlashlight, hasCameraCallback));
			}
		}
	}

	public void autoFocus() {
		handler.sendEmptyMessage(4105);
	}

	public void addCallbackBuffer(byte[] buf) {
		handler.sendMessage(handler.obtainMessage(4104, buf));
	}

	public void restartPreview() {
		handler.sendEmptyMessage(4103);
	}

	public void setFlash(boolean on) {
		handler.sendMessage(handler.obtainMessage(4100, on));
	}

	@Override
	public void setup() {
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		handler.sendEmptyMessage(4099);
	}

	public void stopPreview() {
		handler.sendEmptyMessage(4101);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		log("surfaceChanged holder: " + holder + ", format " + format + ", "
				+ width + "x" + height);

		// A landscape or square surface is configured; a portrait surface stops the preview
		// instead.
		if (width >= height) {
			Message msg = handler.obtainMessage(
					4102, width, height, holder);

			handler.sendMessage(msg);
		} else {
			stopPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		log("surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		log("surfaceDestroyed");
	}

	public void takePicture() {
		// The picture is taken when this focus completes, or when its 5 s timeout expires.
		pictureRequested = true;
		autoFocus();
	}

	@Override
	public void teardown() {
		// Turns the torch off and releases the camera; the camera reference itself is kept.
		SurfaceHolder holder = surfaceView.getHolder();

		if (holder != null) {
			holder.removeCallback(this);
		}

		if (flashLight != null) {
			flashLight.setOn(false);
			flashLight = null;
		}

		if (camera != null) {
			camera.release();
		}
	}

  public static interface CameraCallback {

    void onPreviewStarted();

    void onPreviewStopped();
  }

  /**
   * Buffers given to onPreviewFrame are handed back to the camera once posted to
   * addCallbackBuffer, and this also lowers frameCount.
   */
  public static interface PreviewCallback {

    void onPreviewFrame(byte[] data, int width, int height);
  }

  public static interface PictureCallback {

    void onPictureTaken(byte[] data);
    void onShutter();
  };

  public static interface TorchCallback {

    /**
     * beginPreview reports OFF when the flashlight is supported and DISABLED when it is not.
     */
    public static enum TorchStatus {
      DISABLED, ON, OFF
    };

    void setTorchStatus(TorchStatus status);
  }
}
