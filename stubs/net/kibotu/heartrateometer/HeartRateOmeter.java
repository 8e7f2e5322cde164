// Stand-in for HeartRateOmeter (net.kibotu.heartrateometer), which no registry here serves: written
// for this app's callers. It reads the camera's preview frames with the torch on, tells from each
// frame's red level whether a finger covers the lens, counts a beat each time the red level falls
// below its running mean, and emits the beats per minute over the last averaging window.
package net.kibotu.heartrateometer;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayDeque;
import java.util.List;

public class HeartRateOmeter {
    /** A mean red level at or above this, out of 255, means a finger covers the lit lens. */
    private static final int FINGER_RED = 150;
    /** How far the running mean moves towards each new red level. */
    private static final double MEAN_WEIGHT = 0.1;
    /** Beats closer than this are noise: it caps the rate at 200 a minute. */
    private static final long MIN_BEAT_INTERVAL = 300;

    private int averageAfterSeconds = 3;
    private Consumer<Boolean> fingerDetectionListener;
    private final ArrayDeque<Long> beats = new ArrayDeque<>();
    private Boolean finger;
    private long fingerSince;
    private double mean;
    private boolean above;

    public static class Bpm {
        public final int value;

        public Bpm(int value) {
            this.value = value;
        }

        public Bpm copy(int value) {
            return new Bpm(value);
        }

        @Override
        public String toString() {
            return "Bpm(value=" + value + ")";
        }
    }

    public HeartRateOmeter withAverageAfterSeconds(int averageAfterSeconds) {
        this.averageAfterSeconds = averageAfterSeconds;
        return this;
    }

    public HeartRateOmeter setFingerDetectionListener(Consumer<Boolean> fingerDetectionListener) {
        this.fingerDetectionListener = fingerDetectionListener;
        return this;
    }

    /**
     * Opens the camera with the view as its preview on subscribe; disposing releases it.
     */
    public Observable<Bpm> bpmUpdates(final SurfaceView preview) {
        return Observable.create(emitter -> {
            final Camera camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size smallest = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (smallest == null || size.width * size.height < smallest.width * smallest.height) {
                    smallest = size;
                }
            }
            if (smallest != null) {
                parameters.setPreviewSize(smallest.width, smallest.height);
            }
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(preview.getHolder());
            final Camera.Size size = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback((data, cam) -> {
                try {
                    int bpm = onFrame(redLevel(data, size.width, size.height), SystemClock.elapsedRealtime());
                    if (bpm > 0) {
                        emitter.onNext(new Bpm(bpm));
                    }
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            });
            camera.startPreview();
            emitter.setCancellable(() -> {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            });
        });
    }

    /**
     * Returns the beats per minute once a finger has covered the lens for the whole averaging
     * window and a beat ends this frame, else 0.
     */
    private int onFrame(int red, long now) throws Exception {
        boolean detected = red >= FINGER_RED;
        if (finger == null || finger != detected) {
            finger = detected;
            fingerSince = now;
            mean = red;
            beats.clear();
            if (fingerDetectionListener != null) {
                fingerDetectionListener.accept(detected);
            }
        }
        if (!detected) {
            return 0;
        }
        mean += (red - mean) * MEAN_WEIGHT;
        boolean wasAbove = above;
        above = red > mean;
        if (!wasAbove || above || (!beats.isEmpty() && now - beats.getLast() < MIN_BEAT_INTERVAL)) {
            return 0;
        }
        beats.add(now);
        long window = averageAfterSeconds * 1000L;
        while (now - beats.getFirst() > window) {
            beats.removeFirst();
        }
        if (now - fingerSince < window || beats.size() < 2) {
            return 0;
        }
        return Math.round(60000f * (beats.size() - 1) / (now - beats.getFirst()));
    }

    /**
     * The mean red level, 0 to 255, of an NV21 frame: each pixel's luma with the V of its 2x2 block.
     */
    static int redLevel(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        long sum = 0;
        for (int row = 0; row < height; row++) {
            int vIndex = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = Math.max((nv21[row * width + col] & 0xff) - 16, 0);
                int v = (nv21[vIndex + (col & ~1)] & 0xff) - 128;
                sum += Math.min(Math.max((1192 * y + 1634 * v) >> 10, 0), 255);
            }
        }
        return (int) (sum / frameSize);
    }
}
