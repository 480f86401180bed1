/*
 * Feeds a RecyclerView with a list of ContentAdData items followed by one load-more footer. Items
 * typed ContentAdType.AD are shown by AdViewHolder as native media ads, and every other item is
 * shown by NewsViewHolder as news. Within this class only replaceData and addData change the list,
 * and getItemCount and getItemViewType are both derived from it. So the footer exists only while
 * the list is non-empty, and then it always sits at the last position. One GDTLoadMoreView
 * instance is created up front, wrapped by the footer holder and updated through addData and
 * setLoadMoreStatus.
 */
package clean

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.miletix.filesgo.R
import com.miletix.filesgo.gdt.data.GDTAdData
import com.miletix.filesgo.gdt.data.GDTInfoData
import com.miletix.filesgo.gdt.widget.GDTLoadMoreView
import com.miletix.filesgo.ui.main.MainActivity
import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData

class NewsAdAdapter(
    private val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list: adapter position i maps to index i here, and the footer takes position size.
     */
    private val contentAdDatas = ArrayList<ContentAdData>()
    /**
     * Created eagerly and kept nullable; onCreateViewHolder rebuilds it only when null, so addData
     * and setLoadMoreStatus act on the same view the footer holder wraps.
     */
    private var loadMoreView: GDTLoadMoreView? = GDTLoadMoreView(context)

    fun isContentEmpty(): Boolean {
        return this.contentAdDatas.isEmpty()
    }

    /**
     * A null list leaves data and display untouched; an empty list clears everything, which also
     * removes the footer because getItemCount then returns 0.
     */
    fun replaceData(datas: List<ContentAdData>?) {
        datas?.let {
            contentAdDatas.clear()
            contentAdDatas.addAll(it)
            notifyDataSetChanged()
        }
    }

    /**
     * Notifies only the appended range. Example: 10 items plus 5 new gives itemCount 16, so the
     * insert starts at 16 - 1 - 5 = 10, the first new index, with count 5. From empty, the footer
     * is announced too: adding 5 inserts positions 0..5, six slots.
     */
    fun addData(datas: List<ContentAdData>?) {
        datas?.let {
            val wasEmpty = isContentEmpty()
            contentAdDatas.addAll(it)
            // Status 4 with an empty message is sent to the footer for any non-null list, even an
            // empty one.
            loadMoreView?.setStatus(4, "")
            if (wasEmpty) notifyItemRangeInserted(0, itemCount)
            else notifyItemRangeInserted(itemCount - 1 - it.size, it.size)
        }
    }

    /**
     * Maps the three view type constants to holders; any other value gets a PlaceholderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOAD_MORE -> {
                if (loadMoreView == null) {
                    loadMoreView = GDTLoadMoreView(context)
                }
                // The footer holder wraps the shared loadMoreView instead of an inflated layout.
                LoadMoreViewHolder(loadMoreView!!)
            }

            VIEW_TYPE_AD -> {
                AdViewHolder(
                    context, LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_home_gdt_ad_item, parent, false)
                )
            }

            VIEW_TYPE_NEWS -> {
                NewsViewHolder(
                    context, LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_home_gdt_item, parent, false)
                )
            }

            else -> {
                PlaceholderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_home_gdt_place_item, parent, false)
                )
            }
        }
    }


    /**
     * One extra slot for the footer only when there is content: 0 items gives 0, 3 items gives 4.
     */
    override fun getItemCount(): Int {
        return if (isContentEmpty()) contentAdDatas.size else (contentAdDatas.size + 1)
    }

    /**
     * With 3 items, positions 0..2 are typed from their item and position 3 is the footer; the
     * empty case never reaches here because itemCount is then 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!isContentEmpty() && this.itemCount - 1 == position) {
            VIEW_TYPE_LOAD_MORE
        } else {
            when (contentAdDatas[position].type) {
                ContentAdType.AD -> VIEW_TYPE_AD
                else -> VIEW_TYPE_NEWS
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The footer has nothing to bind, so only ad and news positions read the list; the casts
        // rely on onCreateViewHolder having built the holder matching this type.
        val type = getItemViewType(position)
        if (VIEW_TYPE_LOAD_MORE != type) {
            val ad = contentAdDatas[position]
            if (VIEW_TYPE_AD == type) {
                (holder as AdViewHolder).bind(ad)
            } else if (VIEW_TYPE_NEWS == type) {
                (holder as NewsViewHolder).bind(ad)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder is AdViewHolder)
    }

    /**
     * itemCount exceeds 1 only when at least one item is present, so status changes are ignored
     * while the list is empty and no footer exists.
     */
    fun setLoadMoreStatus(status: Int, err: String) {
        if (this.itemCount > 1) {
            loadMoreView?.setStatus(status, err)
        }
    }

    /**
     * Binds a NativeMediaADData item: sets its title, sizes the poster, swaps in the MediaView for
     * loaded video ads, reports exposure and routes clicks to the SDK.
     */
    class AdViewHolder(private val context: Context, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val rootLayout: LinearLayout? =
            itemView.findViewById(R.id.rl_ad_root)
        private val title: TextView? =
            itemView.findViewById(R.id.tv_gdt_ad_title)
        private val poster: ImageView? =
            itemView.findViewById(R.id.iv_gdt_ad_poster)
        private val mediaView: MediaView? =
            itemView.findViewById(R.id.gdt_media_view)

        fun bind(ad: ContentAdData) {
            // Only items typed ContentAdType.AD reach here, and they must be NativeMediaADData or
            // the cast throws.
            val AD = ad as NativeMediaADData
            title?.text = AD.title
            // The poster spans the screen width minus 16dp on each side, at 0.6 of that as height;
            // e.g. a 1080 px screen with 48 px per 16dp gives 984 x 590.
            val screenWidth =
                ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 16f) * 2
            val params = poster?.layoutParams
            params?.apply {
                width = screenWidth
                height = (screenWidth * 0.6).toInt()
            }
            // Passes imgUrl, a radius-4 RoundedCornersTransform and the default small icon
            // drawable through the afe chain, ending at poster.
            afe.b(context).b(AD.imgUrl)
                .b(
                    aks(),
                    RoundedCornersTransform(context, 4)
                )
                .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                .b(ahn.c)
                .a(poster)
            // Holders are recycled, so the poster is restored as the default before the video
            // check; otherwise a holder last used for a video would keep its poster hidden.
            mediaView?.visibility = View.GONE
            poster?.visibility = View.VISIBLE
            // Video replaces the poster only once the SDK reports it loaded; until then the poster
            // stays visible.
            if (AD.isVideoAD() && AD.isVideoLoaded()) {
                poster?.visibility = View.GONE
                mediaView?.visibility = View.VISIBLE
                // bindView and play are skipped while the ad is already playing, so rebinding a
                // playing ad does not call them again.
                if (!AD.isPlaying()) {
                    AD.bindView(mediaView, true)
                    AD.play()
                }
            }
            AD.onExposured(rootLayout)
            // Each click goes to the SDK first, then sNotificationTipEnabled is switched off;
            // GDTAdData items also show a long toast with the wallpaper_load_more_data_no_network
            // string.
            rootLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AD.onClicked(view)
                    MainActivity.sNotificationTipEnabled = false
                    if (AD is GDTAdData) {
                        Toast.makeText(
                            view.context, view.context.resources.getString(
                                com.dranetix.av.R.string.wallpaper_load_more_data_no_network
                            ), Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        }
    }

        /**
         * Renders a ContentData item in one of three layouts: a big picture (rl_3), a row of three
         * images (rl_2) or a single icon beside the text (rl_1). Each layout has its own title,
         * source and comment views.
         */
        class NewsViewHolder(private val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val rootLayout: RelativeLayout? =
                itemView.findViewById(R.id.rl_root)
            private val icon: ImageView? =
                itemView.findViewById(R.id.iv_gdt_icon)
            private val title1: TextView? =
                itemView.findViewById(R.id.tv_gdt_title1)
            private val title2: TextView? =
                itemView.findViewById(R.id.tv_gdt_title2)
            private val title3: TextView? =
                itemView.findViewById(R.id.tv_gdt_title3)
            private val desc1: TextView? = itemView.findViewById(R.id.tv_gdt_desc1)
            private val desc2: TextView? = itemView.findViewById(R.id.tv_gdt_desc2)
            private val desc3: TextView? = itemView.findViewById(R.id.tv_gdt_desc3)
            private val poster1: ImageView? =
                itemView.findViewById(R.id.iv_poster1)
            private val poster2: ImageView? =
                itemView.findViewById(R.id.iv_poster2)
            private val poster3: ImageView? =
                itemView.findViewById(R.id.iv_poster3)
            private val comment1: TextView? = itemView.findViewById(R.id.tv_gdt_comment1)
            private val comment2: TextView? = itemView.findViewById(R.id.tv_gdt_comment2)
            private val comment3: TextView? = itemView.findViewById(R.id.tv_gdt_comment3)
            private val bigPoster: ImageView? =
                itemView.findViewById(R.id.iv_big_poster)
            private val singleImageLayout: RelativeLayout? =
                itemView.findViewById(R.id.rl_1)
            private val threeImageLayout: RelativeLayout? =
                itemView.findViewById(R.id.rl_2)
            private val bigPicLayout: RelativeLayout? =
                itemView.findViewById(R.id.rl_3)

            fun getContext(): Context {
                return this.context
            }

            /**
             * Runs first in bind because each layout fills only its own title and desc pair, so
             * text from a recycled holder's earlier layout would otherwise remain.
             */
            private fun clearTexts() {
                title1?.text = ""
                title2?.text = ""
                title3?.text = ""
                desc1?.text = ""
                desc2?.text = ""
                desc3?.text = ""
            }

            fun bind(ad: ContentAdData) {
                clearTexts()
                // getItemViewType sends every non-AD item here, and the cast throws unless the
                // item is a ContentData.
                val ADDATA: ContentData = ad as ContentData
                // isBigPic takes precedence over the image count; otherwise three or more images
                // choose the three-image row and fewer choose the single layout.
                if (ADDATA.isBigPic) {
                    this.singleImageLayout?.visibility = View.GONE
                    this.threeImageLayout?.visibility = View.GONE
                    this.bigPicLayout?.visibility = View.VISIBLE
                    this.icon?.visibility = View.GONE
                    // comment1 belongs to the single layout and is hidden here; this layout shows
                    // its count in comment3.
                    this.comment1?.visibility = View.GONE
                    this.title3?.text = ADDATA.title
                    this.desc3?.text = ADDATA.from
                    val images = ADDATA.images
                    // With no images, the big poster is hidden but the title and source still
                    // show.
                    if (images.isNotEmpty()) {
                        this.bigPoster?.visibility = View.VISIBLE
                        // Same sizing as the ad poster: screen width minus 16dp per side, height
                        // 0.6 of that; the edited params are set back on the view.
                        val screenWidth2 = ScreenUtils.getScreenWidth(this.context) - (DensityUtils.dpToPx(this.context, 16f) * 2)
                        val params = this.bigPoster?.layoutParams
                        params?.width = screenWidth2
                        params?.height = (screenWidth2 * 0.6).toInt()
                        this.bigPoster?.layoutParams = params
                        afe.b(context).b(ADDATA.images[0])
                            .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .b(ahn.c)
                            .b(
                                aks(),
                                RoundedCornersTransform(context, 4)
                            )
                            .a(bigPoster)
                    } else {
                        this.bigPoster?.visibility = View.GONE
                    }
                    this.setCommentCount(ADDATA.getcommentNum(), this.comment3)
                } else {
                    // Both non-big layouts hide rl_3 first, since a recycled holder may have shown
                    // it.
                    this.bigPicLayout?.visibility = View.GONE
                    // Only the first three images are used; e.g. 5 images still show images 0, 1
                    // and 2.
                    if (ADDATA.images.size >= 3) {
                        this.title2?.text = ADDATA.title;
                        this.desc2?.text = ADDATA.from;
                        this.singleImageLayout?.visibility = View.GONE;
                        this.threeImageLayout?.visibility = View.VISIBLE;
                        this.icon?.visibility = View.GONE;
                        this.comment1?.visibility = View.GONE;

                        // The corner settings round only the outer edges of the row: left corners
                        // on the first image, radius 0 on the middle one, right corners on the
                        // last.
                        afe.b(context).b(ADDATA.images[0])
                            .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .b(ahn.c)
                            .b(
                                aks(),
                                RoundedCornersTransform(
                                    context,
                                    4,
                                    RoundedCornersTransform.Corner.LEFT
                                )
                            )
                            .a(poster1)
                        afe.b(context).b(ADDATA.images[1])
                            .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .b(ahn.c)
                            .b(
                                aks(),
                                RoundedCornersTransform(context, 0)
                            )
                            .a(poster2)
                        afe.b(context).b(ADDATA.images[2])
                            .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                            .b(ahn.c)
                            .b(
                                aks(),
                                RoundedCornersTransform(
                                    context,
                                    4,
                                    RoundedCornersTransform.Corner.RIGHT
                                )
                            )
                            .a(poster3)
                        this.setCommentCount(ADDATA.getcommentNum(), this.comment2)
                    } else {
                        // Fewer than three images: text goes to the single layout, and the icon
                        // shows the first image if one exists; otherwise the icon is hidden.
                        this.title1?.text = ADDATA.title
                        this.desc1?.text = ADDATA.from
                        this.singleImageLayout?.visibility = View.VISIBLE
                        this.threeImageLayout?.visibility = View.GONE
                        val images2 = ADDATA.images
                        if (images2.isNotEmpty()) {
                            this.icon?.visibility = View.VISIBLE
                            afe.b(context).b(ADDATA.images[0])
                                .d(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                                .c(com.clean.files.R.drawable.home_news_ui_default_small_icon)
                                .b(ahn.c)
                                .b(
                                    aks(),
                                    RoundedCornersTransform(context, 4)
                                )
                                .a(icon)
                        } else {
                            this.icon?.visibility = View.GONE
                        }
                        this.setCommentCount(ADDATA.getcommentNum(), this.comment1)
                    }
                }
                // Exposure is reported on rootLayout for every bound news item, whichever layout
                // was shown.
                ADDATA.onExpouse(this.rootLayout)
                this.rootLayout?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Items labelled fiction bypass the SDK click: they are reported as
                        // free_novel under Hot News with their title, then opened through
                        // ReaderLinks.
                        if (ADDATA.label == "fiction") {
                            StatsReporter.report(
                                "Hot News",
                                "free_novel",
                                ADDATA.title
                            )
                            // The URL to open is taken from the item as a GDTInfoData.
                            val gdtData = ad as GDTInfoData

                            try {
                                // resolveIntentUrl substitutes the reader app link when the reader
                                // package is installed and otherwise keeps the item's URL; the
                                // result is sent as an ACTION_VIEW intent.
                                var readerIntent: Intent =  Intent(
                                    "android.intent.action.VIEW",
                                    Uri.parse(ReaderLinks.resolveIntentUrl(getContext(), gdtData.url))
                                )
                                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
                                // context that is not an Activity; SINGLE_TOP avoids stacking a
                                // second copy when the target is already on top.
                                readerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getContext().startActivity(readerIntent);
                            }catch (e: Exception){
                                // Failures such as no app handling the URI are logged, and the
                                // click then has no further effect.
                                Log.w("NewsAdAdapter", "Unable to open fiction link", e)
                            }
                        }else{
                            // Non-fiction clicks go to the SDK and switch off
                            // sNotificationTipEnabled; GDTInfoData items also show the same long
                            // toast as in the ad holder.
                            ADDATA.onClick(view)
                            MainActivity.sNotificationTipEnabled = false
                            if (ADDATA is GDTInfoData) {
                                Toast.makeText(
                                    view.context, view.context.resources.getString(
                                        com.dranetix.av.R.string.wallpaper_load_more_data_no_network
                                    ), Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                })
            }

            /**
             * Only a positive count is shown, e.g. 12 displays "12"; 0 or a negative value hides
             * the view, so no count stays behind from a recycled item.
             */
            private fun setCommentCount(commentNum: Int, comment: TextView?) {
                if (commentNum > 0) {
                    comment?.visibility = View.VISIBLE
                    comment?.text = commentNum.toString()
                } else {
                    comment?.visibility = View.GONE
                }
            }
        }

        /**
         * Holds the shared loadMoreView and has no bind logic, since the footer is driven through
         * setStatus.
         */
        class LoadMoreViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        /**
         * Built for any view type other than the three constants.
         */
        class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        companion object {
            /**
             * These values are returned by getItemViewType and matched in onCreateViewHolder and
             * onBindViewHolder.
             */
            private const val VIEW_TYPE_AD = 0
            private const val VIEW_TYPE_NEWS = 1
            private const val VIEW_TYPE_LOAD_MORE = 2
        }
    }
