/*
 * Binds each FileItem to an item_select_img row: the image at item.path is loaded into iv_photo,
 * and the formatted size goes into tv_file_size. A null item leaves the recycled row's previous
 * content in place.
 */
package clean;

import android.widget.ImageView;

import com.zenlenix.ui.quickadapter.BaseQuickAdapter;
import com.miletix.filesgo.R;

public class PhotoSelectAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    public PhotoSelectAdapter() {
        super(R.layout.item_select_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        if (item == null) {
            return;
        }

        ((ImageRequestBuilder) ImageLoader.with(this.context).load(item.path).applyDefaults()).into((ImageView) helper.getView(R.id.iv_photo));
        helper.setText(R.id.tv_file_size, SizeFormatter.formatSize(item.size));
    }
}
