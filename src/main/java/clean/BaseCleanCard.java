package clean;

import android.content.Context;
import android.view.View;

import com.scanengine.clean.files.ui.listitem.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app-folder cards (WeChat, WhatsApp).
 */
public class BaseCleanCard extends MainCardViewHolder {

    public BaseCleanCard(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * The group's files by folder, the folder of the largest file first: one entry a folder, with
     * its files as children and the largest one's path.
     */
    @Override
    public List<FileListItem> prepareItems(ActionTracker.FileGroup group) {
        List<FileListItem> files = collectFiles(group);
        if (files == null) {
            return null;
        }
        Map<String, FileListItem> folders = new LinkedHashMap<>();
        for (FileListItem file : files) {
            String folder = new File(file.path).getParent();
            FileListItem entry = folders.get(folder);
            if (entry == null) {
                entry = new FileListItem();
                entry.type = group.type;
                entry.path = file.path;
                entry.name = new File(folder).getName();
                entry.children = new ArrayList<>();
                folders.put(folder, entry);
            }
            entry.children.add(file);
            entry.size += file.size;
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * Hears a tap on a card.
     */
    public interface ItemActionListener {
        void onItemClick(CleanItem item);

        default void onCardClick(CleanItem item) {
            onItemClick(item);
        }
    }
}
