/* Stand-in for ExoPlayer (ActionFile): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.offline;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A file of download actions: a count, then each action's type and fields. */
public final class ActionFile {
    private final File file;

    public ActionFile(File file) {
        this.file = file;
    }

    /** The stored actions; none if the file doesn't exist yet. */
    public List<DownloadAction> load(DownloadAction.Deserializer... deserializers) throws IOException {
        List<DownloadAction> actions = new ArrayList<>();
        if (!file.exists()) return actions;
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            for (int i = input.readInt(); i > 0; i--) {
                String type = input.readUTF();
                // An unknown type adds nothing here, while ExoPlayer throws when no deserializer
                // takes it.
                for (DownloadAction.Deserializer deserializer : deserializers) {
                    if (deserializer.type.equals(type)) {
                        actions.add(deserializer.readFromStream(input));
                        break;
                    }
                }
            }
        }
        return actions;
    }

    public void store(List<DownloadAction> actions) throws IOException {
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(file))) {
            output.writeInt(actions.size());
            for (DownloadAction action : actions) {
                output.writeUTF(action.type);
                action.writeToStream(output);
            }
        }
    }
}
