/*
 * Shares a webpage to WeChat. The title, description and URL go into a WXMediaMessage along with a
 * thumbnail built from a bundled drawable, and the request is sent through App.wxApi.
 */
package clean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.clean.files.R;
import com.miletix.filesgo.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    /**
     * type goes straight into req.scene. App.wxApi has to be initialised before this runs.
     */
    public static void shareWebpageToWeChat(String title, String description, String url, int type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), R.drawable.ic_wechat_share);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressing to PNG is lossless, so the quality argument of 100 has no effect. The
        // resulting bytes become thumbData.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests made in
        // the same millisecond share one id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type;
        App.wxApi.sendReq(req);
    }
}
