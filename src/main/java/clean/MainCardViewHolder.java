package clean;

import android.content.Context;
import android.view.View;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the home cards that show the files of a scanned group as grid tiles.
 */
public class MainCardViewHolder extends MainBaseViewHolder {

    public MainCardViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * The group's files, largest first; null without a group.
     */
    public List<FileListItem> collectFiles(ActionTracker.FileGroup group) {
        if (group == null || group.items == null) {
            return null;
        }
        List<FileListItem> files = new ArrayList<>(group.items);
        Collections.sort(files, new Comparator<FileListItem>() {
            @Override
            public int compare(FileListItem a, FileListItem b) {
                return Long.compare(b.size, a.size);
            }
        });
        return files;
    }

    public List<FileListItem> prepareItems(ActionTracker.FileGroup group) {
        return collectFiles(group);
    }
}
