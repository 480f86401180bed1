/*
 * Maps data-binding layout resources to generated binding classes for the single layout registered
 * here, preview_native_ad_layout. getDataBinder first turns a layout resource id into a small
 * internal index through LAYOUT_IDS. It then checks the view's tag against the expected layout tag
 * before it builds the binding. LayoutLookup answers the reverse query from tag to layout id, and
 * BrIdLookup turns binding variable ids into names. Ids and tags not registered here give null or
 * 0 from this class, and the base-adapters mapper is returned as a dependency.
 */
package clean;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.miletix.filesgo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用程序的数据绑定映射器
 * 该类用于管理布局资源、数据绑定组件和布局ID之间的映射关系
 * 支持基于布局标签或ID的数据绑定操作
 */
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * 布局ID映射表
     * 用于将布局资源ID与内部索引关联
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    /**
     * 静态初始化块
     * 在类加载时初始化布局ID映射表
     */
    static {
        // The value 1 is the internal index that getDataBinder switches on. SparseIntArray.get
        // returns 0 for unknown keys, so indexes must start at 1 to be told apart from "not
        // registered".
        LAYOUT_IDS.put(R.layout.preview_native_ad_layout, 1);
    }

    /**
     * 根据布局ID获取对应的ViewDataBinding实例
     * @param dataBindingComponent 数据绑定组件实例
     * @param view 用于数据绑定的视图实例
     * @param layoutId 与视图关联的布局资源ID
     * @return 成功时返回ViewDataBinding实例，否则返回null
     * @throws RuntimeException 当view缺少必需的tag属性时抛出
     * @throws IllegalArgumentException 当view的tag属性无效时抛出
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // For example, an unregistered layout id gives 0, and the method returns null without
        // reading the view's tag.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case  1: {
                    // The tag compared here must equal the key stored in LayoutLookup. A
                    // registered layout whose view carries any other tag throws instead of
                    // returning null.
                    if ("layout/preview_native_ad_layout_0".equals(tag)) {
                        return new PreviewNativeAdLayoutBindingImpl(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for preview_native_ad_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * 根据布局ID获取对应的ViewDataBinding实例（处理多个view的情况）
     * @param dataBindingComponent 数据绑定组件实例
     * @param views 用于数据绑定的视图数组
     * @param layoutId 与视图关联的布局资源ID
     * @return 成功时返回ViewDataBinding实例，否则返回null
     * @throws RuntimeException 当view缺少必需的tag属性时抛出
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // No case is listed, so this overload returns null even for a registered layout with a
            // tagged first view. Only the null-tag check above can throw.
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * 获取布局资源标签的布局ID
     * @param tag 布局资源标签的唯一标识符
     * @return 成功时返回对应的布局ID，否则返回0
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // An unknown tag maps to null in the HashMap and is reported as 0.
        Integer layoutId = LayoutLookup.tagToLayoutId.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    /**
     * 将BR 标识符转换为字符串名称
     * @param localId 标识符的本地ID
     * @return BR标识符的字符串名称
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids not put into BrIdLookup, such as 3.
        return BrIdLookup.idToName.get(localId);
    }

    /**
     * 收集依赖的DataBinderMapper实例
     * @return 包含所有依赖Mapper的列表
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base-adapters mapper is listed so that its mappings are used alongside this one's.
        result.add(new DataBinderMapperImpl());
        return result;
    }

     /**
     * 布局ID查找表内部类
     * 用于快速查找布局资源与标签的对应关系
     */
    static class LayoutLookup {
        /**
         * 标签到布局ID的映射表
         */
         static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);

        static {
            // This key is the exact string that getDataBinder compares with the view tag. The two
            // must be changed together.
            tagToLayoutId.put("layout/preview_native_ad_layout_0", R.layout.preview_native_ad_layout);
        }
    }
     /**
     * BR标识符查找表内部类
     * 用于快速查找BR标识符与名称的对应关系
     */
    static class BrIdLookup {
        /**
         * ID到名称的映射表
         */
         static final SparseArray<String> idToName = new SparseArray<String>(4);

        static {
            // Ids 0 to 2 are filled, although the array was sized for 4.
            idToName.put(0, "_all");
            idToName.put(1, "controlIsGone");
            idToName.put(2, "isCloseAd");
        }
    }
}
