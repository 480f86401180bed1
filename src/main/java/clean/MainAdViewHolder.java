/*
 * Holds the views of an ad card in the home list. The constructor finds the close button and root
 * layout in the item view and sets the close button's visibility from AdVisibilityUtil. After the
 * base class has handled it, bind keeps the bound item as a CleanHeaderItem.
 */
package clean;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miletix.filesgo.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainAdViewHolder extends CleanItemViewHolder{
    public static ChangeQuickRedirect changeQuickRedirect;
    private CleanHeaderItem data;
    private boolean debug=false;
    private Context context;
    private ImageView closeButton;
    private FrameLayout rootLayout;

    public MainAdViewHolder(Context context,View itemView) {
        super(itemView);
        this.context=context;
        closeButton=itemView.findViewById(R.id.ad_close);
        rootLayout=itemView.findViewById(com.kwad.sdk.R.id.root);
        if (closeButton!=null){
            closeButton.setVisibility(AdVisibilityUtil.getCloseVisibility());
        }
    }


    @Override
    public void bind(CleanItem item) {
        // When the patch proxy reports the call as supported, a loaded patch has already handled
        // it, so the original body is skipped.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 23559, new Class[]{CleanItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bind(item);
        if (debug) {
            Log.d("MainAdHolder","bindView "+item);
        }
        if (item==null) {
            return;
        }
        data= (CleanHeaderItem) item;
    }
}
