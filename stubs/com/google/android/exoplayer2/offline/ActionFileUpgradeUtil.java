/*
 * Stand-in for ExoPlayer 2.11's ActionFileUpgradeUtil, which 2.19.1 no longer has. It reads an
 * action file of ExoPlayer 2's old download format and puts each download that it adds into
 * 2.19.1's DefaultDownloadIndex (one already in the index stays as it is), then deletes the file.
 */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ActionFileUpgradeUtil {

    public interface DownloadIdProvider {
        String getId(DownloadRequest downloadRequest);
    }

    private ActionFileUpgradeUtil() {
    }

    public static void upgradeAndDelete(File actionFile, @Nullable DownloadIdProvider downloadIdProvider, DefaultDownloadIndex downloadIndex,
            boolean deleteOnFailure, boolean addNewDownloadsAsCompleted) throws IOException {
        if (!actionFile.exists()) {
            return;
        }
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFile))) {
            int version = input.readInt();
            if (version != 0) {
                throw new IOException("Unsupported action file version: " + version);
            }
            for (int count = input.readInt(); count > 0; count--) {
                DownloadRequest request = readRequest(input);
                if (request != null && downloadIdProvider != null) {
                    request = request.copyWithId(downloadIdProvider.getId(request));
                }
                // Unlike ExoPlayer's ActionFileUpgradeUtil, which merges the request into an
                // existing download and writes it back, this stub skips requests whose id is
                // already indexed.
                if (request != null && downloadIndex.getDownload(request.id) == null) {
                    long now = System.currentTimeMillis();
                    downloadIndex.putDownload(new Download(request, addNewDownloadsAsCompleted ? Download.STATE_COMPLETED : Download.STATE_QUEUED,
                            now, now, C.LENGTH_UNSET, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE));
                }
            }
        } catch (IOException e) {
            if (deleteOnFailure) {
                actionFile.delete();
            }
            throw e;
        }
        actionFile.delete();
    }

    /**
     * One action; a removal adds nothing and gives null.
     */
    @Nullable
    private static DownloadRequest readRequest(DataInputStream input) throws IOException {
        String type = input.readUTF();
        int version = input.readInt();
        Uri uri = Uri.parse(input.readUTF());
        boolean isRemoval = input.readBoolean();
        byte[] data = new byte[input.readInt()];
        input.readFully(data);
        boolean progressive = "progressive".equals(type);
        List<StreamKey> keys = new ArrayList<>();
        // Version 0 progressive actions have no keys, and version 0 HLS and SmoothStreaming keys no
        // period index.
        for (int count = progressive && version == 0 ? 0 : input.readInt(); count > 0; count--) {
            int periodIndex = version == 0 && !"dash".equals(type) ? 0 : input.readInt();
            keys.add(new StreamKey(periodIndex, input.readInt(), input.readInt()));
        }
        // Segmented actions before version 2 have no custom cache key; actions before version 3 no id.
        String customCacheKey = (progressive || version >= 2) && input.readBoolean() ? input.readUTF() : null;
        String id = version >= 3 ? input.readUTF() : customCacheKey != null ? customCacheKey : uri.toString();
        if (isRemoval) {
            return null;
        }
        String mimeType = "dash".equals(type) ? MimeTypes.APPLICATION_MPD
                : "hls".equals(type) ? MimeTypes.APPLICATION_M3U8 : "ss".equals(type) ? MimeTypes.APPLICATION_SS : null;
        return new DownloadRequest.Builder(id, uri).setMimeType(mimeType).setStreamKeys(keys).setCustomCacheKey(customCacheKey).setData(data).build();
    }
}
