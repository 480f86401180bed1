/*
 * Binds rows of the item_select_img layout for a list of files. bind casts each item to
 * FileListItem and hands it to bindImage, which loads the file's image with Glide into iv_photo
 * and shows its formatted size.
 */
package clean;

import android.widget.ImageView;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.scanengine.clean.files.ui.listitem.FileListItem;

public class SelectImageItemBinder extends BaseQuickAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SelectImageItemBinder() {
        super(R.layout.item_select_img);
    }

    @Override
    public void bind(BaseViewHolder helper, Object item) {
        if (PatchProxy.proxy(new Object[]{helper, item}, this, changeQuickRedirect, false, 20285, new Class[]{BaseViewHolder.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast throws ClassCastException for any other item type; a null item passes the cast
        // and bindImage returns early.
        this.bindImage(helper, (FileListItem) item);
    }

    public void bindImage(BaseViewHolder helper, FileListItem fileSystemModel) {
        if (PatchProxy.proxy(new Object[]{helper, fileSystemModel}, this, changeQuickRedirect, false, 20284, new Class[]{BaseViewHolder.class, FileListItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (fileSystemModel == null) {
            return;
        }

        // The Glide chain below loads fileSystemModel.path, a file path, into this view.
        ImageView imgV = (ImageView) helper.getView(R.id.iv_photo);


        ((com.bumptech.glide.i) com.bumptech.glide.c.b(this.context).b(fileSystemModel.path).p()).a(imgV);
        // The raw size is turned into display text by FileSizeFormatter.formatSize.
        helper.setText(R.id.tv_file_size, FileSizeFormatter.formatSize(fileSystemModel.size));
    }
}
