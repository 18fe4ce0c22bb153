/*
 * Turns a layout resource id and its inflated root view into the matching generated binding.
 * getDataBinder looks up the layout's index in layoutIds, requires a root tag, and builds the
 * binding only when the tag is the layout's "layout/<name>_0" string. It throws when the tag is
 * missing or is not that string, and returns null for layouts it doesn't know. getLayoutId maps a
 * tag back to its layout id. collectDependencies names the base adapters mapper as the other
 * mapper this one works with.
 */
package com.lorleto.videoflip;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityVideoEditBindingImpl;
import app.binding.EntryItemBinding;
import app.binding.FragmentFoldersBindingImpl;
import app.binding.MediaItemBinding;
import app.binding.MediaPlayerBinding;
import app.binding.MediaPreviewBinding;
import app.binding.RecyclerBinding;
import app.binding.TaskItemBinding;
import app.binding.ThumbnailBinding;
import app.binding.VideoItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to indices 1..10. The binding class names do not follow the layout
 * names (fragment_flip builds ActivityVideoEditBindingImpl), so go by this table and the switch in
 * getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 stands for "not one of this app's
     * layouts" in both getDataBinder overloads.
     */
    public static final SparseIntArray layoutIds;

    static {
        // Every index put here must have a matching case in getDataBinder; an index without a case makes it
        // return null.
        layoutIds = new SparseIntArray(10);
        layoutIds.put(R.layout.fragment_flip, 1);
        layoutIds.put(R.layout.fragment_home, 2);
        layoutIds.put(R.layout.fragment_more, 3);
        layoutIds.put(R.layout.fragment_play, 4);
        layoutIds.put(R.layout.fragment_preview, 5);
        layoutIds.put(R.layout.fragment_processing, 6);
        layoutIds.put(R.layout.item_folder, 7);
        layoutIds.put(R.layout.item_media, 8);
        layoutIds.put(R.layout.item_process, 9);
        layoutIds.put(R.layout.item_setting, 10);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        // This is the only dependency listed, and it is where the "_all" id mentioned below comes
        // from.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id that was never put in the table gives 0, and the method returns
        // null without touching the view.
        int bindingIndex = layoutIds.get(layoutId);
        if (bindingIndex <= 0) {
            return null;
        }
        // The tag check runs before the switch, so a known layout whose root has no tag throws a
        // RuntimeException instead of returning null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (bindingIndex) {
            case 1:
                // Only an exact match builds the binding. A root tagged "layout/fragment_flip_1",
                // for instance, fails equals and reaches the throw below.
                if ("layout/fragment_flip_0".equals(tag)) {
                    return new ActivityVideoEditBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for fragment_flip is invalid. Received: " + tag);
            case 2:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentFoldersBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 3:
                if ("layout/fragment_more_0".equals(tag)) {
                    return new VideoItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
            case 4:
                if ("layout/fragment_play_0".equals(tag)) {
                    return new MediaPlayerBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_play is invalid. Received: " + tag);
            case 5:
                if ("layout/fragment_preview_0".equals(tag)) {
                    return new MediaPreviewBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_preview is invalid. Received: " + tag);
            case 6:
                if ("layout/fragment_processing_0".equals(tag)) {
                    return new RecyclerBinding(view);
                }
                throw new IllegalArgumentException("The tag for fragment_processing is invalid. Received: " + tag);
            case 7:
                if ("layout/item_folder_0".equals(tag)) {
                    return new ThumbnailBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_folder is invalid. Received: " + tag);
            case 8:
                if ("layout/item_media_0".equals(tag)) {
                    return new MediaItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_media is invalid. Received: " + tag);
            case 9:
                if ("layout/item_process_0".equals(tag)) {
                    return new TaskItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_process is invalid. Received: " + tag);
            case 10:
                if ("layout/item_setting_0".equals(tag)) {
                    return new EntryItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-root overload never builds a binding. It throws only for a known layout whose
        // first view has no tag, and returns null for an empty array or an unknown layout.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /**
     * Layout id for a root tag "layout/<name>_0" of the table above; 0 for any other tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // Needed because a switch on a null String throws NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_flip_0":
                return R.layout.fragment_flip;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/fragment_more_0":
                return R.layout.fragment_more;
            case "layout/fragment_play_0":
                return R.layout.fragment_play;
            case "layout/fragment_preview_0":
                return R.layout.fragment_preview;
            case "layout/fragment_processing_0":
                return R.layout.fragment_processing;
            case "layout/item_folder_0":
                return R.layout.item_folder;
            case "layout/item_media_0":
                return R.layout.item_media;
            case "layout/item_process_0":
                return R.layout.item_process;
            case "layout/item_setting_0":
                return R.layout.item_setting;
            default:
                // For example, "layout/item_media_1" or any tag outside the ten above gives 0.
                return 0;
        }
    }

    /**
     * The app sets its binding variables through typed setters, never by id, so none is named here; id 0
     * ("_all") comes from the base adapters mapper.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
