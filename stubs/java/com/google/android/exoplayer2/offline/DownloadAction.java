/* Stand-in for ExoPlayer (DownloadAction): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** To download (or remove) the streams of one address; written to and read from action files. */
public class DownloadAction {
    public final String type;
    public final Uri uri;
    public final boolean isRemoveAction;
    public final List<StreamKey> keys;

    public DownloadAction(String type, Uri uri, boolean isRemoveAction, List<StreamKey> keys) {
        this.type = type;
        this.uri = uri;
        this.isRemoveAction = isRemoveAction;
        this.keys = keys;
    }

    public List<StreamKey> getKeys() {
        return keys;
    }

    public void writeToStream(DataOutputStream output) throws IOException {
        output.writeUTF(uri.toString());
        output.writeBoolean(isRemoveAction);
        output.writeInt(keys.size());
        for (StreamKey key : keys) {
            output.writeInt(key.groupIndex);
            output.writeInt(key.trackIndex);
        }
    }

    /** Reads back the actions of one type. */
    public static class Deserializer {
        public final String type;

        /**
         * Unlike ExoPlayer's, this deserializer takes no version, so every action of its type is
         * read the same way.
         */
        public Deserializer(String type) {
            this.type = type;
        }

        public DownloadAction readFromStream(DataInputStream input) throws IOException {
            Uri uri = Uri.parse(input.readUTF());
            boolean isRemoveAction = input.readBoolean();
            List<StreamKey> keys = new ArrayList<>();
            for (int i = input.readInt(); i > 0; i--) {
                keys.add(new StreamKey(input.readInt(), input.readInt()));
            }
            return new DownloadAction(type, uri, isRemoveAction, keys);
        }
    }
}
