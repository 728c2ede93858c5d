/*
 * Runs video frames, held as GL texture ids, through a chain of filters, then produces thumbnails
 * for a shared timestamp queue. init must run first, because renderFrame returns at once while
 * beautyFilter is null. startFilters adds the rotation, scale and optional sticker filters, and
 * setSize must precede the scale step, which reads size. While running is true, renderFrame only
 * rotates the frame and emits thumbnails. Otherwise it rebuilds the overlay list, applies the
 * beauty, color, post-processor and scale steps, and emits thumbnails at the queue's pace.
 * lastFrame and lastInputTexture keep the latest input so setMode can draw it again.
 */
package com.tencent.liteav.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.liteav.beauty.BeautyFilter;
import com.tencent.liteav.beauty.BeautyFilter.BeautyOverlay;
import com.tencent.liteav.config.ConfigManager;
import com.tencent.liteav.config.EditorSettings;
import com.tencent.liteav.config.FrameQueue;
import com.tencent.liteav.config.VideoSession;
import com.tencent.liteav.edit.items.SubtitleItem;
import com.tencent.liteav.edit.items.TextItem;
import com.tencent.liteav.edit.items.TextStyle;
import com.tencent.liteav.editer.FrameCallback;
import com.tencent.liteav.editer.PostFrameListener;
import com.tencent.liteav.model.CropInfo;
import com.tencent.liteav.model.EffectInfo;
import com.tencent.liteav.model.FrameSize;
import com.tencent.liteav.model.ImageOverlay;
import com.tencent.liteav.model.OverlayInfo;
import com.tencent.liteav.model.VideoFrame;
import com.tencent.liteav.util.BitmapProcessor;
import com.tencent.liteav.util.BitmapTransformer;
import com.tencent.liteav.util.FrameTimes;

import java.util.ArrayList;
import java.util.List;

public class FrameProcessor {
    private Context context;
    private PostFrameListener postProcessor;
    private BeautyFilter beautyFilter;
    private int lastInputTexture;
    private VideoSession videoSession;
    /**
     * Overlay list rebuilt on every full render and handed to beautyFilter. It is drawn from the
     * crop cover, the timed tracks and the subtitle source.
     */
    private ArrayList<BeautyOverlay> overlays;
    private TextTrackSource subtitleTracks;
    private BitmapTrackSource bitmapTracks;
    private SubtitleSource subtitleSource;
    private ImageTrackSource imageTracks;
    private VideoFrame currentFrame;
    private TransformFilter rotationFilter;
    private TransformFilter scaleFilter;
    private FrameCallback callback;
    private EffectFilter stickerFilter;
    private ColorFilter colorFilter;
    private FrameSize size;
    /**
     * 1 skips the timed subtitle, image and bitmap tracks during a full render. It also makes
     * setMode redraw without checking rotation.
     */
    private int mode;
    /**
     * Session rotation saved by adjustRotation while processState is 2. setMode(2) reads it once
     * and then clears it.
     */
    private int rotationOffset;
    private VideoFrame lastFrame;
    /**
     * Chooses the short path in renderFrame: rotate and thumbnail only, with no overlays, beauty,
     * color or scale.
     */
    private boolean running = false;
    /**
     * Guards only callback, which setCallback may replace from another thread.
     */
    private Object lock = new Object();

    public FrameProcessor(Context context) {
        this.context = context;
    }

    public void init() {
        videoSession = VideoSession.getInstance();
        beautyFilter = new BeautyFilter(context, true);
        colorFilter = new ColorFilter(context);
        subtitleTracks = TextTrackSource.getInstance();
        imageTracks = ImageTrackSource.getInstance();
        bitmapTracks = BitmapTrackSource.getInstance();
        subtitleSource = SubtitleSource.getInstance();
    }

    /**
     * The sticker filter exists only if the thumbnail queue has entries right now. Without it, the
     * deliver methods still poll the queue but never call onThumbnail.
     */
    public void startFilters() {
        if (!FrameQueue.getInstance().isEmpty()) {
            stickerFilter = new EffectFilter(false);
            stickerFilter.init();
        }
        scaleFilter = new TransformFilter(false);
        scaleFilter.init();
        rotationFilter = new TransformFilter(true);
        rotationFilter.init();
    }

    /**
     * Frees the filters made by startFilters and nulls them, so later renders pass the texture
     * through those steps unchanged.
     */
    public void stopFilters() {
        if (stickerFilter != null) {
            stickerFilter.release();
            stickerFilter = null;
        }
        if (scaleFilter != null) {
            scaleFilter.release();
            scaleFilter = null;
        }
        if (rotationFilter != null) {
            rotationFilter.release();
            rotationFilter = null;
        }
    }

    /**
     * The color filter is released but its reference is kept. Nulling beautyFilter makes every
     * later renderFrame return immediately.
     */
    public void release() {
        if (colorFilter != null) {
            colorFilter.release();
        }
        if (beautyFilter != null) {
            beautyFilter.release();
            beautyFilter = null;
        }
        if (overlays != null) {
            overlays.clear();
        }
        lastFrame = null;
    }

    public void setSize(FrameSize size) {
        this.size = size;
    }

    public void setPostProcessor(PostFrameListener processor) {
        this.postProcessor = processor;
    }

    public void setCallback(FrameCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
    }

    /**
     * Goes only to the beauty and rotation filters, and only when they exist, so calling it before
     * init or startFilters has no effect.
     */
    public void setTransformMatrix(float[] matrix) {
        if (beautyFilter != null) {
            beautyFilter.setTransformMatrix(matrix);
        }
        if (rotationFilter != null) {
            rotationFilter.setTransformMatrix(matrix);
        }
    }

    // Re-renders the last frame; mode 2 also accounts for a changed session rotation.
    public void setMode(int mode) {
        this.mode = mode;
        // Redraws even when lastFrame is null, since renderFrame then returns without doing
        // anything.
        if (mode == 1) {
            if (lastFrame != null) {
                adjustRotation(lastFrame);
            }
            renderFrame(lastInputTexture, lastFrame);
        } else if (mode == 2) {
            if (lastFrame != null) {
                adjustRotation(lastFrame);
            }
            int rotation = VideoSession.getInstance().getRotation();
            int lastRotation = VideoSession.getInstance().getLastRotation();
            int angle;
            // When an offset was saved, the angle is taken from it, and the offset is cleared so
            // it counts once. Example: rotation 90 with offset 90 gives angle 0, so no swap.
            // Without an offset, rotation 270 against lastRotation 180 gives 90, so width and
            // height swap.
            if (rotationOffset != 0) {
                angle = Math.abs(rotation - rotationOffset);
                rotationOffset = 0;
            } else {
                angle = Math.abs(rotation - lastRotation);
            }
            if ((angle == 90 || angle == 270) && lastFrame != null) {
                swapDimensions(lastFrame);
            }
            // this.lastInputTexture holds the first argument of the last renderFrame call, not an
            // angle.
            renderFrame(this.lastInputTexture, lastFrame);
            // Records the rotation used now so the next mode 2 call measures its change from here.
            VideoSession.getInstance().setLastRotation(rotation);
        }
    }

    /**
     * The first argument is used as the input texture id. It is stored in lastInputTexture so that
     * setMode can redraw lastFrame from it.
     */
    public void renderFrame(int inputTexture, VideoFrame frame) {
        if (beautyFilter == null) {
            return;
        }
        if (frame == null) {
            return;
        }
        // Short path. lastFrame and lastInputTexture are set after delivery, so an end-of-stream
        // drain here still sees the previous frame.
        if (running) {
            int texture = this.applyRotationFilter(inputTexture, frame);
            frame = this.adjustRotation(frame);
            this.deliverFrame(texture, frame);
            this.lastFrame = frame;
            this.lastInputTexture = inputTexture;
            return;
        }
        // A fresh list each frame, so overlays from the previous frame never carry over.
        overlays = new ArrayList();
        int textureId = inputTexture;
        // In this mode the rotation is applied before the other filters.
        if (EditorSettings.getInstance().getProcessMode() == 1) {
            textureId = this.applyRotationFilter(inputTexture, frame);
            frame = this.adjustRotation(frame);
        }
        // Every track source sees the frame before any overlays are gathered.
        bitmapTracks.updateFrame(frame);
        imageTracks.updateFrame(frame);
        subtitleTracks.updateFrame(frame);
        this.applyCrop();
        this.addCover();
        this.applySplitFilter();
        // The timed tracks are skipped in mode 1, but the cover and subtitle-source overlays are
        // still added.
        if (mode != 1) {
            this.addSubtitleTracks(frame);
            this.addImageTracks(frame);
            this.addBitmapOverlays(frame);
        }
        this.addSubtitleOverlays(frame);
        beautyFilter.setProcessMode(0);
        beautyFilter.setOverlays(overlays);
        beautyFilter.setBeautyOption(frame.getBeautyOption());
        // The beauty filter draws all collected overlays at the frame's current size. If the frame
        // was rotated above, that size is the swapped one.
        textureId = beautyFilter.process(textureId, frame.getWidth(), frame.getHeight(),
                0, 0, 0);
        textureId = this.applyColorFilter(textureId, frame);
        // The post-processor gets the texture twice: once to transform it before scaling, and once
        // after scaling to observe the final result.
        if (postProcessor != null) {
            textureId = postProcessor.processFrame(textureId, frame);
        }
        textureId = this.applyScaleFilter(textureId, frame);
        if (postProcessor != null) {
            postProcessor.onFrameProcessed(textureId, frame);
        }
        // Thumbnails come from the final scaled texture, taken only when the queue's next
        // timestamp is due.
        deliverFrameThrottled(textureId, frame);
        this.lastFrame = frame;
        currentFrame = frame;
        this.lastInputTexture = inputTexture;
    }

    private void addSubtitleOverlays(VideoFrame frame) {
        if (!subtitleSource.isEnabled()) {
            return;
        }
        List<SubtitleItem> subtitles = subtitleSource.getItems();
        if (subtitles == null || subtitles.size() == 0) {
            return;
        }
        // Time comes from FrameTimes divided by 1000. The loop stops at the first subtitle that
        // has not started, so it expects the items to be sorted by startTime. Example: at time
        // 1500, a 1000–2000 item is added, and an item starting at 1500 ends the loop.
        long time = FrameTimes.getTime(frame) / 1000;
        for (SubtitleItem subtitle : subtitles) {
            if (time <= subtitle.startTime) {
                break;
            }
            if (time > subtitle.startTime && time <= subtitle.endTime) {
                BeautyFilter.BeautyOverlay overlay = this.createOverlay(subtitle.bitmap, subtitle.style);
                overlays.add(overlay);
            }
        }
    }

    private VideoFrame adjustRotation(VideoFrame frame) {
        // A fixed rotation ignores the session rotation. Example: frame rotation 270 gives 360 -
        // 270 = 90, so width and height swap.
        if (frame.hasFixedRotation()) {
            int rotation = 360 - frame.getRotation();
            if (rotation == 90 || rotation == 270) {
                frame = this.swapDimensions(frame);
            }
            return frame;
        }
        int sessionRotation = VideoSession.getInstance().getRotation();
        // The result is not reduced modulo 360, so only an exact 90 or 270 swaps. Example: frame 0
        // with session 270 gives 90 and swaps. Frame 0 with session 0 gives 360 and does not.
        int rotation = 360 - frame.getRotation() - sessionRotation;
        if (rotation == 90 || rotation == 270) {
            frame = this.swapDimensions(frame);
        }
        // Saves the session rotation for setMode(2) while processState is 2.
        if (ConfigManager.getInstance().processState.get() == 2) {
            this.rotationOffset = sessionRotation;
        }
        return frame;
    }

    /**
     * Changes the frame in place and returns the same object, so callers holding the frame,
     * including lastFrame, see the swap.
     */
    private VideoFrame swapDimensions(VideoFrame frame) {
        int height = frame.getHeight();
        frame.setHeight(frame.getWidth());
        frame.setWidth(height);
        return frame;
    }

    private int applyScaleFilter(int texture, VideoFrame frame) {
        if (scaleFilter == null) {
            return texture;
        }
        // Zero-sized frames skip scaling, which also keeps a zero size out of the filter.
        if (frame.getWidth() == 0 || frame.getHeight() == 0) {
            return texture;
        }
        scaleFilter.setRenderMode(ConfigManager.getInstance().renderMode);
        scaleFilter.setInputSize(frame.getWidth(), frame.getHeight());
        // Output size comes from setSize, so it must be set before any full render with a scale
        // filter.
        scaleFilter.setOutputSize(size.width, size.height);
        texture = scaleFilter.process(texture);
        return texture;
    }

    private int applyRotationFilter(int texture, VideoFrame frame) {
        if (rotationFilter == null) {
            return texture;
        }
        if (frame.getWidth() == 0 || frame.getHeight() == 0) {
            return texture;
        }
        rotationFilter.setRenderMode(ConfigManager.getInstance().renderMode);
        int sessionRotation = VideoSession.getInstance().getRotation();
        // Same angle formula as adjustRotation, so the output size here matches the swapped frame
        // that adjustRotation produces next.
        int rotation = 360 - frame.getRotation() - sessionRotation;
        rotationFilter.setRotation(rotation);
        rotationFilter.setInputSize(frame.getWidth(), frame.getHeight());
        if (rotation == 90 || rotation == 270) {
            rotationFilter.setOutputSize(frame.getHeight(), frame.getWidth());
        } else {
            rotationFilter.setOutputSize(frame.getWidth(), frame.getHeight());
        }
        texture = rotationFilter.process(texture);
        return texture;
    }

    private int applyColorFilter(int texture, VideoFrame frame) {
        if (colorFilter != null) {
            colorFilter.updateFrame(frame);
            texture = colorFilter.process(frame, texture);
        }
        return texture;
    }

    private void addBitmapOverlays(VideoFrame frame) {
        List<ImageOverlay> overlays = bitmapTracks.getItems();
        // An empty source is built on demand for the current render size, then read again.
        if (overlays == null || overlays.size() == 0) {
            bitmapTracks.setRenderSize(size);
            bitmapTracks.buildItems(frame);
            overlays = bitmapTracks.getItems();
        }
        for (ImageOverlay overlay : overlays) {
            long position = frame.getTimestamp() / 1000;
            // Timestamp divided by 1000, compared against an inclusive start and end.
            if (position < overlay.startTime || position > overlay.endTime) {
                continue;
            }
            // The image is decoded from its file on every frame it is visible. A file that fails
            // to decode is skipped.
            Bitmap bitmap = BitmapFactory.decodeFile(overlay.path);
            if (bitmap == null) {
                continue;
            }
            // Any nonzero angle rotates the bitmap before it is placed; an angle of 0 uses it as
            // decoded.
            if (overlay.rotation == 0.0F) {
                this.overlays.add(createOverlay(bitmap, overlay.style));
            } else {
                bitmap = BitmapTransformer.rotate(overlay.rotation, bitmap);
                this.overlays.add(createOverlay(bitmap, overlay.style));
            }
        }
    }

    private void addImageTracks(VideoFrame frame) {
        List<TextItem> overlays = imageTracks.getItems();
        // Built lazily like the bitmap track, then filtered by an inclusive time window on
        // timestamp divided by 1000.
        if (overlays == null || overlays.size() == 0) {
            imageTracks.setRenderSize(size);
            imageTracks.buildItems(frame);
            overlays = imageTracks.getItems();
        }
        for (TextItem overlay : overlays) {
            long position = frame.getTimestamp() / 1000;
            if (position < overlay.startTime || position > overlay.endTime) {
                continue;
            }
            BeautyFilter.BeautyOverlay beautyOverlay = this.createOverlay(overlay.bitmap, overlay.style);
            this.overlays.add(beautyOverlay);
        }
    }

    private void addSubtitleTracks(VideoFrame frame) {
        List<SubtitleItem> overlays = subtitleTracks.getItems();
        // Same lazy build and inclusive window as the other tracks, using each item's prebuilt
        // bitmap.
        if (overlays == null || overlays.size() == 0) {
            subtitleTracks.setRenderSize(size);
            subtitleTracks.buildItems(frame);
            overlays = subtitleTracks.getItems();
        }
        for (SubtitleItem overlay : overlays) {
            long position = frame.getTimestamp() / 1000;
            if (position < overlay.startTime || position > overlay.endTime) {
                continue;
            }
            BeautyFilter.BeautyOverlay beautyOverlay = this.createOverlay(overlay.bitmap, overlay.style);
            this.overlays.add(beautyOverlay);
        }
    }

    /**
     * Unthrottled variant used on the running path: each call polls one queue entry whether or not
     * a thumbnail is produced.
     */
    private void deliverFrame(int texture, VideoFrame frame) {
        FrameCallback callback = null;
        // The callback is copied under the lock and called outside it, so a concurrent setCallback
        // cannot leave it null halfway through.
        synchronized (lock) {
            if (this.callback != null) {
                callback = this.callback;
            }
        }
        if (callback == null) {
            return;
        }
        FrameQueue queue = FrameQueue.getInstance();
        if (queue.isEmpty()) {
            return;
        }
        // At the end of the stream, every remaining thumbnail is taken from the last frame.
        if (frame.isEndOfStream()) {
            // Drains the whole queue. Each remaining index gets lastFrame's timestamp and a
            // snapshot of the current texture. If lastFrame is null, continue jumps to the loop
            // test, so the entries are only polled.
            do {
                int index = queue.getCurrentIndex();
                queue.pollTimestamp();
                if (lastFrame == null) {
                    continue;
                }
                long time = lastFrame.getTimestamp();
                FrameSize size = queue.getSize();
                if (stickerFilter != null) {
                    stickerFilter.setInputSize(lastFrame.getWidth(), lastFrame.getHeight());
                    stickerFilter.setOutputSize(size.width, size.height);
                    Bitmap snapshot = BitmapProcessor.fromTexture(stickerFilter.process(texture), size.width, size.height);
                    if (callback != null) {
                        callback.onThumbnail(index, time, snapshot);
                    }
                }
            } while (!queue.isEmpty());
            return;
        }
        // The index must be read before pollTimestamp, which advances the queue.
        int index = queue.getCurrentIndex();
        long time = queue.pollTimestamp();
        FrameSize size = queue.getSize();
        if (stickerFilter != null) {
            stickerFilter.setInputSize(frame.getWidth(), frame.getHeight());
            stickerFilter.setOutputSize(size.width, size.height);
            texture = stickerFilter.process(texture);
            Bitmap snapshot = BitmapProcessor.fromTexture(texture, size.width, size.height);
            if (callback != null) {
                callback.onThumbnail(index, time, snapshot);
            }
        }
    }

    private void deliverFrameThrottled(int texture, VideoFrame frame) {
        FrameCallback callback = null;
        synchronized (lock) {
            if (this.callback != null) {
                callback = this.callback;
            }
        }
        if (callback == null) {
            return;
        }
        FrameQueue queue = FrameQueue.getInstance();
        if (queue.isEmpty()) {
            return;
        }
        // At the end of the stream, every remaining thumbnail is taken from the last frame.
        if (frame.isEndOfStream()) {
            do {
                int index = queue.getCurrentIndex();
                queue.pollTimestamp();
                if (lastFrame == null) {
                    continue;
                }
                long time = lastFrame.getTimestamp();
                FrameSize size = queue.getSize();
                if (stickerFilter != null) {
                    stickerFilter.setInputSize(lastFrame.getWidth(), lastFrame.getHeight());
                    stickerFilter.setOutputSize(size.width, size.height);
                    Bitmap snapshot = BitmapProcessor.fromTexture(stickerFilter.process(texture), size.width, size.height);
                    if (callback != null) {
                        callback.onThumbnail(index, time, snapshot);
                    }
                }
            } while (!queue.isEmpty());
            return;
        }
        // Unless every frame is processed or the queue ignores timestamps, a thumbnail is taken
        // only once the frame reaches the next queued time. Example: with next time 2000, a frame
        // at 1966 is skipped and one at 2000 polls the entry.
        long time = frame.getTimestamp();
        if (ConfigManager.getInstance().processAllFrames || queue.ignoresTimestamps() || time >= queue.getNextTimestamp()) {
            int index = queue.getCurrentIndex();
            time = queue.pollTimestamp();
            FrameSize size = queue.getSize();
            if (stickerFilter != null) {
                stickerFilter.setInputSize(frame.getWidth(), frame.getHeight());
                stickerFilter.setOutputSize(size.width, size.height);
                texture = stickerFilter.process(texture);
                Bitmap snapshot = BitmapProcessor.fromTexture(texture, size.width, size.height);
                if (callback != null) {
                    callback.onThumbnail(index, time, snapshot);
                }
            }
        }
    }

    /**
     * The crop is applied only when crop info exists and reports itself valid; otherwise the
     * beauty filter keeps its earlier crop settings.
     */
    private void applyCrop() {
        CropInfo crop = videoSession.getCropInfo();
        if (crop == null) {
            return;
        }
        if (!crop.isValid()) {
            return;
        }
        beautyFilter.setCropHorizontal(crop.horizontal);
        beautyFilter.setCropVertical(crop.vertical);
    }

    /**
     * Split settings are passed as they are, with a position, two images and two levels. Without
     * effect info, the beauty filter's previous split stays.
     */
    private void applySplitFilter() {
        EffectInfo effectInfo = videoSession.getEffectInfo();
        if (effectInfo == null) {
            return;
        }
        float position = effectInfo.getPosition();
        Bitmap leftImage = effectInfo.getLeftBitmap();
        Bitmap rightImage = effectInfo.getRightBitmap();
        float leftLevel = effectInfo.getLeftLevel();
        float rightLevel = effectInfo.getRightLevel();
        beautyFilter.setSplitFilter(position, leftImage, leftLevel, rightImage, rightLevel);
    }

    /**
     * The cover is added first, ahead of every other overlay in the list passed to the beauty
     * filter.
     */
    private void addCover() {
        OverlayInfo overlayInfo = videoSession.getOverlayInfo();
        if (overlayInfo == null) {
            return;
        }
        Bitmap overlay = overlayInfo.getBitmap();
        TextStyle style = overlayInfo.getStyle();
        BeautyOverlay beautyOverlay = this.createOverlay(overlay, style);
        overlays.add(beautyOverlay);
    }

    /**
     * Copies only x, y and width from the style. The overlay is given no height here.
     */
    private BeautyOverlay createOverlay(Bitmap bitmap, TextStyle style) {
        BeautyOverlay beautyOverlay = new BeautyOverlay();
        beautyOverlay.bitmap = bitmap;
        beautyOverlay.x = style.x;
        beautyOverlay.y = style.y;
        beautyOverlay.width = style.width;
        return beautyOverlay;
    }

    /**
     * Switches renderFrame between the short rotate-and-thumbnail path and the full filter chain
     * from the next call on.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
}
