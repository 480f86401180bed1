/*
 * Empty subclass of FileListItem that adds no fields or behavior of its own.
 */
package clean;

import com.scanengine.clean.files.ui.listitem.FileListItem;

public class FileListEntry extends FileListItem {}
